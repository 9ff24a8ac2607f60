/*
 * Relays threshold-table model changes to the Configuration dialog, which hands an edited Value in
 * row 0 or 1 to Parameter's setters.
 */
package zalmelio;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class Configuration_ThresholdTable_TableModelListener implements TableModelListener {
  Configuration adaptee;

  Configuration_ThresholdTable_TableModelListener(Configuration adaptee) {
    this.adaptee = adaptee;
  }
  public void tableChanged(TableModelEvent e) {
    adaptee.thresholdTable_TableChanged(e);
  }
}
