/*
 * Passes clicks on the index list to the dialog, which shows the description of the selected term.
 */
package zalmelio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HelpDialog_indexList_mouseAdapter extends MouseAdapter
{
  HelpDialog adaptee;

  HelpDialog_indexList_mouseAdapter(HelpDialog adaptee)
  {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e)
  {
    adaptee.indexList_mouseClicked(e);
  }
}
