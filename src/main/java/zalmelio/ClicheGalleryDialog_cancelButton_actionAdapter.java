/*
 * Forwards each Cancel button action to the given ClicheGalleryDialog, which clears the selected
 * index to -1 and disposes the dialog.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class ClicheGalleryDialog_cancelButton_actionAdapter implements java.awt.event.ActionListener {
    private ClicheGalleryDialog adaptee;
    ClicheGalleryDialog_cancelButton_actionAdapter(ClicheGalleryDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.cancelButton_actionPerformed(e);
    }
}
