/*
 * Passes the Print button's action to the dialog, which prints the text of the current tab.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class HelpDialog_printButton_actionAdapter implements java.awt.event.ActionListener
{
  HelpDialog adaptee;

  HelpDialog_printButton_actionAdapter(HelpDialog adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.printButton_actionPerformed(e);
  }
}
