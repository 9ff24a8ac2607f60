/*
 * Passes clicks on the QuestionSelector Cancel button to its handler, which sets questionNumber to
 * -1 and closes the dialog.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class QuestionSelector_cancelButton_actionAdapter implements
        java.awt.event.ActionListener {
    private QuestionSelector adaptee;

    QuestionSelector_cancelButton_actionAdapter(QuestionSelector adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.cancelButton_actionPerformed(e);
    }

}
