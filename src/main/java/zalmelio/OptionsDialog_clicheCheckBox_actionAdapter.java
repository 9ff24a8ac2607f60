/*
 * Forwards each action event it receives to clicheCheckBox_actionPerformed of the OptionsDialog
 * given to its constructor.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class OptionsDialog_clicheCheckBox_actionAdapter implements java.awt.event.ActionListener
{
  private OptionsDialog adaptee;
  OptionsDialog_clicheCheckBox_actionAdapter(OptionsDialog adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.clicheCheckBox_actionPerformed(e);
  }
}
