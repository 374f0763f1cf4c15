package model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.junit.Before;
import org.junit.Test;

import view.ArtPanel;

/**
 * The rules the jobs rest on: moving and resetting shapes, the random walk's edges, hit testing
 * and the model's top-most order.
 */
public class ModelTest {
  /** The panel whose size bounds the shapes. */
  private ArtPanel myPanel;

  @Before
  public void makePanel() {
    myPanel = new ArtPanel(null);
    myPanel.setSize(400, 300);
  }

  /**
   * Moves a shape so that its bounds start within a pixel of (aX, aY).
   */
  public static void moveTo(final ShapeProperties aShape, final int aX, final int aY) {
    final Rectangle2D b = aShape.getShape().getBounds2D();
    aShape.move(aX - (int) Math.floor(b.getMinX()), aY - (int) Math.floor(b.getMinY()));
  }

  /**
   * Asserts that aTo is aFrom shifted by (aX, aY).
   */
  public static void assertShifted(final Rectangle2D aFrom, final Rectangle2D aTo,
                                   final double aX, final double aY) {
    assertEquals(aFrom.getX() + aX, aTo.getX(), 1e-9);
    assertEquals(aFrom.getY() + aY, aTo.getY(), 1e-9);
    assertEquals(aFrom.getWidth(), aTo.getWidth(), 1e-9);
    assertEquals(aFrom.getHeight(), aTo.getHeight(), 1e-9);
  }

  /**
   * Asserts that a shape took one 10-pixel step along one axis, and returns that step.
   */
  public static Point2D assertOneStep(final Rectangle2D aFrom, final Rectangle2D aTo) {
    final double dx = aTo.getX() - aFrom.getX();
    final double dy = aTo.getY() - aFrom.getY();
    assertEquals(10, Math.abs(dx) + Math.abs(dy), 1e-9);
    assertEquals(0, dx * dy, 1e-9);
    return new Point2D.Double(dx, dy);
  }

  @Test
  public void moveThenResetForEachKind() {
    for (final char type : "relt".toCharArray()) {
      final ShapeProperties s = new ShapeProperties(type, myPanel);
      final Rectangle2D start = s.getShape().getBounds2D();
      s.move(7, -3);
      assertShifted(start, s.getShape().getBounds2D(), 7, -3);
      s.reset();
      assertEquals(start, s.getShape().getBounds2D());
      // A triangle moves again from its original vertices after a reset.
      s.move(7, -3);
      assertShifted(start, s.getShape().getBounds2D(), 7, -3);
    }
  }

  @Test
  public void moveRandTurnsBackAtThePanelEdge() {
    final ShapeProperties s = new ShapeProperties('r', myPanel);
    final Rectangle2D start = s.getShape().getBounds2D();
    // Near the right and bottom edges (5 pixels away), then near the left and top edges.
    final int[][] offsets = {
      {(int) (395 - start.getMaxX()), (int) (295 - start.getMaxY())},
      {(int) (5 - start.getMinX()), (int) (5 - start.getMinY())},
    };
    for (final int[] offset : offsets) {
      final int sign = offset == offsets[0] ? -1 : 1;
      for (int i = 0; i < 40; i++) {
        s.reset();
        s.move(offset[0], offset[1]);
        final Rectangle2D before = s.getShape().getBounds2D();
        s.moveRand();
        final Point2D step = assertOneStep(before, s.getShape().getBounds2D());
        assertTrue("stepped over the edge: " + step,
                   sign * step.getX() >= 0 && sign * step.getY() >= 0);
      }
    }
  }

  @Test
  public void isAtAllowsFivePixels() {
    final ShapeProperties s = new ShapeProperties('r', myPanel);
    final Rectangle2D b = s.getShape().getBounds2D();
    final int y = (int) b.getCenterY();
    assertTrue(s.isAt(new Point((int) Math.floor(b.getMaxX()) + 4, y)));
    assertFalse(s.isAt(new Point((int) Math.ceil(b.getMaxX()) + 5, y)));
    assertTrue(s.isAt(new Point((int) Math.ceil(b.getMinX()) - 4, y)));
    assertFalse(s.isAt(new Point((int) Math.floor(b.getMinX()) - 5, y)));
  }

  @Test
  public void getShapeAtAndDeleteShapeAtTakeTheTopShape() {
    final ArtModel model = new ArtModel(myPanel);
    model.addRand('r');
    model.addRand('r');
    final ShapeProperties bottom = model.getShapes().get(0);
    final ShapeProperties top = model.getShapes().get(1);
    moveTo(bottom, 20, 20);
    moveTo(top, 20, 20);
    final Point both = new Point(25, 25);
    assertSame(top, model.getShapeAt(both));
    model.deleteShapeAt(both);
    assertEquals(1, model.getShapes().size());
    assertSame(bottom, model.getShapeAt(both));
    final Point empty = new Point(390, 290);
    assertNull(model.getShapeAt(empty));
    model.deleteShapeAt(empty);
    assertEquals(1, model.getShapes().size());
  }
}
