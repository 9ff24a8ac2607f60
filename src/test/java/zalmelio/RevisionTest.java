/*
 * Exercises revision mode through the real frame. Each test starts the frame, sets the
 * configuration combo to Revision, picks a question set and number through two modal selectors,
 * and then draws, marks and checks results. The pair and combined helpers build small drawing
 * records and marking schemes, which question writes into a question file and loads, so that
 * marking rules can be tested against small specimen solutions. marked and feedback build the
 * feedback frame without showing it, and the pixel rows of its painted image tell solid from
 * dashed lines. Changed Parameter switches, the application directory, user.dir and the security
 * manager are put back in finally blocks.
 */
package zalmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.text.Highlighter;

import org.junit.Test;

/**
 * Revision mode through the real frame and the shipped question sets.
 */
public class RevisionTest {

   /** Opens the question selectors with the Question button and picks set and number; null set cancels. */
   private static void choose(DrawingFrame f, String set, int number) throws Exception {
      // The Question button opens Question Sets modally, so it goes through Gui.later. The set
      // buttons live in the static QuestionTypeSelector.jPanel2. OK then opens Select Question,
      // whose combo is set to the number as an Integer.
      Gui.later(() -> f.questionButton.doClick());
      Dialog d = Gui.dialog("Question Sets");
      // A null set stops at the first dialog, so Select Question never opens.
      if (set == null) {
         Gui.press("Question Sets", "Cancel");
         return;
      }
      Gui.edt(() -> { Gui.button(QuestionTypeSelector.jPanel2, set).doClick(); return null; });
      Gui.press("Question Sets", "OK");
      Dialog q = Gui.dialog("Select Question");
      Gui.edt(() -> { ((JComboBox) find(q, JComboBox.class)).setSelectedItem(Integer.valueOf(number)); return null; });
      Gui.press("Select Question", "OK");
   }

   /**
    * Depth first, returning the first component of the given type in component order.
    */
   private static Component find(Container c, Class type) {
      for (Component child : c.getComponents()) {
         if (type.isInstance(child)) return child;
         if (child instanceof Container && find((Container) child, type) != null) return find((Container) child, type);
      }
      return null;
   }

   private static DrawingFrame revision(String set, int number) throws Exception {
      DrawingFrame f = Gui.start();
      // The canvas makes its image on its first paint, which may come after the window shows.
      for (int i = 0; i < 200 && Gui.edt(() -> f.drawingCanvas.image == null); i++) Thread.sleep(50);
      // Revision must be chosen before the question can be picked.
      Gui.edt(() -> { f.configComboBox.setSelectedItem("Revision"); return null; });
      choose(f, set, number);
      return f;
   }

   /** Copies the specimen solution into the drawing, as a student drawing it exactly would. */
   private static void drawSolution(DrawingFrame f) throws Exception {
      // The solution's record text is read straight into the drawing, so the answer is element for
      // element the specimen. elementsToSave is then set false, as draw does.
      Gui.edt(() -> { f.drawingCanvas.fromString(f.solutionCanvas.toString()); f.drawingCanvas.elementsToSave = false; return null; });
   }

   /** Presses Mark and returns the text of the dialog it opens, answered with answer. */
   private static String mark(DrawingFrame f, String title, String answer) throws Exception {
      // Pressing Mark opens a modal message, so the click goes through Gui.later. The message text
      // is read before the answer button closes the dialog.
      Gui.later(() -> f.markButton.doClick());
      Dialog d = Gui.dialog(title);
      String text = Gui.edt(() -> String.valueOf(((JOptionPane) find(d, JOptionPane.class)).getMessage()));
      Gui.press(title, answer);
      return text;
   }

   /**
    * A press with BUTTON1_DOWN_MASK followed by a release at the same point reaches the canvas
    * like a left click.
    */
   private static void click(Canvas c, int x, int y) {
      c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
      c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
   }

   @Test
   public void questionLoadsShowsItsSolutionAndHighlightsItsParts() throws Exception {
      DrawingFrame f = revision("Basics", 1);
      // closing the question selector from its title bar loads nothing, so the shown solution stays
      Gui.edt(() -> { f.showSolutionButton.doClick(); return null; });
      Gui.later(() -> f.questionButton.doClick());
      Gui.press("Question Sets", "OK");
      Dialog selector = Gui.dialog("Select Question");
      // WINDOW_CLOSING is sent through Gui.later because the selector is modal.
      Gui.later(() -> selector.dispatchEvent(new WindowEvent(selector, WindowEvent.WINDOW_CLOSING)));
      Gui.edt(() -> { assertTrue(f.solutionCanvas.isVisible()); f.showSolutionButton.doClick(); return null; });
      Gui.edt(() -> {
         assertTrue(f.questionTextPane.getText().startsWith("A small shop"));
         assertEquals(2, f.solutionCanvas.boxElements.size());
         assertFalse(f.solutionCanvas.isVisible());
         assertTrue(f.markButton.isEnabled() && f.showSolutionButton.isEnabled());
         f.showSolutionButton.doClick();
         assertTrue(f.solutionCanvas.isVisible());
         // Clicking the solution canvas at (100, 100) must highlight the word customer in the
         // question. A second click at (240, 100) brings the highlights to two.
         click(f.solutionCanvas, 100, 100);
         Highlighter.Highlight[] h = f.questionTextPane.getHighlighter().getHighlights();
         assertEquals("customer", f.questionTextPane.getText().substring(h[0].getStartOffset(), h[0].getEndOffset()));
         click(f.solutionCanvas, 240, 100);
         assertEquals(2, f.questionTextPane.getHighlighter().getHighlights().length);
         f.configComboBox.setSelectedItem("Drawing");
         // Drawing mode hides the solution and disables the question pane and the Question button.
         // Revision is then chosen again for the rest of the test.
         assertFalse(f.solutionCanvas.isVisible() || f.questionTextPane.isEnabled() || f.questionButton.isEnabled());
         f.configComboBox.setSelectedItem("Revision");
         return null;
      });
      // Another set clicked then Cancel keeps the question; the selector reopens on the set in use.
      Gui.later(() -> f.questionButton.doClick());
      Dialog d = Gui.dialog("Question Sets");
      Gui.edt(() -> { Gui.button(QuestionTypeSelector.jPanel2, "Advanced").doClick(); return null; });
      Gui.press("Question Sets", "Cancel");
      Gui.later(() -> f.questionButton.doClick());
      Dialog again = Gui.dialog("Question Sets");
      assertTrue(Gui.edt(() -> Gui.button(QuestionTypeSelector.jPanel2, "Basics").isSelected()));
      Gui.press("Question Sets", "OK");
      Gui.press("Select Question", "Cancel");
      // After one Cancel in each selector, the frame still holds Basics question 1.
      Gui.edt(() -> { assertEquals("Basics", f.questionSet); assertEquals(1, f.questionNumber); return null; });
      Gui.later(() -> f.menuToolsShowMark.doClick());
      Dialog shown = Gui.dialog("Show Mark");
      // Show Mark reports the question's mark, and its message must end with " 4".
      assertTrue(Gui.edt(() -> ((JOptionPane) find(shown, JOptionPane.class)).getMessage().toString()).endsWith(" 4"));
      Gui.press("Show Mark", "OK");
   }

   @Test
   public void identicalAnswerWithSubtypesGetsFullMarksAndFeedback() throws Exception {
      // Synonym checking is on only while marking and is turned off in finally even if the score
      // assert fails.
      Parameter.synonymCheck = true;
      DrawingFrame f = revision("Advanced", 1);
      drawSolution(f);
      try {
         // Answering Yes to the Mark dialog is followed by a showing FeedbackFrame, which is
         // looked up next.
         assertTrue(mark(f, "Mark", "Yes").startsWith("Score = 8.0 out of 8"));
      }
      finally {
         Parameter.synonymCheck = false;
      }
      FeedbackFrame feedback = Gui.edt(() -> {
         for (Frame w : Frame.getFrames()) if (w instanceof FeedbackFrame && w.isShowing()) return (FeedbackFrame) w;
         return null;
      });
      Gui.edt(() -> {
         assertTrue(f.completed[0]);
         // While feedback is open, the Question and Show Solution buttons are disabled and the
         // question counts as completed. The Back button re-enables them.
         assertFalse(f.questionButton.isEnabled() || f.showSolutionButton.isEnabled());
         Vector pairs = new Vector();
         pairs.add(new int[] {0, 0});
         pairs.add(new int[] {0, 0});
         // Two identical relationship pairs must each produce one "Possible intersection" text.
         // Splitting on the phrase yields one more piece than occurrences, so two occurrences give
         // three pieces and a count of 2.
         assertEquals(2, feedback.processRelPairs(pairs).split("Possible intersection").length - 1);
         Gui.button(feedback, "Back").doClick();
         assertTrue(f.questionButton.isEnabled() && f.showSolutionButton.isEnabled());
         return null;
      });
   }

   /** A link between two boxes: start and end adornments (crow's foot, blob), names and the link name. */
   private static String pair(String start, String name, String end, String startEnds, String endEnds) {
      // Box 0 is start at x 162 and box 1 is end at x 462, both 80 by 40 at y 93, joined by link
      // 0. Only the names and the two end strings change between calls.
      return "2|1|0|link|0|" + name + "|Link0|242.0|113.0|352.0|113.0|462.0|113.0|202.0|113.0|502.0|113.0|327.0|108.0|false| |"
         + startEnds + "|" + endEnds + "|0|1|0.0|false|box|0|" + start + "|162.0|93.0|80.0|40.0| |1|1|1|0|0.0|false|box|1|" + end
         + "|462.0|93.0|80.0|40.0| |1|0|1|0|0.0|false|-1.0";
   }

   private static void draw(DrawingFrame f, String record) throws Exception {
      // The drawing is cleared before reading and then set not to need saving, like drawSolution.
      Gui.edt(() -> { f.drawingCanvas.clearAll(); f.drawingCanvas.fromString(record); f.drawingCanvas.elementsToSave = false; return null; });
   }

   /** Loads a question whose specimen solution is the drawing record, marked by the scheme lines. */
   private static void question(DrawingFrame f, String record, String scheme) throws Exception {
      // The record goes into the drawing and its XML becomes the specimen. The drawing stays as
      // drawn, so a test then redraws the answer it wants marked.
      draw(f, record);
      File q = File.createTempFile("question", ".xml");
      q.deleteOnExit();
      DrawingFrame.writeFile(q, "<ERQuestion>\n<element text=\"Customers place orders.\" style=\"plain\"/>\n<SpecimenSolution>\n"
         + Gui.edt(() -> f.drawingCanvas.toXML()) + "\n</SpecimenSolution>\n" + scheme + "</ERQuestion>\n");
      Gui.edt(() -> { f.loadQuestion(q); return null; });
   }

   /** An MMU Combined scheme: entity and relationship marks and limits as given, one subtype mark, thresholds 0.5. */
   private static String combined(int maxmark, int entityMark, int entityLimit, int relMark, int relLimit, String rounding) {
      // Entity elements are scheme 0, relationships scheme 1 and subtypes scheme 2 with one mark.
      // The rounding type is written as given.
      return "<MarkingScheme type=\"MMU Combined\" maxmark=\"" + maxmark + "\">\n"
         + "<scheme elementID=\"0\" elementType=\"Entity\" mark=\"" + entityMark + "\" limit=\"" + entityLimit + "\" threshold=\"0.5\"/>\n"
         + "<scheme elementID=\"1\" elementType=\"Relationship\" mark=\"" + relMark + "\" limit=\"" + relLimit + "\" threshold=\"0.5\"/>\n"
         + "<scheme elementID=\"2\" elementType=\"SubType\" mark=\"1\" limit=\"1\" threshold=\"0.5\"/>\n"
         + "<rounding type=\"" + rounding + "\"/>\n</MarkingScheme>\n";
   }

   /** Marks the drawing and makes its feedback window, not shown, as the Mark button does. */
   private static FeedbackFrame marked(DrawingFrame f) throws Exception {
      // markDiagram must return at least zero, so even a zero score passes. The frame is then
      // built from the same best matches and pairs that the Mark button passes.
      return Gui.edt(() -> {
         assertTrue(f.markDiagram() >= 0);
         return new FeedbackFrame(f, f.answer, f.solution, f.solution.getBestRelMatch(), f.solution.getBestEntityMatch(),
            f.solution.getBestSubTypeMatch(), f.solution.getRelPairs(), f.solutionCanvas, f.drawingCanvas, 0, "high");
      });
   }

   /** Marks the drawing and paints its feedback as the feedback window does. */
   private static BufferedImage feedback(DrawingFrame f) throws Exception {
      FeedbackFrame feedback = marked(f);
      return Gui.edt(() -> {
         // The canvas is never laid out on screen, so it is sized to the image before painting.
         // The white background lets unbroken treat any white pixel as a gap.
         BufferedImage image = new BufferedImage(1000, 750, BufferedImage.TYPE_INT_RGB);
         Graphics2D g = image.createGraphics();
         g.setBackground(Color.white);
         g.clearRect(0, 0, 1000, 750);
         feedback.canvas.setSize(1000, 750);
         feedback.canvas.paint(g);
         feedback.dispose();
         return image;
      });
   }

   /** True where row y of the image has no gap from x0 to x1: drawn as correct, not dashed. */
   private static boolean unbroken(BufferedImage image, int y, int x0, int x1) {
      // Any white pixel in the range counts as a gap. For example, a dashed line leaves white
      // between its dashes and fails, while a solid line passes.
      for (int x = x0; x <= x1; x++) if (image.getRGB(x, y) == Color.white.getRGB()) return false;
      return true;
   }

   @Test
   public void feedbackDrawsAsCorrectWhatEarnsItsFullMark() throws Exception {
      DrawingFrame f = revision("Basics", 1);
      // Row 113 from x 250 to 320 lies on the link between the boxes, which end at 242 and start
      // at 462. Row 93 from 182 to 222 and from 482 to 522 lies on the two boxes' top edges.
      question(f, pair("Customer", "places", "Order", "No|Open", "Yes|Closed"), combined(5, 2, 4, 1, 1, "wholeMark"));
      // the link lacks its blobs (80 percent), yet that rounds to its full mark of 1
      draw(f, pair("Customer", "places", "Order", "No|None", "Yes|None"));
      assertTrue(unbroken(feedback(f), 113, 250, 320));
      // a wrong link (45 percent) between a misspelt Customer (85 percent, which rounds to its full 2) and Order
      draw(f, pair("Customr", "owns", "Order", "No|None", "No|None"));
      BufferedImage image = feedback(f);
      // The wrong link is drawn dashed while both boxes stay solid, since Customr still earns its
      // full mark.
      assertFalse(unbroken(image, 113, 250, 320));
      assertTrue(unbroken(image, 93, 182, 222) && unbroken(image, 93, 482, 522));
      // Basics 2 gives each solution element its own mark: the wrong link earns 1 of 2, Stdnt half of 1
      choose(f, "Basics", 2);
      draw(f, pair("Stdnt", "owns", "Course", "No|None", "No|None"));
      image = feedback(f);
      assertFalse(unbroken(image, 113, 250, 320) || unbroken(image, 93, 182, 222));
      assertTrue(unbroken(image, 93, 482, 522));
   }

   @Test
   public void adornmentSchemeJudgesSubtypesByTheSubtypeThreshold() throws Exception {
      DrawingFrame f = revision("Advanced", 1);
      // The Advanced solution's own record becomes the specimen, so only the misspelt Manager
      // differs.
      String record = Gui.edt(() -> f.solutionCanvas.toString());
      question(f, record, "<MarkingScheme type=\"Adornment Combined\" maxmark=\"8\">\n"
         + "<scheme elementID=\"0\" elementType=\"Entity\" mark=\"1\" limit=\"4\" threshold=\"0.5\"/>\n"
         + "<scheme elementID=\"1\" elementType=\"Degree\" mark=\"1\" limit=\"1\" threshold=\"0.5\"/>\n"
         + "<scheme elementID=\"2\" elementType=\"Participation\" mark=\"1\" limit=\"1\" threshold=\"0.0\"/>\n"
         + "<scheme elementID=\"3\" elementType=\"SubType\" mark=\"1\" limit=\"2\" threshold=\"0.95\"/>\n"
         + "<rounding type=\"halfMark\"/>\n</MarkingScheme>\n");
      draw(f, record.replace("|Manager|", "|Managr|"));
      FeedbackFrame feedback = marked(f);
      String messages = Gui.edt(() -> { feedback.dispose(); return ((CanvasForFeedback) feedback.canvas).getMessages(); });
      // Manager's subtype scores 92, below the subtype threshold though above the participation one
      assertTrue(messages.contains("There is 1 missing subtype/supertype"));
      // The calculator must give the subtype the SubType scheme's 0.95, not the 0.0 of
      // Participation. With 0.92 falling between them, only 0.95 reports the subtype as missing.
      assertEquals(0.95, Gui.edt(() -> new MarkingCalculatorImpl(f.markScheme, f.solution).getThreshold(f.solution.getSubTypes().elementAt(0))), 0);
   }

   @Test
   public void synonymCheckLeavesAMandatoryOneToOneBetweenSolutionNamesAlone() throws Exception {
      DrawingFrame f = revision("Basics", 1);
      String record = pair("Person", "holds", "Passport", "No|Closed", "No|Closed");
      // Both ends are No|Closed, a mandatory one-to-one. The scheme allows 4 marks, which the
      // identical answer must reach in full.
      question(f, record, combined(4, 1, 2, 2, 2, "halfMark"));
      // the identical answer: both names are the solution's own, so neither is a synonym to swap in
      draw(f, record);
      Parameter.synonymCheck = true;
      try {
         assertEquals(4.0, Gui.edt(() -> f.markDiagram()), 0);
         // The answer's first entity keeps the name Person, so no synonym was swapped in.
         assertEquals("Person", ((Entity) f.answer.getEntities().elementAt(0)).getName().toString());
      }
      finally {
         Parameter.synonymCheck = false;
      }
   }

   @Test
   public void relationshipsRepeatedBetweenTwoEntitiesAreAllLeftOutOfIntersectionPairs() throws Exception {
      DrawingFrame f = revision("Basics", 1);
      question(f, pair("Student", "takes", "Course", "Yes|None", "Yes|None"), combined(4, 1, 2, 2, 2, "halfMark"));
      // Student and Course each meet Enrolment with a crow's foot there, in four links from the given ends
      for (String ends : new String[] {"0222", "0022"}) {
         String links = "", student = "", course = "";
         for (int k = 0; k < 4; k++) {
            links += "link|" + k + "|lists|Link" + k + (ends.charAt(k) == '0' ? "|242.0|113.0|352.0|113.0|462.0|113.0|202.0|113.0|502.0|113.0|327.0|108.0"
               : "|762.0|113.0|652.0|113.0|542.0|113.0|802.0|113.0|502.0|113.0|627.0|108.0") + "|false| |No|None|Yes|None|" + ends.charAt(k) + "|1|0.0|false|";
            if (ends.charAt(k) == '0') student += "|" + k;
            else course += "|" + k;
         }
         // Each piece is "|" plus a one-digit index, so half the length is the number of links.
         // For "0222", student "|0" becomes "1|0" and course "|1|2|3" becomes "3|1|2|3". For
         // "0022" they become "2|0|1" and "2|2|3".
         student = (student.length() / 2) + student;
         course = (course.length() / 2) + course;
         draw(f, "3|4|0|" + links + "box|0|Student|162.0|93.0|80.0|40.0| |1|1|" + student + "|0.0|false|box|1|Enrolment|462.0|93.0|80.0|40.0| |2|0|"
            + student + "|2|" + course + "|0.0|false|box|2|Course|762.0|93.0|80.0|40.0| |1|1|" + course + "|0.0|false|-1.0");
         // The returned mark is not needed. Only the pairs left in f.solution are checked.
         Gui.edt(() -> f.markDiagram());
         // every relationship repeated between the same two entities is left out, so no pair remains
         assertEquals(ends, 0, f.solution.getRelPairs().size());
      }
   }

   @Test
   public void unknownNamesAreMatchedOneToOneEvenWhenNothingScores() throws Exception {
      DrawingFrame f = revision("Basics", 1);
      draw(f, pair("Shopper", "places", "Purchase", "No|Open", "Yes|Closed"));
      assertEquals(0.0, Gui.edt(() -> f.markDiagram()), 0);
      // no name is like Customer or Order, so every pairing scores 0: the first, in drawing order, is kept
      int[][] match = f.solution.getBestEntityMatch();
      assertEquals(0, match[0][0]);
      assertEquals(1, match[1][0]);
   }

   @Test
   public void emptyDrawingWarnsAndManyManyWithoutSubtypesMarksFully() throws Exception {
      DrawingFrame f = revision("Basics", 2);
      // An empty drawing is refused before marking. No solution is built and question 2 stays not
      // completed.
      assertTrue(mark(f, "Warning", "OK").startsWith("There must be at least one relationship"));
      Gui.edt(() -> { assertFalse(f.completed[1]); assertEquals(null, f.solution); return null; });
      drawSolution(f);
      // The same question then accepts its own solution with a full 4 of 4. No is the answer given
      // to the Mark dialog.
      assertTrue(mark(f, "Mark", "No").startsWith("Score = 4.0 out of 4"));
   }

   @Test
   public void progressIsWrittenOnExitAndTickedOnTheNextStart() throws Exception {
      File dir = Files.createTempDirectory("revision").toFile();
      String appDir = DrawingFrame.applicationDirectory, userDir = System.getProperty("user.dir");
      for (String set : new String[] {"Basics", "Advanced"}) {
         // copy does not create directories, so each set's Questions folder is made first.
         // Attempted.txt is left out, so progress starts empty in the copy.
         new File(dir, "QuestionSets/" + set + "/Questions").mkdirs();
         for (File q : new File(appDir, "QuestionSets/" + set).listFiles()) {
            if (!q.getName().equals("Attempted.txt")) copy(q, new File(dir, "QuestionSets/" + set + "/" + q.getName()));
         }
      }
      DrawingFrame.applicationDirectory = dir.getPath();
      System.setProperty("user.dir", dir.getPath());
      // The manager allows every permission except exit, which it turns into a SecurityException.
      // The Exit item can then write progress without ending the test JVM.
      System.setSecurityManager(new SecurityManager() {
         public void checkPermission(java.security.Permission p) {
         }
         public void checkExit(int status) {
            throw new SecurityException("exit");
         }
      });
      try {
         DrawingFrame f = revision("Basics", 1);
         drawSolution(f);
         assertTrue(mark(f, "Mark", "No").startsWith("Score = 4.0 out of 4"));
         Gui.edt(() -> {
            try {
               // Exit is called directly, and the SecurityException from checkExit is caught so
               // the task still completes.
               f.menuFileExit_actionPerformed(null);
            }
            catch (SecurityException e) {
            }
            return null;
         });
         // One line per question of Basics, with question 1 marked and question 2 not. The newline
         // after each line is part of the expected text.
         assertEquals("true\nfalse\n", DrawingFrame.readFile(new File(dir, "QuestionSets/Basics/Attempted.txt")));
         DrawingFrame again = Gui.start();
         Gui.edt(() -> { again.configComboBox.setSelectedItem("Revision"); return null; });
         // with no set in use yet, OK after a Cancel takes the set shown selected (Basics, clicked above)
         Gui.later(() -> again.questionButton.doClick());
         Gui.press("Question Sets", "Cancel");
         Gui.later(() -> again.questionButton.doClick());
         Dialog d = Gui.dialog("Question Sets");
         assertTrue(Gui.edt(() -> Gui.button(QuestionTypeSelector.jPanel2, "Basics").isSelected()));
         Gui.press("Question Sets", "OK");
         Dialog q = Gui.dialog("Select Question");
         // The fresh frame must read the progress back and tick Q1 but not Q2.
         assertTrue(Gui.edt(() -> ((JCheckBox) Gui.button(q, "Q1")).isSelected() && !((JCheckBox) Gui.button(q, "Q2")).isSelected()));
         Gui.press("Select Question", "Cancel");
      }
      finally {
         System.setSecurityManager(null);
         DrawingFrame.applicationDirectory = appDir;
         System.setProperty("user.dir", userDir);
      }
   }

   @Test
   public void selectorWarnsWithoutQuestionSetsAndIsBuiltWithoutTheMainWindow() throws Exception {
      DrawingFrame f = Gui.start();
      String appDir = DrawingFrame.applicationDirectory;
      // The set buttons are kept so finally can put them back into the static panel that later
      // tests share.
      Component[] sets = Gui.edt(() -> QuestionTypeSelector.jPanel2.getComponents());
      try {
         DrawingFrame.applicationDirectory = Files.createTempDirectory("noSets").toString();
         // With the panel emptied and the directory holding no sets, the Question button first
         // shows a Warning and then the empty Question Sets dialog, each answered in turn.
         Gui.edt(() -> { QuestionTypeSelector.jPanel2.removeAll(); f.configComboBox.setSelectedItem("Revision"); return null; });
         Gui.later(() -> f.questionButton.doClick());
         Gui.press("Warning", "OK");
         Gui.press("Question Sets", "Cancel");
      }
      finally {
         DrawingFrame.applicationDirectory = appDir;
         Gui.edt(() -> { for (Component c : sets) QuestionTypeSelector.jPanel2.add(c); return null; });
      }
      String[] built = new String[1];
      // Built through Gui.later and read through Gui.edt. The queue order guarantees built[0] is
      // set before the assert reads it.
      Gui.later(() -> { QuestionTypeSelector q = new QuestionTypeSelector(); built[0] = q.getTitle(); q.dispose(); });
      assertEquals("QuestionSelector", Gui.edt(() -> built[0]));
   }

   private static void copy(File from, File to) throws Exception {
      if (from.isDirectory()) {
         // Directories are walked recursively, and each file is copied to the same relative path.
         for (File f : from.listFiles()) copy(f, new File(to, f.getName()));
      }
      else Files.copy(from.toPath(), to.toPath());
   }

   /** Loads the question file on the Swing thread; returns the messages of the Fatal Error dialogs it showed, closed here. */
   private static String load(DrawingFrame f, File q) throws Exception {
      boolean[] done = {false};
      // loadQuestion may show modal Fatal Error dialogs, which would block a waiting Swing task,
      // so it runs through Gui.later. Exceptions are swallowed so that done is always set.
      Gui.later(() -> {
         try {
            f.loadQuestion(q);
         }
         catch (Exception e) {
         }
         done[0] = true;
      });
      String errors = "";
      // Each poll closes any showing Fatal Error dialog and adds its message, until the load
      // finishes or after 200 tries of 50 ms.
      for (int i = 0; i < 200 && !Gui.edt(() -> done[0]); i++) {
         Thread.sleep(50);
         errors += Gui.edt(() -> {
            for (Window w : Window.getWindows()) {
               if (w.isShowing() && w instanceof Dialog && "Fatal Error".equals(((Dialog) w).getTitle())) {
                  w.dispose();
                  return String.valueOf(((JOptionPane) find(w, JOptionPane.class)).getMessage());
               }
            }
            return "";
         });
      }
      return errors;
   }

   @Test
   public void aQuestionIndentedWithTabsAndCarriageReturnsLoadsAndAnErrorGivesItsLine() throws Exception {
      DrawingFrame f = Gui.start();
      File q = File.createTempFile("question", ".xml");
      q.deleteOnExit();
      String text = DrawingFrame.readFile(new File(DrawingFrame.applicationDirectory, "QuestionSets/Basics/Questions/Q01.xml"));
      // Every pair of spaces becomes a tab and every line end becomes a carriage return and
      // newline, yet the file must load with no error dialog.
      DrawingFrame.writeFile(q, text.replace("  ", "\t").replace("\n", "\r\n"));
      assertEquals("", load(f, q));
      Gui.edt(() -> {
         assertTrue(f.questionTextPane.getText().startsWith("A small shop"));
         assertEquals(2, f.solutionCanvas.boxElements.size());
         assertEquals("places", ((Link) f.solutionCanvas.linkElements.elementAt(0)).getName());
         return null;
      });
      DrawingFrame.writeFile(q, "<ERQuestion>\n\n  \n<element text=\"Shops.\" style=\"plain\"/>\n</Question>\n");
      assertTrue(load(f, q).contains("ERQuestion and Question in line 5"));
   }

   @Test
   public void quotesAndMarkupInNamesAndCommentsComeBackFromTheSolutionXml() throws Exception {
      DrawingFrame f = Gui.start();
      // Names, converse names and comments carry double quotes, angle brackets and an ampersand.
      // The self link also has one.
      String drawing = "2|2|1|link|0|takes|is \"taken\" by|242.0|113.0|352.0|113.0|462.0|113.0|202.0|113.0|502.0|113.0|327.0|108.0|false|\"first\" one|Yes|None|Yes|None|0|1|0.0|false|"
         + "self|1|has \"prior\"|is \"prior\" of|174.0|93.0|150.0|81.0|162.0|105.0|0|150.0|71.0|false|<5 a \"year\"|No|None|No|None|0|0|0.0|false|"
         + "box|0|Student|162.0|93.0|80.0|40.0|say \"hi\" <now> & go|1|1|1|0|0.0|false|box|1|Course|462.0|93.0|80.0|40.0| |1|0|1|0|0.0|false|-1.0";
      File q = File.createTempFile("question", ".xml");
      q.deleteOnExit();
      DrawingFrame.writeFile(q, "<ERQuestion>\n<element text=\"Students take courses.\" style=\"plain\"/>\n<SpecimenSolution>\n"
         + Gui.edt(() -> { f.drawingCanvas.fromString(drawing); return f.drawingCanvas.toXML(); }) + "\n</SpecimenSolution>\n</ERQuestion>\n");
      assertEquals("", load(f, q));
      Gui.edt(() -> {
         Link takes = (Link) f.solutionCanvas.linkElements.elementAt(0), self = (Link) f.solutionCanvas.linkElements.elementAt(1);
         assertEquals("say \"hi\" <now> & go", ((Box) f.solutionCanvas.boxElements.elementAt(0)).comment);
         // Double quotes in names and converse names come back as single quotes. Comments keep
         // their double quotes and markup exactly.
         assertEquals("is 'taken' by", takes.converseName);
         assertEquals("\"first\" one", takes.comment);
         assertEquals("has 'prior'", self.getName());
         assertEquals("is 'prior' of", self.converseName);
         assertEquals("<5 a \"year\"", self.comment);
         return null;
      });
   }

   @Test
   public void entityNamesAreStemmedOnceAfterReordering() {
      // The phrase is reordered to put Customers before Orders, and each word is then stemmed
      // once, giving custom-order.
      assertEquals("custom-order", new EntityName("Orders of Customers", 0).getInternalRep());
      // a lone digit before lowercase letters is split off, as a longer number is
      assertEquals("year-1-student", new NameImpl("Year1students", 0).getInternalRep());
      // Digits are split from the letters around them whether there is one or two, and students is
      // stemmed to student.
      assertEquals("year-12-student", new NameImpl("Year12students", 0).getInternalRep());
   }
}
