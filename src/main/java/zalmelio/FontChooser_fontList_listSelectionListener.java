/*
 * Forwards selection changes in the family list to FontChooser.fontList_valueChanged, which copies
 * the chosen name into the text field and the working name.
 */
package zalmelio;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FontChooser_fontList_listSelectionListener implements
					   ListSelectionListener {
    private FontChooser adaptee;

    FontChooser_fontList_listSelectionListener(FontChooser adaptee) {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e) {
        adaptee.fontList_valueChanged(e);
    }
}
