/*
 * Forwards the Default button's action events to FontChooser.defaultButton_actionPerformed, which
 * resets the dialog's font and underline to the static defaults.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class FontChooser_defaultButton_actionAdapter implements
			 java.awt.event.ActionListener {
    private FontChooser adaptee;

    FontChooser_defaultButton_actionAdapter(FontChooser adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.defaultButton_actionPerformed(e);
    }
}
