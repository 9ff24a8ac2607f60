/*
 * Forwards selection changes in the style list to FontChooser.styleList_valueChanged, which shows
 * the chosen style name and maps its index to a Font constant.
 */
package zalmelio;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FontChooser_styleList_listSelectionListener implements
					   ListSelectionListener {
    private FontChooser adaptee;

    FontChooser_styleList_listSelectionListener(FontChooser adaptee) {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e) {
        adaptee.styleList_valueChanged(e);
    }
}
