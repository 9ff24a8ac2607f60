/*
 * Drives the running drawing application through its Swing controls to check three features:
 * marking a folder of answer files one after another in test mode, opening any question file
 * through the advanced chooser, and the overlay view reached from the feedback window. Each test
 * starts the application through Gui with a mode argument, changes component state inside Gui.edt,
 * and triggers dialog-raising clicks through Gui.later so that Gui.press can answer the dialogs by
 * title and button. Results are read back from the frame's fields, from the last Report entry, or
 * from pixels painted into an offscreen image.
 */
package zalmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;

import org.junit.Test;

/**
 * Test runs over a folder of answers, advanced question selection and the overlay view.
 */
public class TestRunTest {

   /**
    * Relative path, so the tests must run from a directory that contains QuestionSets.
    */
   static final File QUESTION = new File("QuestionSets/Basics/Questions/Q01.xml");

   static DrawingFrame startWithQuestion(String... args) throws Exception {
      DrawingFrame frame = Gui.start(args);
      Gui.edt(() -> {
         frame.loadQuestion(QUESTION);
         return null;
      });
      return frame;
   }

   static String lastReportEntry() {
      return (String) Report.report.lastElement();
   }

   @Test
   public void testNextMarksEachFileInNameOrderAndEndsAfterTheLast() throws Exception {
      DrawingFrame frame = startWithQuestion("testMode");
      File dir = Files.createTempDirectory("answers").toFile();
      // The solution canvas's own text form serves as a fully correct answer.
      String right = Gui.edt(() -> frame.solutionCanvas.toString());
      DrawingFrame.writeFile(new File(dir, "a1"), right);
      // Changing one Yes to No leaves a single wrong field, so this answer should score one less
      // than a1 (3.0 instead of 4.0).
      DrawingFrame.writeFile(new File(dir, "a2"), right.replace("|No|Open|Yes|Closed|", "|No|Open|No|Closed|"));
      // An empty answer cannot be read: it raises a Warning before the Test result and is scored
      // -1.0.
      DrawingFrame.writeFile(new File(dir, "a3"), "");
      Gui.edt(() -> {
         DrawingFrame.testSetDirectory = dir.getPath();
         // Restart at the first file; the files are marked in name order a1, a2, a3.
         frame.nextFile = 0;
         frame.testNextButton.setEnabled(true);
         frame.testStopButton.setEnabled(true);
         return null;
      });
      Gui.later(() -> frame.testNextButton.doClick());
      Gui.press("Test", "OK");
      assertTrue(lastReportEntry(), lastReportEntry().startsWith("<test=a1 score=4.0"));
      Gui.later(() -> frame.testNextButton.doClick());
      Gui.press("Test", "OK");
      assertTrue(lastReportEntry(), lastReportEntry().startsWith("<test=a2 score=3.0"));
      Gui.later(() -> frame.testNextButton.doClick());
      Gui.press("Warning", "OK");
      Gui.press("Test", "OK");
      assertTrue(lastReportEntry(), lastReportEntry().startsWith("<test=a3 score=-1.0"));
      // One more OK after the last file ends the run, which turns both buttons off.
      Gui.press("Test", "OK");
      assertFalse(Gui.edt(() -> frame.testNextButton.isEnabled() || frame.testStopButton.isEnabled()));
   }

   @Test
   public void testStopEndsTheRun() throws Exception {
      DrawingFrame frame = Gui.start("testMode");
      Gui.edt(() -> {
         frame.testNextButton.setEnabled(true);
         frame.testStopButton.setEnabled(true);
         frame.testStopButton.doClick();
         assertFalse(frame.testNextButton.isEnabled() || frame.testStopButton.isEnabled());
         return null;
      });
   }

   @Test
   public void advancedOpensAnyQuestionFileWithoutTouchingProgress() throws Exception {
      DrawingFrame frame = Gui.start("advancedQuestionSelection");
      Gui.edt(() -> {
         frame.configComboBox.setSelectedItem("Revision");
         return null;
      });
      Gui.later(() -> frame.questionButton.doClick());
      Gui.press("Question Sets", "Advanced");
      java.awt.Dialog chooser = Gui.dialog("Open");
      Gui.later(() -> {
         JFileChooser fc = (JFileChooser) find(chooser, JFileChooser.class);
         fc.setSelectedFile(QUESTION.getAbsoluteFile());
         fc.approveSelection();
      });
      // Loading runs after the chooser closes, so this polls for up to about 5 seconds (100 × 50
      // ms) before the assertions.
      for (int i = 0; i < 100 && !Gui.edt(() -> frame.solutionObtained); i++) Thread.sleep(50);
      Gui.edt(() -> {
         assertTrue(frame.solutionObtained);
         assertTrue(frame.questionTextPane.getText().contains("customer"));
         // A question number still at 0 shows that opening a file by hand did not move progress
         // through the set.
         assertEquals(0, frame.questionNumber);
         assertTrue(frame.markButton.isEnabled());
         return null;
      });
   }

   @Test
   public void moreInFeedbackOpensTheOverlayAndBackClosesIt() throws Exception {
      DrawingFrame frame = startWithQuestion("overlay");
      Gui.edt(() -> {
         frame.configComboBox.setSelectedItem("Revision");
         // Copy the solution into the answer so the marked drawing matches it.
         return frame.drawingCanvas.fromString(frame.solutionCanvas.toString());
      });
      Gui.later(() -> frame.markButton.doClick());
      Gui.press("Mark", "Yes");
      FeedbackFrame feedback = (FeedbackFrame) window(FeedbackFrame.class);
      Gui.edt(() -> {
         feedback.moreButton.doClick();
         return null;
      });
      OverlayFrame overlay = (OverlayFrame) window(OverlayFrame.class);
      Gui.edt(() -> {
         // the answer's link name goes below the solution's: ink under the link line, beneath its name
         java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(600, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
         overlay.canvasForOverlay.paint(image.getGraphics());
         java.awt.geom.Point2D name = ((Link) frame.solutionCanvas.linkElements.elementAt(0)).nameLocation;
         boolean ink = false;
         // Scans a 30 × 5 pixel box starting 5 px right and 7 px below the solution's link name. A
         // pixel counts as ink when its lowest (blue) byte is under 128.
         for (int x = (int) name.getX() + 5; x < name.getX() + 35; x++) {
            for (int y = (int) name.getY() + 7; y < name.getY() + 12; y++) ink |= (image.getRGB(x, y) & 0xff) < 128;
         }
         assertTrue(ink);
         Gui.button(overlay, "Back").doClick();
         assertFalse(overlay.isShowing());
         return null;
      });
   }

   /**
    * Polls every 50 ms, up to 100 times (about 5 seconds), for a showing frame of the given class.
    * Frames that exist but are hidden are skipped, and an AssertionError is thrown if none shows
    * up in time.
    */
   static Frame window(Class c) throws Exception {
      for (int i = 0; i < 100; i++) {
         Frame found = Gui.edt(() -> {
            for (Frame f : Frame.getFrames()) if (c.isInstance(f) && f.isShowing()) return f;
            return null;
         });
         if (found != null) return found;
         Thread.sleep(50);
      }
      throw new AssertionError("no " + c.getName());
   }

   /**
    * Depth-first search through nested containers. It returns the first match in component order,
    * or null if no descendant matches.
    */
   static java.awt.Component find(java.awt.Container c, Class type) {
      for (java.awt.Component child : c.getComponents()) {
         if (type.isInstance(child)) return child;
         if (child instanceof java.awt.Container) {
            java.awt.Component found = find((java.awt.Container) child, type);
            if (found != null) return found;
         }
      }
      return null;
   }
}
