/*
 * Passes the Find button's action to the dialog's search, which looks up the typed term in the
 * index.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class HelpDialog_searchButton_actionAdapter implements java.awt.event.ActionListener
{
  HelpDialog adaptee;

  HelpDialog_searchButton_actionAdapter(HelpDialog adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.searchButton_actionPerformed(e);
  }
}
