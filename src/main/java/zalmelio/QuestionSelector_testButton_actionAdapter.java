/*
 * Passes clicks on the QuestionSelector Test button to its handler, which asks for a test
 * directory and then closes.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class QuestionSelector_testButton_actionAdapter implements
        java.awt.event.ActionListener {
    private QuestionSelector adaptee;

    QuestionSelector_testButton_actionAdapter(QuestionSelector adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.testButton_actionPerformed(e);
    }

}
