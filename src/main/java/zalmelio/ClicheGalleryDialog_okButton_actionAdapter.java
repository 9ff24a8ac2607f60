/*
 * Forwards each Select button action to the given ClicheGalleryDialog, which disposes the dialog
 * and leaves the chosen index in place.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class ClicheGalleryDialog_okButton_actionAdapter implements java.awt.event.ActionListener {
    private ClicheGalleryDialog adaptee;
    ClicheGalleryDialog_okButton_actionAdapter(ClicheGalleryDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.okButton_actionPerformed(e);
    }
}
