/*
 * Shows a given string in a dialog with a scrolling text area and a Close button on a bottom
 * toolbar. The constructor stores the text before jbInit so that it can be placed in the text
 * area, then packs the dialog to fit. Close disposes the dialog. Setup errors are reported through
 * ErrorHandler.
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

public class ShowXML extends JDialog 
{
  JPanel panel = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane scrollPane = new JScrollPane();
  JToolBar toolBar = new JToolBar();
  JButton closeButton = new JButton();
  JTextArea textArea = new JTextArea();
  String text;

  public ShowXML(Frame frame, String title, boolean modal, String text)
  {
    super(frame, title, modal);
    this.text = text;
    try
    {
      jbInit();
      pack();
    }
    catch(Exception ex)
    {
      ErrorHandler.displayMessage("Problem creating ShowXML object",ex,"ShowXML");
    }
  }
  
  public ShowXML()
  {
    // Delegates with no owner frame, an empty title, a non-modal dialog and null text.
    this(null, "", false, null);
  }
  
  void jbInit() throws Exception 
  {
    panel.setLayout(borderLayout1);
    closeButton.setToolTipText("");
    closeButton.setText("Close");
    closeButton.addActionListener(new ShowXML_closeButton_actionAdapter(this));
    // With no constraint, the panel goes to the CENTER of the content pane's BorderLayout, leaving
    // SOUTH for the toolbar.
    getContentPane().add(panel);
    panel.add(scrollPane, BorderLayout.CENTER);
    getContentPane().add(toolBar, BorderLayout.SOUTH);
    toolBar.add(closeButton, null);
    scrollPane.getViewport().add(textArea, null);
    textArea.setText(text);
  }
  
  void closeButton_actionPerformed(ActionEvent e)
  {
    this.dispose();
  }
}
