package view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

import model.ArtModel;
import model.ShapeProperties;

/**
 * The main panel that holds all drawn ShapeProperties.
 */
public class ArtPanel extends JPanel {
  /** The ArtModel. */
  private ArtModel myModel;
  
  /** First color of the GradientPaint. */
  private Color myColor1;
  
  /** Second color of the GradientPaint. */
  private Color myColor2;
  
  /** The ArtPopup for this ArtPanel. */
  private ArtPopup myPopup;
  
  /**
   * ArtPanel Constructor.
   * @param aListener The ActionListener for the ArtPopup
   */
  public ArtPanel(final ActionListener aListener) {
    super();
    final ArtMouseListener artMouse = new ArtMouseListener();
    addMouseListener(artMouse);
    addMouseMotionListener(artMouse);
    // The model takes this panel so new shapes can size themselves to it.
    myModel = new ArtModel(this);
    generateColors();
    myPopup = new ArtPopup(aListener);
  }
  
  /**
   * Generate new Background Colors.
   */
  private void generateColors() {
    // 256 so that each colour channel ranges from 0 to 255.
    final int max = 256;
    myColor1 = new Color((int) (Math.random() * max),
                         (int) (Math.random() * max),
                         (int) (Math.random() * max));
    myColor2 = new Color((int) (Math.random() * max),
                         (int) (Math.random() * max),
                         (int) (Math.random() * max));
  }
  
  /**
   * Get the myAbout MenuItem.
   * @return JMenuItem
   */
  public JMenuItem getAbout() {
    return myPopup.myAbout;
  }
  
  /**
   * Get the mySave MenuItem.
   * @return JMenuItem
   */
  public JMenuItem getSave() {
    return myPopup.mySave;
  }
  
  /**
   * Get the myWipe MenuItem.
   * @return JMenuItem
   */
  public JMenuItem getWipe() {
    return myPopup.myWipe;
  }
  
  /**
   * Add a random shape to the ArtModel ShapeProperties array.
   * @param aType Type of ShapeProperties to add
   */
  public void addShape(final char aType) {
    myModel.addRand(aType);
  }
  
  /**
   * Create new background colors.
   */
  public void newBackground() {
    generateColors();
    repaint();
  }
  
  /**
   * Calculate next step of animation.
   */
  public void step() {
    myModel.move();
    repaint();
  }
  
  /**
   * Remove all shapes in the ArtModel array.
   */
  public void wipe() {
    // Wipe replaces the model with an empty one rather than clearing the existing list.
    myModel = new ArtModel(this);
    repaint();
  }
  
  /**
   * Reset all ShapeProperty objects.
   */
  public void reset() {
    myModel.reset();
  }
  
  @Override
  protected void paintComponent(final Graphics aGraphics) {
    super.paintComponent(aGraphics);
    Graphics2D g2d = (Graphics2D) aGraphics;
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_ON);
    // The gradient runs from myColor1 at the top-left corner to myColor2 at the bottom-right. It
    // covers the whole panel before any shape is drawn.
    GradientPaint gp = new GradientPaint(0.0f, 0.0f, myColor1, 
                                         getWidth(), getHeight(), myColor2); 
    g2d.setPaint(gp);
    g2d.fillRect(0, 0, getWidth(), getHeight());
    // Shapes are painted in list order, so later shapes cover earlier ones. getShapeAt and
    // deleteShapeAt search in reverse to match this.
    for (final ShapeProperties s : myModel.getShapes()) {
      g2d.setPaint(s.getColor());
      if (s.getFill()) {
        g2d.fill(s.getShape());
      } else {
        // The stroke is set only for outlines, since fill ignores stroke width.
        g2d.setStroke(new BasicStroke(s.getStroke()));
        g2d.draw(s.getShape());
      }
    }
  }
  
  /**
   * When right clicked display myPopupMenu.
   * @param aPoint point to display popup menu
   */
  private void showPopup(final Point aPoint) {
    myPopup.show(this, (int) aPoint.getX(), (int) aPoint.getY());
  }
  
  /**
   * Private class ArtPopup menu.
   */
  private class ArtPopup extends JPopupMenu {
    /** 
     * A Wipe button.
     */
    private JMenuItem myWipe;

    /** 
     * A Save button.
     */
    private JMenuItem mySave;

    /** 
     * A About button.
     */
    private JMenuItem myAbout;
    
    /**
     * ArtPopup Constructor.
     * @param aListener for the Buttons on the menu
     */
    public ArtPopup(final ActionListener aListener) {
      super();
      myWipe = new JMenuItem("Wipe");
      mySave = new JMenuItem("Save");
      myAbout = new JMenuItem("About");
      myWipe.addActionListener(aListener);
      mySave.addActionListener(aListener);
      myAbout.addActionListener(aListener);
      this.add(myWipe);
      this.add(mySave);
      this.add(myAbout);
    }
  }
  
  /**
   * Used to listen for mouse clicks and drags to update the shapes.
   * Used to get the popup.
   */
  private class ArtMouseListener extends MouseInputAdapter {
    /** Position of prev mouse Drag if shape is pressed. */
    private Point myPrevPos;
    
    /** Most recently changed shape. */
    private ShapeProperties myCurrentShape;
    
    @Override
    public void mouseClicked(final MouseEvent anEvent) {
      // A right click opens the popup menu where the mouse is.
      if (SwingUtilities.isRightMouseButton(anEvent)) {
        showPopup(anEvent.getPoint());
      }
      // A left double click removes the topmost shape near the pointer.
      if (anEvent.getClickCount() == 2) {
        if (SwingUtilities.isLeftMouseButton(anEvent)) {
          myModel.deleteShapeAt(anEvent.getPoint());
          repaint();
        }
      }
    }
    
    @Override
    public void mouseReleased(final MouseEvent anEvent) {
      // Releasing the left button ends the drag, so the next drag picks a shape again.
      if (SwingUtilities.isLeftMouseButton(anEvent)) {
        myCurrentShape = null;
      }
    }
    
    @Override
    public void mouseDragged(final MouseEvent anEvent) {
      if (SwingUtilities.isLeftMouseButton(anEvent)) {
        // The first drag event picks the topmost shape at the pointer and records the start
        // position. If no shape is there, myCurrentShape stays null and the next event tries
        // again.
        if (myCurrentShape == null) {
          myPrevPos = anEvent.getPoint();
          myCurrentShape = myModel.getShapeAt(myPrevPos);
        } else if (myCurrentShape != null) {
          // Moves the shape by the distance since the previous drag event, then records the new
          // position. This way each step adds only the latest change.
          myCurrentShape.move((int) (anEvent.getPoint().getX() - 
                                    myPrevPos.getX()),
                              (int) (anEvent.getPoint().getY() - 
                                     myPrevPos.getY()));
          myPrevPos = anEvent.getPoint();
          repaint();
        }
      }
    }
  }
}
