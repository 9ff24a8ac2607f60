/*
 * Passes clicks on the QuestionSelector OK button to its handler, which stores the selected
 * question number and closes.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class QuestionSelector_okButton_actionAdapter implements
        java.awt.event.ActionListener {
    private QuestionSelector adaptee;

    QuestionSelector_okButton_actionAdapter(QuestionSelector adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.okButton_actionPerformed(e);
    }

}
