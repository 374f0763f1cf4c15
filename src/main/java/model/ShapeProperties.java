package model;

import java.awt.Color;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import view.ArtPanel;

/**
 * ShapeProperties is the class that holds all the drawn shape properties.
 */
public class ShapeProperties {
  /** The shape to be drawn. */
  private Shape myShape;
  
  /** The color of the shape. */
  private Color myColor;
  
  /** The fill state of the object, true if filled, false if not. */
  private boolean myFillState;
  
  /** The stroke value if myFillState is false. */
  private int myStroke;
  
  /** The type of the shape. */
  private char myType;
  
  /** Original X-axis value of the shape. */
  private double myX;
  
  /** Original Y-axis value of the shape. */
  private double myY;
  
  /** Width of the shape bounds; second x-axis value for lines. */
  private double myWidth;
  
  /** Height of the shape bounds; second y-axis value for lines. */
  private double myHeight;
  
  /** The x-axis values for a Polygon Shape. */
  private int[] myXs, myXsOrig;
  
  /** The y-axis values for a Polygon Shape. */
  private int[] myYs, myYsOrig;
  
  /** The main ArtPanel reference. */
  private ArtPanel myPanel;
  
  /**
   * Constructor for ShapeProperties.
   * @param aType The letter representing the type of Shape
   * @param aPanel The ArtPanel whose bounds limit the shape
   */
  public ShapeProperties(final char aType, final ArtPanel aPanel) {
    super();
    myPanel = aPanel;
    myType = aType;
    generateRands();
    // Type letters are 't' triangle, 'l' line, 'r' rectangle and 'e' ellipse. Any other letter
    // leaves myShape null.
    if (myType == 't') {
      myShape = new Polygon(myXs, myYs, 3);
    } else if (myType == 'l') {
      // For lines, myWidth and myHeight hold the second endpoint, not a size.
      myShape = new Line2D.Double(myX, myY, myWidth, myHeight);
    } else if (myType == 'r') {
      myShape = new Rectangle2D.Double(myX, myY, myWidth, myHeight);
    } else if (myType == 'e') {
      myShape = new Ellipse2D.Double(myX, myY, myWidth, myHeight);
    }
  }
  
  /**
   * Generate Random variables for the shape.
   */
  private void generateRands() {
    // Bounds come from the panel's size when the shape is created. A panel with width or height 0
    // makes every coordinate on that axis 0.
    final int boundsX = myPanel.getWidth();
    final int boundsY = myPanel.getHeight();
    final int maxColor = 255;
    myColor = new Color((int) (Math.random() * maxColor),
                        (int) (Math.random() * maxColor),
                        (int) (Math.random() * maxColor));
    myFillState = true;
    final double half = 0.5;
    if (Math.random() >= half) {
      myFillState = false;
    }
    final int stroke = 20;
    // Stroke width ranges from 1 to 20.
    myStroke = (int) (Math.random() * stroke) + 1;
    // Size is up to half the panel in each direction. The origin is then picked from the space
    // left over, so the box fits inside the panel. Example: panel width 800 and width 300 gives x
    // in [0, 500).
    myWidth = (Math.random() * boundsX) / 2.0;
    myHeight = (Math.random() * boundsY) / 2.0;
    myX = Math.random() * (boundsX - myWidth);
    myY = Math.random() * (boundsY - myHeight);
    
    // Triangles keep a copy of their starting vertices because move() changes myXs and myYs in
    // place, and reset() needs the originals.
    if (myType == 't') {
      myXs = generateThreePoints(boundsX);
      myYs = generateThreePoints(boundsY);
      final int arraySize = 3;
      myXsOrig = new int[arraySize];
      myXsOrig[0] = myXs[0];
      myXsOrig[1] = myXs[1];
      myXsOrig[2] = myXs[2];
      myYsOrig = new int[arraySize];
      myYsOrig[0] = myYs[0];
      myYsOrig[1] = myYs[1];
      myYsOrig[2] = myYs[2];
    }
    
    // Lines overwrite the box values: both endpoints may fall anywhere in the panel, and lines are
    // never filled.
    if (myType == 'l') {
      myWidth = Math.random() * boundsX;
      myHeight = Math.random() * boundsY;
      myX = Math.random() * boundsX;
      myY = Math.random() * boundsY;
      myFillState = false;
    }
  }
  
  /**
   * Get three random points.
   * @param aBounds maximum length of bounds
   * @return an Array of three random points within the given bounds
   */
  private int[] generateThreePoints(final int aBounds) {
    final int arraySize = 3;
    final int[] toReturn = new int[arraySize];
    toReturn[0] = (int) (Math.random() * aBounds);
    toReturn[1] = (int) (Math.random() * aBounds);
    toReturn[2] = (int) (Math.random() * aBounds);
    return toReturn;
  }
  
  /**
   * Move the shape randomly.
   */
  public void moveRand() {
    // direction is 1 to 4, meaning right, left, down and up.
    final int direction = (int) (Math.random() * 4) + 1;
    int xMod = 0, yMod = 0;
    Rectangle2D bounds = myShape.getBounds2D();
    final int delta = 10;
    // If the 10-pixel step would cross the panel edge, the shape steps the other way instead.
    if (direction == 1) {
      xMod = delta;
      if ((bounds.getMaxX() + delta) > myPanel.getWidth()) {
        xMod = -delta;
      }
    } else if (direction == 2) {
      xMod = -delta;
      if ((bounds.getMinX()- delta) < 0) {
        xMod = delta;
      }
    } else if (direction == 3) {
      yMod = delta;
      if ((bounds.getMaxY() + delta) > myPanel.getHeight()) {
        yMod = -delta;
      }
    } else if (direction == 4) {
      yMod = -delta;
      if ((bounds.getMinY() - delta) < 0) {
        yMod = delta;
      }
    }
    move(xMod, yMod);
  }
  
  /**
   * Move the shape.
   * @param aXValue distance to move along the x-axis
   * @param aYValue distance to move along the y-axis
   */
  public void move(final int aXValue, final int aYValue) {
    // Rectangles and ellipses are rebuilt at a shifted origin with their original size. myX and
    // myY stay untouched so reset() can return to them.
    if (myType == 'r') {
      Rectangle2D temp = (Rectangle2D) myShape;
      myShape = new Rectangle2D.Double(temp.getX() + aXValue,
                                       temp.getY() + aYValue,
                                       myWidth,
                                       myHeight);
    } else if (myType == 'e') {
      Ellipse2D temp = (Ellipse2D) myShape;
      myShape = new Ellipse2D.Double(temp.getX() + aXValue,
                                     temp.getY() + aYValue,
                                     myWidth,
                                     myHeight);
    } else if (myType == 't') {
      modXYs(myXs, aXValue);
      modXYs(myYs, aYValue);
      myShape = new Polygon(myXs, myYs, 3);
    }
    if (myType == 'l') {
      // Both endpoints shift by the same amount, which keeps the line's length and angle.
      Line2D temp = (Line2D) myShape;
      myShape = new Line2D.Double(temp.getX1() + aXValue, temp.getY1() + aYValue,
                                  temp.getX2() + aXValue, temp.getY2() + aYValue);
    }
  }
  
  /**
   * Modify either the X or Y array values of a Polygon Shape.
   * @param anArray The original, unchanged, integer array values
   * @param aMod The integer value to add to the values of the original array
   */
  private void modXYs(final int[] anArray, final int aMod) {
    // Changes the caller's array in place.
    anArray[0] += aMod;
    anArray[1] += aMod;
    anArray[2] += aMod;
  }
  
  /**
   * Reset the shape.
   */
  public void reset() {
    if (myType == 'r') {
      myShape = new Rectangle2D.Double(myX, myY, myWidth, myHeight);
    }
    if (myType == 'e') {
      myShape = new Ellipse2D.Double(myX, myY, myWidth, myHeight);
    }
    if (myType == 't') {
      // The working arrays are restored as well, so the next move starts from the original
      // vertices.
      myShape = new Polygon(myXsOrig, myYsOrig, 3);
      setXYtoOrig();
    }
    if (myType == 'l') {
      myShape = new Line2D.Double(myX, myY, myWidth, myHeight);
    }
  }
  
  /**
   * Reset the X and Y arrays to their original values.
   */
  private void setXYtoOrig() {
    myXs[0] = myXsOrig[0];
    myXs[1] = myXsOrig[1];
    myXs[2] = myXsOrig[2];
    myYs[0] = myYsOrig[0];
    myYs[1] = myYsOrig[1];
    myYs[2] = myYsOrig[2];
  }
  
  /**
   * Get the color of the shape.
   * @return Color of shape
   */
  public Color getColor() {
    return myColor;
  }
  
  /**
   * Get the fill state of the shape.
   * @return true if shouldfill, false if not
   */
  public boolean getFill() {
    return myFillState;
  }
  
  /**
   * Get the shape of the shape.
   * @return Shape
   */
  public Shape getShape() {
    return myShape;
  }
  
  /**
   * Get the stroke size of the shape.
   * @return integer value of stroke
   */
  public int getStroke() {
    return myStroke;
  }
  
  /**
   * Determine if this ShapeProperties is at the given Point.
   * @param aPoint position to check if intersects
   * @return true if it is in the Point, false if not
   */
  public boolean isAt(final Point aPoint) {
    // The point counts as on the shape if a 10 by 10 square centred on it touches the shape. This
    // makes thin lines and outlines easier to hit.
    final int delta = 5;
    return myShape.intersects(new Rectangle2D.Double(aPoint.getX() - delta,
                                                     aPoint.getY() - delta,
                                                     2 * delta, 2 * delta));
  }
}
