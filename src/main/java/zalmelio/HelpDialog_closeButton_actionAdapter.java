/*
 * Passes the Close button's action to the dialog's closeButton_actionPerformed, which disposes the
 * dialog.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class HelpDialog_closeButton_actionAdapter implements java.awt.event.ActionListener
{
  HelpDialog adaptee;

  HelpDialog_closeButton_actionAdapter(HelpDialog adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.closeButton_actionPerformed(e);
  }
}
