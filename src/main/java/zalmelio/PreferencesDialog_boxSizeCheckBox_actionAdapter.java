package zalmelio;

import java.awt.event.ActionEvent;

//Ds code added due to linking between GUI and code
class PreferencesDialog_boxSizeCheckBox_actionAdapter implements
  java.awt.event.ActionListener {
  
   /**
    * Forwards the box size checkbox's ActionEvent to the dialog's handler, which updates two
    * Parameter fields.
    */
   private PreferencesDialog adaptee;
 
   PreferencesDialog_boxSizeCheckBox_actionAdapter(PreferencesDialog adaptee) {
      this.adaptee = adaptee;
   }
   
   public void actionPerformed(ActionEvent e) {
       adaptee.boxSizeCheckBox_actionPerformed(e);
   }
   
}
