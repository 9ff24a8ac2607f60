/*
 * Forwards the OK button's action events to FontChooser.okButton_actionPerformed, which commits
 * the list selections and the checkbox, then hides the dialog.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class FontChooser_okButton_actionAdapter implements java.awt.event.ActionListener {
    private FontChooser adaptee;

    FontChooser_okButton_actionAdapter(FontChooser adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
	    adaptee.okButton_actionPerformed(e);
    }
}
