/*
 * Routes each action event it receives to the held DrawingFrame's menuToolsShowRep_actionPerformed
 * handler.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class ActionListener implements java.awt.event.ActionListener {
  DrawingFrame adaptee;

  ActionListener(DrawingFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.menuToolsShowRep_actionPerformed(e);
  }
}
