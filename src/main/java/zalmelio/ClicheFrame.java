/*
 * Shows a window holding a CanvasForCliches built from the given diagrams and replacements, with a
 * Close button in a toolbar along the bottom. The constructor stores both vectors before calling
 * jbInit, which needs them to build the canvas. Any failure during setup is reported in an error
 * dialog and its stack trace printed.
 */
package zalmelio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * <p>Description: Frame for displaying cliches</p>
 */

public class ClicheFrame extends JFrame {
    Vector erds;
    Vector replacements;
    JToolBar toolBar = new JToolBar();
    JButton closeButton = new JButton("Close");
    JPanel canvas;

    public ClicheFrame(Vector erds, Vector replacements) {
        this.erds = erds;
        this.replacements = replacements;
        try {
            jbInit();
        }
        catch(Exception e) {
            String message = "Application has failed.\nPlease send email to\nerd-support.example\nquoting location \"ClicheFrame\"";
            JOptionPane.showMessageDialog(this, message, "Fatal Error", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        closeButton.addActionListener(new ClicheFrame_closeButton_actionAdapter(this));
        // The canvas receives the same Vector objects this frame holds; no copies are made here.
        canvas = new CanvasForCliches(erds, replacements);
        canvas.setBackground(Color.white);
        canvas.setLayout(null);
        getContentPane().add(toolBar, BorderLayout.SOUTH);
        getContentPane().add(canvas, BorderLayout.CENTER);
        toolBar.add(closeButton);
        setSize(850,600);
        setLocation(100,20);
        setTitle("Many-Many Cliches");
    }


    /**
     * Only hides the frame without disposing it, so it can be shown again with the same canvas.
     */
    void closeButton_actionPerformed(ActionEvent e) {
        setVisible(false);
    }

}
