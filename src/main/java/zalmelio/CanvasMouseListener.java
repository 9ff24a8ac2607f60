/*
 * Forwards mouse presses, releases and clicks to the matching canvas handlers; enter and exit
 * events fall to the adapter's empty methods.
 */
package zalmelio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CanvasMouseListener extends MouseAdapter {
  private final Canvas canvas;

  CanvasMouseListener(Canvas canvas) {
    this.canvas = canvas;
  }

  public void mousePressed(MouseEvent e) {
    canvas.this_mousePressed(e);
  }

  public void mouseReleased(MouseEvent e) {
    canvas.this_mouseReleased(e);
  }

  public void mouseClicked(MouseEvent e) {
    canvas.this_mouseClicked(e);
  }
}
