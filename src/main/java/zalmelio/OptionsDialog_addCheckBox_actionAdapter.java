/*
 * Forwards each action event it receives to addCheckBox_actionPerformed of the OptionsDialog given
 * to its constructor.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class OptionsDialog_addCheckBox_actionAdapter implements java.awt.event.ActionListener
{
  private OptionsDialog adaptee;
  OptionsDialog_addCheckBox_actionAdapter(OptionsDialog adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.addCheckBox_actionPerformed(e);
  }
}
