/*
 * Shows cliche icons in a three-column grid and lets the user pick one, returning its position
 * through showInputDialog. The pick lives in the static index field, which every instance shares:
 * the constructor resets it to -1, a click sets it, and Reset and Cancel set it back to -1. Select
 * only disposes the dialog. Hover highlighting and clicks act only while index is negative, so
 * after one pick the grid stays frozen until Reset.
 */
package zalmelio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

// Class for selecting desired cliche
public class ClicheGalleryDialog extends JDialog {
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JButton okButton = new JButton();
    JButton clearButton = new JButton();
    JButton cancelButton = new JButton();
    JPanel jPanel3 = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    JLabel descriptionLabel = new JLabel();
    /**
     * One label per icon, in the same order, so a label's array position is both the value stored
     * in index and the entry read from descriptions.
     */
    JLabel clicheLabels[];
    String description = "Click on a cliche to select."; // prompt shown until a cliche is selected
    // index of the selected cliche, -1 if none
    static int index = -1;
    Frame owner;

    public ClicheGalleryDialog(Frame parent, String title, boolean modal,
                               ImageIcon[] icons, final String[] descriptions) {
        super(parent, title, modal);
        owner = parent;
        setLocationRelativeTo(parent);
        // prepare icons for display
        clicheLabels = new JLabel[icons.length];
        // Reset here because index is static and may still hold the pick from an earlier dialog,
        // which would otherwise block hover and clicks in this one.
        index = -1;
        for (int i = 0; i < clicheLabels.length; i++) {
            clicheLabels[i] = new JLabel(icons[i]);
            clicheLabels[i].setBorder(
                    BorderFactory.createLineBorder(
                            Color.BLUE, 2));
            clicheLabels[i].setBackground(Color.WHITE);
            // Borders mark state: blue at rest, yellow under the mouse, red once chosen.
            clicheLabels[i].addMouseListener(
                    new MouseAdapter() {
                public void mouseEntered(MouseEvent e) {
                    // Mouse enters icon, set border to yellow
                    if (index < 0)
                        ((JLabel) e.getComponent())
                        .setBorder(BorderFactory.
                                   createLineBorder(Color.YELLOW, 2));
                }

                public void mouseExited(MouseEvent e) {
                    // Mouse leaves icon, set border to blue
                    if (index < 0)
                        ((JLabel) e.getComponent())
                        .setBorder(BorderFactory.
                                   createLineBorder(Color.BLUE, 2));
                }

                public void mouseClicked(MouseEvent e) {
                    if (index < 0) {
                        // Find out which icon was clicked on.
                        boolean found = false;
                        ((JLabel) e.getComponent())
                            .setBorder(BorderFactory.
                                   createLineBorder(Color.RED, 2));
                        // Finds the clicked label by identity and stops at the first hit; the
                        // listener is attached only to labels in this array, so index gets set.
                        // descriptions needs an entry for each icon, or the lookup below throws.
                        for (int j=0; j<clicheLabels.length && !found; j++) {
                            if (e.getComponent() == clicheLabels[j]) {
                                // Found the icon - set index and pop out!
                                found = true;
                                index = j;
                            }
                        }
                        // Display a description of the selected cliche
                        descriptionLabel.setText(descriptions[index]+" selected.");
                    }
                }

            });
        }
        try {
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ClicheGalleryDialog() {
        this(new Frame(), "GalleryDialog", false, new ImageIcon[0], new String[0]);
    }
    private void jbInit() throws Exception {
        panel1.setLayout(borderLayout1);
        okButton.setText("Select");
        okButton.addActionListener(new ClicheGalleryDialog_okButton_actionAdapter(this));
        clearButton.setText("Reset");
        clearButton.addActionListener(new ClicheGalleryDialog_clearButton_actionAdapter(this));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ClicheGalleryDialog_cancelButton_actionAdapter(this));
        jPanel3.setLayout(gridLayout1);
        jPanel3.setBackground(Color.WHITE);
        // Zero rows with three columns lets the grid add rows as needed; for example, seven icons
        // fill three rows.
        gridLayout1.setColumns(3);
        gridLayout1.setRows(0);
        gridLayout1.setVgap(20);
        gridLayout1.setHgap(20);
        for (int i=0; i<clicheLabels.length; i++)
            jPanel3.add(clicheLabels[i]);
        this.getContentPane().add(panel1);
        panel1.setBackground(Color.WHITE);
        panel1.setPreferredSize(new Dimension(0, 50));
        panel1.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(okButton, null);
        jPanel1.add(clearButton, null);
        jPanel1.add(cancelButton, null);
        panel1.add(jPanel3, BorderLayout.CENTER);
        descriptionLabel.setText(description);
        descriptionLabel.setPreferredSize(new Dimension(0, 30));
        panel1.add(descriptionLabel, BorderLayout.NORTH);
    }

    /**
     * Turns a window close into Cancel, so the result is -1. super is not called, so no other
     * window event is passed on and the default close operation set in the constructor is not
     * applied.
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            cancelButton_actionPerformed(null);
        }
    }

    // Shows the dialog and returns the index of the selected cliche, or -1 if none
    public static  int showInputDialog(Frame parent, String title, boolean modal,
        ImageIcon[] icons, String[]descriptions) {
        ClicheGalleryDialog cgd = new ClicheGalleryDialog(parent, title, modal, icons, descriptions);
        // This fixed size replaces the size pack computed in the constructor.
        cgd.setSize(300,200);
        // For a modal dialog, show blocks until Select, Cancel or closing disposes it; for a
        // non-modal one it returns at once, usually leaving the -1 set by the constructor.
        cgd.show();
        return index;
    }

    /**
     * Leaves index as it is, so showInputDialog returns the chosen position, or -1 if nothing was
     * clicked.
     */
    public void okButton_actionPerformed(ActionEvent e) {
        dispose();
    }

    /**
     * Restores the blue border and the prompt, and enables hover highlighting and selection again.
     */
    public void clearButton_actionPerformed(ActionEvent e) {
        if (index >= 0) {
            // deselect currently selected icon
            clicheLabels[index].setBorder(BorderFactory.createLineBorder(Color.BLUE, 2));
            index = -1;
            descriptionLabel.setText(description);
        }
    }

    /**
     * Clears the pick before disposing, so showInputDialog returns -1 even after a click.
     */
    public void cancelButton_actionPerformed(ActionEvent e) {
        index = -1;
        dispose();
    }
}
