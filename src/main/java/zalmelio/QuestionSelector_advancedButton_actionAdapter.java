/*
 * Passes clicks on the QuestionSelector Advanced button to its handler, which sets questionNumber
 * to 0 and closes the dialog.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class QuestionSelector_advancedButton_actionAdapter implements
        java.awt.event.ActionListener {
    private QuestionSelector adaptee;

    QuestionSelector_advancedButton_actionAdapter(QuestionSelector adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.advancedButton_actionPerformed(e);
    }

}
