/*
 * Passes clicks on the QuestionTypeSelector Advanced button to its handler, which sets the result
 * to an empty string and closes.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class QuestionTypeSelector_advancedButton_actionAdapter implements
        java.awt.event.ActionListener {
    private QuestionTypeSelector adaptee;

    QuestionTypeSelector_advancedButton_actionAdapter(QuestionTypeSelector
            adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.advancedButton_actionPerformed(e);
    }

}
