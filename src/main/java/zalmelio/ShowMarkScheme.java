/*
 * Displays a marking scheme as text in a scrolling area, with a Close button that disposes the
 * dialog. jbInit builds the layout and the text once, during construction. A null scheme gives a
 * fixed notice, and construction errors go to ErrorHandler instead of being thrown.
 */
package zalmelio;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

/**
 * Description: Dialog listing the details of a marking scheme.
 */

public class ShowMarkScheme extends JDialog {
    JPanel panel = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane scrollPane = new JScrollPane();
    JToolBar toolBar = new JToolBar();
    JButton closeButton = new JButton();
    JTextArea textArea = new JTextArea();
    MarkScheme markScheme;

    public ShowMarkScheme(Frame frame, String title, boolean modal, MarkScheme markScheme) {
        super(frame, title, modal);
	this.markScheme = markScheme;
        try {
            jbInit();
        pack();
        } catch(Exception e) {
	    String message = "Problem creating ShowMarkScheme object";
	    ErrorHandler.displayMessage(message, e , "ShowXML");
        }
    }

    /**
     * Passes a null scheme, so the text shows only the not-set notice.
     */
    public ShowMarkScheme() {
        this(null, "", false, null);
    }

    void jbInit() throws Exception {
        panel.setLayout(borderLayout1);
        closeButton.setToolTipText("");
        closeButton.setText("Close");
        closeButton.addActionListener(new ShowMarkScheme_closeButton_actionAdapter(this));
        getContentPane().add(panel);
        panel.add(scrollPane, BorderLayout.CENTER);
	getContentPane().add(toolBar, BorderLayout.SOUTH);
        toolBar.add(closeButton, null);
        scrollPane.getViewport().add(textArea, null);

	String text = "Mark scheme not set.";
	if (markScheme != null) {
// A header with type, rounding and maximum mark comes first. The loop then adds one line for each
// Scheme entry, giving its id, type, mark, limit and threshold.
text = "Marking Scheme: " + markScheme.getType() + "\n" +
       "Rounding: " + markScheme.getRounding() +
       ";   Max mark: " + markScheme.getMaxMark() + "\n";
	Scheme scheme;
	for (int i = 0; i < markScheme.getSchemes().size(); i++) {
	    scheme = (Scheme) markScheme.getSchemes().elementAt(i);
	    text +=
	    "Element id: " + scheme.getId() +
	    "; Element type: " + scheme.getType() +
	    "; Mark: " + scheme.getMark() + "; Limit: " + scheme.getLimit() +
		       "; Threshold: " + scheme.getThreshold() + "\n";

	}
	}
	textArea.setText(text);
    }

    void closeButton_actionPerformed(ActionEvent e) {
        dispose();
    }
}
