package zalmelio;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

//A dialog which gives the user option of printing his diagram, the question
//text or a solution diagram.
public class PrintOptions extends JDialog {

    //1 or 2 if user wants to print question help text or solution diagram, 
    //respectively, -1 if cancelled or if nothing is chosen - 0 otherwise
    //(if user chooses to print his diagram)
    static int result = 0;

    /**
     * Holds the most recently shown dialog; each call to showPrintOptions replaces it.
     */
    static PrintOptions po;       //the print options dialog
    JPanel buttonPanel = new JPanel();
    JPanel groupPanel = new JPanel();
    JLabel groupHeading = new JLabel();
  
    //radio button for user to select his drawing
    JRadioButton drawingButton = new JRadioButton();           
    
    //radio button for user to select the question text
    JRadioButton questionButton = new JRadioButton();
    
    //radio button for user to select a solution diagram only
    JRadioButton solDiagramButton = new JRadioButton();
    
    JButton okButton = new JButton();
  
    //print operation is cancelled when cancelButton is clicked
    JButton cancelButton = new JButton();
  
    BorderLayout borderLayout = new BorderLayout();
    GridLayout groupLayout = new GridLayout();
    ButtonGroup buttonGroup = new ButtonGroup();
    Frame frame;
  
    int choice = 0;
  
    public PrintOptions(Frame f, String title, boolean modal) {
        super(f, title, modal);
        frame = f;
        try {
            // jbInit casts frame to DrawingFrame. Any other frame type, or null as passed by the
            // no-argument constructor, throws there; the error is only reported, leaving a partly
            // built dialog.
            jbInit();    /* GUI construction method */
            pack();
        } catch (Exception ex) {
            ErrorHandler.displayMessage("Problem creating print options dialog object",ex,"PrintOptions");
        }
    }

    public PrintOptions() {
        this(null, "", true);
    }

/* GUI construction */

    void jbInit() throws Exception {
        setTitle("Print Object Chooser");
        getContentPane().setLayout(borderLayout);
        groupPanel.setLayout(groupLayout);
        groupHeading.setText("Select object to print:");
        // GridLayout ignores the "North" constraint, so the heading is just the first cell of the
        // grid.
        groupPanel.add(groupHeading, "North");
        
        drawingButton.setText("Own drawing");
        drawingButton.setMnemonic(KeyEvent.VK_D);
        // Drawing starts selected to match the result value of 0 set in showPrintOptions.
        drawingButton.setSelected(true);
        
        drawingButton.addActionListener(new java.awt.event.ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                drawingButton_actionPerformed(e);
            }
        
            });
        
        questionButton.setText("Question text");
        questionButton.setMnemonic(KeyEvent.VK_Q);
        
        questionButton.addActionListener(new java.awt.event.ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                questionButton_actionPerformed(e);
            }
        
        });
        
        solDiagramButton.setText("Solution Diagram");
        solDiagramButton.setMnemonic(KeyEvent.VK_S);
        
        solDiagramButton.addActionListener(new java.awt.event.ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                solDiagramButton_actionPerformed(e);
            }
        
        });
        
        // The group lets only one radio button be selected, so result holds a single value of 0, 1
        // or 2.
        buttonGroup.add(drawingButton);
        buttonGroup.add(questionButton);
        buttonGroup.add(solDiagramButton);
        okButton.setText("OK");
        
        okButton.addActionListener(new java.awt.event.ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
            }
        
        });
        
        cancelButton.setText("Cancel");
        
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        
        });
        
        groupLayout.setColumns(1);
        groupPanel.add(drawingButton);
        groupPanel.add(questionButton);
        groupPanel.add(solDiagramButton);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        getContentPane().add(groupPanel, "Center");
        getContentPane().add(buttonPanel, "South");

        // closing the window from its title bar cancels, as the Cancel button does
        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowClosing(java.awt.event.WindowEvent e) {
                cancelButton_actionPerformed(null);
            }

        });
  
        /* if solution diagram already obtained, enable these options in
           dialog */
        solDiagramButton.setEnabled(((DrawingFrame) frame)
                                        .solutionObtained);
    
        questionButton.setEnabled(((DrawingFrame) frame)
                                        .solutionObtained);
    
        /* disable drawing option if user has not constructed any elements
           in their diagram */
        drawingButton.setEnabled(((DrawingFrame) frame)
                                        .drawingCanvas
                                        .boxElements
                                        .size() > 0);
        if (!drawingButton.isEnabled()) { buttonGroup.clearSelection(); result = -1; }

    }

    /* method called by other classes to capture users option selected:
       0,1,2 for drawing,question, and solution diagram respectively */
    public static int showPrintOptions(Component comp, String title,
                                        boolean modal){

        // result is static and shared by every dialog, so it must be reset before each showing.
        // Otherwise a previous -1 or choice would be returned.
        result = 0;     //matches the initially selected drawing button

        // comp must be a DrawingFrame. The Frame cast is outside the constructor's try block, so a
        // non-Frame throws ClassCastException to the caller.
        po = new PrintOptions((Frame) comp,title, modal);

        po.setLocationRelativeTo(comp);

        // Only a modal dialog blocks here. With modal false this returns 0 at once, before the
        // user chooses.
        po.show();   /* this statement does not return until option chosen by
                        user */

        return result;
    }

    /* following three methods updates the result variable in this class
       according to which button was pressed by the user */

    void drawingButton_actionPerformed(ActionEvent e) {

        result = 0;
    
    }

    void questionButton_actionPerformed(ActionEvent e) {

        result = 1;
    
    }
    
    void solDiagramButton_actionPerformed(ActionEvent e) {

        result = 2;
    }

    /**
     * OK keeps whatever the last radio button click stored in result.
     */
    void okButton_actionPerformed(ActionEvent e) {

        dispose();
    }

    void cancelButton_actionPerformed(ActionEvent e) {

        // This button, closing the window from its title bar, or OK with nothing chosen (jbInit
        // sets -1 when the drawing option is disabled) yields -1.
        result = -1;
        dispose();     //change value of result to indicate
                       //cancel of print option
    }
}
