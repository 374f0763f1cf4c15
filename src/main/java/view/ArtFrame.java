package view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The main Frame for the art program that controls all other panels.
 */
public class ArtFrame extends JFrame {
  /** The main ArtPanel that displays all the shapes. */
  private ArtPanel myPanel;
  
  /** The main Toolbar that controls ArtPanel.*/
  private ArtToolbar myArtToolbar;
  
  /** The Animation Toolbar that controls ArtPanel's animation. */
  private AnimationToolbar myAniToolbar;

  /** The timer that generates the animation of the art program. */
  private Timer myTimer;
  
  /** true if the shapes need to be reset after a stop. false if not. */
  private boolean myNeedToReset;
  
  /** The FileChooser to select location to save images. */
  private JFileChooser myChooser;
  
/**
 * Constructor for ArtFrame.
 */
  public ArtFrame() {
    super();
    buildGUI();
    pack();
  }
  
  /**
   * Build the GUI and display it.
   */
  private void buildGUI() {
    // The window starts at 85% of the screen size in each direction; for example, 1920x1080 gives
    // 1632x918.
    Dimension preferredSize =
        Toolkit.getDefaultToolkit().getScreenSize();
    preferredSize = new Dimension((int) (preferredSize.getWidth() * 0.85), 
                                  (int) (preferredSize.getHeight() * 0.85));
    setPreferredSize(preferredSize);
    myNeedToReset = false;
    myPanel = new ArtPanel(new PopupListener());
    myArtToolbar = new ArtToolbar(new ArtListener());
    // The toolbar gets this frame so its slider can call updateFPS.
    myAniToolbar = new AnimationToolbar(this, new AnimationListener());
    // The panel goes in the centre, the default BorderLayout position, and takes whatever space
    // the toolbars leave.
    add(myPanel);
    add(myArtToolbar, BorderLayout.WEST);
    add(myAniToolbar, BorderLayout.SOUTH);
    // 41 ms is 1000 / 24 in integer division, matching the slider's initial 24 FPS.
    final int millEquiv = 41;
    myTimer = new Timer(millEquiv, new TimerListener());
  }
  
  /**
   * Timer Listener.
   */
  private class TimerListener implements ActionListener {
    @Override
    public void actionPerformed(final ActionEvent anEvent) {
      myPanel.step();
      myPanel.repaint();
    }
  }

  /**
   * Update the timer to the give FPS value.
   * @param aFPS desired FPS
   */
  public void updateFPS(final int aFPS) {
    // Integer division. The slider keeps aFPS between 5 and 35, so the delay runs from 200 ms down
    // to 28 ms.
    myTimer.setDelay(1000 / aFPS);
  }
  
  /**
   * What happens when the about button is clicked.
   */
  public void about() {
    String aboutMessage = "Art Generator\n" + 
                          "created by Alex Morgan\n" +
                          "V1.0";
    JOptionPane.showMessageDialog(this,
                                  aboutMessage,
                                  "About",
                                  JOptionPane.INFORMATION_MESSAGE,
                                  null);
  }
  
  /**
   * What happens when the save button is clicked.
   */
  public void save() {
    // The chooser is built once and kept, so later saves reopen with the last folder and filter.
    if (myChooser == null) {
      myChooser = new JFileChooser();
      myChooser.setCurrentDirectory(new File("."));
      // Removes the default accept-all filter so one of the image filters is always selected. Each
      // setFileFilter call adds and selects its filter, so PNG, set last, starts selected.
      myChooser.removeChoosableFileFilter(myChooser.getFileFilter());
      myChooser.setFileFilter(
        new FileNameExtensionFilter("JPG (*.jpg)", "jpg"));
      myChooser.setFileFilter(
        new FileNameExtensionFilter("GIF (*.gif)", "gif"));
      myChooser.setFileFilter(
        new FileNameExtensionFilter("PNG (*.png)", "png"));
    }
    
    final int selection = myChooser.showSaveDialog(myPanel);
    File selected = myChooser.getSelectedFile();
    if (selection == JFileChooser.CANCEL_OPTION) {
      return;
    }
    if (selected == null) {
      return;
    }
    final String path = selected.getName();
    // The extension is the first three letters of the selected filter's description; for example,
    // "PNG (*.png)" gives "png". The same string is the format name passed to ImageIO.
    String extension = myChooser.getFileFilter().getDescription().
                       substring(0, 3).toLowerCase();
    
    // Appends the extension unless the name already has a dot four characters from the end; for
    // example, "art" becomes "art.png". A name ending in one of the three image extensions, for
    // example "art.gif", is written in that format whatever filter is selected.
    if (path.length() < 5 || path.charAt(path.length() - 4) != '.') {
      selected = new File(selected.getAbsolutePath() + "." + extension);
    } else if (path.toLowerCase().matches(".*\\.(png|gif|jpg)")) {
      extension = path.substring(path.length() - 3).toLowerCase();
    }
    
    // The panel is painted into an off-screen RGB image the same size as the panel, so the saved
    // file matches what is on screen.
    final BufferedImage bi = new BufferedImage(myPanel.getWidth(),
                                               myPanel.getHeight(),
                                               BufferedImage.TYPE_INT_RGB);
    final Graphics2D pen = bi.createGraphics();
    myPanel.paintComponent(pen);
    try {
      ImageIO.write(bi, extension, selected);
    } catch (final IOException e) {
      e.printStackTrace();
      JOptionPane.showMessageDialog(this,
                                    "The image could not be saved to " + selected,
                                    "Save",
                                    JOptionPane.ERROR_MESSAGE);
    }
  }
  
  /**
   * Private class popup listener listens for the right click of the mouse.
   */
  private class PopupListener implements ActionListener {
    @Override
    public void actionPerformed(final ActionEvent anEvent) {
      Object source = anEvent.getSource();
      if (source == myPanel.getWipe()) {
        myPanel.wipe();
      }
      if (source == myPanel.getSave()) {
        save();
      }
      if (source == myPanel.getAbout()) {
        about();
      }
    }
  }
  
  /**
   * Listener for the animation toolbar buttons.
   */
  private class AnimationListener implements ActionListener {
    @Override
    public void actionPerformed(final ActionEvent anEvent) {
      Object source = anEvent.getSource();
      if (source == myAniToolbar.getPlayButton()) {
        play();
      } 
      if (source == myAniToolbar.getPauseButton()) {
        pause();
      } 
      if (source == myAniToolbar.getStopButton()) {
        stop();
      }
      if (source == myAniToolbar.getStepButton()) {
        step();
      }
    }
  }
  
  /**
   * Listener for all the button in the main toolbar.
   * Excluding the Animation buttons.
   */
  private class ArtListener implements ActionListener {
    @Override
    public void actionPerformed(final ActionEvent anEvent) {
      Object source = anEvent.getSource();
      if (source == myArtToolbar.getAddButton()) {
        addShapes();
      } else if (source == myArtToolbar.getBackgroundButton()) {
        myPanel.newBackground();
      } else if (source == myArtToolbar.getWipeButton()) {
        myPanel.wipe();
      } else if (source == myArtToolbar.getAboutButton()) {
        about();
      } else if (source == myArtToolbar.getSaveButton()) {
        save();
      }
      // Repaints after every toolbar action so new shapes or a new background show at once.
      repaint();
    }
    
    /**
    * Add shapes when the add button is pressed.
    */
    private void addShapes() {
      // nums holds the rectangle, ellipse, line and triangle counts in that order. The toolbar
      // counts are reset once the shapes are added.
      final int[] nums = myArtToolbar.getNums();
      for (int i = 0; i < nums[0]; i++) {
        myPanel.addShape('r');
      }
      for (int i = 0; i < nums[1]; i++) {
        myPanel.addShape('e');
      }
      for (int i = 0; i < nums[2]; i++) {
        myPanel.addShape('l');
      }
      for (int i = 0; i < nums[3]; i++) {
        myPanel.addShape('t');
      }
      myArtToolbar.reset();
    }
  }
  
  /**
   * Start playing the animation timer.
   * Reset the shapes if playing after a stop.
   */
  private void play() {
    // After a stop, play first returns shapes to their starting positions. After a pause, they
    // resume from where they are.
    if (myNeedToReset) {
      myPanel.reset();
      myNeedToReset = false;
    }
    myTimer.start();
  }
  
  /**
   * Step forward one pulse.
   */
  private void step() {
    // Step stops the timer so the user can advance one frame at a time while paused.
    myTimer.stop();
    myPanel.step();
  }
  
  /**
   * Pause the timer.
   */
  private void pause() {
    myTimer.stop();
  }
  
  /**
   * Stop the timer and set it to reset the shapes.
   */
  private void stop() {
    // Stop does not move shapes back right away; the reset happens on the next play.
    myTimer.stop();
    myNeedToReset = true;
  }
}
