package model;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import view.ArtPanel;

/**
 * The main Model for the art program.
 */
public class ArtModel {
  /** The Collection of drawn shapes. */
  private List<ShapeProperties> myShapes;
  
  /** The main ArtPanel reference. */
  private ArtPanel myPanel;
  
  /**
   * Constructor for ArtModel.
   * @param aPanel The ArtPanel that spawned this ArtModel
   */
  public ArtModel(final ArtPanel aPanel) {
    super();
    myShapes = new ArrayList<ShapeProperties>();
    myPanel = aPanel;
  }
  
  /**
   * Add a ShapeProperties object to the collection.
   * @param aType The letter reperesnting the type of shape to create
   */
  public void addRand(final char aType) {
    myShapes.add(new ShapeProperties(aType, myPanel));
  }
  
  /**
   * Get the collection of shapes.
   * @return Collection of shape properties
   */
  public List<ShapeProperties> getShapes() {
    // Returns the list field itself, which the panel paints from directly.
    return myShapes;
  }
  
  /**
   * Move all shapes in the collection.
   */
  public void move() {
    for (final ShapeProperties s : myShapes) {
      s.moveRand();
    }
  }
  
  /**
   * Reset all shapes in the collection.
   */
  public void reset() {
    for (final ShapeProperties s : myShapes) {
      s.reset();
    }
  }
  
  /**
   * Delete the Shape at the given point.
   * @param aPoint Point to delete shape
   */
  public void deleteShapeAt(final Point aPoint) {
    // Searches from the end because later shapes are painted on top, so the topmost shape near the
    // point goes first. At most one shape is removed per call.
    for (int i = myShapes.size() - 1; i >= 0; i--) {
      if (myShapes.get(i).isAt(aPoint)) {
        myShapes.remove(i);
        return;
      }
    }
  }
  
  /**
   * Get the shape at the given coordinate point.
   * @param aPoint point to check for a shape
   * @return ShapeProperties at the given point
   */
  public ShapeProperties getShapeAt(final Point aPoint) {
    // Uses the same back-to-front order as deleteShapeAt, so a drag grabs the shape drawn on top.
    // Returns null when no shape is near the point.
    for (int i = myShapes.size() - 1; i >= 0; i--) {
      if (myShapes.get(i).isAt(aPoint)) {
        return myShapes.get(i);
      }
    }
    return null;
  }
}
