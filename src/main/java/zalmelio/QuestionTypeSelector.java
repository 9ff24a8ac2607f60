/*
 * Shows a dialog listing each entry of the QuestionSets folder as a radio button beside the first
 * line of its Description.txt, and returns the chosen set name through the static questionSet.
 * showInputDialog builds and shows the dialog, then returns questionSet: the selected name after
 * OK or the close box, null after Cancel, and an empty string after Advanced. The panel, layout
 * and button group are static, so the buttons are built on the first construction only. Later
 * dialogs reuse them, and jbInit just reselects the set in use. Each radio click writes its name
 * into questionSet at once.
 */
package zalmelio;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class QuestionTypeSelector extends JDialog {

    Frame frame;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    JButton advancedButton = new JButton();
    /**
     * Shared by every dialog; holds radio button and description label pairs in that order, which
     * the reopen loop relies on.
     */
    static JPanel jPanel2 = new JPanel();
    static GridLayout gridLayout1 = new GridLayout();
    JLabel headingLabel = new JLabel();
    /**
     * Static, so the selection made in one dialog is still set in the next.
     */
    static ButtonGroup buttonGroup2 = new ButtonGroup();
    static String ac = "";
    /**
     * Result of the dialog; on entry it is the set in use, which marks the current selection.
     */
    static String questionSet = null;

    public QuestionTypeSelector(Frame owner, String title, boolean modal,
                                String questionSet) {
        super(owner, title, modal);
        frame = owner;
        // Assigns the static field, replacing any earlier result with the set passed in.
        this.questionSet = questionSet;
        try {
            // The close box disposes without touching questionSet, so the dialog returns whatever
            // is selected, as OK does.
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            jbInit();
            pack();
            setLocationRelativeTo(frame);
        }
        catch (Exception ex) {
            ErrorHandler.displayMessage(
                    "Problem creating question selector dialog object", ex,
                    "QuestionSelector");
            ex.printStackTrace();
        }
    }

    public QuestionTypeSelector() {
        this(new Frame(), "QuestionSelector", false, null);
    }

    private void jbInit()
            throws Exception {
        setLocationRelativeTo(frame);
        getContentPane().setLayout(borderLayout1);
        cancelButton.setText("Cancel");
        advancedButton.setText("Advanced");
        // Two columns per row: a radio button, then its description.
        jPanel2.setLayout(gridLayout1);
        gridLayout1.setColumns(2);
        headingLabel.setHorizontalAlignment(SwingConstants.CENTER);
        headingLabel.setText("Select type of Question");
        okButton.addActionListener(
                new QuestionTypeSelector_okButton_actionAdapter(this));
        cancelButton.addActionListener(
                new QuestionTypeSelector_cancelButton_actionAdapter(this));
        advancedButton.addActionListener(
                new QuestionTypeSelector_advancedButton_actionAdapter(this));
        getContentPane().add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(okButton);
        jPanel1.add(cancelButton);
        // The Advanced button appears only when Parameter.advancedQuestionSelection is set.
        if (Parameter.advancedQuestionSelection) {
            jPanel1.add(advancedButton);
        }
        // Adding the shared panel moves it into this dialog's content pane from any earlier dialog
        // that held it.
        getContentPane().add(jPanel2, BorderLayout.CENTER);
        okButton.setText("OK");

        // Create a button for each folder in the QuestionSets folder.
        // Each buttons label should be the same as the folder name.
        // Load the Description.txt entry into a label.
        File qSetFile = new File(DrawingFrame.applicationDirectory,
                                 "QuestionSets");
        // listFiles returns null when QuestionSets is missing, which counts as no sets. Every entry
        // counts as a set, and each needs a Description.txt or building stops with an exception.
        File[] qFiles = qSetFile.listFiles();
        int noOfSets = (qFiles == null) ? 0 : qFiles.length;
        JRadioButton[] radioButtons = new JRadioButton[noOfSets];

        gridLayout1.setRows(noOfSets);
        // An empty panel means the buttons have not been built yet; otherwise they already exist
        // and only the selection is updated.
        if (jPanel2.getComponentCount() == 0) {
            if (noOfSets > 0) {
                for (int i = 0; i < noOfSets; i++) {
                    String name = qFiles[i].getName();
                    File descriptionFile = new File(DrawingFrame.
                            applicationDirectory + File.separator +
                            "QuestionSets" + File.separator + name +
                            File.separator + "Description.txt");
                    // Only the first line is read; an empty file gives a null label text.
                    BufferedReader br = new BufferedReader(new FileReader(
                            descriptionFile));
                    String description = br.readLine();
                    br.close();
                    radioButtons[i] = new JRadioButton(name);
                    // Preselects the set in use, which the button group then keeps as its single
                    // selection.
                    if (name.equals(questionSet)) {
                        radioButtons[i].setSelected(true);
                    }
                    radioButtons[i].setHorizontalAlignment(SwingConstants.
                                                           CENTER);
                    radioButtons[i].addActionListener(
                            new QuestionTypeSelector_radioButton_actionAdapter(this));
                    jPanel2.add(radioButtons[i]);
                    jPanel2.add(new JLabel(description));
                    buttonGroup2.add(radioButtons[i]);
                }
                if (buttonGroup2.getSelection() == null) {
                    radioButtons[0].setSelected(true);
                    // With no set in use listed, the result is the first listed set.
                    questionSet = radioButtons[0].getText();
                }
            }
            else {
                // With no sets the panel stays empty, so this warning shows on each opening and
                // questionSet keeps the passed value.
                JOptionPane.showConfirmDialog(this, "Cannot find any questions",
                                              "Warning", JOptionPane.
                                              DEFAULT_OPTION);
            }
        }
        else {
            // Reopened: show the set in use, not the one last clicked. With no set in use, the
            // result is the set shown selected.
            for (int i = 0; i < jPanel2.getComponentCount(); i += 2) {
                // Even indices hold the radio buttons; odd ones hold their labels.
                JRadioButton radioButton = (JRadioButton) jPanel2.getComponent(i);
                if (radioButton.getText().equals(questionSet)) radioButton.setSelected(true);
                else if (questionSet == null && radioButton.isSelected()) questionSet = radioButton.getText();
            }
        }
    }

    public static String showInputDialog(Frame owner, String title,
                                         boolean modal, String qSet) {
        QuestionTypeSelector qs = new QuestionTypeSelector(owner, title, modal,
                qSet);
        qs.show();
        return questionSet;
    }

    /**
     * questionSet already holds the clicked or preselected name, so OK only closes.
     */
    public void okButton_actionPerformed(ActionEvent e) {
        dispose();
    }

    public void cancelButton_actionPerformed(ActionEvent e) {
        // null tells the caller the choice was cancelled.
        questionSet = null;
        dispose();
    }

    public void advancedButton_actionPerformed(ActionEvent e) {
        // An empty string signals Advanced, distinct from null for Cancel.
        questionSet = "";
        dispose();
    }

    public void radioButton_actionPerformed(ActionEvent e) {
        // A radio button's action command is its text unless set otherwise, so this stores the
        // clicked folder name.
        questionSet = e.getActionCommand();
    }

}
