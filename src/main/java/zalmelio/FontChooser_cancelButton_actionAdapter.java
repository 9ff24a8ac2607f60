/*
 * Forwards the Cancel button's action events to FontChooser.cancelButton_actionPerformed, which
 * hides the dialog without committing a new font.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class FontChooser_cancelButton_actionAdapter implements
					 java.awt.event.ActionListener {
    private FontChooser adaptee;

    FontChooser_cancelButton_actionAdapter(FontChooser adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.cancelButton_actionPerformed(e);
    }
}
