package zalmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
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
      Gui.later(() -> f.questionButton.doClick());
      Dialog d = Gui.dialog("Question Sets");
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
      Gui.edt(() -> { f.configComboBox.setSelectedItem("Revision"); return null; });
      choose(f, set, number);
      return f;
   }

   /** Copies the specimen solution into the drawing, as a student drawing it exactly would. */
   private static void drawSolution(DrawingFrame f) throws Exception {
      Gui.edt(() -> { f.drawingCanvas.fromString(f.solutionCanvas.toString()); f.drawingCanvas.elementsToSave = false; return null; });
   }

   /** Presses Mark and returns the text of the dialog it opens, answered with answer. */
   private static String mark(DrawingFrame f, String title, String answer) throws Exception {
      Gui.later(() -> f.markButton.doClick());
      Dialog d = Gui.dialog(title);
      String text = Gui.edt(() -> String.valueOf(((JOptionPane) find(d, JOptionPane.class)).getMessage()));
      Gui.press(title, answer);
      return text;
   }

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
      Gui.later(() -> selector.dispatchEvent(new WindowEvent(selector, WindowEvent.WINDOW_CLOSING)));
      Gui.edt(() -> { assertTrue(f.solutionCanvas.isVisible()); f.showSolutionButton.doClick(); return null; });
      Gui.edt(() -> {
         assertTrue(f.questionTextPane.getText().startsWith("A small shop"));
         assertEquals(2, f.solutionCanvas.boxElements.size());
         assertFalse(f.solutionCanvas.isVisible());
         assertTrue(f.markButton.isEnabled() && f.showSolutionButton.isEnabled());
         f.showSolutionButton.doClick();
         assertTrue(f.solutionCanvas.isVisible());
         click(f.solutionCanvas, 100, 100);
         Highlighter.Highlight[] h = f.questionTextPane.getHighlighter().getHighlights();
         assertEquals("customer", f.questionTextPane.getText().substring(h[0].getStartOffset(), h[0].getEndOffset()));
         click(f.solutionCanvas, 240, 100);
         assertEquals(2, f.questionTextPane.getHighlighter().getHighlights().length);
         f.configComboBox.setSelectedItem("Drawing");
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
      Gui.edt(() -> { assertEquals("Basics", f.questionSet); assertEquals(1, f.questionNumber); return null; });
      Gui.later(() -> f.menuToolsShowMark.doClick());
      Dialog shown = Gui.dialog("Show Mark");
      assertTrue(Gui.edt(() -> ((JOptionPane) find(shown, JOptionPane.class)).getMessage().toString()).endsWith(" 4"));
      Gui.press("Show Mark", "OK");
   }

   @Test
   public void identicalAnswerWithSubtypesGetsFullMarksAndFeedback() throws Exception {
      Parameter.synonymCheck = true;
      DrawingFrame f = revision("Advanced", 1);
      drawSolution(f);
      try {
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
         assertFalse(f.questionButton.isEnabled() || f.showSolutionButton.isEnabled());
         Vector pairs = new Vector();
         pairs.add(new int[] {0, 0});
         pairs.add(new int[] {0, 0});
         assertEquals(2, feedback.processRelPairs(pairs).split("Possible intersection").length - 1);
         Gui.button(feedback, "Back").doClick();
         assertTrue(f.questionButton.isEnabled() && f.showSolutionButton.isEnabled());
         return null;
      });
   }

   @Test
   public void emptyDrawingWarnsAndManyManyWithoutSubtypesMarksFully() throws Exception {
      DrawingFrame f = revision("Basics", 2);
      assertTrue(mark(f, "Warning", "OK").startsWith("There must be at least one relationship"));
      Gui.edt(() -> { assertFalse(f.completed[1]); assertEquals(null, f.solution); return null; });
      drawSolution(f);
      assertTrue(mark(f, "Mark", "No").startsWith("Score = 4.0 out of 4"));
   }

   @Test
   public void progressIsWrittenOnExitAndTickedOnTheNextStart() throws Exception {
      File dir = Files.createTempDirectory("revision").toFile();
      String appDir = DrawingFrame.applicationDirectory, userDir = System.getProperty("user.dir");
      for (String set : new String[] {"Basics", "Advanced"}) {
         new File(dir, "QuestionSets/" + set + "/Questions").mkdirs();
         for (File q : new File(appDir, "QuestionSets/" + set).listFiles()) {
            if (!q.getName().equals("Attempted.txt")) copy(q, new File(dir, "QuestionSets/" + set + "/" + q.getName()));
         }
      }
      DrawingFrame.applicationDirectory = dir.getPath();
      System.setProperty("user.dir", dir.getPath());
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
               f.menuFileExit_actionPerformed(null);
            }
            catch (SecurityException e) {
            }
            return null;
         });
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
      Component[] sets = Gui.edt(() -> QuestionTypeSelector.jPanel2.getComponents());
      try {
         DrawingFrame.applicationDirectory = Files.createTempDirectory("noSets").toString();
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
      Gui.later(() -> { QuestionTypeSelector q = new QuestionTypeSelector(); built[0] = q.getTitle(); q.dispose(); });
      assertEquals("QuestionSelector", Gui.edt(() -> built[0]));
   }

   private static void copy(File from, File to) throws Exception {
      if (from.isDirectory()) {
         for (File f : from.listFiles()) copy(f, new File(to, f.getName()));
      }
      else Files.copy(from.toPath(), to.toPath());
   }

   /** Loads the question file on the Swing thread; returns the messages of the Fatal Error dialogs it showed, closed here. */
   private static String load(DrawingFrame f, File q) throws Exception {
      boolean[] done = {false};
      Gui.later(() -> {
         try {
            f.loadQuestion(q);
         }
         catch (Exception e) {
         }
         done[0] = true;
      });
      String errors = "";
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
      assertEquals("custom-order", new EntityName("Orders of Customers", 0).getInternalRep());
   }
}
