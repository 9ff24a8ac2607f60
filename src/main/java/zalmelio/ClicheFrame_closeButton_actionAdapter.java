/*
 * Forwards each Close button action to the ClicheFrame given at construction, which then hides
 * itself.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class ClicheFrame_closeButton_actionAdapter implements java.awt.event.ActionListener {
    ClicheFrame adaptee;

    ClicheFrame_closeButton_actionAdapter(ClicheFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.closeButton_actionPerformed(e);
    }
}
