/*
 * Relays Close button clicks to the ShowXML dialog, which then disposes itself.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class ShowXML_closeButton_actionAdapter implements java.awt.event.ActionListener
{
  ShowXML adaptee;

  ShowXML_closeButton_actionAdapter(ShowXML adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.closeButton_actionPerformed(e);
  }
}
