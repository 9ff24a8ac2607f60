/*
 * Forwards selection changes in the size list to FontChooser.sizeList_valueChanged, which shows
 * the chosen size and maps its index to a point size.
 */
package zalmelio;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FontChooser_sizeList_listSelectionListener implements
					   ListSelectionListener {
    private FontChooser adaptee;

    FontChooser_sizeList_listSelectionListener(FontChooser adaptee) {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e) {
        adaptee.sizeList_valueChanged(e);
    }
}
