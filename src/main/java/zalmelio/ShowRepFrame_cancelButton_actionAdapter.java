/*
 * Forwards Cancel button clicks to the owning ShowRepFrame, whose handler disposes the window.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class ShowRepFrame_cancelButton_actionAdapter implements java.awt.event.ActionListener
{
  ShowRepFrame adaptee;

  ShowRepFrame_cancelButton_actionAdapter(ShowRepFrame adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.cancelButton_actionPerformed(e);
  }
}
