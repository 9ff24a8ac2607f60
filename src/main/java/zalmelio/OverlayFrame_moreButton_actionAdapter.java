/*
 * Forwards each action event it receives to moreButton_actionPerformed of the OverlayFrame given
 * to its constructor.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class OverlayFrame_moreButton_actionAdapter implements java.awt.event.ActionListener
{
  private OverlayFrame adaptee;
  OverlayFrame_moreButton_actionAdapter(OverlayFrame adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.moreButton_actionPerformed(e);
  }
}
