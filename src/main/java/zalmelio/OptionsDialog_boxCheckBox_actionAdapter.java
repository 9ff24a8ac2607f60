/*
 * Forwards each action event it receives to boxCheckBox_actionPerformed of the OptionsDialog given
 * to its constructor.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class OptionsDialog_boxCheckBox_actionAdapter implements java.awt.event.ActionListener
{
  private OptionsDialog adaptee;
  OptionsDialog_boxCheckBox_actionAdapter(OptionsDialog adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.boxCheckBox_actionPerformed(e);
  }
}
