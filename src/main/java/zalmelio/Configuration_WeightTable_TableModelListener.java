/*
 * Relays weight-table model changes to the Configuration dialog; an edited Value in rows 0 to 2
 * updates the matching Parameter weight.
 */
package zalmelio;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class Configuration_WeightTable_TableModelListener implements TableModelListener {
  Configuration adaptee;

  Configuration_WeightTable_TableModelListener(Configuration adaptee) {
    this.adaptee = adaptee;
  }
  public void tableChanged(TableModelEvent e) {
    adaptee.weightTable_TableChanged(e);
  }
}
