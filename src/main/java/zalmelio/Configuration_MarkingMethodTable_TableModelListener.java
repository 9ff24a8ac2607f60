/*
 * Forwards each change event from the marking-method table model to the owning Configuration
 * dialog, which copies an edited Value cell into Parameter.
 */
package zalmelio;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class Configuration_MarkingMethodTable_TableModelListener implements TableModelListener {
  Configuration adaptee;

  Configuration_MarkingMethodTable_TableModelListener(Configuration adaptee) {
    this.adaptee = adaptee;
  }
  public void tableChanged(TableModelEvent e) {
    adaptee.markingMethodTable_TableChanged(e);
  }
}
