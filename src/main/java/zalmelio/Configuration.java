package zalmelio;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Windows dialog which allows configuration of the marking process.
 * Tables for the weights and reserved symbols for each exercise
 */
public class Configuration extends JDialog {

    // creates column names for all tables
    Object[] weightColumnNames = {"Object 1","Object 2","Range","Default","Value"};
    /**
     * The change handlers act only on the column whose header equals "Value", so that header text
     * must not change.
     */
    Object[] thresholdColumnNames = {"Name","Range","Default","Value"};
    Object[] roundingColumnNames = {"Type","Range","Default","Value"};
    Object[] markingMethodColumnNames = {"Type","Range","Default","Value"};
    Object[] symbolColumnNames = {"Name","Default","Value"};

    // creates default data for the values in the combo box in the symbol table
    Object[] symbolTypes = {"Crowsfoot","Arrow","Circle","Cross","Range","+","-"};

    Object[] degreeSymbols = {"Crowsfoot","Arrow","Range"};
    Object[] participationSymbols = {"Circle","Bar","Range","Line"};
    Object[] location = {"Above","On","Below"};

    // creates 5 jTables, one for each set of values
    JTabbedPane tabbedPane = new JTabbedPane();
    JTable weightTable = new JTable();
    JTable thresholdTable = new JTable();
    JTable roundingTable = new JTable();
    JTable markingMethodTable = new JTable();
    JTable symbolTable = new JTable();

    // creates 5 models, one for each table
    TableModel weightTableModel = new DefaultTableModel(weightColumnNames,3);
    TableModel thresholdTableModel = new DefaultTableModel(thresholdColumnNames,2);
    TableModel roundingTableModel = new DefaultTableModel(roundingColumnNames,1);
    TableModel markingMethodTableModel = new DefaultTableModel(markingMethodColumnNames,3);
    TableModel symbolTableModel = new DefaultTableModel(symbolColumnNames,2);

    // creates 5 scrollpanes to display the tables in the tabbed pane
    JScrollPane weightScrollPane = new JScrollPane(weightTable);
    JScrollPane thresholdScrollPane = new JScrollPane(thresholdTable);
    JScrollPane roundingScrollPane = new JScrollPane(roundingTable);
    JScrollPane markingMethodScrollPane = new JScrollPane(markingMethodTable);
    JScrollPane symbolScrollPane = new JScrollPane(symbolTable);

    // creates a combo box with the values in the symbolTypes array
    JComboBox symbolComboBox = new JComboBox(symbolTypes);

    Frame frame;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel buttonPanel = new JPanel();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();

    /*
    * Constructor: initialises frame and sets the gui
    */
    public Configuration(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        this.frame = frame;

        //enable the following events for the window
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        try {
            jbInit();
            pack();
        }
        catch(Exception e) {
            // Report gets the message before "Application will close." is appended, so the logged
            // text lacks that line.
            String message1 = "Sorry, Exerciser application has failed.\nPlease send email to\n"+
                              "support@diagrams.example\nquoting version ";
            message1 += DrawingFrame.version;
            Report.add("error",message1);
            message1 += "\nApplication will close.";
            JOptionPane.showMessageDialog(this, message1,
                "Fatal Error", JOptionPane.ERROR_MESSAGE);

                e.printStackTrace();
        }
    }

    /**
    * Initialise variables
    */
    public Configuration() {
        // No owner frame, modal.
        this(null, "", true);
    }

    /**
     * Component initialization.
     */
    private void jbInit() throws Exception {
        getContentPane().setLayout(borderLayout1);

        // adds the tableModel to each table
        // creates a TableModeListener so that each time the model changes it can be detected by the program
        // initialise the values in each table defaults are displayed
        // label the tabs on the tabbed panel

        tabbedPane.add(weightScrollPane,"Weights");
        // The listener is attached before the initialise call. Each setValueAt below therefore
        // fires it, and the Value cells push the current Parameter values back through their
        // setters as strings.
        weightTable.setModel(weightTableModel);
        weightTable.getModel().addTableModelListener(new Configuration_WeightTable_TableModelListener(this));
        weightTableInitialize();

        tabbedPane.add(thresholdScrollPane,"Thresholds");
        thresholdTable.setModel(thresholdTableModel);
        thresholdTable.getModel().addTableModelListener(new Configuration_ThresholdTable_TableModelListener(this));
        thresholdTableInitialize();

        tabbedPane.add(roundingScrollPane,"Rounding");
        roundingTable.setModel(roundingTableModel);
        roundingTable.getModel().addTableModelListener(new Configuration_RoundingTable_TableModelListener(this));
        roundingTableInitialize();

        tabbedPane.add(markingMethodScrollPane,"Method");
        markingMethodTable.setModel(markingMethodTableModel);
        markingMethodTable.getModel().addTableModelListener(new Configuration_MarkingMethodTable_TableModelListener(this));
        markingMethodTableInitialize();

        // This tab's table gets its model and listener at the end of jbInit, in the same
        // listener-then-initialise order.
        tabbedPane.add(symbolScrollPane,"Symbols");

        //create ok button and cancel button and add action listeners
        okButton.setText("OK");
        okButton.addActionListener(new Configuration_okButton_ActionListener(this));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new Configuration_cancelButton_ActionListener(this));

        //add ok and cancel button to the button panel
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        //add the tabbed pane and button panel to the content pane
        getContentPane().add(tabbedPane, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // initialise the symbol table
        symbolTable.setModel(symbolTableModel);
        symbolTable.getModel().addTableModelListener(new Configuration_SymbolTable_TableModelListener(this));
        symbolTableInitialize();
    }

    /**
    * The following set various tables and their contents
    */

    /**
    * Fills the weight table with values from the
    * Parameters class. Also sets the headers of the table
    */
    private void weightTableInitialize(){

        weightTable.setValueAt("Association", 0, 0);
        weightTable.setValueAt("Adornment", 0, 1);
        weightTable.setValueAt("0..1",0,2);
        weightTable.setValueAt("0.6",0,3);
        weightTable.setValueAt(""+Parameter.assocAdornWeight, 0, 4);

        weightTable.setValueAt("Degree", 1, 0);
        weightTable.setValueAt("Participation", 1, 1);
        weightTable.setValueAt("0..1",1,2);
        weightTable.setValueAt("0.5",1,3);
        weightTable.setValueAt(""+Parameter.degreeParticWeight, 1, 4);

        weightTable.setValueAt("Relationship Name", 2, 0);
        weightTable.setValueAt("Entity Names", 2, 1);
        weightTable.setValueAt("0..1",2,2);
        weightTable.setValueAt("0.1",2,3);
        weightTable.setValueAt(""+Parameter.relNameWeight, 2, 4);

    }//weightTableInitialize


     //Fills the threshold table with values from the
    // Parameters class. Also sets the headers of the table

    private void thresholdTableInitialize(){

        thresholdTable.setValueAt("Similarity", 0, 0);
        thresholdTable.setValueAt("0..100",0,1);
        thresholdTable.setValueAt("60",0,2);
        thresholdTable.setValueAt(""+Parameter.simThreshold, 0, 3);

        thresholdTable.setValueAt("Plausibility", 1, 0);
        thresholdTable.setValueAt("0..100",1,1);
        thresholdTable.setValueAt("65",1,2);
        thresholdTable.setValueAt(""+Parameter.plausibleThreshold, 1, 3);
    }//thresholdTableInitialize

    //Fills the rounding table with the half mark rounding setting
    private void roundingTableInitialize() {
        roundingTable.setValueAt("Half Mark", 0 , 0);
        roundingTable.setValueAt("True / False",0,1);
        roundingTable.setValueAt("True",0,2);
        roundingTable.setValueAt((Parameter.halfMarkRounding)?"True":"False",0,3);
    }//roundingTableInitialize


    private void markingMethodTableInitialize(){
        markingMethodTable.setValueAt("Synonym checking", 0, 0);
        markingMethodTable.setValueAt("True / False",0,1);
        markingMethodTable.setValueAt("True",0,2);
        markingMethodTable.setValueAt((Parameter.synonymCheck)?"True":"False",0,3);

        markingMethodTable.setValueAt("Stemming enabled", 1, 0);
        markingMethodTable.setValueAt("True / False",1,1);
        markingMethodTable.setValueAt("True",1,2);
        markingMethodTable.setValueAt((Parameter.stemmingEnabled)?"True":"False",1,3);

        markingMethodTable.setValueAt("Simple Name Comparison", 2, 0);
        markingMethodTable.setValueAt("True / False",2,1);
        markingMethodTable.setValueAt("False",2,2);
        markingMethodTable.setValueAt((Parameter.simpleNameCompare)?"True":"False",2,3);
    }


    // Fills the symbol table and uses the combo box
    // as the editor of the value column

    private void symbolTableInitialize(){

        symbolTable.setValueAt("Degree", 0, 0);
        symbolTable.setValueAt("Crowsfoot", 0, 1);
        symbolTable.setValueAt("Participation", 1, 0);
        symbolTable.setValueAt("Circle", 1, 1);

        // The combo box editor is set before the values, so later edits to column 2 can only pick
        // from symbolTypes.
        symbolTable.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(symbolComboBox));

        // The handler casts this cell to String, so these Parameter fields must hold strings.
        symbolTable.setValueAt(Parameter.degreeSymbol,0,2);
        symbolTable.setValueAt(Parameter.participationSymbol,1,2);
    }//symbolTableInitialize

    // This method is called when the data in the table changes and it should only be updated when the value
    // (the 5th column) changes as this holds the value specified by the administrator for the exercise
    // once the data has been updated, this information is passed back to the Parameter class
    // which changes the old default values with the new ones
    void weightTable_TableChanged(TableModelEvent e) {

        // A single-cell setValueAt or edit reports that cell's row and column.
        int row = e.getFirstRow();
        int column = e.getColumn();
        TableModel model = (TableModel)e.getSource();
        String columnName = model.getColumnName(column);
        // All cells hold strings: the initialise methods write strings, and the default editors
        // store the edited text.
        String data = (String)model.getValueAt(row,column);
        if(columnName.equals("Value")){
            // Row numbers follow the row order in weightTableInitialize. Reordering rows there
            // requires matching changes here.
            switch(row){
                case 0: Parameter.setAssocAdornWeight(data);break;
                case 1: Parameter.setDegreeParticWeight(data);break;
                case 2: Parameter.setRelNameWeight(data);break;
            }//end switch
        }//end if
    }//weightTable_TableChanged

    // This method is called when the data in the table changes and it should only be updated when the value
    // (the 4th column) changes as this holds the value specified by the administrator for the exercise
    // once the data has been updated, this information is passed back to the Parameter class
    // which changes the old default values with the new ones
    void thresholdTable_TableChanged(TableModelEvent e) {

        int row = e.getFirstRow();
        int column = e.getColumn();
        TableModel model = (TableModel)e.getSource();
        String columnName = model.getColumnName(column);
        String data = (String)model.getValueAt(row,column);
        if(columnName.equals("Value")){
            switch(row){
                case 0: Parameter.setSimThreshold(data);break;
                // Row 1 is the Plausibility row, filled from Parameter.plausibleThreshold. Its
                // edits go to setPlausibleWeight.
                case 1: Parameter.setPlausibleWeight(data);break;
            }//end switch
        }//end if
    }//thresholdTable_TableChanged

    void roundingTable_TableChanged(TableModelEvent e) {

        int row = e.getFirstRow();
        int column = e.getColumn();
        TableModel model = (TableModel)e.getSource();
        String columnName = model.getColumnName(column);
        String data = (String)model.getValueAt(row,column);
        if(columnName.equals("Value")){
            switch(row){
                case 0:
                    // data is the text of the cell as typed, e.g. "True" or "False". Nothing here
                    // checks it.
                    Parameter.setHalfMarkRounding(data); break;
            }//end switch
        }//end if
    }//roundingTable_TableChanged


    void markingMethodTable_TableChanged(TableModelEvent e) {

        int row = e.getFirstRow();
        int column = e.getColumn();
        TableModel model = (TableModel)e.getSource();
        String columnName = model.getColumnName(column);
        String data = (String)model.getValueAt(row,column);
        if(columnName.equals("Value")){
            switch(row){
                case 0: Parameter.setSynonymCheck(data);break;
                case 1: Parameter.setStemmingEnabled(data);break;
                case 2: Parameter.setSimpleNameCompare(data); break;
            }//end switch
        }//end if
    }//markingMethodTable_TableChanged




    // This method is called when the data in the table changes and it should only be updated when the value
    // (the 3rd column) changes as this holds the value specified by the administrator for the exercise
    // once the data has been updated, this information is passed back to the Parameter class
    // which changes the old default values with the new ones
    void symbolTable_TableChanged(TableModelEvent e) {
        int row = e.getFirstRow();
        int column = e.getColumn();
        TableModel model = (TableModel)e.getSource();
        String columnName = model.getColumnName(column);
        String data = (String)model.getValueAt(row,column);
        if(columnName.equals("Value")){
            switch(row){
                case 0: Parameter.setDegreeSymbol(data);break;
                case 1: Parameter.setParticipationSymbol(data);break;
            }//end switch
        }//end if
    }//symbolTable_TableChanged

    //This method disposes of the window when the ok button is clicked
    void okButton_actionPerformed(ActionEvent e) {
        // Edits have already been passed to Parameter as each cell changed, so OK only closes the
        // dialog.
        this.dispose();
    }

    //This method disposes of the window when the cancel button is clicked
    void cancelButton_actionPerformed(ActionEvent e) {
        // Cancel does not undo edits; they reached Parameter when each cell changed.
        this.dispose();
    }
}//end Configuration
