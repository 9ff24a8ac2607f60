/*
 * Routes the OK click to the Configuration dialog, which disposes the window; each cell edit was
 * already applied when made.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class Configuration_okButton_ActionListener implements java.awt.event.ActionListener {
  Configuration adaptee;

  Configuration_okButton_ActionListener(Configuration adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.okButton_actionPerformed(e);
  }
}
