/*
 * Shows a dialog that edits a Link's name, crows feet, blob types and comment or, when not
 * editable, gives a plain-English reading of the relation in both directions. The widgets and the
 * edited link are static, so all instances share them. showLinkProperties disposes the previous
 * dialog, builds a new one whose jbInit lays the shared widgets out again, sets editability, and
 * calls initialize to load the link and record its old values. It then shows the dialog and
 * returns the static result. OK copies the widgets back into the link and flags whether anything
 * differed from the old values; Cancel only clears that flag.
 */
package zalmelio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A modal dialog that supports editing Link (relation) objects.
 */
public class LinkPropertiesDialog extends JDialog {
    /**
     * Combo box values are compared by equals with the strings the link stores, in
     * setSelectedItem, changed() and the Read wording, so they must match those strings exactly.
     */
    static String[] crowsFeetItems = {"No", "Yes"};
    static String[] blobItems = {"None", "Open", "Closed", "Any"};
    /**
     * Shared by every dialog instance and returned by showLinkProperties. It is set to CANCEL
     * before each showing, so a dialog closed without OK or Cancel returns CANCEL.
     */
    static int result = -1;
    static int CANCEL = -1;
    static int OK = 1;
    /**
     * The link being edited, overwritten by every constructor call; the button handlers act on
     * whichever link was set last.
     */
    static Link link;
    /**
     * The old values are captured by initialize; changed() compares the widgets against them, and
     * the Read text is built from them rather than from the widgets.
     */
    static String oldName;
    static String oldConverseName;
    static double oldMark;
    static String oldStartCrowsFoot;
    static String oldEndCrowsFoot;
    static String oldStartBlobType;
    static String oldEndBlobType;
    static String oldComment;
    JPanel panel = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel northPanel = new JPanel();
    JPanel lowerPanel = new JPanel();
    JPanel upperPanel = new JPanel();
    /**
     * Static widgets outlive each dialog, so their text and selection carry over until initialize
     * replaces them.
     */
    static JLabel nameLabel = new JLabel();
    static JTextField nameTextField = new JTextField("");
    static JLabel markLabel = new JLabel();
    static JTextField markTextField = new JTextField("");
    GridLayout gridLayout1 = new GridLayout();
    JLabel blankLabel = new JLabel();
    static JLabel endEndLabel = new JLabel();
    static JLabel crowsFeetLabel = new JLabel();
    static JComboBox startCFComboBox = new JComboBox(crowsFeetItems);
    static JComboBox endCFComboBox = new JComboBox(crowsFeetItems);
    static JComboBox startBlobComboBox = new JComboBox(blobItems);
    static JComboBox endBlobComboBox = new JComboBox(blobItems);
    static JLabel startEndLabel = new JLabel();
    static JLabel blobLabel = new JLabel();
    JButton OKButton = new JButton();
    JButton cancelButton = new JButton();
    BasicArrowButton expandButton = new BasicArrowButton(BasicArrowButton.SOUTH);
    FlowLayout flowLayout2 = new FlowLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel buttonPanel = new JPanel();
    JScrollPane scrollPane = new JScrollPane();
    static JTextArea commentTextArea = new JTextArea();
    String title;
    /**
     * Current size state, flipped by each press of the expand button.
     */
    boolean expanded = true;
    /**
     * The dialog created by the latest showLinkProperties call.
     */
    static LinkPropertiesDialog lpd;


    /**
     * Any exception from building or packing the layout goes to ErrorHandler.displayMessage
     * instead of the caller, leaving a dialog that may be only partly laid out.
     */
    public LinkPropertiesDialog(Frame frame, String title, boolean modal, Link l, boolean expanded) {
        super(frame, title, modal);
        this.title = title;
        link = l;
        this.expanded = expanded;
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ErrorHandler.displayMessage("Problem LinkPropertiesDialog object", ex, "LinkPropertiesDialog");
        }
    }


    /**
     * Uses no owner frame, an empty title, and a modal, expanded dialog.
     */
    public LinkPropertiesDialog(Link l) {
        this(null, "", true, l, true);
    }


    /**
     * Lays out a name row and a three-by-three grid above the comment area, with the buttons at
     * the bottom. The grid's first row holds a blank cell, then the start and end box names, and
     * the Crows Feet and Blob rows hold start and end combo boxes.
     */
    void jbInit()
            throws Exception {
        panel.setLayout(borderLayout1);
        getContentPane().setLayout(borderLayout2);
        setTitle(title);
        northPanel.setLayout(new BorderLayout());
        nameLabel.setText("Name");
        nameTextField.setPreferredSize(new Dimension(90, 21));
        nameTextField.setMargin(new Insets(0, 2, 0, 0));
        for (java.awt.event.KeyListener k : nameTextField.getKeyListeners()) nameTextField.removeKeyListener(k); // static: drop earlier dialogs' Enter
        nameTextField.addKeyListener(
                new KeyAdapter() {
                    // Pressing Enter in the name field acts like OK; the handler ignores its event
                    // argument, so passing null is harmless.
                    public void keyTyped(KeyEvent e) {
                        if (e.getKeyChar() == '\n')
                            OKButton_actionPerformed(null);
                    }
                }
        );
        markLabel.setText("Mark");
        markTextField.setPreferredSize(new Dimension(30, 21));
        markTextField.setMargin(new Insets(0, 2, 0, 0));
        lowerPanel.setLayout(gridLayout1);
        gridLayout1.setRows(3);
        gridLayout1.setColumns(3);
        gridLayout1.setHgap(5);
        gridLayout1.setVgap(5);
        endEndLabel.setHorizontalAlignment(SwingConstants.CENTER);
        crowsFeetLabel.setHorizontalAlignment(SwingConstants.CENTER);
        crowsFeetLabel.setText("Crows Feet");
        startEndLabel.setToolTipText("");
        startEndLabel.setHorizontalAlignment(SwingConstants.CENTER);
        blobLabel.setHorizontalAlignment(SwingConstants.CENTER);
        blobLabel.setText("Blob");
        OKButton.setToolTipText("");
        OKButton.setText("OK");
        OKButton.addActionListener(
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        OKButton_actionPerformed(e);
                    }
                }
        );
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        cancelButton_actionPerformed(e);
                    }
                }
        );
        expandButton.setDirection(BasicArrowButton.SOUTH);
        expandButton.addActionListener(
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        expandButton_actionPerformed(e);
                    }
                }
        );
        borderLayout1.setHgap(5);
        borderLayout1.setVgap(5);
        flowLayout2.setHgap(10);
        commentTextArea.setToolTipText("");
        commentTextArea.setMargin(new Insets(2, 2, 2, 2));
        commentTextArea.setLineWrap(true);
        commentTextArea.setWrapStyleWord(true);
        upperPanel.setLayout(flowLayout2);
        upperPanel.add(nameLabel, null);
        upperPanel.add(nameTextField, null);
        lowerPanel.add(blankLabel, null);
        lowerPanel.add(startEndLabel, null);
        lowerPanel.add(endEndLabel, null);
        lowerPanel.add(crowsFeetLabel, null);
        lowerPanel.add(startCFComboBox, null);
        lowerPanel.add(endCFComboBox, null);
        lowerPanel.add(blobLabel, null);
        lowerPanel.add(startBlobComboBox, null);
        lowerPanel.add(endBlobComboBox, null);
        lowerPanel.setBorder(BorderFactory.createLineBorder(Color.darkGray));
        northPanel.add(upperPanel, BorderLayout.NORTH);
        northPanel.add(lowerPanel, BorderLayout.SOUTH);
        buttonPanel.add(OKButton, null);
        buttonPanel.add(cancelButton, null);
        buttonPanel.add(expandButton, null);
        scrollPane.getViewport().add(commentTextArea, null);
        panel.add(northPanel, BorderLayout.NORTH);
        panel.add(scrollPane, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        // Expanded uses a 350-high window with a 209-high comment area; collapsed uses 150 high
        // with a 35-high area. The arrow points to the direction the next press will resize.
        if (expanded) {
            panel.setPreferredSize(new Dimension(240, 323));
            scrollPane.setPreferredSize(new Dimension(240, 209));
            setSize(250, 350);
            expandButton.setDirection(BasicArrowButton.NORTH);
        } else {
            panel.setPreferredSize(new Dimension(240, 150));
            scrollPane.setPreferredSize(new Dimension(240, 35));
            setSize(250, 150);
            expandButton.setDirection(BasicArrowButton.SOUTH);
        }
        getContentPane().add(panel, BorderLayout.CENTER);
    }


    /**
     * Must run after construction and before showing, because the shared widgets still hold the
     * previous link's values until this replaces them. The parameter shadows the static link;
     * showLinkProperties passes the same object to both.
     */
    public static void initialize(Link link) {
        endEndLabel.setText(link.endBox.getName());
        startEndLabel.setText(link.startBox.getName());
        oldName = link.getName();
        nameTextField.setText(oldName);
        // Selecting the whole name lets typing replace it at once.
        nameTextField.setSelectionStart(0);
        nameTextField.setSelectionEnd(nameTextField.getText().length());
// Since these are never changed via input, use link values
        oldConverseName = link.getConverseName();
        oldMark = link.mark;
        // The mark is shown in Java's double format, so a mark of 2 appears as "2.0".
        markTextField.setText("" + oldMark);
        oldStartCrowsFoot = link.getStartCrowsFoot();
        startCFComboBox.setSelectedItem(oldStartCrowsFoot);
        oldEndCrowsFoot = link.getEndCrowsFoot();
        endCFComboBox.setSelectedItem(oldEndCrowsFoot);
        oldStartBlobType = link.getStartBlob().getType();
        // A link whose blob has no type shows "None" in the combo box.
        if (oldStartBlobType != null)
            startBlobComboBox.setSelectedItem(oldStartBlobType);
        else
            startBlobComboBox.setSelectedItem("None");
        oldEndBlobType = link.getEndBlob().getType();
        if (oldEndBlobType != null)
            endBlobComboBox.setSelectedItem(oldEndBlobType);
        else
            endBlobComboBox.setSelectedItem("None");
        oldComment = link.comment;
        commentTextArea.setText(oldComment);
        // Scrolls a long comment back to its start.
        commentTextArea.setCaretPosition(0);
    }


    /**
     * Reports true if any widget differs from the value captured by initialize. Objects.equals
     * lets the old values be null. The mark is compared as a number, so "2" and "2.0" count as the
     * same value.
     */
    public boolean changed() {
        return !Objects.equals(oldName, nameTextField.getText()) ||
                oldMark != Double.parseDouble(markTextField.getText()) ||
                !Objects.equals(oldStartCrowsFoot, startCFComboBox.getSelectedItem()) ||
                !Objects.equals(oldEndCrowsFoot, endCFComboBox.getSelectedItem()) ||
                !Objects.equals(oldStartBlobType, startBlobComboBox.getSelectedItem()) ||
                !Objects.equals(oldEndBlobType, endBlobComboBox.getSelectedItem()) ||
                !Objects.equals(oldComment, commentTextArea.getText());
    }


    void cancelButton_actionPerformed(ActionEvent e) {
        // The Cancel button is relabelled Read only when the dialog is not editable, so the old
        // values still match what the disabled widgets show.
        if (cancelButton.getText().equals("Read")) {  // Read from left hand box to right hand box
            String[] number = {"one", "exactly one", "one or many", "zero, one or many", "zero or one"};
            String reading = "";
            String leftCrowsFoot = "";
            String rightCrowsFoot = "";
            String leftBlob = "";
            String rightBlob = "";
            Box leftBox;
            Box rightBox;
            // choose which box is read first from the crows feet and the link's direction on screen
            if ((oldStartCrowsFoot.equals("No") && oldEndCrowsFoot.equals("Yes")) ||
                    (link.start.getX() < link.end.getX() &&
                            Math.abs((link.start.getX() - link.end.getX())
                                    / (link.start.getY() - link.end.getY())) >= 1.00) ||
                    (link.start.getX() > link.end.getX() &&
                            Math.abs((link.start.getX() - link.end.getX())
                                    / (link.start.getY() - link.end.getY())) < 1.00) ||
                    (link.start.getX() == link.end.getX() && link.start.getY() <= link.end.getY())) {
                // left and right as per link
                leftBox = link.startBox;
                leftCrowsFoot = oldStartCrowsFoot;
                leftBlob = oldStartBlobType;
                rightBox = link.endBox;
                rightCrowsFoot = oldEndCrowsFoot;
                rightBlob = oldEndBlobType;
            } else {    // backwards left and right
                leftBox = link.endBox;
                leftCrowsFoot = oldEndCrowsFoot;
                leftBlob = oldEndBlobType;
                rightBox = link.startBox;
                rightCrowsFoot = oldStartCrowsFoot;
                rightBlob = oldStartBlobType;
            }
            // a missing blob type reads as "None"
            if (leftBlob == null)
                leftBlob = "None";
            if (rightBlob == null)
                rightBlob = "None";
            // first half of reading 'each instance' of <leftBox name> <link name> <multiplicty> <verbs> <instance> of <rightBox name>.
            String startName = leftBox.getName();
            String endName = rightBox.getName();
            String verb = oldName;
            String suffix = "";
            String multiplicity = "";
            // The left blob and the right crows foot set the wording. For example, Open with Yes
            // gives "zero, one or many" with a plural "instances". A blob of "Any" matches no
            // branch and leaves the multiplicity empty.
            if (leftBlob.equals("None") && rightCrowsFoot.equals("No")) {
                multiplicity = "one";
            } else if (leftBlob.equals("Closed") && rightCrowsFoot.equals("No")) {
                multiplicity = "exactly one";
            } else if ((leftBlob.equals("Closed") || leftBlob.equals("None")) && rightCrowsFoot.equals("Yes")) {
                multiplicity = "one or many";
                suffix = "s";
            } else if (leftBlob.equals("Open") && rightCrowsFoot.equals("Yes")) {
                multiplicity = "zero, one or many";
                suffix = "s";
            } else if (leftBlob.equals("Open") && rightCrowsFoot.equals("No")) {
                multiplicity = "zero or one";
            }
            // Reads, for example, "Each instance of Student takes zero, one or many instances of
            // Course."
            reading = "Each instance of " + startName + " " + verb + " " + multiplicity +
                    " instance" + suffix + " of " + endName + ".";

            // second half of reading for the ReverseReading 'each instance' of <rightBOx name> <converseName> <multiplicity> <verbs> <instance> of leftBox name>
            startName = rightBox.getName();
            endName = leftBox.getName();
            verb = oldConverseName;
            suffix = "";
            multiplicity = "";
            if (rightBlob.equals("None") && leftCrowsFoot.equals("No")) {
                multiplicity = "one";
            } else if (rightBlob.equals("Closed") && leftCrowsFoot.equals("No")) {
                multiplicity = "exactly one";
            } else if ((rightBlob.equals("Closed") || rightBlob.equals("None")) && leftCrowsFoot.equals("Yes")) {
                multiplicity = "one or many";
                suffix = "s";
            } else if (rightBlob.equals("Open") && leftCrowsFoot.equals("Yes")) {
                multiplicity = "zero, one or many";
                suffix = "s";
            } else if (rightBlob.equals("Open") && leftCrowsFoot.equals("No")) {
                multiplicity = "zero or one";
            }
            reading = reading + "\nEach instance of " + startName + " " + verb + " " + multiplicity +
                    " instance" + suffix + " of " + endName + ".";

            JOptionPane.showMessageDialog(this, reading, "Link Reading", JOptionPane.PLAIN_MESSAGE);
        } else {
            // Cancel marks the link unchanged and leaves its fields untouched.
            link.changed = false;
            result = CANCEL;
            setVisible(false);
        }
    }


    void OKButton_actionPerformed(ActionEvent e) {
        // Erases the link before its fields change. The converse name is not editable here, so the
        // value read by initialize is written back. changed() compares widgets with the old
        // values, so calling it after the setters still detects edits.
        link.erase(false);
        link.setName(nameTextField.getText());
        link.setConverseName(oldConverseName);
        link.mark = Double.parseDouble(markTextField.getText());
        link.setStartCrowsFoot((String) startCFComboBox.getSelectedItem());
        link.setEndCrowsFoot((String) endCFComboBox.getSelectedItem());
        link.setStartBlob((String) startBlobComboBox.getSelectedItem());
        link.setEndBlob((String) endBlobComboBox.getSelectedItem());
        link.setName(nameTextField.getText());
        link.setComment(commentTextArea.getText());
        link.changed = changed();
        setVisible(false);
        result = OK;
    }


    /**
     * Toggles the window between 350 and 176 pixels high, hiding it while the sizes change and
     * then showing it again.
     */
    void expandButton_actionPerformed(ActionEvent e) {
        setVisible(false);
        if (!expanded) {
            panel.setPreferredSize(new Dimension(240, 350));
            scrollPane.setPreferredSize(new Dimension(240, 209));
            setSize(250, 350);
            expandButton.setDirection(BasicArrowButton.NORTH);
            expanded = true;
        } else {
            panel.setPreferredSize(new Dimension(240, 176));
            scrollPane.setPreferredSize(new Dimension(240, 35));
            setSize(250, 176);
            expandButton.setDirection(BasicArrowButton.SOUTH);
            expanded = false;
        }
        setVisible(true);
    }


// static method to show dialog box and retrieve information
// of the link edited within the box
    public static int showLinkProperties(Component c, String title, boolean modal,
                                         boolean editable, Link link, boolean expanded) {
        if (lpd != null) lpd.dispose(); // the dialog shown last is only hidden
        lpd = new LinkPropertiesDialog(null, title, modal, link, expanded);
        lpd.setLocationRelativeTo(c);
        // These fields are static; accessing them through lpd reaches the same shared widgets.
        lpd.commentTextArea.setEditable(editable);
        lpd.nameTextField.setEditable(editable);
        lpd.markTextField.setEditable(editable);
        lpd.endBlobComboBox.setEnabled(editable);
        lpd.startBlobComboBox.setEnabled(editable);
        lpd.endCFComboBox.setEnabled(editable);
        lpd.startCFComboBox.setEnabled(editable);
        // A read-only dialog turns Cancel into Read, whose handler shows the wording instead of
        // closing.
        if (editable) {
            lpd.cancelButton.setText("Cancel");
        } else {
            lpd.cancelButton.setText("Read");
        }
        initialize(link);
        // Reset before showing so a dialog closed any other way returns CANCEL. When modal is
        // false, show() does not wait, so this CANCEL is returned at once.
        result = CANCEL;
        lpd.show();
        return result;
    }
}
