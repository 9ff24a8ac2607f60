/*
 * Forwards each Back button click on a FeedbackFrame to that frame's backButton_actionPerformed,
 * which closes the feedback windows.
 */
package zalmelio;

import java.awt.event.ActionEvent;

class FeedbackFrame_backButton_actionAdapter implements java.awt.event.ActionListener
{
    FeedbackFrame adaptee;

    FeedbackFrame_backButton_actionAdapter(FeedbackFrame adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.backButton_actionPerformed(e);
    }
}
