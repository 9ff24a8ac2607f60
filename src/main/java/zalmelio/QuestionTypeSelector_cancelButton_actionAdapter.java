/*
 * Passes clicks on the QuestionTypeSelector Cancel button to its handler, which sets the result to
 * null and closes the dialog.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class QuestionTypeSelector_cancelButton_actionAdapter implements
        java.awt.event.ActionListener {
    private QuestionTypeSelector adaptee;

    QuestionTypeSelector_cancelButton_actionAdapter(QuestionTypeSelector
            adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.cancelButton_actionPerformed(e);
    }

}
