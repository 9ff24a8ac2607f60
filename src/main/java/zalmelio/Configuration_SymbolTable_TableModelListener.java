/*
 * Relays symbol-table model changes to the Configuration dialog; a Value picked in the combo box
 * sets the degree or participation symbol.
 */
package zalmelio;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class Configuration_SymbolTable_TableModelListener implements TableModelListener {
  Configuration adaptee;

  Configuration_SymbolTable_TableModelListener(Configuration adaptee) {
    this.adaptee = adaptee;
  }
  public void tableChanged(TableModelEvent e) {
    adaptee.symbolTable_TableChanged(e);
  }
}
