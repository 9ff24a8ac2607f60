/*
 * Forwards each action event it receives to representationCheckBox_actionPerformed of the
 * OptionsDialog given to its constructor.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class OptionsDialog_representationCheckBox_actionAdapter implements java.awt.event.ActionListener
{
  private OptionsDialog adaptee;
  OptionsDialog_representationCheckBox_actionAdapter(OptionsDialog adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.representationCheckBox_actionPerformed(e);
  }
}
