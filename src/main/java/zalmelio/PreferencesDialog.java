package zalmelio;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

//A dialog in which certain user-preferences can be set.
public class PreferencesDialog extends JDialog {
    
    Frame owner; 
    
    FlowLayout flowLayout = new FlowLayout();
    
    //drawingCheckBox is checked if user wants "sticky" drawing buttons
    JCheckBox drawingCheckBox = new JCheckBox();

    //boxSizeCheckBox is checked if user wants all "standard" drawing
    //buttons to be smaller in size
    JCheckBox boxSizeCheckBox = new JCheckBox();

    //accessibilityCheckBox is checked if user want to enhance the
    //accessibility features of the application
    JCheckBox accessibilityCheckBox = new JCheckBox();
    
    JPanel panel = new JPanel();

    //Creates and sets up the dialog object
    public PreferencesDialog(DrawingFrame f, String title, boolean modal) {
        
        // The owner may be null, since the no-argument constructor passes null. Nothing in this
        // dialog reads the owner field.
        super(f, title, modal);
        owner = f;
        
        try {
            
            // Closing the window disposes of the dialog. Each setting has already been written to
            // Parameter when its box was clicked, so there is nothing to save on close.
            this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            jbInit();    //Ds method, jbInit(), consist of Jbuilders 
                         //generated GUI code
            pack();     //Set the window's size to whatever is needed to 
                         //display the components
            
        } catch (Exception ex) {
            // If jbInit fails, the dialog still exists but may be partly built and unpacked; the
            // error is only reported.
            ErrorHandler.displayMessage("Problem creating preferences dialog object",ex,"PreferrencesDialog");
            ex.printStackTrace();
        }
        
    }

    /**
     * Builds a modal dialog with no owner and an empty title.
     */
    public PreferencesDialog () {
        this(null, "", true);     //initialise preferences dialog, modally
    }
    
    //Jbuilder generated GUI code
    private void jbInit() throws Exception{
        
        drawingCheckBox.setText("Drawing buttons remain selected (sticky)");

        drawingCheckBox.addActionListener(
          new PreferencesDialog_drawingCheckBox_actionAdapter(this));
        // Each box starts from the current value in Parameter, so reopening the dialog shows the
        // live settings. setSelected fires no ActionEvent, so adding the listener first does not
        // write anything back.
        drawingCheckBox.setSelected(Parameter.stickyDrawingButtons);

        boxSizeCheckBox.setText("Small standard box size");

        boxSizeCheckBox.addActionListener(
         new PreferencesDialog_boxSizeCheckBox_actionAdapter(this));

        boxSizeCheckBox.setSelected(Parameter.standardBoxSize);

        accessibilityCheckBox.setText("Accessibility features");

        accessibilityCheckBox.addActionListener(
         new PreferencesDialog_accessibilityCheckBox_actionAdapter(this));
        
        accessibilityCheckBox.setSelected(Parameter.accessibility);

        flowLayout.setAlignment(FlowLayout.LEFT);
        
        panel.setLayout(flowLayout);
        panel.add(drawingCheckBox);
        panel.add(boxSizeCheckBox);
        panel.add(accessibilityCheckBox);
        
        getContentPane().add(panel);
    }
 
    //Update the sticky drawing buttons option in Parameter, according to
    //the current state of drawing check box.
    void drawingCheckBox_actionPerformed(ActionEvent e) {
        
        Parameter.stickyDrawingButtons = drawingCheckBox.isSelected();
        
    }
    
    //Update the standard box size option in Parameter, according to the 
    //current state of the box size check box.
    void boxSizeCheckBox_actionPerformed(ActionEvent e) {
        
        Parameter.standardBoxSize = boxSizeCheckBox.isSelected();
        
        // The proportion is 0.75 when small boxes are chosen and 1.0 otherwise. This is the only
        // place shown that keeps the two Parameter fields in step, so change them together.
        Parameter.standardBoxProportion = 
            Parameter.standardBoxSize ? 0.75 : 1.0;
        
    }
    
    //Update the accessibility option in Parameter, according to the
    //current state of the accessibility check box
    void accessibilityCheckBox_actionPerformed(ActionEvent e) {
        Parameter.accessibility = accessibilityCheckBox.isSelected();
    }
}
