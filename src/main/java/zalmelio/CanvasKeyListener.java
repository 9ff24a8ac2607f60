/*
 * Passes each key release on the canvas to its this_keyReleased handler; other key events are
 * ignored.
 */
package zalmelio;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CanvasKeyListener extends KeyAdapter {
  private final Canvas canvas;

  CanvasKeyListener(Canvas canvas) {
    this.canvas = canvas;
  }

  public void keyReleased(KeyEvent e) {
    canvas.this_keyReleased(e);
  }
}
