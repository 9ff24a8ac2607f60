/*
 * Forwards mouse drags and plain moves to the canvas's this_mouseDragged and this_mouseMoved
 * handlers, so the canvas receives all pointer motion.
 */
package zalmelio;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class CanvasMouseMotionListener extends MouseMotionAdapter {
  private final Canvas canvas;

  CanvasMouseMotionListener(Canvas canvas) {
    this.canvas = canvas;
  }

  public void mouseDragged(MouseEvent e) {
    canvas.this_mouseDragged(e);
  }

  public void mouseMoved(MouseEvent e) {
    canvas.this_mouseMoved(e);
  }
}
