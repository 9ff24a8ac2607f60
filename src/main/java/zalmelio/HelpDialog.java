/*
 * Builds a help window whose tabs show an index list, the combined help text and five further text
 * pages, all filled from a BuildHelp object when the dialog is created. Index terms and their
 * descriptions are held as two parallel arrays. The Help tab starts with every term followed by
 * its description. A search, a click on an index row or a click in the help text cuts it down to a
 * single entry. The print button sends the selected tab's text to PrintText.
 */
package zalmelio;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class HelpDialog extends JDialog
{
    JPanel helpPanel = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JTabbedPane helpTabbedPane = new JTabbedPane();
    JPanel searchPanel = new JPanel();
    JTextField searchTextField = new JTextField();
    JButton searchButton = new JButton();
    JButton closeButton = new JButton();
    JButton printButton = new JButton();
    JScrollPane indexScrollPane = new JScrollPane();
    JScrollPane helpTextScrollPane = new JScrollPane();
    JScrollPane exerciserTextScrollPane = new JScrollPane();
    JScrollPane drawingTextScrollPane = new JScrollPane();
    JScrollPane limitationsTextScrollPane = new JScrollPane();
    JScrollPane keyboardShortcutsScrollPane = new JScrollPane();
    JScrollPane howToScrollPane = new JScrollPane();

    JList indexList = new JList();
    JTextArea helpTextArea = new JTextArea();
    JTextArea exerciserTextArea = new JTextArea();
    JTextArea drawingTextArea = new JTextArea();
    JTextArea limitationsTextArea = new JTextArea();
    JTextArea keyboardShortcutsTextArea = new JTextArea();
    JTextArea howToTextArea = new JTextArea();
    JPanel buttonPanel = new JPanel();

    Frame frame;
    Properties helpProps = new Properties();
    /**
     * text[i] is the description of indexTerms[i]; setIndexTerms fills both arrays from BuildHelp
     * in the same order.
     */
    String[] indexTerms;
    String[] text;

    /**
     * Any exception while building the components is shown through ErrorHandler and printed, not
     * rethrown, so the caller still gets a dialog object that may lack some content.
     */
    public HelpDialog(Frame frame, String title, boolean modal)
    {
	super(frame, title, modal);
	this.frame = frame;
	try
	{
	    jbInit();
	    pack();
	}
	catch(Exception ex)
	{
	    ErrorHandler.displayMessage("Problem creating help dialog object", ex, "HelpDialog");
	    ex.printStackTrace();
	}
    }

    /**
     * Makes a non-modal dialog with an empty title, owned by a new Frame that is never shown;
     * jbInit places the dialog at that frame's location.
     */
    public HelpDialog()
    {
	this(new Frame(), "", false);
    }

    /**
     * Puts the search bar at the top, the tabs in the centre and Close and Print at the bottom. It
     * must run after frame is set, because setLocation reads it.
     */
    void jbInit() throws Exception
    {
	helpPanel.setLayout(borderLayout1);
	helpPanel.setPreferredSize(new Dimension(600, 450));	// else pack() fits the whole help text
	searchButton.setMaximumSize(new Dimension(150, 27));
	searchButton.setText("Find");
	searchButton.setMnemonic(KeyEvent.VK_F);
	searchButton.addActionListener(new HelpDialog_searchButton_actionAdapter(this));
	closeButton.setMaximumSize(new Dimension(150, 27));
	closeButton.setText("Close");
	closeButton.setMnemonic(KeyEvent.VK_C);
	closeButton.addActionListener(new HelpDialog_closeButton_actionAdapter(this));
	printButton.setText("Print this tab");
	printButton.addActionListener(new HelpDialog_printButton_actionAdapter(this));
	searchTextField.setPreferredSize(new Dimension(150, 25));
	searchTextField.setMargin(new Insets(0,2,0,0));
	searchPanel.add(searchTextField, null);
	searchPanel.add(searchButton, null);

	indexScrollPane.getViewport().add(indexList, null);
	exerciserTextScrollPane.getViewport().add(exerciserTextArea, null);
	drawingTextScrollPane.getViewport().add(drawingTextArea, null);
	limitationsTextScrollPane.getViewport().add(limitationsTextArea, null);
	keyboardShortcutsScrollPane.getViewport().add(keyboardShortcutsTextArea, null);
	howToScrollPane.getViewport().add(howToTextArea, null);
	helpTabbedPane.addTab("Index", indexScrollPane);
	helpTabbedPane.addTab("Help", helpTextScrollPane);
	helpTabbedPane.addTab("How to Use Exerciser", exerciserTextScrollPane);
	helpTabbedPane.addTab("How to Draw Diagrams", drawingTextScrollPane);
	helpTabbedPane.addTab("Known Limitations", limitationsTextScrollPane);
	helpTabbedPane.addTab("Keyboard Shortcuts", keyboardShortcutsScrollPane);
	helpTabbedPane.addTab("How To ...", howToScrollPane);
	// A Tab press on the tab strip or in the help text is consumed and moves focus to Close, so
	// the text area never receives a tab character.
	helpTabbedPane.addKeyListener(new HelpDialog_component_keyAdapter(closeButton));
	helpTextArea.setWrapStyleWord(true);
	helpTextArea.setLineWrap(true);
	helpTextArea.addKeyListener(new HelpDialog_component_keyAdapter(closeButton));
	// A click anywhere in the help text searches for the first term in angle brackets in the whole
	// text, not the one under the pointer. An empty "<>" pair or a "<" left open does nothing.
	helpTextArea.addMouseListener(new MouseAdapter()
	{
	    public void mouseClicked(MouseEvent e)
	    {
		String helpText = helpTextArea.getText();
		int posStart = helpText.indexOf("<");
		int posEnd = helpText.indexOf(">", posStart + 1);
		if(posStart >= 0 && posEnd >= 0)
		{
		    String term = helpText.substring(posStart + 1, posEnd);
		    if(term.length() > 0)
		    {
			searchTextField.setText(term);
			searchButton_actionPerformed(null);
		    }
		}
	    }
	});
	// Typing Enter in the field runs the same search as the Find button.
	searchTextField.addKeyListener(new KeyAdapter()
	{
	    public void keyTyped(KeyEvent e)
	    {
		searchTextField_keyTyped(e);
	    }
	});

	helpTextScrollPane.getViewport().add(helpTextArea, null);
	helpPanel.add(helpTabbedPane, BorderLayout.CENTER);

	buttonPanel.setLayout(new FlowLayout());
	buttonPanel.add(closeButton, null);
	buttonPanel.add(printButton, null);
	setLocation(frame.getLocation());
	getContentPane().add(searchPanel, BorderLayout.NORTH);
	getContentPane().add(helpPanel, BorderLayout.CENTER);
	getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	// setIndexTerms must come first, because toHelpText reads the indexTerms and text arrays that
	// it fills.
	setIndexTerms();
	toHelpText();
    }

    /**
     * The only help source, read just once, by setIndexTerms during construction.
     */
    BuildHelp bh = new BuildHelp();
    /**
     * Loads the index terms and descriptions and the text of the five other pages. Each page is
     * made read-only, wrapped at word boundaries and given its caret at 0, so it opens scrolled to
     * the top.
     */
    void setIndexTerms()
    {
	indexList.addMouseListener(new HelpDialog_indexList_mouseAdapter(this));
	indexTerms = bh.getIndexTerms();
	indexList.setListData(indexTerms);
	text = bh.getIndexDescriptions();

	exerciserTextArea.setText(bh.getExerciserDescription());
	exerciserTextArea.setCaretPosition(0);
	exerciserTextArea.setEditable(false);
	exerciserTextArea.setFont(new Font("SansSerif", Font.PLAIN, 12));
	exerciserTextArea.setWrapStyleWord(true);
	exerciserTextArea.setLineWrap(true);
	exerciserTextArea.setMargin(new Insets(2,2,2,2));
	exerciserTextScrollPane.getHorizontalScrollBar().setValue(0);

	drawingTextArea.setText(bh.getDrawingDescription());
	drawingTextArea.setCaretPosition(0);
	drawingTextArea.setEditable(false);
	drawingTextArea.setFont(new Font("SansSerif", Font.PLAIN, 12));
	drawingTextArea.setWrapStyleWord(true);
	drawingTextArea.setLineWrap(true);
	drawingTextArea.setMargin(new Insets(2,2,2,2));
	drawingTextScrollPane.getHorizontalScrollBar().setValue(0);

	limitationsTextScrollPane.getHorizontalScrollBar().setValue(0);
	limitationsTextArea.setText(bh.getLimitationsDescription());
	limitationsTextArea.setCaretPosition(0);
	limitationsTextArea.setEditable(false);
	limitationsTextArea.setFont(new Font("SansSerif", Font.PLAIN, 12));
	limitationsTextArea.setWrapStyleWord(true);
	limitationsTextArea.setLineWrap(true);
	limitationsTextArea.setMargin(new Insets(2,2,2,2));

	keyboardShortcutsScrollPane.getHorizontalScrollBar().setValue(0);
	keyboardShortcutsTextArea.setText(bh.getKeyboardShortcutsDescription());
	keyboardShortcutsTextArea.setCaretPosition(0);
	keyboardShortcutsTextArea.setEditable(false);
	keyboardShortcutsTextArea.setFont(new Font("SansSerif", Font.PLAIN, 12));
	keyboardShortcutsTextArea.setWrapStyleWord(true);
	keyboardShortcutsTextArea.setLineWrap(true);
	keyboardShortcutsTextArea.setMargin(new Insets(2,2,2,2));

	howToScrollPane.getHorizontalScrollBar().setValue(0);
	howToTextArea.setText(bh.getHowToDescription());
	howToTextArea.setCaretPosition(0);
	howToTextArea.setEditable(false);
	howToTextArea.setFont(new Font("SansSerif", Font.PLAIN, 12));
	howToTextArea.setWrapStyleWord(true);
	howToTextArea.setLineWrap(true);
	howToTextArea.setMargin(new Insets(2,2,2,2));
    }

    /**
     * Puts each term on its own line with its description below, and ends each entry with a blank
     * line. For example, terms A and B give "A\ndescA\n\nB\ndescB\n\n". The result also replaces
     * helpTextArea's content, undoing any single-entry view, and is returned for printing. text
     * needs at least as many entries as indexTerms.
     */
    String toHelpText()
    {
	String printText = "";
	for(int i = 0; i < indexTerms.length; i++)
	{
	    printText += indexTerms[i] + "\n";
	    printText += text[i] + "\n\n";
	}
	helpTextArea.setText(printText);
	helpTextArea.setCaretPosition(0);
	return printText;
    }

    /**
     * Shows the entry binarySearch returns, which is the first term not sorting before the typed
     * one. An empty search field therefore shows the first term. With no index terms, pos is -1
     * and nothing changes.
     */
    void searchButton_actionPerformed(ActionEvent e)
    {
	String term = searchTextField.getText();
	int pos = binarySearch(term);
	if(pos >= 0)
	{
	    indexList.setSelectedIndex(pos);
	    helpTextArea.setText(text[pos]);
	    helpTabbedPane.setSelectedIndex(1);		// Help tab
	    // Replaces the typed text with the term actually shown, so "b" becomes "c" in the example
	    // at binarySearch.
	    searchTextField.setText(indexTerms[pos]);
	}
    }

    final void searchTextField_keyTyped(KeyEvent e)
    {
	if(e.getKeyChar() == '\n')
	    searchButton_actionPerformed(null);
    }

    void closeButton_actionPerformed(ActionEvent e)
    {
	dispose();
    }

    /**
     * Chooses the text by tab index in addTab order, so the Index tab (0) prints an empty string.
     * For the Help tab the full text is rebuilt, which also restores every entry in helpTextArea.
     */
    void printButton_actionPerformed(ActionEvent e)
    {
	String text = "";
	switch(helpTabbedPane.getSelectedIndex())
	{
	    case 1:
		text = toHelpText();
		break;
	    case 2:
		text = exerciserTextArea.getText();
		break;
	    case 3:
		text = drawingTextArea.getText();
		break;
	    case 4:
		text = limitationsTextArea.getText();
		break;
	    case 5:
		text = keyboardShortcutsTextArea.getText();
		break;
	    case 6:
		text = howToTextArea.getText();
	    default:
		break;
	}
	PrintText.print(frame, text, "Exerciser Help", true);
    }

    /**
     * Compares terms in lower case, so indexTerms must be sorted in that order. Without an exact
     * match it returns upper, the first term that sorts after the search term. For example, with
     * terms a, c, e and search "b": mid 1 ("c") sets upper to 1, then mid 0 ("a") sets lower to 0,
     * so it returns 1. A search for "z" returns 2, and an empty term list returns -1.
     */
    int binarySearch(String term)
    {
	term = term.toLowerCase();
	int lower = -1, upper = indexTerms.length, mid;
	while(upper - lower > 1)
	{
	    mid = (lower + upper)/2;
	    if(term.equals(indexTerms[mid].toLowerCase()))
		return mid;
	    else if(term.compareTo(indexTerms[mid].toLowerCase()) < 0)
		upper = mid;
	    else
		lower = mid;
	}
	// Past the last term: fall back to the last one
	return((upper == indexTerms.length)?indexTerms.length - 1:upper);
    }

    /**
     * Gives the same display as a search, using the row the click selected.
     */
    void indexList_mouseClicked(MouseEvent e)
    {
	int pos = indexList.getSelectedIndex();
	helpTextArea.setText(text[pos]);
	helpTabbedPane.setSelectedIndex(1);
	searchTextField.setText(indexTerms[pos]);
    }
}
