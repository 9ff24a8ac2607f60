/*
 * Forwards each action event it receives to backButton_actionPerformed of the OverlayFrame given
 * at construction, which hides that frame.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class OverlayFrame_backButton_actionAdapter implements java.awt.event.ActionListener
{
  private OverlayFrame adaptee;
  OverlayFrame_backButton_actionAdapter(OverlayFrame adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.backButton_actionPerformed(e);
  }
}
