/*
 * Passes clicks on each QuestionTypeSelector set radio button to its handler, which stores that
 * button's action command as the chosen set.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class QuestionTypeSelector_radioButton_actionAdapter implements
        java.awt.event.ActionListener {
    private QuestionTypeSelector adaptee;

    QuestionTypeSelector_radioButton_actionAdapter(QuestionTypeSelector
            adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.radioButton_actionPerformed(e);
    }

}
