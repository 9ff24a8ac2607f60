/*
 * Passes clicks on the QuestionSelector Reset button to its handler, which clears the attempt
 * flags while the dialog stays open.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class QuestionSelector_resetButton_actionAdapter implements
        java.awt.event.ActionListener {
    private QuestionSelector adaptee;

    QuestionSelector_resetButton_actionAdapter(QuestionSelector adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.resetButton_actionPerformed(e);
    }

}
