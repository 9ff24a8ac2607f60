/*
 * Forwards each Reset button action to the given ClicheGalleryDialog, which deselects the chosen
 * icon and restores the prompt if one was picked.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class ClicheGalleryDialog_clearButton_actionAdapter implements java.awt.event.ActionListener {
    private ClicheGalleryDialog adaptee;
    ClicheGalleryDialog_clearButton_actionAdapter(ClicheGalleryDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.clearButton_actionPerformed(e);
    }
}
