/*
 * Builds a two-tab options dialog whose check boxes write straight into static flags of Parameter
 * and, for two of them, add or remove items on the owning DrawingFrame's menus. The constructor
 * lays out the widgets in jbInit and seeds three boxes from Parameter. Each box's ActionListener
 * is a small adapter class that calls back into the matching *_actionPerformed method here. The
 * menu handlers need owner to be non-null and use menu items that DrawingFrame already holds as
 * fields.
 */
package zalmelio;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

public class OptionsDialog extends JDialog
{
  BorderLayout borderLayout1 = new BorderLayout();
  JTabbedPane optionsTabbedPane = new JTabbedPane();
  JPanel editPanel = new JPanel();
  JCheckBox boxCheckBox = new JCheckBox();
  JPanel systemPanel = new JPanel();
  JCheckBox clicheCheckBox = new JCheckBox();
  JCheckBox addCheckBox = new JCheckBox();
  JPanel checkBoxPanel = new JPanel();

  /**
   * Frame whose menuCliche and menuTools the cliche and representation handlers edit; it is set
   * once by the main constructor.
   */
  DrawingFrame owner;
  JCheckBox representationCheckBox = new JCheckBox();
  GridLayout gridLayout = new GridLayout();
  JLabel systemLabel = new JLabel();
  JTextArea systemTextArea = new JTextArea();

  public OptionsDialog(DrawingFrame owner, String title, boolean modal)
  {
    super(owner, title, modal);
    this.owner = owner;
    // If building the layout throws, the error is shown through ErrorHandler and printed, and the
    // constructor still returns a dialog, possibly with only part of its content.
    try
    {
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      jbInit();
      pack();
    }
    catch (Exception ex)
    {
      ErrorHandler.displayMessage("Problem OptionsDialog object", ex,
                                  "OptionsDialog");
      ex.printStackTrace();
    }
  }

  /**
   * Builds a modal dialog with no owner and an empty title.
   */
  public OptionsDialog()
  {
    this(null, "", true);
  }

  private void jbInit() throws Exception
  {
    this.getContentPane().setLayout(borderLayout1);
    boxCheckBox.setText("Keep in Box mode after creation");
    boxCheckBox.addActionListener(new OptionsDialog_boxCheckBox_actionAdapter(this));
    clicheCheckBox.setText("Full Cliche Processing");
    clicheCheckBox.addActionListener(new OptionsDialog_clicheCheckBox_actionAdapter(this));
    representationCheckBox.setToolTipText("");
    representationCheckBox.setText("Show representations");
    representationCheckBox.addActionListener(new OptionsDialog_representationCheckBox_actionAdapter(this));
    addCheckBox.setText("Enable Add Cliche functionality");
    addCheckBox.addActionListener(new OptionsDialog_addCheckBox_actionAdapter(this));
    // Rows set to 0 with one column lets GridLayout grow to as many rows as there are check boxes,
    // so the three System boxes stack vertically.
    gridLayout.setColumns(1);
    gridLayout.setRows(0);
    systemPanel.setLayout(new BorderLayout());
    systemLabel.setText("To set menu items.");
    systemTextArea.setEditable(false);
    systemTextArea.setText("These options relate to features under test. They are intended for debugging purposes and should be used with care.");
    systemTextArea.setWrapStyleWord(true);
    systemTextArea.setLineWrap(true);
    systemTextArea.setFont(new java.awt.Font("ARIAL", Font.PLAIN, 11));
    // Matching the panel background and turning off editing make the text area read like a label.
    systemTextArea.setBackground(systemPanel.getBackground());
    // getWidth() is read before pack() sizes the dialog. BorderLayout.SOUTH stretches the area
    // across the panel's width anyway, so only the 100-pixel height takes effect.
    systemTextArea.setPreferredSize(new Dimension(this.getWidth(), 100));
    this.getContentPane().add(optionsTabbedPane, BorderLayout.CENTER);
    editPanel.add(boxCheckBox);
    optionsTabbedPane.add(editPanel, "Edit");
    optionsTabbedPane.add(systemPanel, "System");
    systemPanel.add(systemLabel, BorderLayout.NORTH);
    checkBoxPanel.setLayout(gridLayout);
    checkBoxPanel.add(clicheCheckBox);
    checkBoxPanel.add(representationCheckBox);
    checkBoxPanel.add(addCheckBox);
    systemPanel.add(checkBoxPanel, BorderLayout.CENTER);
    systemPanel.add(systemTextArea, BorderLayout.SOUTH);
    // These three boxes start from the current Parameter values, so reopening the dialog shows the
    // settings in effect.
    clicheCheckBox.setSelected(Parameter.fullClicheProcessing);
    boxCheckBox.setSelected(Parameter.stickyDrawingButtons);
    representationCheckBox.setSelected(Parameter.showInternalRepresentations);
  }

  public void clicheCheckBox_actionPerformed(ActionEvent e)
  {
    Parameter.fullClicheProcessing = clicheCheckBox.isSelected();
    // Turning on appends to the end of menuCliche a separator, Export, a separator, FindAll and
    // FindExact, a separator, then the four set commands, each enabled because the flag is true in
    // this branch. Turning off removes those seven items by reference.
    if (Parameter.fullClicheProcessing)
    {
      owner.menuCliche.addSeparator();
      owner.menuCliche.add(owner.menuClicheExport);
      owner.menuCliche.addSeparator();
      owner.menuClicheExport.setEnabled(Parameter.fullClicheProcessing);
      owner.menuCliche.add(owner.menuClicheFindAll);
      owner.menuClicheFindAll.setEnabled(Parameter.fullClicheProcessing);
      owner.menuCliche.add(owner.menuClicheFindExact);
      owner.menuClicheFindExact.setEnabled(Parameter.fullClicheProcessing);
      owner.menuCliche.addSeparator();
      owner.menuCliche.add(owner.menuClicheOpenSet);
      owner.menuClicheOpenSet.setEnabled(Parameter.fullClicheProcessing);
      owner.menuCliche.add(owner.menuClicheBuildSet);
      owner.menuClicheBuildSet.setEnabled(Parameter.fullClicheProcessing);
      owner.menuCliche.add(owner.menuClicheFindSetAll);
      owner.menuClicheFindSetAll.setEnabled(Parameter.fullClicheProcessing);
      owner.menuCliche.add(owner.menuClicheFindSetExact);
      owner.menuClicheFindSetExact.setEnabled(Parameter.fullClicheProcessing);
    }
    else
    {
      owner.menuCliche.remove(owner.menuClicheExport);
      owner.menuCliche.remove(owner.menuClicheFindAll);
      owner.menuCliche.remove(owner.menuClicheFindExact);
      owner.menuCliche.remove(owner.menuClicheOpenSet);
      owner.menuCliche.remove(owner.menuClicheBuildSet);
      owner.menuCliche.remove(owner.menuClicheFindSetAll);
      owner.menuCliche.remove(owner.menuClicheFindSetExact);
      // Once the seven items are gone, the three separators added by the enabling branch sit
      // together at the end of the menu, so removing the last entry three times takes them out.
      // This holds only if nothing else was appended to menuCliche after them.
      for (int i = 0; i < 3; i++) owner.menuCliche.remove(owner.menuCliche.getItemCount() - 1); // and the separators
    }
  }

  public void boxCheckBox_actionPerformed(ActionEvent e)
  {
    // Only the flag changes here; no menu is touched.
    Parameter.stickyDrawingButtons = boxCheckBox.isSelected();
  }

  public void representationCheckBox_actionPerformed(ActionEvent e)
  {
    Parameter.showInternalRepresentations = representationCheckBox.isSelected();
    // Turning on appends six tool items to the end of menuTools and enables them. Turning off
    // removes the same six by reference and leaves the rest of the menu as it was.
    if (Parameter.showInternalRepresentations) // add menu items
    {
      owner.menuTools.add(owner.menuToolsShowRep);
      owner.menuToolsShowRep.setEnabled(Parameter.showInternalRepresentations);
      owner.menuTools.add(owner.menuToolsShowSim);
      owner.menuToolsShowSim.setEnabled(
          Parameter.showInternalRepresentations);
      owner.menuTools.add(owner.menuToolsShowRelMatch);
      owner.menuToolsShowRelMatch.setEnabled(
          Parameter.showInternalRepresentations);
      owner.menuTools.add(owner.menuToolsShowXML);
      owner.menuToolsShowXML.setEnabled(
          Parameter.showInternalRepresentations);
      owner.menuTools.add(owner.menuToolsShowMarkScheme);
      owner.menuToolsShowMarkScheme.setEnabled(
          Parameter.showInternalRepresentations);
      owner.menuTools.add(owner.menuToolsCompareNames);
      owner.menuToolsCompareNames.setEnabled(
          Parameter.showInternalRepresentations);
    }
    else// remove menu items
    {
      owner.menuTools.remove(owner.menuToolsShowRep);
      owner.menuTools.remove(owner.menuToolsShowSim);
      owner.menuTools.remove(owner.menuToolsShowRelMatch);
      owner.menuTools.remove(owner.menuToolsShowXML);
      owner.menuTools.remove(owner.menuToolsShowMarkScheme);
      owner.menuTools.remove(owner.menuToolsCompareNames);
    }
  }

  public void addCheckBox_actionPerformed(ActionEvent e)
  {

  }

}
