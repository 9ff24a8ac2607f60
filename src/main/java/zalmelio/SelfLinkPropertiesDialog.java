/*
 * Adds a corner chooser to the link properties dialog for a self link. showLinkProperties disposes
 * any earlier dialog, stores a new one in the static slpd, fills it and shows it. initialize and
 * the combo listener reach the dialog through slpd, so it must be set before they run. The combo
 * lists the corners whose selfLink slot on the box is empty plus the link's current corner. OK
 * moves the link there, freeing its old slot and claiming the new one.
 */
package zalmelio;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Title:        ERDrawingExercise
 *
 * Description:  Dialog for editing the properties of a self link.
 */

public class SelfLinkPropertiesDialog extends LinkPropertiesDialog {
    /**
     * The array index is the corner number SelfLink uses.
     */
    String cornerNames[] = {"NW", "NE", "SE", "SW"};
    JLabel cornerLabel = new JLabel("Corner");
    /**
     * DefaultComboBoxModel uses this Vector itself, so clearing it and adding to it changes the
     * list shown.
     */
    Vector names = new Vector();

    ComboBoxModel cbmodel = new DefaultComboBoxModel(names);
    JComboBox cornerComboBox = new JComboBox(cbmodel);

    /**
     * Corner at the time the dialog opened, compared in changed().
     */
    int oldCornerNo = 0;

    static SelfLinkPropertiesDialog slpd;

    public SelfLinkPropertiesDialog(Frame frame, String title, boolean modal,
                                    SelfLink a, boolean expanded) {
        super(frame, title, modal, a, expanded);

	cornerComboBox.setPreferredSize(new Dimension(42,21));
        upperPanel.add(cornerLabel, null);
        upperPanel.add(cornerComboBox, null);
        flowLayout2.setHgap(4); // the corner fits in the dialog's one row only with narrower gaps

        cornerComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cornerComboBox_actionPerformed(e);
            }
        });
    }

    public SelfLinkPropertiesDialog() {
        super(null);
        northPanel.add(cornerLabel, null);
        northPanel.add(cornerComboBox, null);
    }

    public void initialize (SelfLink a) {
	LinkPropertiesDialog.initialize(a);
	oldCornerNo = a.cornerNo;
	String startString;
        String endString;

	// update label for the corner
	endString = " (side)";
        endEndLabel.setText(link.endBox.getName() + endString);
        // Corners 0 and 1 label the start as top and 2 and 3 as bottom; the end is always the
        // side.
        if (((SelfLink) link).cornerNo > 1) startString = " (bottom)";
	else startString = " (top)";
        startEndLabel.setText(link.startBox.getName() + startString);

	// set the combo box
	int pos = 0;
	slpd.names.clear();
	// Example: corners 0 and 2 are taken and the link is at 2, so the list is NE, SE, SW with SE
	// selected at index 1. A new link with cornerNo -1 matches no corner, so the first free corner
	// is selected.
	for (int i = 0; i < 4; i++) {
	    if (a.startBox.selfLink[i] == null) {
		slpd.names.add(slpd.cornerNames[i]);
	    }
	    if (a.cornerNo == i) {
		slpd.names.add(slpd.cornerNames[i]);
		pos = slpd.names.size() - 1;
	    }
	}
	slpd.cornerComboBox.setSelectedIndex(pos);
    }

    public boolean changed() {
	return (super.changed() ||
	       oldCornerNo != ((SelfLink) link).cornerNo);
    }

    void OKButton_actionPerformed(ActionEvent e) {
	// An empty list means no corner is offered, so the else branch warns and cancels.
	if (names.size() > 0) {
	    String cornerName = (String) cbmodel.getSelectedItem();
	    int pos = -1;
	    for (int i = 0; i < 4; i++)
		if (cornerName.equals(cornerNames[i])) pos = i;
	    SelfLink sl = (SelfLink) link;
	    if (sl.cornerNo != pos) { // need to relocate link
		// erase runs before cornerNo changes because it paints at the current position. The old
		// slot is freed only when the link already had a corner.
		if (sl.cornerNo >= 0) {
		    sl.erase(false);
		    link.startBox.selfLink[sl.cornerNo] = null;
		}
		sl.cornerNo = pos;
		link.startBox.selfLink[pos] = sl;
		sl.setLocation(link.startBox);

	    }
	    link.changed = changed();
	    super.OKButton_actionPerformed(e);
	}
	else {
	    JOptionPane.showConfirmDialog(this,
					  "Maximum of 4 self links allowed",
					  "Self Link creation warning", JOptionPane.DEFAULT_OPTION);
	    link.changed = false;
	    result = CANCEL;
	}
    }

    void cornerComboBox_actionPerformed(ActionEvent e) {
	String cornerName = (String) SelfLinkPropertiesDialog.slpd.cbmodel.getSelectedItem();
	String startString;
	// update label for the corner
	if (cornerName == "NW" || cornerName == "NE") {
	    startString = " (top)";
	} else {
	    startString = " (bottom)";
	}
	SelfLinkPropertiesDialog.slpd.startEndLabel.setText(link.startBox.getName() + startString);
    }

    static public int showLinkProperties(Component c, String title, boolean
      modal, boolean editable, SelfLink a, boolean expanded) {
        // result is reset to CANCEL, so closing without a button reports a cancel. initialize runs
        // both before and after the editable settings. When the dialog is modal, show() returns
        // only after it closes.
        if (slpd != null) slpd.dispose(); // the dialog shown last is only hidden
        slpd = new SelfLinkPropertiesDialog(null, title, modal, a, expanded);
        slpd.setLocationRelativeTo(c);
	slpd.initialize(a);
	slpd.commentTextArea.setEditable(editable);
	slpd.nameTextField.setEditable(editable);
	slpd.markTextField.setEditable(editable);
	slpd.endBlobComboBox.setEnabled(editable);
	slpd.startBlobComboBox.setEnabled(editable);
	slpd.endCFComboBox.setEnabled(editable);
	slpd.startCFComboBox.setEnabled(editable);
	slpd.cornerComboBox.setEnabled(editable);
	slpd.cancelButton.setText(editable ? "Cancel" : "Read");
	slpd.initialize(a);
        result = CANCEL;
        slpd.show();
	return slpd.result;
    }

}
