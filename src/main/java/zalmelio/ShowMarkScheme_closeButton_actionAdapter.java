/*
 * Forwards Close button clicks to the owning ShowMarkScheme, which then disposes itself.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class ShowMarkScheme_closeButton_actionAdapter implements java.awt.event.ActionListener {
    ShowMarkScheme adaptee;

    ShowMarkScheme_closeButton_actionAdapter(ShowMarkScheme adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.closeButton_actionPerformed(e);
    }
}
