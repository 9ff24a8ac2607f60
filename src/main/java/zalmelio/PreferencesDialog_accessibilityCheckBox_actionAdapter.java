package zalmelio;

import java.awt.event.ActionEvent;

//Ds code added due to linking between GUI and code
class PreferencesDialog_accessibilityCheckBox_actionAdapter
    implements java.awt.event.ActionListener {
    
    /**
     * Forwards the accessibility box's ActionEvent to the dialog, which owns the handler and the
     * checkbox.
     */
    private PreferencesDialog adaptee;

    PreferencesDialog_accessibilityCheckBox_actionAdapter
        (PreferencesDialog adaptee) {
        this.adaptee = adaptee;
    }
 
    public void actionPerformed(ActionEvent e) {
        adaptee.accessibilityCheckBox_actionPerformed(e);
    }
    
}
