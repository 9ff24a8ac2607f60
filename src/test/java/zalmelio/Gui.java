package zalmelio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the program as main does and drives its windows on the Swing thread.
 */
class Gui {

   static DrawingFrame start(String... args) throws Exception {
      for (Window w : Window.getWindows()) edt(() -> { w.dispose(); return null; });
      DrawingFrame.main(args);
      for (int i = 0; i < 200; i++) {
         DrawingFrame frame = edt(() -> {
            for (Frame f : Frame.getFrames()) {
               if (f instanceof DrawingFrame && f.isShowing() && ((DrawingFrame) f).drawingCanvas.image != null) return (DrawingFrame) f;
            }
            return null;
         });
         if (frame != null) {
            edt(() -> null);
            return frame;
         }
         Thread.sleep(50);
      }
      throw new AssertionError("the main window did not open");
   }

   static <T> T edt(Callable<T> c) throws Exception {
      FutureTask<T> task = new FutureTask<T>(c);
      SwingUtilities.invokeLater(task);
      return task.get();
   }

   /** Runs r on the Swing thread without waiting, for actions that open a modal dialog. */
   static void later(Runnable r) {
      SwingUtilities.invokeLater(r);
   }

   /** Waits for a showing dialog whose title contains title. */
   static Dialog dialog(String title) throws Exception {
      for (int i = 0; i < 200; i++) {
         Dialog found = edt(() -> {
            for (Window w : Window.getWindows()) {
               if (w instanceof Dialog && w.isShowing() && ((Dialog) w).getTitle().contains(title)) return (Dialog) w;
            }
            return null;
         });
         if (found != null) return found;
         Thread.sleep(50);
      }
      throw new AssertionError("no dialog " + title);
   }

   static AbstractButton button(Container c, String text) {
      for (Component child : c.getComponents()) {
         if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) return (AbstractButton) child;
         if (child instanceof Container) {
            AbstractButton b = button((Container) child, text);
            if (b != null) return b;
         }
      }
      return null;
   }

   /** Presses the button labelled text in the dialog titled title. */
   static void press(String title, String text) throws Exception {
      Dialog d = dialog(title);
      later(() -> button(d, text).doClick());
      edt(() -> null);
   }
}
