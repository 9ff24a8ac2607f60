/*
 * A Swing dialog that lets a user pick a font family, style, size and underline flag, then gives
 * the result to the caller through getFont and getUnderline. The constructor builds and lays out
 * the components in jbInit and seeds the working fields name, style, size and underline from a
 * DrawingFrame owner or from the static defaults. A selection in any of the three lists updates
 * the matching read-only text field and working field at once. OK rebuilds font from the list
 * selections and reads the checkbox, while Cancel only hides the dialog. Each button and list
 * reaches the dialog through a small adapter class that forwards the event to one handler method
 * here.
 */
package zalmelio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;

public class FontChooser extends JDialog {
    String[] fontNames;
    /**
     * Parallel to fontStylesValues: index i names the style whose constant is fontStylesValues[i].
     * Since PLAIN, BOLD and ITALIC are 0, 1 and 2, a style value can also serve directly as an
     * index, as jbInit and setFont use it.
     */
    static String[] fontStyles = {"Regular", "Bold", "Italic"};
    static int[] fontStylesValues = {Font.PLAIN, Font.BOLD, Font.ITALIC};
    /**
     * Display strings for sizeList, kept in the same order as fontSizesValues so that a selected
     * index maps straight to a point size; for example, index 4 gives "12" and 12.
     */
    static String[] fontSizes = {"8", "9", "10", "11", "12",
			   "14", "16", "18", "20", "22", "24",
			   "28", "32", "36", "48"};
    static int[] fontSizesValues = {8, 9, 10, 11, 12,
								14, 16, 18, 20, 22, 24,
								28, 32, 36, 48};


    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    JButton defaultButton = new JButton();
    JLabel jLabel1 = new JLabel();
    JLabel fontLabel = new JLabel();
    JLabel styleLabel = new JLabel();
    JLabel sizeLabel = new JLabel();
    JTextField fontTextField = new JTextField();
    JTextField styleTextField = new JTextField();
    JTextField sizeTextField = new JTextField();
    /**
     * Filled with the installed family names in jbInit, while the style and size lists get their
     * fixed entries when the fields are created.
     */
    JList fontList = new JList();
    JList styleList = new JList(fontStyles);
    JList sizeList = new JList(fontSizes);
    JScrollPane fontScrollPane = new JScrollPane();
    JScrollPane styleScrollPane = new JScrollPane();
    JScrollPane sizeScrollPane = new JScrollPane();
    JCheckBox underlineCheckBox = new JCheckBox();

    /**
     * Set only when the frame passed in is a DrawingFrame; when it is null, jbInit falls back to
     * the static defaults.
     */
    DrawingFrame owner;

    /**
     * The result font, rebuilt only by setFont, the Default button and OK, so list clicks alone
     * leave it unchanged.
     */
    Font font;
    static String defaultName = "Dialog";
    static int defaultStyle = Font.PLAIN;
    static int defaultSize  = 11;
    static boolean defaultUnderline = false;
    /**
     * Built once from the default name, style and size; getDefaultFont hands out this same
     * instance.
     */
    static Font defaultFont =
	new Font(defaultName, defaultStyle, defaultSize);

    /**
     * Working selection, rewritten by the list listeners as the user clicks; OK recomputes it from
     * the lists before building font.
     */
    String name;
    int style;
    int size;
    boolean underline;

    Graphics g;

    public FontChooser(Frame owner, String title, boolean modal) {
	super (owner, title, modal);
	// jbInit starts from a DrawingFrame owner's font and underline, from the defaults otherwise.
	this.owner = owner instanceof DrawingFrame ? (DrawingFrame)owner : null;
        try {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            jbInit();
			pack();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

	/**
	 * Uses a fresh Frame as owner, so owner stays null and the controls start from the static
	 * defaults.
	 */
	public FontChooser() {
	this(new Frame(), "FontChooser", false);
	try {
	    jbInit();
	}
	catch(Exception ex) {
	    ex.printStackTrace();
	}
    }

    /**
     * Reads the installed font families, seeds the working fields, wires each control to its
     * adapter, positions the top panel's parts by absolute bounds and arranges the button rows
     * with flow layouts. Selections are applied last, after fontList has its data, so each list
     * can find and scroll to the current value.
     */
    private void jbInit()  throws Exception {

	GraphicsEnvironment ge =
	    GraphicsEnvironment.getLocalGraphicsEnvironment();
	fontNames = ge.getAvailableFontFamilyNames();

	// start from the owner's current font settings
	font = owner != null ? owner.font : defaultFont;
	name = font.getName();
	style = font.getStyle();
	size = font.getSize();
	underline = owner != null ? owner.getUnderline() : defaultUnderline;
	
	panel1.setLayout(borderLayout1);
        okButton.setText("OK");
	okButton.addActionListener(
		 new FontChooser_okButton_actionAdapter(this));

 	cancelButton.setText("Cancel");
        cancelButton.addActionListener(
		 new FontChooser_cancelButton_actionAdapter(this));

	defaultButton.setText("Default");
	defaultButton.addActionListener(
		 new FontChooser_defaultButton_actionAdapter(this));

        jLabel1.setText("jLabel1");
        jPanel1.setLayout(null);
        jPanel1.setPreferredSize(new java.awt.Dimension(392, 195)); // null layout: size from the bounds below
        fontLabel.setText("Font");
        fontLabel.setBounds(new Rectangle(25, 0, 40, 24));
        styleLabel.setText("Font Style");
        styleLabel.setBounds(new Rectangle(182, 0, 80, 24));
        sizeLabel.setText("Size");
        sizeLabel.setBounds(new Rectangle(306, 0, 30, 24));
        fontTextField.setText("");
        fontTextField.setBounds(new Rectangle(25, 25, 140, 21));
        fontTextField.setEditable(false);
        fontTextField.setBackground(Color.white);
        styleTextField.setText("");
        styleTextField.setBounds(new Rectangle(182, 25, 104, 21));
        styleTextField.setEditable(false);
        styleTextField.setBackground(Color.white);
        sizeTextField.setBounds(new Rectangle(306, 25, 61, 21));
        sizeTextField.setEditable(false);
        sizeTextField.setBackground(Color.white);
        fontList.addListSelectionListener(
				   new FontChooser_fontList_listSelectionListener(this));


        fontScrollPane.setBounds(new Rectangle(24, 52, 140, 102));
        styleScrollPane.setBounds(new Rectangle(182, 52, 104, 102));
        styleList.addListSelectionListener(
					new FontChooser_styleList_listSelectionListener(this));
        sizeScrollPane.setBounds(new Rectangle(306, 52, 61, 102));
        sizeList.addListSelectionListener(
					new FontChooser_sizeList_listSelectionListener(this));
        underlineCheckBox.setText("Underline");
        underlineCheckBox.setBounds(new Rectangle(24, 165, 100, 24));
        getContentPane().add(panel1);
        fontScrollPane.getViewport().setView(fontList);

        styleScrollPane.getViewport().setView(styleList);

        sizeScrollPane.getViewport().setView(sizeList);

        jPanel1.add(styleLabel);
        jPanel1.add(fontLabel);
        jPanel1.add(sizeLabel);
        jPanel1.add(fontTextField);
        jPanel1.add(styleTextField);
        jPanel1.add(sizeTextField);
        jPanel1.add(fontScrollPane);
        jPanel1.add(styleScrollPane);
        jPanel1.add(sizeScrollPane);
        jPanel1.add(underlineCheckBox);
	jPanel3.setLayout(new FlowLayout());
	jPanel3.add(defaultButton);
        jPanel2.setLayout(new BorderLayout());
        jPanel2.add(jPanel3, BorderLayout.CENTER);
        jPanel2.add(jPanel4, BorderLayout.SOUTH);
        jPanel4.setLayout(new FlowLayout());
        jPanel4.add(okButton);
        jPanel4.add(cancelButton);
        panel1.add(jPanel1, BorderLayout.CENTER);
        panel1.add(jPanel2, BorderLayout.SOUTH);

	// Listeners were registered above, so these selection calls fire them, and the listeners write
	// the same values back into the text fields and working fields.
	fontList.setListData(fontNames);
	fontList.setSelectedValue(name, true);
	fontTextField.setText(name);
	styleTextField.setText(fontStyles[style]);
	styleList.setSelectedIndex(style);
	sizeTextField.setText("" + size);
	// The size is matched by its string form; for example, 11 becomes "11", which is entry 3 of
	// fontSizes.
	sizeList.setSelectedValue(""+size, true);
	underlineCheckBox.setSelected(underline);
    }

    /**
     * Replaces the working values and font together and moves the text fields and list selections
     * to match, so the dialog shows what getFont will return. style must be one of the three style
     * constants because it indexes fontStyles.
     */
    public void setFont(String name, int style, int size) {
    	this.name = name;
    	this.style = style;
    	this.size = size;

    	font = new Font(name, style, size);
    	fontTextField.setText(name);
	    fontList.setSelectedValue(name, true);
    	styleTextField.setText(fontStyles[style]);
    	styleList.setSelectedIndex(style);			
    	sizeTextField.setText("" + size);
    	sizeList.setSelectedValue(""+size, true);
    }

    public Font getFont() {
	return font;
    }

    /**
     * Keeps the field and the checkbox in step; OK later reads the checkbox, not this field.
     */
    public void setUnderline(boolean b) {
        underline = b;
        underlineCheckBox.setSelected(b);
    }

    public boolean getUnderline() {
	return underline;
    }

    /**
     * Hides without touching font or underline, so the caller still gets the last committed
     * values, although name, style and size may already reflect list clicks.
     */
    public void cancelButton_actionPerformed(ActionEvent e) {
        setVisible(false); 
    }

    /**
     * Resets everything to the static defaults and rebuilds font at once, so the defaults stand
     * even if the user then presses Cancel.
     */
    public void defaultButton_actionPerformed(ActionEvent e) {
	font = new Font(defaultName, defaultStyle, defaultSize);
	name = defaultName;
	style = defaultStyle;
	size = defaultSize;
	underline = defaultUnderline;

	fontTextField.setText(name);
	fontList.setSelectedValue(name, true);
	styleTextField.setText(fontStyles[style]);
	styleList.setSelectedIndex(style);
	sizeTextField.setText("" + size);
	sizeList.setSelectedValue(""+size, true);

	underlineCheckBox.setSelected(false);
    }

    /**
     * Commits the dialog: it takes name from the family list and maps the style and size indexes
     * through the value arrays (style index 1 gives Font.BOLD, size index 4 gives 12). It then
     * builds font, reads underline from the checkbox and hides.
     */
    public void okButton_actionPerformed(ActionEvent e) {
	name = (String)fontList.getSelectedValue();
	style = fontStylesValues[styleList.getSelectedIndex()];
	size = fontSizesValues[sizeList.getSelectedIndex()];	    
	font = new Font(name, style, size);
	underline = underlineCheckBox.isSelected();
	
        setVisible(false);
    }

    /**
     * Copies the chosen family into the text field and into name; font itself is not rebuilt until
     * OK.
     */
    public void fontList_valueChanged(ListSelectionEvent e) {
	String selectedItem = (String)fontList.getSelectedValue();
	fontTextField.setText(selectedItem);
	name = selectedItem;
    }

    /**
     * Maps the selected index to its Font constant; for example, index 2 shows "Italic" and sets
     * Font.ITALIC.
     */
    public void styleList_valueChanged(ListSelectionEvent e) {
	int selectedIndex = styleList.getSelectedIndex();
	String selectedItem = (String)styleList.getSelectedValue();
	styleTextField.setText(selectedItem);
	style = fontStylesValues[selectedIndex];
    }

    /**
     * Maps the selected index to its point size; for example, index 10 shows "24" and sets size to
     * 24.
     */
    public void sizeList_valueChanged(ListSelectionEvent e) {
	int selectedIndex = sizeList.getSelectedIndex();
	String selectedItem = (String)sizeList.getSelectedValue();
	sizeTextField.setText(selectedItem);
	size = fontSizesValues[selectedIndex];
    }

    /**
     * Returns the shared static instance built from the defaults, never the owner's font.
     */
    public static Font getDefaultFont() {
	return defaultFont;
    }
}
