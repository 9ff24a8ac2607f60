/*
 * Drives the drawing program's File menu and related edits end to end, the way a user would, and
 * checks the results on disk and on the canvas. Each test starts a frame through Gui, opens a copy
 * of DRAWING through the file chooser, then clicks menu items and answers the dialogs they raise
 * by title and button. Clicks that open a modal dialog go through Gui.later and are answered
 * afterwards. State is read back through Gui.edt, and waitFor polls with it until a condition
 * holds. Guard and PageKeeper take the place of real printing and JVM exit, so print and exit
 * paths can be checked without printing or ending the test run.
 */
package zalmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.JobAttributes;
import java.awt.PageAttributes;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.DebugGraphics;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileMenuTest {

   /**
    * Four boxes (Staff, selected, drawn inside Person: a subtype), a bent link with a crow's foot and
    * blobs, a self link, names and a comment. Both links have an empty converse name (written " "),
    * as a link read from a question file without a converseName element has.
    */
   static final String DRAWING = "4|2|1"
      + "|link|0|places| |183.0|117.94736842105263|333.0|174.0|483.0|117.94736842105263|143.0|103.0|523.0|103.0"
      + "|308.0|169.0|true| |No|Closed|Yes|None|0|1|0.0|false"
      + "|self|1|follows| |495.0|83.0|471.0|71.0|483.0|95.0|0|471.0|61.0|false| |Yes|None|No|None|1|1|0.0|false"
      + "|box|0|Customer|103.0|83.0|80.0|40.0|buys goods online|1|1|1|0|0.0|false"
      + "|box|1|Order|483.0|83.0|80.0|40.0| |2|0|1|0|1|1|1|0.0|false"
      + "|box|2|Person|343.0|203.0|240.0|120.0| |0|0.0|false"
      + "|box|3|Staff|423.0|273.0|80.0|40.0| |0|0.0|true|-1.0";

   /**
    * JUnit gives each test a fresh folder and deletes it afterwards, so saved drawings and the
    * report never outlive a test.
    */
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   @Test
   public void saveThenOpenBringsTheDrawingBackUnchanged() throws Exception {
      DrawingFrame frame = Gui.start();
      open(frame, drawingFile());
      File saved = new File(tmp.getRoot(), "saved.erd");
      Gui.later(frame.menuFileSaveAs::doClick);
      choose(saved);
      // The file existing is not enough, since it may still be being written; the cleared
      // elementsToSave flag marks the save as finished.
      waitFor(() -> saved.exists() && !frame.drawingCanvas.elementsToSave);
      assertEquals(DRAWING, DrawingFrame.readFile(saved));
      // the cliche reader takes the same record: two relationships, four entities
      assertEquals(2, new ERDiagramImpl(DrawingFrame.readFile(saved)).getNoOfRelationships());

      Gui.edt(() -> { frame.menuFileNew.doClick(); return null; });
      assertEquals("", Gui.edt(() -> frame.drawingCanvas.toString()));
      open(frame, saved);
      Gui.edt(() -> {
         assertEquals(DRAWING, frame.drawingCanvas.toString());
         // The converse name is held as an empty string, yet toString above still writes it back
         // as " ", so the record round-trips exactly.
         assertEquals("", ((Link) frame.drawingCanvas.linkElements.elementAt(0)).getConverseName());
         assertFalse(frame.drawingCanvas.elementsToSave);
         return null;
      });
   }

   @Test
   public void newAsksFirstWhenTheDrawingHasUnsavedChanges() throws Exception {
      DrawingFrame frame = Gui.start();
      open(frame, drawingFile());
      // Staff is the selected box in DRAWING, so Delete takes the drawing from four boxes to three
      // and marks it changed.
      Gui.edt(() -> { frame.menuEditDelete_actionPerformed(null); return null; });   // deletes Staff
      // a properties dialog cancelled on Customer leaves the deletion unsaved
      Canvas c = frame.drawingCanvas;
      // (120, 100) lies inside Customer, which spans x 103 to 183 and y 83 to 123. A click count
      // of 2 opens its properties dialog.
      Gui.later(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 120, 100, 2, false, MouseEvent.BUTTON1)));
      Gui.press("Box Properties", "Cancel");
      Gui.later(frame.menuFileNew::doClick);
      Gui.press("Save", "Cancel");
      // Cancel at the Save question leaves the drawing as it was, so the three boxes left after
      // the deletion are still there.
      assertEquals(3, (int) Gui.edt(() -> frame.drawingCanvas.boxElements.size()));
      Gui.later(frame.menuFileNew::doClick);
      Gui.press("Save", "No");
      waitFor(() -> frame.drawingCanvas.boxElements.isEmpty());
   }

   @Test
   public void anOpenedBoxResizedFromItsTopLeftKeepsItsBottomRightCornerAndIsAChange() throws Exception {
      DrawingFrame frame = Gui.start();
      open(frame, drawingFile());
      Canvas c = frame.drawingCanvas;
      // The edit handles of the selected box are sized only once it has been laid out, so the drag
      // waits for them before pressing on the top-left handle.
      waitFor(() -> ((Box) c.getSelectedElement()).editPoint[0].getWidth() > 0);
      Gui.edt(() -> {
         mouse(c, MouseEvent.MOUSE_PRESSED, 423, 273);
         mouse(c, MouseEvent.MOUSE_DRAGGED, 400, 250);
         mouse(c, MouseEvent.MOUSE_RELEASED, 400, 250);
         Box staff = (Box) c.getSelectedElement();
         // Staff was 80 by 40 at (423, 273), so its bottom-right corner is (503, 313). Dragging
         // the top-left corner to (400, 250) gives a width of 503 - 400 = 103 and a height of 313
         // - 250 = 63.
         assertEquals(new java.awt.geom.Rectangle2D.Double(400, 250, 103, 63), staff.getFrame());
         assertTrue(c.elementsToSave);
         return null;
      });
   }

   @Test
   public void anOpenedBoxCtrlClickedOutOfTheGroupTakesItsLinksAlong() throws Exception {
      DrawingFrame frame = Gui.start();
      open(frame, drawingFile());
      Canvas c = frame.drawingCanvas;
      Gui.edt(() -> {
         frame.menuEditSelectAll.doClick();
         int ctrl = InputEvent.CTRL_DOWN_MASK;
         // (540, 100) lies inside Order (x 483 to 563, y 83 to 123). Select All had chosen four
         // boxes and two links. Ctrl-clicking Order removes it and both links that touch it,
         // leaving 6 - 3 = 3.
         c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, ctrl | InputEvent.BUTTON1_DOWN_MASK, 540, 100, 1, false, MouseEvent.BUTTON1));
         c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, ctrl, 540, 100, 1, false, MouseEvent.BUTTON1));
         // Customer, Person and Staff are left, without the two links of Order
         assertEquals(3, c.selectedElements.size());
         return null;
      });
   }

   @Test
   public void openingAFileThatIsNotADrawingShowsTheMessageAndGoesOn() throws Exception {
      DrawingFrame frame = Gui.start();
      File good = drawingFile();
      open(frame, good);
      File notes = tmp.newFile("notes.txt");
      Files.write(notes.toPath(), "Shopping list\nmilk|eggs\n".getBytes());
      refused(frame, notes);
      // the refused file leaves no file to save to: Save asks for a name, the last good file is kept
      Gui.later(frame.menuFileSave::doClick);
      Gui.press("Save", "Cancel");
      assertEquals(DRAWING, DrawingFrame.readFile(good));
      // a drawing cut short fails the same way and leaves nothing of itself on the canvas
      File cut = tmp.newFile("cut.erd");
      // The record stops just before the third box, so it holds both links and two of the four
      // boxes.
      Files.write(cut.toPath(), DRAWING.substring(0, DRAWING.indexOf("|box|2")).getBytes());
      refused(frame, cut);
      Gui.edt(() -> {
         assertEquals(0, frame.drawingCanvas.boxElements.size() + frame.drawingCanvas.linkElements.size());
         assertFalse(frame.drawingCanvas.elementsToSave);
         return null;
      });
      // A good file still opens after two refusals, which shows that a failed read leaves the
      // frame usable.
      open(frame, drawingFile());
      assertEquals(4, (int) Gui.edt(() -> frame.drawingCanvas.boxElements.size()));
   }

   @Test
   public void printPrintsNothingOnCancelNorWhenTheOwnDrawingIsDisabled() throws Exception {
      DrawingFrame frame = Gui.start();
      Guard guard = new Guard();
      // Guard stays installed only for the body of the try; the finally removes it even when an
      // assertion fails, so later tests can print and exit normally.
      System.setSecurityManager(guard);
      try {
         // nothing drawn and no question: no choice is enabled, OK must not print the drawing
         Gui.later(frame.menuFilePrint::doClick);
         // With nothing open, OK must not start a print job. Guard would record one in printed.
         Gui.press("Print Object Chooser", "OK");
         open(frame, drawingFile());
         Gui.later(frame.menuFilePrint::doClick);
         Gui.press("Print Object Chooser", "Cancel");
         // nor when the chooser is closed from its title bar
         Gui.later(frame.menuFilePrint::doClick);
         Dialog chooser = Gui.dialog("Print Object Chooser");
         Gui.later(() -> chooser.dispatchEvent(new WindowEvent(chooser, WindowEvent.WINDOW_CLOSING)));
         // Gui.edt returns only after its callable has run on the event thread, after the closing
         // event queued above, so the chooser has reacted before printed is read.
         Gui.edt(() -> null);
      }
      finally {
         System.setSecurityManager(null);
      }
      assertFalse(guard.printed);
   }

   @Test
   public void printedTextHasItsHeadingOnEveryPageAndLosesNoLineNorWord() throws Exception {
      String text = "";
      for (int i = 1; i <= 46; i++) text += "line " + i + "\n";
      // with the three heading lines, this paragraph's wrap makes 50 lines before it ends
      text += "wrapped ".repeat(20) + "\n";
      for (int i = 1; i <= 60; i++) text += "more " + i + "\n";
      // a carried word followed by another that does not fit either
      text += "x".repeat(50) + " " + "y".repeat(60) + " " + "z".repeat(60);
      for (boolean numbering : new boolean[] { true, false }) {
         Vector<Vector<String>> pages = print(text, numbering);
         assertEquals(3, pages.size());
         String all = "|";
         for (int k = 0; k < pages.size(); k++) {
            assertEquals(numbering ? "Question        Page " + (k + 1) + " of 3" : "Question", pages.get(k).get(0));
            // Each page holds the heading plus at most 50 body lines.
            assertTrue(pages.get(k).size() <= 51);
            all += String.join("|", pages.get(k)) + "|";
         }
         assertTrue(all, all.contains("|line 1 |") && all.contains("|more 60 |") && all.contains("|" + "y".repeat(60) + " |"));
         // text that fills the first page exactly gives no second page holding only the heading
         assertEquals(1, print("line\n".repeat(46) + "line", numbering).size());
      }
   }

   /** Prints text with the heading Question as the program does, keeping the lines drawn on each page. */
   private static Vector<Vector<String>> print(String text, boolean numbering) throws Exception {
      PageKeeper keeper = new PageKeeper();
      // The anonymous Frame hands PrintText the PageKeeper toolkit, so its print job is the
      // recording one below.
      Gui.edt(() -> {
         Frame frame = new Frame() {
            public Toolkit getToolkit() {
               return keeper;
            }
         };
         PrintText.print(frame, text, "Question", numbering);
         frame.dispose();
         return null;
      });
      return keeper.pages;
   }

   /** A toolkit whose print job keeps the text drawn on each page instead of printing it. */
   static class PageKeeper extends Toolkit {
      /**
       * Holds one list per page, in the order the pages were requested. Each list holds the
       * strings drawn on that page in drawing order.
       */
      Vector<Vector<String>> pages = new Vector<Vector<String>>();
      /**
       * Backs the graphics of every page; only the recorded strings matter, so one image is shared
       * across pages.
       */
      BufferedImage image = new BufferedImage(700, 1100, BufferedImage.TYPE_INT_RGB);

      class Lines extends DebugGraphics {
         Graphics graphics;
         Vector<String> lines;
         /**
          * Wraps a real Graphics so that drawing other than text still has somewhere to go, while
          * text is only recorded.
          */
         Lines(Graphics graphics, Vector<String> lines) { super(graphics); this.graphics = graphics; this.lines = lines; }
         /**
          * A derived graphics records into the same list, so text drawn through it still counts
          * for the current page.
          */
         public Graphics create() { return new Lines(graphics.create(), lines); }
         public void drawString(String s, int x, int y) { lines.add(s); }
         public void drawChars(char[] c, int offset, int length, int x, int y) { lines.add(new String(c, offset, length)); }
      }

      public PrintJob getPrintJob(Frame f, String title, JobAttributes j, PageAttributes p) {
         return new PrintJob() {
            // Each call opens a new page by adding an empty list and returning a graphics that
            // records into it.
            public Graphics getGraphics() { pages.add(new Vector<String>()); return new Lines(image.createGraphics(), pages.lastElement()); }
            // 612 by 792 points at 72 per inch is an 8.5 by 11 inch page.
            public Dimension getPageDimension() { return new Dimension(612, 792); }
            public int getPageResolution() { return 72; }
            public boolean lastPageFirst() { return false; }
            public void end() { }
         };
      }
      /**
       * Every member below is a stub, so a call to any of them shows up as a null or zero result
       * and not as a real screen or image.
       */
      public PrintJob getPrintJob(Frame f, String title, Properties p) { return null; }
      public void sync() { }
      public Image createImage(URL u) { return null; }
      public Image createImage(ImageProducer p) { return null; }
      public Image createImage(byte[] b, int offset, int length) { return null; }
      public Image createImage(String s) { return null; }
      protected EventQueue getSystemEventQueueImpl() { return null; }
      public Dimension getScreenSize() { return null; }
      public int getScreenResolution() { return 72; }
      public ColorModel getColorModel() { return null; }
      public String[] getFontList() { return null; }
      public FontMetrics getFontMetrics(Font font) { return null; }
      public Image getImage(String s) { return null; }
      public Image getImage(URL u) { return null; }
      public boolean prepareImage(Image i, int w, int h, ImageObserver o) { return false; }
      public int checkImage(Image i, int w, int h, ImageObserver o) { return 0; }
      public void beep() { }
      public Clipboard getSystemClipboard() { return null; }
      public boolean isModalityTypeSupported(Dialog.ModalityType m) { return false; }
      public boolean isModalExclusionTypeSupported(Dialog.ModalExclusionType m) { return false; }
      public Map mapInputMethodHighlight(java.awt.im.InputMethodHighlight h) { return null; }
   }

   @Test
   public void exitAsksForUnsavedChangesThenAddsThisRunToTheReport() throws Exception {
      DrawingFrame frame = Gui.start();
      String userDir = System.getProperty("user.dir");
      Files.write(new File(tmp.getRoot(), "Report.txt").toPath(), "<Report>\n  <earlier=run time=1/>\n</Report>".getBytes());
      Report.add("test", "exit");
      open(frame, drawingFile());
      Gui.edt(() -> { frame.menuEditDelete_actionPerformed(null); return null; });
      Guard guard = new Guard();
      System.setProperty("user.dir", tmp.getRoot().getPath());
      System.setSecurityManager(guard);
      try {
         Gui.later(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
         Gui.press("Save", "Cancel");
         assertFalse(guard.exited);
         Gui.later(() -> {
            try {
               frame.menuFileExit.doClick();
            }
            catch (SecurityException e) {
            }
         });
         Gui.press("Save", "No");
         waitFor(() -> guard.exited);
      }
      finally {
         System.setSecurityManager(null);
         System.setProperty("user.dir", userDir);
      }
      String expected = "<Report>\n  <earlier=run time=1/>";
      // Report.txt already held an earlier run, so the file must keep that entry and append every
      // entry of this run, indented, before the closing tag.
      for (Object entry : Report.report) expected += "\n  " + entry;
      assertEquals(expected + "\n</Report>", DrawingFrame.readFile(new File(tmp.getRoot(), "Report.txt")));
   }

   /** Records print jobs and exits and refuses both, so that no test prints or ends the JVM. */
   static class Guard extends SecurityManager {
      volatile boolean printed, exited;

      /**
       * Every other permission is allowed by returning without a check, so the program runs
       * normally apart from the two recorded actions.
       */
      public void checkPermission(Permission p) {
         if (p.getName().equals("queuePrintJob")) {
            printed = true;
            throw new SecurityException("no printing in tests");
         }
         if (p.getName().startsWith("exitVM")) {
            exited = true;
            throw new SecurityException("no exit in tests");
         }
      }
   }

   private File drawingFile() throws Exception {
      // newFile gives each call a new, unique name, so every call writes a separate copy of
      // DRAWING.
      File file = tmp.newFile();
      Files.write(file.toPath(), DRAWING.getBytes());
      return file;
   }

   private static void open(DrawingFrame frame, File file) throws Exception {
      Gui.later(frame.menuFileOpen::doClick);
      choose(file);
      // The frame switches its current file only when the read has finished, so this wait ends
      // once the drawing is loaded.
      waitFor(() -> file.equals(frame.drawingFile));
   }

   /** Opens a file that is not a whole drawing and answers the reading message it must give. */
   private static void refused(DrawingFrame frame, File file) throws Exception {
      Gui.later(frame.menuFileOpen::doClick);
      choose(file);
      Dialog error = Gui.dialog("Fatal Error");
      // The message is read on the event thread from the option pane inside the dialog before OK
      // closes it.
      String message = Gui.edt(() -> (String) find(error, JOptionPane.class).getMessage());
      assertTrue(message, message.contains("Problem reading diagram from file."));
      Gui.press("Fatal Error", "OK");
   }

   private static void mouse(Canvas c, int id, int x, int y) {
      // Every event carries the button-1-down modifier and a click count of 1, as in a plain
      // left-button press, drag or release.
      c.dispatchEvent(new MouseEvent(c, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
   }

   /** Answers the showing file chooser with file. */
   private static void choose(File file) throws Exception {
      waitFor(() -> {
         for (Window w : Window.getWindows()) {
            // Only showing windows are searched, so a hidden chooser left over from an earlier use
            // is never answered.
            JFileChooser chooser = w.isShowing() ? find(w, JFileChooser.class) : null;
            if (chooser != null) {
               chooser.setSelectedFile(file);
               // approveSelection acts as if the approve button had been pressed, so the menu
               // action goes on with file.
               chooser.approveSelection();
               return true;
            }
         }
         return false;
      });
   }

   private static <T> T find(Container c, Class<T> type) {
      // Searches depth first in component order and checks each child before its own children, so
      // the first match on that path wins. It returns null if nothing matches.
      for (Component child : c.getComponents()) {
         if (type.isInstance(child)) return type.cast(child);
         if (child instanceof Container) {
            T found = find((Container) child, type);
            if (found != null) return found;
         }
      }
      return null;
   }

   private static void waitFor(Callable<Boolean> condition) throws Exception {
      // 200 tries with 25 ms pauses allow about five seconds, plus the time each check takes on
      // the event thread, before it fails.
      for (int i = 0; i < 200; i++) {
         if (Gui.edt(condition)) return;
         Thread.sleep(25);
      }
      throw new AssertionError("timed out");
   }
}
