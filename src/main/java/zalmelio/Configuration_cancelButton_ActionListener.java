/*
 * Routes the Cancel click to the Configuration dialog, which only disposes the window and does not
 * undo edits already passed on.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class Configuration_cancelButton_ActionListener implements java.awt.event.ActionListener {
  Configuration adaptee;

  Configuration_cancelButton_ActionListener(Configuration adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.cancelButton_actionPerformed(e);
  }
}
