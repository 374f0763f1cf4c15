/*
 * Runs the real application end to end: each test opens the frame through ArtMain.main, finds the
 * panel and both toolbars in its component tree, then drives actual buttons, spinners, the slider
 * and dispatched mouse events, and checks the model, the timer or written files. Every touch of
 * Swing state goes through edt, so it runs on the event dispatch thread and failures come back to
 * the test thread. Private state is read by reflection on declared fields. Clicks that open a
 * modal dialog are posted with clickLater, so the test thread can find the dialog, act on it, and
 * then await the click's return.
 */
package view;

import static model.ModelTest.assertOneStep;
import static model.ModelTest.assertShifted;
import static model.ModelTest.moveTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import controller.ArtMain;
import model.ArtModel;
import model.ShapeProperties;

/**
 * One test a job, through the frame that ArtMain opens, driving its real buttons, spinners,
 * slider and mouse events.
 */
public class ArtFrameTest {
  /**
   * JUnit gives each test its own empty folder and deletes it afterwards, so the save test can
   * list the folder's whole contents.
   */
  @Rule
  public TemporaryFolder myFolder = new TemporaryFolder();

  /**
   * Set by open before each test and used both on the test thread and inside edt tasks.
   */
  private ArtFrame myFrame;
  private ArtPanel myPanel;
  private ArtToolbar myTools;
  private AnimationToolbar myAnimation;

  @Before
  public void open() throws Exception {
    // The search below goes through edt, so it is queued behind any events main has already posted
    // to the event dispatch thread.
    ArtMain.main(new String[0]);
    edt(() -> {
      // getFrames also returns frames disposed by earlier tests; isShowing skips those, and the
      // last showing ArtFrame is kept.
      for (final Frame f : Frame.getFrames()) {
        if (f instanceof ArtFrame && f.isShowing()) {
          myFrame = (ArtFrame) f;
        }
      }
      myPanel = find(myFrame, ArtPanel.class);
      myTools = find(myFrame, ArtToolbar.class);
      myAnimation = find(myFrame, AnimationToolbar.class);
      return null;
    });
  }

  @After
  public void close() throws Exception {
    // Disposed on the event dispatch thread so the next test's open does not pick up this frame as
    // showing.
    edt(() -> {
      myFrame.dispose();
      return null;
    });
  }

  @Test
  public void addToDrawingAddsTheCountedShapesInsideThePanel() throws Exception {
    // The order rectangle, ellipse, line, triangle matches the indexes that kinds counts below.
    final String[] spinners = {"myRectSpin", "myEllipseSpin", "myLineSpin", "myTriangleSpin"};
    final List<Object> counts = edt(() -> {
      // Text is committed through the editor so the spinner model checks it; the expected values
      // show 20 is held at 15 and -3 at 0.
      final String[] typed = {"20", "-3", "2", "1"};
      final List<Object> values = new ArrayList<>();
      for (int i = 0; i < 4; i++) {
        final JSpinner spinner = (JSpinner) field(myTools, spinners[i]);
        final JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor) spinner.getEditor();
        editor.getTextField().setText(typed[i]);
        editor.getTextField().commitEdit();
        values.add(spinner.getValue());
      }
      myTools.getAddButton().doClick();
      for (final String name : spinners) {
        values.add(((JSpinner) field(myTools, name)).getValue());
      }
      return values;
    });
    // The first four values are the committed counts, the last four the spinner values after Add,
    // which are all 0 again.
    assertEquals(Arrays.asList(15, 0, 2, 1, 0, 0, 0, 0), counts);
    final int[] kinds = new int[4];
    final Rectangle inside = new Rectangle(myPanel.getSize());
    for (final ShapeProperties s : shapes()) {
      final Rectangle2D b = s.getShape().getBounds2D();
      assertTrue(b + " outside " + inside, inside.contains(b));
      // Indexes by shape class: 0 rectangle, 1 ellipse, 2 line, and any other shape counts as a
      // triangle.
      kinds[s.getShape() instanceof Rectangle2D ? 0 : s.getShape() instanceof Ellipse2D ? 1
            : s.getShape() instanceof Line2D ? 2 : 3]++;
    }
    assertEquals("[15, 0, 2, 1]", Arrays.toString(kinds));
  }

  @Test
  public void getNewBackgroundChangesTheGradient() throws Exception {
    final Object[] before = {field(myPanel, "myColor1"), field(myPanel, "myColor2")};
    click(myTools.getBackgroundButton());
    // Compared as lists, so a change in either gradient color is enough to pass.
    assertNotEquals(Arrays.asList(before),
                    Arrays.asList(field(myPanel, "myColor1"), field(myPanel, "myColor2")));
  }

  @Test
  public void wipeFromTheToolbarAndThePopupEmptiesTheDrawing() throws Exception {
    // The same check runs for the toolbar button and the popup item, adding two boxes first each
    // time.
    for (final AbstractButton wipe : new AbstractButton[] {myTools.getWipeButton(),
                                                           myPanel.getWipe()}) {
      addBoxes(2);
      click(wipe);
      assertTrue(shapes().isEmpty());
    }
  }

  @Test
  public void saveWritesTheChosenFileOrNothingOnCancel() throws Exception {
    addBoxes(3);
    final File folder = myFolder.getRoot();
    // Saving the name "art" must produce art.png, the size of the panel.
    save(new File(folder, "art"), true);
    final BufferedImage image = ImageIO.read(new File(folder, "art.png"));
    assertEquals(myPanel.getWidth(), image.getWidth());
    assertEquals(myPanel.getHeight(), image.getHeight());
    // A name that already ends in .gif is kept as given, and the cancelled save writes nothing, so
    // exactly two files remain.
    save(new File(folder, "art.gif"), true);
    save(new File(folder, "cancelled"), false);
    final List<String> names = Arrays.asList(folder.list());
    names.sort(null);
    assertEquals(Arrays.asList("art.gif", "art.png"), names);
  }

  @Test
  public void aboutFromTheToolbarAndThePopupShowsTheDialog() throws Exception {
    for (final AbstractButton about : new AbstractButton[] {myTools.getAboutButton(),
                                                            myPanel.getAbout()}) {
      // Posted with invokeLater because the modal dialog blocks doClick until it is closed, which
      // would also block an invokeAndWait.
      final AtomicBoolean done = clickLater(about);
      final JDialog dialog = dialog();
      final String text = edt(() -> String.valueOf(find(dialog, JOptionPane.class).getMessage()));
      edt(() -> {
        dialog.dispose();
        return null;
      });
      // Confirms the button's handler returned once its dialog was disposed.
      await(done);
      assertTrue(text, text.contains("Art Generator"));
    }
  }

  @Test
  public void stepPlayPauseAndStopDriveTheRandomWalk() throws Exception {
    edt(() -> {
      for (final char type : "relt".toCharArray()) {
        myPanel.addShape(type);
      }
      return null;
    });
    final List<Rectangle2D> start = bounds();
    click(myAnimation.getPlayButton());
    assertTrue(timer().isRunning());
    // Step and both bound reads share one event-dispatch task, so no timer tick can fall between
    // them.
    final List<List<Rectangle2D>> step = edt(() -> {
      final List<Rectangle2D> before = bounds();
      myAnimation.getStepButton().doClick();
      return Arrays.asList(before, bounds());
    });
    for (int i = 0; i < start.size(); i++) {
      assertOneStep(step.get(0).get(i), step.get(1).get(i));
    }
    // Step leaves the timer stopped even though Play had started it.
    assertFalse(timer().isRunning());
    click(myAnimation.getPlayButton());
    assertTrue(timer().isRunning());
    Thread.sleep(200);
    click(myAnimation.getPauseButton());
    assertFalse(timer().isRunning());
    // After Pause, another 200 ms of waiting must leave every shape where it was.
    final List<Rectangle2D> paused = bounds();
    Thread.sleep(200);
    assertEquals(paused, bounds());
    click(myAnimation.getStopButton());
    // Play and Pause share one task so no tick moves the shapes before they are read; equal to
    // start shows that Stop put every shape back.
    final List<Rectangle2D> replayed = edt(() -> {
      myAnimation.getPlayButton().doClick();
      final List<Rectangle2D> atPlay = bounds();
      myAnimation.getPauseButton().doClick();
      return atPlay;
    });
    assertEquals(start, replayed);
  }

  @Test
  public void fpsSliderSetsTheLabelAndTheTimerDelay() throws Exception {
    final String label = edt(() -> {
      // setValue notifies the slider's listeners at once on this thread, so the label is already
      // updated when read.
      find(myAnimation, JSlider.class).setValue(10);
      return find(myAnimation, JLabel.class).getText().trim();
    });
    assertEquals("FPS: 10", label);
    // 10 frames per second gives a delay of 1000 / 10 = 100 ms.
    assertEquals(100, timer().getDelay());
  }

  @Test
  public void rightClickOpensThePopup() throws Exception {
    mouse(MouseEvent.MOUSE_CLICKED, 100, 100, 1, MouseEvent.BUTTON3);
    // The wipe item's parent is the popup menu, so it showing means the right click opened the
    // popup.
    assertTrue(edt(() -> myPanel.getWipe().getParent().isShowing()));
  }

  @Test
  public void doubleClickRemovesOnlyTheTopShapeThere() throws Exception {
    final List<ShapeProperties> added = stackBoxes(3);
    // (55, 55) lies on all three boxes stacked at (50, 50); only the last added, on top, is
    // removed.
    mouse(MouseEvent.MOUSE_CLICKED, 55, 55, 2, MouseEvent.BUTTON1);
    assertEquals(added.subList(0, 2), shapes());
    // A double click near the bottom-right corner, away from the stack, removes nothing.
    mouse(MouseEvent.MOUSE_CLICKED, myPanel.getWidth() - 5, myPanel.getHeight() - 5, 2,
          MouseEvent.BUTTON1);
    assertEquals(added.subList(0, 2), shapes());
  }

  @Test
  public void dragMovesTheTopShapeByTheMouseOffset() throws Exception {
    final List<ShapeProperties> added = stackBoxes(2);
    final List<Rectangle2D> before = bounds();
    // The press picks the top box; the drags end at (85, 75), an offset of (85 - 55, 75 - 55) =
    // (30, 20) from the press, and the box under it must not move.
    mouse(MouseEvent.MOUSE_PRESSED, 55, 55, 1, MouseEvent.BUTTON1);
    mouse(MouseEvent.MOUSE_DRAGGED, 55, 55, 0, MouseEvent.NOBUTTON);
    mouse(MouseEvent.MOUSE_DRAGGED, 70, 60, 0, MouseEvent.NOBUTTON);
    mouse(MouseEvent.MOUSE_DRAGGED, 85, 75, 0, MouseEvent.NOBUTTON);
    mouse(MouseEvent.MOUSE_RELEASED, 85, 75, 1, MouseEvent.BUTTON1);
    assertEquals(before.get(0), added.get(0).getShape().getBounds2D());
    assertShifted(before.get(1), added.get(1).getShape().getBounds2D(), 30, 20);
  }

  /** Adds boxes through the toolbar and stacks them all with their corner at (50, 50). */
  private List<ShapeProperties> stackBoxes(final int aCount) throws Exception {
    addBoxes(aCount);
    final List<ShapeProperties> added = new ArrayList<>(shapes());
    for (final ShapeProperties s : added) {
      moveTo(s, 50, 50);
    }
    return added;
  }

  private void addBoxes(final int aCount) throws Exception {
    edt(() -> {
      ((JSpinner) field(myTools, "myRectSpin")).setValue(aCount);
      myTools.getAddButton().doClick();
      return null;
    });
  }

  private void save(final File aFile, final boolean anApprove) throws Exception {
    final AtomicBoolean done = clickLater(myTools.getSaveButton());
    final JFileChooser chooser = find(dialog(), JFileChooser.class);
    edt(() -> {
      chooser.setSelectedFile(aFile);
      if (anApprove) {
        chooser.approveSelection();
      } else {
        chooser.cancelSelection();
      }
      return null;
    });
    await(done);
  }

  private void mouse(final int anId, final int aX, final int aY, final int aClicks,
                     final int aButton) throws Exception {
    // Drag events carry the button-1 down modifier as a real drag would; the others carry none.
    final int mask = anId == MouseEvent.MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0;
    edt(() -> {
      myPanel.dispatchEvent(new MouseEvent(myPanel, anId, System.currentTimeMillis(), mask,
                                           aX, aY, aClicks, false, aButton));
      return null;
    });
  }

  private List<ShapeProperties> shapes() throws Exception {
    // A copy taken on the event dispatch thread, so later changes to the model do not alter the
    // returned list.
    return edt(() -> new ArrayList<>(((ArtModel) field(myPanel, "myModel")).getShapes()));
  }

  private List<Rectangle2D> bounds() throws Exception {
    final List<Rectangle2D> result = new ArrayList<>();
    for (final ShapeProperties s : shapes()) {
      result.add(s.getShape().getBounds2D());
    }
    return result;
  }

  private Timer timer() throws Exception {
    return (Timer) field(myFrame, "myTimer");
  }

  private void click(final AbstractButton aButton) throws Exception {
    edt(() -> {
      aButton.doClick();
      return null;
    });
  }

  /** Clicks a button whose action opens a modal dialog; the flag is set once the click returns. */
  private static AtomicBoolean clickLater(final AbstractButton aButton) {
    // invokeLater returns at once, leaving the test thread free while doClick waits on the modal
    // dialog; done is set only after doClick returns.
    final AtomicBoolean done = new AtomicBoolean();
    SwingUtilities.invokeLater(() -> {
      aButton.doClick();
      done.set(true);
    });
    return done;
  }

  private static JDialog dialog() throws Exception {
    // Polls every 20 ms for up to 10 seconds and returns the first showing JDialog.
    final long end = System.currentTimeMillis() + 10000;
    while (System.currentTimeMillis() < end) {
      for (final Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing()) {
          return (JDialog) w;
        }
      }
      Thread.sleep(20);
    }
    throw new AssertionError("no dialog opened");
  }

  private static void await(final AtomicBoolean aDone) throws Exception {
    final long end = System.currentTimeMillis() + 10000;
    while (!aDone.get()) {
      // Fails once 10 seconds pass without the click returning.
      assertTrue("the click did not return", System.currentTimeMillis() < end);
      Thread.sleep(20);
    }
  }

  /**
   * Depth-first in component order, returning the first match or null; the root itself is never
   * tested.
   */
  private static <T> T find(final Container aRoot, final Class<T> aType) {
    for (final Component c : aRoot.getComponents()) {
      if (aType.isInstance(c)) {
        return aType.cast(c);
      }
      if (c instanceof Container) {
        final T found = find((Container) c, aType);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static Object field(final Object anObject, final String aName) throws Exception {
    // getDeclaredField looks only at the object's own class, not its superclasses; setAccessible
    // lets private fields be read.
    final Field f = anObject.getClass().getDeclaredField(aName);
    f.setAccessible(true);
    return f.get(anObject);
  }

  /** Runs on the event dispatch thread and hands back the result or the failure. */
  private static <T> T edt(final Callable<T> aCall) throws Exception {
    // invokeAndWait throws an Error when called on the event dispatch thread, so calls made from
    // there run directly.
    if (SwingUtilities.isEventDispatchThread()) {
      return aCall.call();
    }
    final List<T> result = new ArrayList<>();
    try {
      SwingUtilities.invokeAndWait(() -> {
        try {
          result.add(aCall.call());
        } catch (final Exception e) {
          // Runnable cannot throw checked exceptions, so they are wrapped and reach the caller as
          // the cause of InvocationTargetException.
          throw new IllegalStateException(e);
        }
      });
    } catch (final InvocationTargetException e) {
      // Assertion failures are Errors, so they are rethrown unwrapped and JUnit reports them as
      // plain test failures.
      if (e.getCause() instanceof Error) {
        throw (Error) e.getCause();
      }
      throw e;
    }
    // invokeAndWait returned normally, so the task ran and added exactly one result.
    return result.get(0);
  }
}
