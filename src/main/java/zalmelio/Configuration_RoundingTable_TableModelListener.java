/*
 * Passes each rounding-table model change to the Configuration dialog, which updates half-mark
 * rounding only when row 0's Value cell changes.
 */
package zalmelio;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class Configuration_RoundingTable_TableModelListener implements TableModelListener {
  Configuration adaptee;

  Configuration_RoundingTable_TableModelListener(Configuration adaptee) {
    this.adaptee = adaptee;
  }
  public void tableChanged(TableModelEvent e) {
    adaptee.roundingTable_TableChanged(e);
  }
}
