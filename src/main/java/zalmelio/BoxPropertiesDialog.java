/*
 * Shows a dialog for viewing and editing a box's name, mark and comment. showBoxProperties
 * disposes any earlier dialog and builds a new one. It positions the dialog, loads the box's
 * values into the shared static fields through initialize, then shows it and returns OK or CANCEL.
 * OK writes the fields back into the box and records whether anything differs from the loaded
 * values, while Cancel clears the box's changed flag. Because the text components and loaded
 * values are static, they are shared across instances, and the dialog built last owns them.
 */
package zalmelio;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

public class BoxPropertiesDialog extends JDialog {

  /**
   * Snapshot taken by initialize; changed() compares the edited fields against these values.
   */
  static String oldName = "anonymous";
  static String oldComment = "";
  static double oldMark = 0.0;
  String[] columnNames = {"Attributes"};
  JTable attributeTable;

  JPanel panel = new JPanel();
  BorderLayout borderLayout = new BorderLayout();
  JPanel northPanel = new JPanel();
  JPanel southPanel = new JPanel();
  JLabel nameLabel = new JLabel();
  /**
   * Static, so this one field is shared by every dialog instance; each new dialog adds it to its
   * own north panel, and initialize overwrites its text.
   */
  static JTextField nameTextField = new JTextField("");
  JLabel markLabel = new JLabel();
  static JTextField markTextField = new JTextField("");
  JButton OKButton = new JButton();
  JButton cancelButton = new JButton();
  BasicArrowButton expandButton = new BasicArrowButton(SwingConstants.SOUTH);
  FlowLayout flowLayout1 = new FlowLayout();
  JScrollPane scrollPane = new JScrollPane();
  static JTextArea commentTextArea = new JTextArea();
  /**
   * Chooses the starting layout in jbInit: true shows the comment area in a 210 by 250 window,
   * false gives a compact 210 by 90 window; the expand button flips it afterwards.
   */
  boolean expanded = true;

  /**
   * Set to CANCEL before each showing, so a dialog closed from its title bar returns CANCEL.
   */
  static int result = -1;
  /**
   * Return codes of showBoxProperties; OK is set only by the OK button or by Enter in the name
   * field.
   */
  static int CANCEL = -1;
  static int OK = 1;
  static BoxPropertiesDialog bpd;
  /**
   * Static, so each constructor call repoints it, and the button handlers act on the box of the
   * dialog built last.
   */
  static Box b;

  //Construct the dialog
  public BoxPropertiesDialog(DrawingFrame frame, String title, boolean modal, Box b, boolean expanded) {
    super(frame, title, modal);
    this.b = b;
    this.expanded = expanded;
    try {
      jbInit();
      pack();
    }
    catch(Exception ex) {
      // A failure during layout setup is reported rather than thrown, so the caller still gets a
      // dialog object, possibly incomplete.
      ErrorHandler.displayMessage("Problem creating BoxProperties object.", ex, "BoxPropertiesDialog");
    }
  }


  public BoxPropertiesDialog(Box b){
    this(null, "", true, b, true);
  }


  //Component initialization
  void jbInit() throws Exception  {

    setTitle("Box Properties");
    nameLabel.setToolTipText("The name of the box");
    nameLabel.setText("Name");
    nameLabel.setPreferredSize(new Dimension(30, 21));
    nameTextField.setPreferredSize(new Dimension(100, 21));
    nameTextField.setMargin(new Insets(0, 2, 0, 0));
    for (java.awt.event.KeyListener k : nameTextField.getKeyListeners()) nameTextField.removeKeyListener(k); // static: drop earlier dialogs' Enter
    nameTextField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
	// Enter in the name field acts as OK; the handler ignores its event argument, so null is
	// passed.
	if (e.getKeyChar() == '\n')
	  OKButton_actionPerformed(null);
      }
    });
    markLabel.setToolTipText("The mark for the box");
    markLabel.setText("Mark");
    markLabel.setPreferredSize(new Dimension(25, 21));
    markTextField.setPreferredSize(new Dimension(40, 21));
    markTextField.setMargin(new Insets(0, 2, 0, 0));
    OKButton.setToolTipText("");
    OKButton.setText("OK");
    OKButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        OKButton_actionPerformed(e);
      }
    });
    cancelButton.setToolTipText("");
    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancelButton_actionPerformed(e);
      }
    });
    expandButton.setToolTipText("");
    expandButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        expandButton_actionPerformed(e);
      }
    });
    commentTextArea.setMargin(new Insets(2, 2, 2, 2));
    commentTextArea.setLineWrap(true);
    commentTextArea.setWrapStyleWord(true);
    flowLayout1.setHgap(12);
    northPanel.setPreferredSize(new Dimension(200, 35));
    northPanel.setLayout(flowLayout1);
    northPanel.add(nameLabel, null);
    northPanel.add(nameTextField, null);
    southPanel.setPreferredSize(new Dimension(200, 35));
    southPanel.add(OKButton, null);
    southPanel.add(cancelButton, null);
    southPanel.add(expandButton, null);
    panel.setLayout(borderLayout);
    panel.add(scrollPane, BorderLayout.CENTER);
    scrollPane.getViewport().add(commentTextArea, null);
    panel.add(southPanel, BorderLayout.SOUTH);
    panel.add(northPanel, BorderLayout.NORTH);


    if (expanded){
      panel.setPreferredSize(new Dimension(200, 230));
      setSize(210, 250);     //size of window with comment
      expandButton.setDirection(SwingConstants.NORTH);
    } else {
      panel.setPreferredSize(new Dimension(200, 70));
      setSize(210, 90);    //size of window without comment
      expandButton.setDirection(SwingConstants.SOUTH);
    }

    getContentPane().add(panel);

  }

  static void initialize(Box b){
    oldName = b.getName();
    nameTextField.setText(oldName);
    nameTextField.setSelectionStart(0);
    // Selecting the whole name lets typing replace it at once.
    nameTextField.setSelectionEnd(oldName.length());
    oldMark = b.getMark();
    markTextField.setText(""+oldMark);
    oldComment = b.comment;
    commentTextArea.setText(oldComment);
    commentTextArea.setCaretPosition(0);
  }

  /**
   * True when any field differs from the values loaded by initialize; Objects.equals lets a null
   * comment compare without throwing, and Double.parseDouble throws NumberFormatException on mark
   * text that is not a number.
   */
  boolean changed(){
    return !Objects.equals(oldComment, commentTextArea.getText()) ||
      !Objects.equals(oldName, nameTextField.getText()) ||
      oldMark != (Double.parseDouble(markTextField.getText()));

  }

  public static int showBoxProperties(Component c, String title, boolean modal, boolean editable, Box b, boolean expanded){
    if (bpd != null) bpd.dispose(); // the dialog shown last is only hidden
    bpd = new BoxPropertiesDialog(null, title, modal, b, expanded);
    // Collapsed dialogs open just below the box: with the component on screen at (100, 200) and a
    // box at x 50, y 40, height 30, the dialog goes to (150, 290).
    if (!expanded)
      bpd.setLocation(c.getLocationOnScreen().x + (int) b.getX(), c.getLocationOnScreen().y + (int) b.getY() + (int) b.getHeight() + 20);
    else
      bpd.setLocationRelativeTo(c);
    bpd.commentTextArea.setEditable(editable);
    bpd.nameTextField.setEditable(editable);
    initialize(b);
    result = CANCEL;
    // For a modal dialog, show blocks until a button hides it, so result then holds that button's
    // code; a modeless dialog returns CANCEL at once.
    bpd.show();
    return result;
  }

  void cancelButton_actionPerformed(ActionEvent e) {
    // Cancel writes nothing back and marks the box unchanged.
    b.changed = false;
    result = CANCEL;
    setVisible(false);
  }

  void OKButton_actionPerformed(ActionEvent e) {
    b.erase(false);
    b.setName(nameTextField.getText());
    b.comment = commentTextArea.getText();
    b.setMark(Double.parseDouble(markTextField.getText()));
    b.setComment(commentTextArea.getText());
    // Computed after the writes, but against the old snapshot and the text fields, so it still
    // reports whether the user edited anything.
    b.changed = changed();
    result = OK;
    setVisible(false);
  }

  void expandButton_actionPerformed(ActionEvent e) {
    // Hidden and shown again so the new size takes effect: 250 pixels high with the comment area,
    // 90 without.
    setVisible(false);
    if (!expanded){
      panel.setPreferredSize(new Dimension(200, 230));
      setSize(210, 250);
      expandButton.setDirection(SwingConstants.NORTH);
      expanded = true;
    } else {
      panel.setPreferredSize(new Dimension(200, 70));
      setSize(210, 90);
      expandButton.setDirection(SwingConstants.SOUTH);
      expanded = false;
    }
    setVisible(true);
  }

}
