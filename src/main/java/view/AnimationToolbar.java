package view;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Toolbar with play, pause, stop and step buttons, and a slider that sets frames per second.
 */
public class AnimationToolbar extends JToolBar {
  /**  Button that starts the animation timer. */
  private JButton myPlayButton;
  
  /**  Button that pauses the animation timer. */
  private JButton myPauseButton;
  
  /**  Button that stops the animation timer and resets the 
   *   ShapeProperties array. */  
  private JButton myStopButton;
  
  /**  Button that steps the animation timer forward. */
  private JButton myStepButton;
  
  /**  Label that displays the FPS value. */
  private JLabel myFPS;
  
  /**  The Slider that changes the FPS value. */
  private JSlider mySlider;
  
  /** The main Frame that spawned this class. */
  private ArtFrame myFrame;
  
  /** The Image for the myPlayButton. */
  private ImageIcon myPlayImg;
  
  /** The Image for the myPauseButton. */
  private ImageIcon myPauseImg;
  
  /**  The Image for the myStopButton. */
  private ImageIcon myStopImg;
  
  /** The Image for the myStepButton. */
  private ImageIcon myStepImg;
  
  /**
   * Constructor for AnimationToolbar.
   * @param aFrame The frame that spawned this class.
   * @param aListener The program ActionListener.
   */
  public AnimationToolbar(final ArtFrame aFrame,
                          final ActionListener aListener) {
    super();
    myFrame = aFrame;
    getImages();
    buildGUI(aListener);
  }
  
  /**
   * Build the GUI.
   * @param aListener the listener for the four buttons
   */
  private void buildGUI(final ActionListener aListener) {
    // All four buttons share one listener, which tells them apart by comparing the event source
    // with the getters below.
    myPlayButton = new JButton(myPlayImg);
    myPlayButton.addActionListener(aListener);
    myPauseButton = new JButton(myPauseImg);
    myPauseButton.addActionListener(aListener);
    myStopButton = new JButton(myStopImg);
    myStopButton.addActionListener(aListener);
    myStepButton = new JButton(myStepImg);
    myStepButton.addActionListener(aListener);
    
    // The label starts at 24 to match the slider's initial value and the frame's 41 ms timer
    // delay. The leading spaces pad the text away from the buttons.
    myFPS = new JLabel("       FPS: 24");
    myFPS.setMaximumSize(new Dimension(80, 50));
    // The slider runs from 5 to 35 FPS. Because its minimum is above zero, the frame's 1000 / FPS
    // division never divides by zero.
    final int min = 5, max = 35, initial = 24, majorTick = 5, minorTick = 1;
    mySlider = new JSlider(min, max, initial);
    mySlider.setMajorTickSpacing(majorTick);
    mySlider.setMinorTickSpacing(minorTick);
    mySlider.setPaintTicks(true);
    mySlider.setPaintLabels(true);
    mySlider.setMaximumSize(new Dimension(400, 50));
    mySlider.addChangeListener(new FPSListener());
    
    add(myPlayButton);
    add(myPauseButton);
    add(myStopButton);
    add(myStepButton);
    add(myFPS);
    add(mySlider);
  }
  
  /**
   * Private class ChangeListener that updates the text value of myFPS
   * Updates the FPS of the frame's animation timer if the slider is changed.
   */
  private class FPSListener implements ChangeListener {
    @Override
    public void stateChanged(final ChangeEvent anEvent) {
      myFPS.setText("       FPS: " + mySlider.getValue());
      // Every slider change resets the timer delay. For example, 24 FPS gives 1000 / 24 = 41 ms.
      myFrame.updateFPS(mySlider.getValue());
    }
  }
  
  /**
   * Get the Icons for all the buttons.
   */
  private void getImages() {
    Toolkit kit = Toolkit.getDefaultToolkit();
    // Paths are relative to the working directory. A missing file does not throw here; the button
    // simply gets no visible icon.
    Image img = kit.getImage("myresources/play.png");
    myPlayImg = new ImageIcon(img);
    img = kit.getImage("myresources/pause.png");
    myPauseImg = new ImageIcon(img);
    img = kit.getImage("myresources/stop.png");
    myStopImg = new ImageIcon(img);
    img = kit.getImage("myresources/step-forward.png");
    myStepImg = new ImageIcon(img);
  }
  
  /** 
   * Get the myPlayButton.
   * @return myPlayButton
   */
  public JButton getPlayButton() {
    return myPlayButton;
  }
  
  /** 
   * Get the myPauseButton.
   * @return myPauseButton
   */
  public JButton getPauseButton() {
    return myPauseButton;
  }
  
  /** 
   * Get the myStopButton.
   * @return myStopButton
   */
  public JButton getStopButton() {
    return myStopButton;
  }
  
  /** 
   * Get the myStepButton.
   * @return myStepButton
   */
  public JButton getStepButton() {
    return myStepButton;
  }
}
