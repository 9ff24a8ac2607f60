/*
 * Shows read-only text in a dialog with a Close button. showReport builds the dialog, whose
 * constructor fills the text area and packs it, then places the dialog over the given component
 * and shows it. Close disposes the dialog.
 */
package zalmelio;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;

/**
 * This class provides a dialog for displaying feedback to a student.
 * The message to be displayed is in a JTextArea.
 */

public class FeedbackReport extends JDialog {
    JButton closeButton = new JButton();
    JTextArea textArea = new JTextArea();
    /**
     * Holds the dialog most recently created by showReport.
     */
    static FeedbackReport fr;
    Component frame;
    
    public FeedbackReport(
        Component frame,
        String title,
        boolean modal,
        String text)
    {
        // The owner component is cast to Frame, so callers must pass a Frame such as a JFrame.
        super((Frame)frame, title, modal);
        this.frame = frame; 
        textArea.setText(text + "\n");
        
        try
        {
            jbInit();
            pack();
        }
        catch (Exception ex)
        {
            ErrorHandler.displayMessage("Problem creating feedback report object", ex, "FeedbackReport");
        }
    }
    
    void jbInit() throws Exception
    {
        this.getContentPane().setSize(new Dimension(300, 250));
        closeButton.setToolTipText("");
        closeButton.setText("Close");
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeButton_actionPerformed(e);
            }
        });
        textArea.setMargin(new Insets(2,2,2,2));
        textArea.setEditable(false);
        this.getContentPane().add(textArea, BorderLayout.CENTER);
        this.getContentPane().add(closeButton, BorderLayout.SOUTH);
    }
    
    public static void showReport(Component c, String title, boolean modal, String text) {

        fr = new FeedbackReport(c, title, modal, text);
        
        int xMax = c.getX() + c.getWidth(); 
        int yMax = c.getY() + c.getHeight();
        // Packing in the constructor has already set the dialog's size, so this lines up its
        // bottom-right corner with the component's: a 740 by 550 component at (100,20) and a 400
        // by 300 dialog give (440,270).
        int x = xMax - fr.getWidth();
        int y = yMax - fr.getHeight();
        
        fr.setLocationRelativeTo(c);
        // This replaces the centring done by setLocationRelativeTo; for a modal dialog, show()
        // blocks until the dialog is closed.
        fr.setLocation(x,y);      
        fr.show();  
    }
    
    void closeButton_actionPerformed(ActionEvent e)
    {
        this.dispose();
    }
}
