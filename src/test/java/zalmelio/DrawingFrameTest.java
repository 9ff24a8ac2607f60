/*
 * Starts the main window with Gui.start and checks on the event thread that the drawing canvas has
 * an image and is the scroll pane's view, that the panels show, that there are six menus and that
 * the starting configuration is selected; mode 28 is the value DrawingJobsTest reads after
 * clicking selectButton.
 */
package zalmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DrawingFrameTest {

   @Test
   public void startOpensTheMainWindowWithCanvasesAndMenus() throws Exception {
      DrawingFrame frame = Gui.start();
      Gui.edt(() -> {
         assertTrue(frame.drawingCanvas.isShowing());
         assertNotNull(frame.drawingCanvas.image);
         assertSame(frame.drawingCanvas, frame.cScrollPane.getViewport().getView());
         assertTrue(frame.questionPanel.isShowing());
         assertTrue(frame.drawingPanel.isShowing());
         assertNotNull(frame.solutionCanvas);
         assertEquals(6, frame.getJMenuBar().getMenuCount());
         assertEquals(Parameter.startingConfiguration, frame.configComboBox.getSelectedItem());
         assertEquals(28, frame.mode);
         return null;
      });
   }
}
