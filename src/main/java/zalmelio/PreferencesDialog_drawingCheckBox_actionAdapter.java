package zalmelio;

import java.awt.event.ActionEvent;

//Ds code added due to linking between GUI and code
class PreferencesDialog_drawingCheckBox_actionAdapter implements
  java.awt.event.ActionListener {
  
   /**
    * Forwards the sticky drawing checkbox's ActionEvent to the dialog's handler, unchanged.
    */
   private PreferencesDialog adaptee;
   
   PreferencesDialog_drawingCheckBox_actionAdapter(PreferencesDialog adaptee) {
     this.adaptee = adaptee;
   }
   
   public void actionPerformed(ActionEvent e) {
     adaptee.drawingCheckBox_actionPerformed(e);
   }
   
}
