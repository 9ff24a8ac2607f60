/*
 * Drives the main window as a user would. Each test starts a frame with Gui.start, queues
 * synthetic mouse and key events on the canvas with Gui.later, answers the dialogs those events
 * open through Gui.dialog and Gui.press, and then reads boxElements, linkElements, the selection
 * and mode inside Gui.edt, whose lambda's result comes back to the test. The box and link helpers
 * press a tool button before each gesture, so what a gesture does depends on the tool chosen just
 * before it. Steps that can open a modal dialog go through Gui.later, so the test thread stays
 * free to answer the dialog.
 */
package zalmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.Test;

/**
 * The drawing jobs of the main window, driven through the real frame, canvas and dialogs.
 */
public class DrawingJobsTest {

   /**
    * dispatchEvent delivers the event at once, so this must run on the event thread; every caller
    * wraps it in a Gui.later task. popupTrigger is always passed as false.
    */
   private static void mouse(Component c, int id, int x, int y, int mods, int clicks, int button) {
      c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, clicks, false, button));
   }

   /** Press, drag and release (a click when the points are equal), not waiting: the release may open a dialog. */
   private static void gesture(Canvas c, int x1, int y1, int x2, int y2, int ctrl) {
      // All the events of one gesture go in a single queued task, so no other queued task runs
      // between the press and the release.
      Gui.later(() -> {
         mouse(c, MouseEvent.MOUSE_PRESSED, x1, y1, InputEvent.BUTTON1_DOWN_MASK | ctrl, 1, MouseEvent.BUTTON1);
         // Only a gesture whose end differs from its start gets a drag, and that drag carries the
         // button-down mask with click count 0. The release below carries no button mask, as with
         // a real mouse whose button is already up.
         if (x1 != x2 || y1 != y2) mouse(c, MouseEvent.MOUSE_DRAGGED, x2, y2, InputEvent.BUTTON1_DOWN_MASK | ctrl, 0, 0);
         mouse(c, MouseEvent.MOUSE_RELEASED, x2, y2, ctrl, 1, MouseEvent.BUTTON1);
         // A clicked event follows only when the mouse did not move, which is how a press and
         // release in one spot is also reported as a click.
         if (x1 == x2 && y1 == y2) mouse(c, MouseEvent.MOUSE_CLICKED, x2, y2, ctrl, 1, MouseEvent.BUTTON1);
      });
   }

   /**
    * The key event is queued and not waited for, so a key that opens a dialog does not block the
    * test thread.
    */
   private static void key(Component c, int id, int mods, int code, char ch) throws Exception {
      Gui.later(() -> c.dispatchEvent(new KeyEvent(c, id, System.currentTimeMillis(), mods, code, ch)));
   }

   /** Closes a Fatal Error dialog, so that its modal loop cannot hold the tests that follow, and fails. */
   private static void noFatalError() throws Exception {
      // Checks every window, not just the frame, and disposes the first showing dialog titled
      // Fatal Error before reporting it, so the assertion below fails with no modal loop left
      // open.
      boolean shown = Gui.edt(() -> {
         for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof Dialog && "Fatal Error".equals(((Dialog) w).getTitle())) {
               w.dispose();
               return true;
            }
         }
         return false;
      });
      assertFalse("Fatal Error", shown);
   }

   /**
    * Draws one box with the box tool, names it through the static nameTextField and confirms. The
    * box that comes back is taken as the last element of boxElements, so this helper relies on new
    * boxes being appended.
    */
   private static Box box(DrawingFrame f, int x1, int y1, int x2, int y2, String name) throws Exception {
      Gui.edt(() -> { f.boxButton.doClick(); return null; });
      gesture(f.drawingCanvas, x1, y1, x2, y2, 0);
      // The gesture was only queued, so this waits until the dialog exists before its field is
      // filled.
      Gui.dialog("Box Properties");
      Gui.edt(() -> { BoxPropertiesDialog.nameTextField.setText(name); return null; });
      Gui.press("Box Properties", "OK");
      return Gui.edt(() -> (Box) f.drawingCanvas.boxElements.lastElement());
   }

   /**
    * The title tells which dialog the drag is expected to open: Link Properties between two boxes,
    * or Self Link Properties when both ends lie in one box. The dialog is confirmed as it comes,
    * with no fields changed.
    */
   private static Link link(DrawingFrame f, int x1, int y1, int x2, int y2, String title) throws Exception {
      Gui.edt(() -> { f.linkButton.doClick(); return null; });
      gesture(f.drawingCanvas, x1, y1, x2, y2, 0);
      Gui.press(title, "OK");
      return Gui.edt(() -> (Link) f.drawingCanvas.linkElements.lastElement());
   }

   /** Two boxes joined by a link, and a self link on the first. */
   private static DrawingFrame drawing() throws Exception {
      // Customer spans 50..170 by 50..110 and Order spans 300..420 by 50..110. The drag from
      // (100,80) to (350,80) joins them, while (60,100) to (90,100) stays inside Customer and
      // makes the self link. Later tests rely on the resulting order: boxes Customer then Order,
      // and links 0 as the joining link and 1 as the self link.
      DrawingFrame f = Gui.start();
      box(f, 50, 50, 170, 110, "Customer");
      box(f, 300, 50, 420, 110, "Order");
      link(f, 100, 80, 350, 80, "Link Properties");
      link(f, 60, 100, 90, 100, "Self Link Properties");
      return f;
   }

   @Test
   public void drawsBoxesLinksASelfLinkAndASubtypeThenReturnsToSelect() throws Exception {
      DrawingFrame f = Gui.start();
      Canvas c = f.drawingCanvas;
      Box customer = box(f, 50, 50, 170, 110, "Customer");
      // A click in place of a drag still makes a box, and the check below expects it to have
      // Parameter.standardBoxWidth.
      Box order = box(f, 300, 60, 300, 60, "Order");
      Box employee = box(f, 400, 200, 640, 420, "Employee");
      // Manager is drawn wholly inside Employee, and the check below expects Employee's bounds to
      // contain it.
      Box manager = box(f, 430, 260, 600, 380, "Manager");
      link(f, 100, 80, 320, 70, "Link Properties");
      Link self = link(f, 60, 100, 90, 100, "Self Link Properties");
      Gui.edt(() -> { f.linkButton.doClick(); return null; });
      // This link drag starts in Order and ends on empty canvas, and no dialog is answered for it.
      // The link count of 2 checked below shows that it added nothing.
      gesture(c, 320, 70, 800, 600, 0);
      Gui.edt(() -> {
         assertEquals(4, c.boxElements.size());
         assertEquals("Customer", customer.getName());
         assertEquals(Parameter.standardBoxWidth, order.getWidth(), 0.0);
         assertTrue(employee.contains(manager.getBounds2D()));
         assertEquals(2, c.linkElements.size());
         assertTrue(self instanceof SelfLink);
         assertSame(customer, self.startBox);
         // the corner of a drawn box stays where the drag ended, whatever the mouse did later
         assertEquals(170.0, customer.end.getX(), 0.0);
         assertEquals(110.0, customer.end.getY(), 0.0);
         // The link tool is still selected after the link gestures, and mode reads 26. Clicking
         // selectButton puts mode back to 28.
         assertEquals(26, f.mode);
         assertTrue(f.linkButton.isSelected());
         f.selectButton.doClick();
         assertEquals(28, f.mode);
         return null;
      });
   }

   @Test
   public void aBoxWidenedForItsNameIsDrawnInBlack() throws Exception {
      DrawingFrame f = Gui.start();
      // The drag gives a box 60 wide, which the long name must widen.
      Box box = box(f, 50, 50, 110, 90, "AVeryLongCustomerAccountName");
      Gui.edt(() -> {
         assertTrue(box.getWidth() > 60.0);
         BufferedImage image = (BufferedImage) f.drawingCanvas.image;
         int y = (int) box.getCenterY(), x = (int) box.getMaxX();
         // The right edge is found by truncating getMaxX, so the black outline may fall on either
         // of the two neighbouring pixel columns.
         assertTrue(image.getRGB(x - 1, y) == Color.black.getRGB() || image.getRGB(x, y) == Color.black.getRGB());
         return null;
      });
   }

   @Test
   public void selectsMovesResizesBendsAndEdits() throws Exception {
      DrawingFrame f = drawing();
      Canvas c = f.drawingCanvas;
      Box customer = (Box) c.boxElements.elementAt(0), order = (Box) c.boxElements.elementAt(1);
      Link link = (Link) c.linkElements.elementAt(0);
      // A click on empty canvas clears the selection, which leaves copy disabled.
      gesture(c, 700, 500, 700, 500, 0);
      Gui.edt(() -> { assertFalse(f.copyButton.isEnabled()); f.menuEditSelectAll.doClick(); return null; });
      Gui.edt(() -> { assertEquals(4, c.selectedElements.size()); assertTrue(f.deleteButton.isEnabled()); return null; });
      gesture(c, 700, 500, 700, 500, 0);
      // A plain click on Customer followed by a Ctrl-click on Order builds the group. The count of
      // 4 checked next means the two links joined the selection along with the two boxes.
      gesture(c, 100, 60, 100, 60, 0);
      gesture(c, 350, 60, 350, 60, InputEvent.CTRL_DOWN_MASK);
      Gui.edt(() -> { assertEquals(4, c.selectedElements.size()); return null; });
      // Dragging one member of the group 100 down moves both boxes, each from y 50 to y 150.
      gesture(c, 100, 60, 100, 160, 0);
      Gui.edt(() -> { assertEquals(150.0, customer.getY(), 0.0); assertEquals(150.0, order.getY(), 0.0); return null; });
      gesture(c, 700, 500, 700, 500, 0);
      // After the move the boxes lie at y 150..210, so the rubber band from (20,20) to (500,400)
      // encloses all four elements.
      gesture(c, 20, 20, 500, 400, 0);
      Gui.edt(() -> { assertEquals(4, c.selectedElements.size()); return null; });
      gesture(c, 700, 500, 700, 500, 0);
      gesture(c, 100, 160, 100, 160, 0);
      // This drag moves Customer alone by (40,10), so x goes from 50 to 90 and y from 150 to 160,
      // and it then spans 90..210 by 160..220. The next drag grabs the middle of its right edge at
      // (210,190) and pulls it 40 further, which takes the width from 120 to 160.
      gesture(c, 100, 160, 140, 170, 0);
      gesture(c, 210, 190, 250, 190, 0);
      Gui.edt(() -> {
         assertEquals(90.0, customer.getX(), 0.0);
         assertEquals(160.0, customer.getWidth(), 0.0);
         assertFalse(f.menuToolsStraightenLink.isEnabled());
         return null;
      });
      // The midpoint is read only now, because the link follows its boxes as they move.
      int mx = (int) link.mid.getX(), my = (int) link.mid.getY();
      gesture(c, mx, my, mx, my, 0);
      // Dragging the midpoint 60 down bends the link, and after that Straighten Link is enabled
      // for it.
      gesture(c, mx, my, mx, my + 60, 0);
      Gui.edt(() -> { assertSame(link, c.getSelectedElement()); assertTrue(f.menuToolsStraightenLink.isEnabled()); return null; });
      int nx = (int) link.nameRect.getCenterX(), ny = (int) link.nameRect.getCenterY();
      gesture(c, nx, ny, nx + 30, ny + 30, 0);
      Gui.edt(() -> { assertTrue(link.nameMoved); return null; });
      // A double click at (360,180) lands on Order, which sits at 300..420 by 150..210 after the
      // group move. It is queued because it opens the modal Box Properties dialog.
      Gui.later(() -> mouse(c, MouseEvent.MOUSE_CLICKED, 360, 180, 0, 2, MouseEvent.BUTTON1));
      Gui.dialog("Box Properties");
      Gui.edt(() -> { BoxPropertiesDialog.nameTextField.setText("Purchase"); return null; });
      Gui.press("Box Properties", "OK");
      Gui.edt(() -> { assertEquals("Purchase", order.getName()); return null; });
   }

   @Test
   public void deletesTheSelectionAskingForABoxWithLinksAndClearsAll() throws Exception {
      DrawingFrame f = drawing();
      Canvas c = f.drawingCanvas;
      Link link = (Link) c.linkElements.elementAt(0);
      int mx = (int) link.mid.getX(), my = (int) link.mid.getY();
      gesture(c, mx, my, mx, my, 0);
      // A link on its own is deleted without a question, which leaves only the self link.
      Gui.edt(() -> { f.deleteButton.doClick(); return null; });
      Gui.edt(() -> { assertEquals(1, c.linkElements.size()); assertFalse(f.deleteButton.isEnabled()); return null; });
      // Customer still has its self link, so Delete asks a Warning, and the answer No keeps the
      // box.
      gesture(c, 100, 60, 100, 60, 0);
      Gui.later(() -> f.menuEditDelete.doClick());
      Gui.press("Warning", "No");
      Gui.edt(() -> { assertEquals(2, c.boxElements.size()); return null; });
      // closing the question without an answer keeps the box too
      Gui.later(() -> f.menuEditDelete.doClick());
      Dialog warning = Gui.dialog("Warning");
      Gui.later(() -> warning.dispatchEvent(new WindowEvent(warning, WindowEvent.WINDOW_CLOSING)));
      Gui.edt(() -> { assertEquals(2, c.boxElements.size()); return null; });
      // Ctrl+X on the canvas asks the same Warning, and Yes removes Customer together with its
      // self link.
      key(c, KeyEvent.KEY_PRESSED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_X, 'x');
      key(c, KeyEvent.KEY_RELEASED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_X, 'x');
      Gui.press("Warning", "Yes");
      Gui.edt(() -> { assertEquals(1, c.boxElements.size()); assertEquals(0, c.linkElements.size()); return null; });
      gesture(c, 350, 60, 350, 60, 0);
      // Clear asks for confirmation, and afterwards copy and delete are disabled even though Order
      // had been selected.
      Gui.later(() -> f.clearButton.doClick());
      Gui.press("Clear", "Yes");
      Gui.edt(() -> {
         assertEquals(0, c.boxElements.size());
         assertFalse(f.copyButton.isEnabled());
         assertFalse(f.deleteButton.isEnabled());
         return null;
      });
   }

   @Test
   public void aBoxCtrlClickedOutOfTheGroupTakesItsLinksAlong() throws Exception {
      DrawingFrame f = drawing();
      Canvas c = f.drawingCanvas;
      Gui.edt(() -> { f.menuEditSelectAll.doClick(); return null; });
      // The Ctrl-click removes Customer from the full selection, and the check below expects the
      // Customer–Order link to leave with it.
      gesture(c, 100, 60, 100, 60, InputEvent.CTRL_DOWN_MASK);
      // Order alone is left, so it becomes the single selection; Delete keeps Customer's self link
      Gui.edt(() -> { assertEquals(0, c.selectedElements.size()); assertSame(c.boxElements.elementAt(1), c.getSelectedElement()); return null; });
      Gui.later(() -> f.menuEditDelete.doClick());
      Gui.press("Warning", "Yes");
      // Only the Customer–Order link goes with Order, so Customer's self link remains.
      Gui.edt(() -> { assertEquals(1, c.linkElements.size()); assertTrue(c.linkElements.elementAt(0) instanceof SelfLink); return null; });
   }

   @Test
   public void copiesTheSelectionWithItsLinksAndPastesItThreeWays() throws Exception {
      DrawingFrame f = drawing();
      Canvas c = f.drawingCanvas;
      gesture(c, 100, 60, 100, 60, 0);
      Gui.edt(() -> { f.copyButton.doClick(); return null; });
      Gui.edt(() -> {
         // With Customer alone selected, the copy holds Customer and its self link but not the
         // link to Order, which has an unselected end.
         assertEquals(2, f.copiedElements.size());
         assertTrue(f.copiedElements.elementAt(1) instanceof SelfLink);
         assertTrue(f.pasteButton.isEnabled());
         f.pasteButton.doClick();
         return null;
      });
      // The paste is placed by the next click, at (500,300), and the pasted box comes with a copy
      // of its self link.
      gesture(c, 500, 300, 500, 300, 0);
      noFatalError();
      Gui.edt(() -> {
         assertEquals(3, c.boxElements.size());
         assertEquals(3, c.linkElements.size());
         Box pasted = (Box) c.boxElements.lastElement();
         assertEquals(500.0, pasted.getX(), 20.0);
         assertEquals(1, pasted.links.size());
         // After placing the paste the frame is back in mode 28.
         assertEquals(28, f.mode);
         f.menuEditCopy.doClick();
         f.menuEditPaste.doClick();
         return null;
      });
      // The canvas is given a mouse position of (600,450) before Ctrl+V. By the next check one
      // more box exists, close to x 600.
      Gui.later(() -> mouse(c, MouseEvent.MOUSE_MOVED, 600, 450, 0, 0, 0));
      key(c, KeyEvent.KEY_PRESSED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_V, 'v');
      key(c, KeyEvent.KEY_RELEASED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_V, 'v');
      Gui.edt(() -> {
         assertEquals(4, c.boxElements.size());
         assertEquals(600.0, ((Box) c.boxElements.lastElement()).getX(), 20.0);
         f.copyButton.doClick();
         // popup3Paste places the box at rightPopupLocation, which is set here directly to
         // (700,100).
         f.rightPopupLocation.setLocation(new Point(700, 100));
         f.popup3Paste.doClick();
         assertEquals(5, c.boxElements.size());
         assertEquals(700.0, ((Box) c.boxElements.lastElement()).getX(), 20.0);
         return null;
      });
   }

   @Test
   public void cloneDrawingCopiesTheLinksOfItsOwnParameter() throws Exception {
      DrawingFrame f = drawing();
      Vector part = new Vector(), copy = new Vector();
      // Queued without waiting, because a failure inside cloneDrawing could open the modal Fatal
      // Error dialog, which noFatalError then closes. copiedElements is reset first so that the
      // result reflects only the part passed in.
      Gui.later(() -> {
         part.add(f.drawingCanvas.boxElements.elementAt(0));
         part.add(f.drawingCanvas.linkElements.elementAt(1));
         f.copiedElements = new Vector();
         copy.addAll(f.drawingCanvas.cloneDrawing(part));
      });
      noFatalError();
      // The copied self link has to be a new object and not the one from part.
      Gui.edt(() -> { assertEquals(2, copy.size()); assertNotSame(part.elementAt(1), copy.elementAt(1)); return null; });
   }

   @Test
   public void popupMenusActOnTheElementUnderTheRightClick() throws Exception {
      DrawingFrame f = drawing();
      Canvas c = f.drawingCanvas;
      Box order = (Box) c.boxElements.elementAt(1);
      Gui.edt(() -> { f.boxButton.doClick(); return null; });
      // A right click on Order while the box tool is selected shows the element popup and puts
      // mode back to 28.
      Gui.later(() -> mouse(c, MouseEvent.MOUSE_CLICKED, 360, 60, 0, 1, MouseEvent.BUTTON3));
      Gui.edt(() -> {
         assertTrue(f.rightClickPopupMenu.isShowing());
         assertEquals(28, f.mode);
         f.rightClickPopupMenu.setVisible(false);
         // The popup is hidden before its item is clicked directly, and Select then acts on Order,
         // the element under the right click.
         f.popupSelect.doClick();
         assertSame(order, c.getSelectedElement());
         return null;
      });
      Gui.later(() -> f.popupProperties.doClick());
      Gui.dialog("Box Properties");
      Gui.edt(() -> { BoxPropertiesDialog.nameTextField.setText("Purchase"); return null; });
      Gui.press("Box Properties", "OK");
      // A right click on empty canvas shows the third popup instead and records its location.
      Gui.later(() -> mouse(c, MouseEvent.MOUSE_CLICKED, 700, 400, 0, 1, MouseEvent.BUTTON3));
      Gui.edt(() -> {
         assertEquals("Purchase", order.getName());
         assertTrue(f.rightClickPopupMenu3.isShowing());
         assertEquals(new Point(700, 400), f.rightPopupLocation);
         f.rightClickPopupMenu3.setVisible(false);
         f.popup3SelectAll.doClick();
         assertEquals(4, c.selectedElements.size());
         return null;
      });
      // currentElement is set directly so that popupDelete acts on Order, which still has a link
      // and therefore asks a Warning.
      Gui.edt(() -> { c.currentElement = order; return null; });
      Gui.later(() -> f.popupDelete.doClick());
      Gui.press("Warning", "Yes");
      Gui.edt(() -> { assertEquals(1, c.boxElements.size()); return null; });
   }

   @Test
   public void canvasKeysMoveSelectEditAndOpenThePopup() throws Exception {
      DrawingFrame f = drawing();
      Canvas c = f.drawingCanvas;
      Box customer = (Box) c.boxElements.elementAt(0), order = (Box) c.boxElements.elementAt(1);
      gesture(c, 100, 60, 100, 60, 0);
      Gui.edt(() -> { assertTrue(c.isFocusable()); c.returnFlag = false; return null; });
      // Keys are sent as releases only. Ctrl+Right moves the selected Customer, and its x of 60
      // checked below means a step of 10 from 50.
      key(c, KeyEvent.KEY_RELEASED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
      // Left from the first box wraps to the last link, Right from there back to the first box, then on to Order
      for (int code : new int[] {KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT}) key(c, KeyEvent.KEY_RELEASED, 0, code, KeyEvent.CHAR_UNDEFINED);
      // Enter opens Box Properties for the element reached by the arrows, which is Order.
      key(c, KeyEvent.KEY_RELEASED, 0, KeyEvent.VK_ENTER, '\n');
      Gui.dialog("Box Properties");
      Gui.edt(() -> { BoxPropertiesDialog.nameTextField.setText("Purchase"); return null; });
      Gui.press("Box Properties", "OK");
      // Ctrl+R opens the element popup, and the check below finds it showing.
      key(c, KeyEvent.KEY_RELEASED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_R, 'r');
      Gui.edt(() -> {
         assertEquals(60.0, customer.getX(), 0.0);
         assertEquals("Purchase", order.getName());
         assertTrue(f.rightClickPopupMenu.isShowing());
         f.rightClickPopupMenu.setVisible(false);
         return null;
      });
      // Ctrl+M changes the configuration in configComboBox to Revision.
      key(c, KeyEvent.KEY_RELEASED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_M, 'm');
      Gui.edt(() -> { assertEquals("Revision", f.configComboBox.getSelectedItem()); return null; });
      key(c, KeyEvent.KEY_RELEASED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_M, 'm');
   }

   @Test
   public void rightStepsOnFromALinkSelectedByMouse() throws Exception {
      DrawingFrame f = drawing();
      Canvas c = f.drawingCanvas;
      Link link = (Link) c.linkElements.elementAt(0);
      gesture(c, 100, 60, 100, 60, 0);
      key(c, KeyEvent.KEY_RELEASED, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
      int mx = (int) link.mid.getX(), my = (int) link.mid.getY();
      // A mouse click on link 0 replaces the keyboard position, so Right then steps to link 1 and
      // not from Order.
      gesture(c, mx, my, mx, my, 0);
      key(c, KeyEvent.KEY_RELEASED, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
      Gui.edt(() -> { assertSame(c.linkElements.elementAt(1), c.getSelectedElement()); return null; });
   }

   @Test
   public void aCornerOnlyEditOfASelfLinkIsRecorded() throws Exception {
      DrawingFrame f = drawing();
      SelfLink self = (SelfLink) f.drawingCanvas.linkElements.elementAt(1);
      int corner = self.cornerNo;
      // The dialog is opened directly on the existing self link and queued, because it is modal.
      Gui.later(() -> SelfLinkPropertiesDialog.showLinkProperties(f.drawingPanel, "Self Link Properties", true, true, self, false));
      Gui.dialog("Self Link Properties");
      // Choosing any corner other than the current one makes the only edit a corner change.
      Gui.edt(() -> { SelfLinkPropertiesDialog.slpd.cornerComboBox.setSelectedIndex(corner == 0 ? 1 : 0); return null; });
      Gui.press("Self Link Properties", "OK");
      Gui.edt(() -> { assertTrue(self.changed); assertTrue(self.cornerNo != corner); return null; });
   }

   @Test
   public void propertiesDialogsClosedFromTheTitleBarCancelAndAreDisposed() throws Exception {
      DrawingFrame f = drawing();
      Canvas c = f.drawingCanvas;
      Box customer = (Box) c.boxElements.elementAt(0);
      Gui.edt(() -> { f.boxButton.doClick(); return null; });
      // A click on empty canvas opens Box Properties for a new box. Closing it from the title bar
      // adds no box, and the two link dialogs closed the same way add no link.
      gesture(c, 500, 300, 500, 300, 0);
      closeFromTitleBar("Box Properties");
      Gui.edt(() -> { f.linkButton.doClick(); return null; });
      gesture(c, 100, 70, 350, 70, 0);
      closeFromTitleBar("Link Properties");
      Gui.edt(() -> { f.linkButton.doClick(); return null; });
      gesture(c, 60, 100, 90, 100, 0);
      closeFromTitleBar("Self Link Properties");
      Gui.edt(() -> {
         assertEquals(2, c.boxElements.size());
         assertEquals(2, c.linkElements.size());
         int selfLinks = 0;
         // selfLink is an array that can hold null entries, so only the non-null ones are counted,
         // and the one found is the self link drawn by drawing().
         for (SelfLink s : customer.selfLink) if (s != null) selfLinks++;
         assertEquals(1, selfLinks);
         // only the dialog each kind showed last is left undisposed
         for (Window w : Window.getWindows()) {
            // Any such dialog that is still displayable must be one of the static instances the
            // dialog classes hold.
            if (w.isDisplayable() && (w instanceof BoxPropertiesDialog || w instanceof LinkPropertiesDialog))
               assertTrue(w == BoxPropertiesDialog.bpd || w == LinkPropertiesDialog.lpd || w == SelfLinkPropertiesDialog.slpd);
         }
         return null;
      });
   }

   /**
    * Sends the window-closing event that a title-bar close produces. The empty Gui.edt makes the
    * test go on only after that event has been handled.
    */
   private static void closeFromTitleBar(String title) throws Exception {
      Dialog d = Gui.dialog(title);
      Gui.later(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
      Gui.edt(() -> null);
   }

   @Test
   public void aClickOnTheLastLegOfASelfLinkSelectsItAndOneInsideTheLoopDoesNot() throws Exception {
      DrawingFrame f = drawing();
      Canvas c = f.drawingCanvas;
      SelfLink self = (SelfLink) c.linkElements.elementAt(1);
      gesture(c, 700, 500, 700, 500, 0);
      // the last leg runs from the bend under mid to the end at the box (corner 0); its end blob covers the rest
      int x = (int) self.end.getX() - 1, y = (int) self.end.getY();
      // The point (x-5, y-6) lies inside the self link's loop, so the click selects nothing.
      gesture(c, x - 5, y - 6, x - 5, y - 6, 0);
      Gui.edt(() -> { assertEquals(0, self.cornerNo); assertEquals(null, c.getSelectedElement()); return null; });
      gesture(c, x, y, x, y, 0);
      Gui.edt(() -> { assertSame(self, c.getSelectedElement()); return null; });
   }

   @Test
   public void enterInANameFieldRunsOnlyTheShowingDialogsOk() throws Exception {
      drawing();
      // drawing() shows Box Properties twice and each link dialog once, yet each static name field
      // has exactly one key listener, so showing a dialog again does not add another listener.
      assertEquals(1, BoxPropertiesDialog.nameTextField.getKeyListeners().length);
      assertEquals(1, LinkPropertiesDialog.nameTextField.getKeyListeners().length);
   }
}
