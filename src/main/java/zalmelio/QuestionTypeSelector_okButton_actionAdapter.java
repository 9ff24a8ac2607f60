/*
 * Passes clicks on the QuestionTypeSelector OK button to its handler, which closes the dialog and
 * keeps the chosen set.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class QuestionTypeSelector_okButton_actionAdapter implements
        java.awt.event.ActionListener {
    private QuestionTypeSelector adaptee;

    QuestionTypeSelector_okButton_actionAdapter(QuestionTypeSelector adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.okButton_actionPerformed(e);
    }

}
