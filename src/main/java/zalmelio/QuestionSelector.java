/*
 * Shows a dialog for picking a question number in one question set, with a disabled checkbox per
 * question marking those already attempted. The constructor runs jbInit, which reuses the given
 * completed flags when the set is unchanged. Otherwise it writes any given flags to the old set's
 * Attempted.txt and loads the new set's flags from its own Attempted.txt. showInputDialog shows
 * the dialog and returns the static questionNumber that a button handler set before dispose: the
 * picked number for OK or an approved Test, -1 for Cancel or the close box, and 0 for Advanced.
 * getCompleted then hands back the static flags array, which Reset clears in place.
 */
package zalmelio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class QuestionSelector extends JDialog {

    /**
     * Static, so it keeps its value between dialogs. Closing the window with its close box sets it
     * to -1, as Cancel does.
     */
    static int questionNumber = 1;

    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel dialogPanel = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel questionsAttemptedPanel = new JPanel();
    JPanel questionPanel = new JPanel();
    FlowLayout flowLayout2 = new FlowLayout();
    GridLayout gridLayout;
    JPanel buttonPanel = new JPanel();
    FlowLayout flowlayout3 = new FlowLayout();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    JButton resetButton = new JButton();
    JButton testButton = new JButton();
    JButton advancedButton = new JButton();
    JLabel courseLabel = new JLabel();
    JLabel questionLabel = new JLabel();
    JLabel jLabel2 = new JLabel();
    /**
     * Entry count of the set's Questions folder, or the length of the reused completed array.
     */
    int noOfQuestions;
    /**
     * One per question, display only; index i shows question i + 1.
     */
    JCheckBox[] checkBoxes;
    /**
     * Static so getCompleted can return the flags after the dialog closes; index i is question i +
     * 1, and once jbInit ends the array belongs to the set named by qSetName.
     */
    static boolean[] completed;
    JComboBox courseComboBox = new JComboBox();
    JComboBox questionComboBox = new JComboBox();
    /**
     * Integer objects 1 to noOfQuestions; the OK and Test handlers cast the selected item back to
     * Integer.
     */
    Object[] questionNumbers;

    String qSetName;
    /**
     * The set the passed completed flags belong to; when it differs from qSetName, those flags are
     * saved to its folder.
     */
    String oldQSetName;
    /**
     * The owner, cast so the Test handler can reach its test fields and buttons.
     */
    DrawingFrame frame;

    public QuestionSelector(Frame owner, String title, boolean modal,
                            String qSetName, boolean[] completed, String oldQSetName) {
        super(owner, title, modal);
        frame = (DrawingFrame) owner;
        // Stored before jbInit runs, because jbInit reads this static array and may replace it.
        QuestionSelector.completed = completed;
        this.oldQSetName = oldQSetName;
        this.qSetName = qSetName;
        try {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            addWindowListener(new java.awt.event.WindowAdapter() {
                public void windowClosing(java.awt.event.WindowEvent e) {
                    cancelButton_actionPerformed(null);
                }
            });
            jbInit();
            this.pack();
            setLocationRelativeTo(frame);
        }
        catch (Exception ex) {
            // Any exception from jbInit lands here and skips pack and placement, for example an
            // I/O failure on Attempted.txt or a missing Questions folder. showInputDialog still
            // shows the dialog.
            ErrorHandler.displayMessage(
                    "Problem creating question selector dialog object", ex,
                    "QuestionSelector");
            ex.printStackTrace();
        }
    }

    public QuestionSelector() {
        this(new Frame(), "QuestionSelector", false, null, null, null);
    }

    private void jbInit()
            throws Exception {
        setLocationRelativeTo(frame);
        panel1.setLayout(borderLayout1);
        dialogPanel.setLayout(flowLayout1);
        okButton.setText("OK");
        okButton.addActionListener(
                new QuestionSelector_okButton_actionAdapter(this));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(
                new QuestionSelector_cancelButton_actionAdapter(this));
        resetButton.setText("Reset");
        resetButton.addActionListener(
                new QuestionSelector_resetButton_actionAdapter(this));
        advancedButton.setText("Advanced");
        advancedButton.addActionListener(
                new QuestionSelector_advancedButton_actionAdapter(this));
        testButton.addActionListener(
                new QuestionSelector_testButton_actionAdapter(this));
        testButton.setText("Test");
        questionLabel.setText("Select a " + qSetName + " Question");
        questionLabel.setFont(new Font("Arial", Font.BOLD, 12));
        jLabel2.setText("Questions already attempted:");
        jLabel2.setForeground(Color.white);
        getContentPane().add(panel1);
        panel1.add(dialogPanel, BorderLayout.CENTER);
        dialogPanel.add(questionLabel);
        dialogPanel.add(questionComboBox);
        dialogPanel.setBackground(Color.white);
        questionsAttemptedPanel.setLayout(new BorderLayout());
        questionsAttemptedPanel.add(jLabel2, BorderLayout.NORTH);
        questionsAttemptedPanel.add(questionPanel, BorderLayout.CENTER);
        questionsAttemptedPanel.setBorder(BorderFactory.createEtchedBorder());
        questionsAttemptedPanel.setBackground(Color.DARK_GRAY);
        panel1.add(questionsAttemptedPanel, BorderLayout.NORTH);
        panel1.add(buttonPanel, BorderLayout.SOUTH);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(resetButton);
        // The Test button appears only when Parameter.testMode is set.
        if (Parameter.testMode) {
            buttonPanel.add(testButton);
        }
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());

        // A null oldQSetName also counts as changed.
        boolean changed = !qSetName.equals(oldQSetName);
        // Same set with flags in hand: no disk access, and the passed array is kept as it is.
        if (completed != null && !changed) {
            noOfQuestions = completed.length;
        }
        else {
            // Should the oldQSetName file be written
            if (changed && completed != null) {
                File oldQSetFile = new File(DrawingFrame.applicationDirectory
                                            + File.separator + "QuestionSets" + File.separator +
                                            oldQSetName + File.separator + "Attempted.txt");

                // FileWriter replaces any existing file with one true or false per line in
                // question order; for example, {true, false} is written as the lines true and
                // false.
                FileWriter fw = new FileWriter(oldQSetFile);
                String s = "";
                for (int i = 0; i < completed.length; i++) {
                    s += String.valueOf(completed[i]) + "\n";
                }
                fw.write(s);
                fw.close();
            }

            // Get the completed array by reading in the Attempted.txt file
            File qSetFile = new File(DrawingFrame.applicationDirectory
                                     + File.separator + "QuestionSets" + File.separator +
                                     qSetName + File.separator + "Attempted.txt");

            // The question count is the number of entries of any kind in the Questions folder.
            File qFile = new File(DrawingFrame.applicationDirectory
                                  + File.separator + "QuestionSets" + File.separator +
                                  qSetName + File.separator + "Questions");
            noOfQuestions = qFile.list().length;
            // Replaces the static array, so the passed array is no longer the one getCompleted
            // returns.
            completed = new boolean[noOfQuestions];

            // A missing or empty file leaves every question unattempted.
            if (qSetFile.exists() && qSetFile.length() != 0) {
                BufferedReader br = new BufferedReader(new FileReader(qSetFile));
                Vector vals = new Vector();
                String s = br.readLine();
                while (s != null) {
                    vals.add(s);
                    s = br.readLine();
                }
                br.close();
                // Load the completed array if all questions accounted for
                if (vals.size() == noOfQuestions) {
                    for (int i = 0; i < noOfQuestions; i++) {
                        completed[i] = ( (String) vals.elementAt(i)).equals("true");
                    }
                }
                else {
                    // Set all completed to false
                    for (int i = 0; i < noOfQuestions; i++) {
                        completed[i] = false;
                    }
                }
            }
            else {
                // Set all completed to false
                for (int i = 0; i < noOfQuestions; i++) {
                    completed[i] = false;
                }
            }
        }

        checkBoxes = new JCheckBox[noOfQuestions];
        questionNumbers = new Object[noOfQuestions];

        // Rows are n / 10 + 1. With rows nonzero, GridLayout ignores the column count and uses
        // ceil(n / rows) columns, so 25 questions give 3 rows of 9.
        int noOfRows = noOfQuestions / 10;
        gridLayout = new GridLayout(noOfRows + 1, 1, 5, 5);
        questionPanel.setLayout(gridLayout);
        for (int i = 0; i < noOfQuestions; i++) {
            checkBoxes[i] = new JCheckBox("Q" + (i + 1));
            checkBoxes[i].setSelected(completed[i]);
            // Disabled so the attempt flags cannot be changed from here.
            checkBoxes[i].setEnabled(false);
            checkBoxes[i].setContentAreaFilled(false);
            questionPanel.add(checkBoxes[i]);
        }

        for (int i = 0; i < noOfQuestions; i++) {
            questionNumbers[i] = new Integer(i + 1);
        }
        ComboBoxModel cbm = new DefaultComboBoxModel(questionNumbers);
        questionComboBox.setModel(cbm);
        // A row count equal to the question count lists every number without scrolling.
        questionComboBox.setMaximumRowCount(noOfQuestions);
        boolean found = false;
        // Preselects the first unattempted question; when all are attempted, the model's default
        // selection, question 1, stays.
        for (int i = 0; i < noOfQuestions & !found; i++) {
            if (!completed[i]) {
                found = true;
                questionComboBox.setSelectedIndex(i);
            }
        }
    }

    /**
     * show blocks only when modal is true, so a non-modal call returns questionNumber as it stood
     * before any button is pressed.
     */
    public static int showInputDialog(Frame owner, String title, boolean modal,
                                      String qSetName, boolean[] completed, String oldQSetName) {
        QuestionSelector qs = new QuestionSelector(owner, title, modal,
                qSetName, completed, oldQSetName);
        qs.show();
        return questionNumber;
    }

    public void okButton_actionPerformed(ActionEvent e) {
        questionNumber = (Integer) questionComboBox.getModel().getSelectedItem();
        dispose();
    }

    public void cancelButton_actionPerformed(ActionEvent e) {
        questionNumber = -1;
        dispose();
    }

    /**
     * Keeps the dialog open: resets the result to 1, clears every flag in the shared array and its
     * checkbox, and selects question 1. Nothing is written to disk here.
     */
    public void resetButton_actionPerformed(ActionEvent e) {
        questionNumber = 1;
        for (int i = 0; i < noOfQuestions; i++) {
            completed[i] = false;
            checkBoxes[i].setSelected(completed[i]);
        }
        questionComboBox.setSelectedIndex(0);
    }

    /**
     * 0 tells the caller Advanced was chosen rather than a question.
     */
    public void advancedButton_actionPerformed(ActionEvent e) {
        questionNumber = 0;
        dispose();
    }

    /**
     * Lets the user pick a test directory, starting in C:/ with its first entry preselected. On
     * approval it stores the path in DrawingFrame.testSetDirectory, restarts the frame's nextFile
     * counter at 0, enables its test Next and Stop buttons and takes the selected question number.
     * Cancelling the chooser still closes the dialog but leaves questionNumber as it was.
     */
    public void testButton_actionPerformed(ActionEvent e) {
        JFileChooser fileChooser = new JFileChooser();
        ExampleFileFilter filter = new ExampleFileFilter();

        // Set display mode
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setApproveButtonText("Open");

        fileChooser.setCurrentDirectory(new File("C:/"));
        // listFiles gives null when C:/ is missing or unreadable, hence the check.
        File[] files = fileChooser.getCurrentDirectory().listFiles();
        if (files != null && files.length > 0) {
            fileChooser.setSelectedFile(files[0]);
        }

        fileChooser.setPreferredSize(new Dimension(500, 350));
        if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            String path = fileChooser.getSelectedFile().getPath();
            DrawingFrame.testSetDirectory = path;
            frame.nextFile = 0;
            frame.testNextButton.setEnabled(true);
            frame.testStopButton.setEnabled(true);
            questionNumber = (Integer) questionComboBox.getModel().
                             getSelectedItem();
        }
        dispose();
    }

    /**
     * Returns the static array itself, so later changes by Reset or by another dialog show
     * through.
     */
    public static boolean[] getCompleted() {
        return completed;
    }
}
