package controller;

import java.awt.EventQueue;

import javax.swing.JFrame;

import view.ArtFrame;

/**
 * Main class for project art.
 */
public final class ArtMain {
  private ArtMain() {
    // private constructor
  }

/**
 * Main Method.
 * @param args not used
 */
  public static void main(final String[] args) {
    // Swing components must be created on the event dispatch thread, so the frame is built inside
    // invokeLater.
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        final ArtFrame frame = new ArtFrame();
        frame.setTitle("CSS305 Computer Art");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
      }
    });
  }
}
