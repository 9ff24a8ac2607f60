/*
 * Builds the main window of the ER diagram exerciser and routes every button, menu and popup to a
 * handler method in this class. The user draws on drawingCanvas, while solutionCanvas holds the
 * specimen solution parsed from a question file and stays hidden until Show is pressed. After each
 * gesture a canvas calls reactToAction, which may switch the tool back to Select and then enables
 * copy, delete, paste and straighten from the current selection. loadQuestion must run before
 * marking, because it sets markScheme, associations and solutionObtained. markDiagram then leaves
 * answer and solution in place for the feedback and inspection items, and the completed flags are
 * written to Attempted.txt on exit.
 */
package zalmelio;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * The main window: the question pane on the left, the drawing canvas and the specimen solution
 * canvas on the right, a tool bar and the menus. Canvas reports what the user did through
 * reactToAction, and the frame keeps its tools, menus and selection-dependent items in step.
 */
public class DrawingFrame extends JFrame {

   static String version = "1.0";
   /**
    * Parent folder of QuestionSets; the working directory.
    */
   static String applicationDirectory = System.getProperty("user.dir");
   /**
    * Folder whose files Test Next loads in sorted order; it must hold a path before that button is
    * used, since new File throws on a null String.
    */
   static String testSetDirectory;

   /**
    * 25 box, 26 link, 27 cliche placement, 28 select, 29 paste.
    */
   int mode = 28;

   /**
    * The diagram the user edits; it is what gets saved, printed as "Drawing" and marked as the
    * answer.
    */
   Canvas drawingCanvas = new Canvas(this);
   /**
    * Receives the boxes and links parsed from a question file; element creation is switched off
    * for it in jbInit.
    */
   Canvas solutionCanvas = new Canvas(this);
   JScrollPane cScrollPane = new JScrollPane();
   JScrollPane solutionScrollPane = new JScrollPane();
   JPanel drawingPanel = new JPanel(new BorderLayout());
   JPanel questionPanel = new JPanel(new BorderLayout());
   JTextPane questionTextPane = new JTextPane();
   JScrollPane questionScrollPane = new JScrollPane(questionTextPane);
   /**
    * Question pane on the left and the drawing area on the right; drawingSplitPane stacks the
    * drawing over the solution.
    */
   JSplitPane mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
   JSplitPane drawingSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

   /**
    * Popup for an element on the drawing, with Select, Properties and Delete, all acting on
    * drawingCanvas.currentElement.
    */
   JPopupMenu rightClickPopupMenu = new JPopupMenu();
   /**
    * Its Properties item acts on the canvas that invoked it, so it can serve the solution canvas
    * as well as the drawing.
    */
   JPopupMenu rightClickPopupMenu2 = new JPopupMenu();
   /**
    * Popup for empty space, offering Paste and Select All.
    */
   JPopupMenu rightClickPopupMenu3 = new JPopupMenu();
   /**
    * Point where popup3Paste places the copied elements; popup3Paste_actionPerformed reads it but
    * never sets it.
    */
   Point rightPopupLocation = new Point();
   JMenuItem popupSelect = new JMenuItem("Select");
   JMenuItem popupProperties = new JMenuItem("Properties");
   JMenuItem popupDelete = new JMenuItem("Delete");
   JMenuItem popup2Properties = new JMenuItem("Properties");
   JMenuItem popup3Paste = new JMenuItem("Paste");
   JMenuItem popup3SelectAll = new JMenuItem("Select All");

   JToolBar toolBar = new JToolBar();
   /**
    * The group keeps exactly one of the four tool toggles selected, so choosing one deselects the
    * tool before it.
    */
   ButtonGroup drawingButtonGroup = new ButtonGroup();
   JToggleButton boxButton = new JToggleButton("Box");
   JToggleButton linkButton = new JToggleButton("Link");
   JToggleButton selectButton = new JToggleButton("Select", true);
   JToggleButton pasteButton = new JToggleButton("Paste");
   JButton copyButton = new JButton("Copy");
   JButton deleteButton = new JButton("Delete");
   JButton clearButton = new JButton("Clear");
   JButton questionButton = new JButton("Question");
   JButton markButton = new JButton("Mark");
   JButton showSolutionButton = new JButton("Show");
   JButton testNextButton = new JButton("Test Next");
   JButton testStopButton = new JButton("Test Stop");
   /**
    * "Revision" turns on the question pane, question loading and, once a solution exists, the
    * marking controls; "Drawing" turns them off.
    */
   JComboBox configComboBox = new JComboBox(new String[] {"Drawing", "Revision"});

   JMenuBar menuBar = new JMenuBar();
   JMenu menuFile = new JMenu("File");
   JMenuItem menuFileNew = new JMenuItem("New Drawing");
   JMenuItem menuFileOpen = new JMenuItem("Open Drawing...");
   JMenuItem menuFileOpenQuestion = new JMenuItem("Open Question...");
   JMenuItem menuFileSave = new JMenuItem("Save");
   JMenuItem menuFileSaveAs = new JMenuItem("Save As...");
   JMenuItem menuFilePrint = new JMenuItem("Print...");
   JMenuItem menuFileExit = new JMenuItem("Exit");
   JMenu menuEdit = new JMenu("Edit");
   JMenuItem menuEditCopy = new JMenuItem("Copy");
   JMenuItem menuEditPaste = new JMenuItem("Paste");
   JMenuItem menuEditDelete = new JMenuItem("Delete");
   JMenuItem menuEditSelectAll = new JMenuItem("Select All");
   JMenu menuFormat = new JMenu("Format");
   JMenuItem menuFormatFont = new JMenuItem("Font...");
   JMenu menuTools = new JMenu("Tools");
   JMenuItem menuToolsMark = new JMenuItem("Mark Diagram");
   JMenuItem menuToolsShowMark = new JMenuItem("Show Mark");
   JMenuItem menuToolsStraightenLink = new JMenuItem("Straighten Link");
   JMenuItem menuToolsPreferences = new JMenuItem("Preferences...");
   JMenuItem menuToolsOptions = new JMenuItem("Options...");
   JMenuItem menuToolsConfigure = new JMenuItem("Configure...");
   JMenuItem menuToolsShowRep = new JMenuItem("Show Representation");
   JMenuItem menuToolsShowSim = new JMenuItem("Show Similarities");
   JMenuItem menuToolsShowRelMatch = new JMenuItem("Show Relationship Match");
   JMenuItem menuToolsShowXML = new JMenuItem("Show XML");
   JMenuItem menuToolsShowMarkScheme = new JMenuItem("Show Mark Scheme");
   JMenuItem menuToolsCompareNames = new JMenuItem("Compare Names...");
   JMenu menuCliche = new JMenu("Cliche");
   JMenuItem menuClicheExport = new JMenuItem("Export Cliche...");
   JMenuItem menuClicheFindAll = new JMenuItem("Find All");
   JMenuItem menuClicheFindExact = new JMenuItem("Find Exact");
   JMenuItem menuClicheOpenSet = new JMenuItem("Open Set...");
   JMenuItem menuClicheBuildSet = new JMenuItem("Build Set...");
   JMenuItem menuClicheFindSetAll = new JMenuItem("Find Set All");
   JMenuItem menuClicheFindSetExact = new JMenuItem("Find Set Exact");
   JMenu menuHelp = new JMenu("Help");
   JMenuItem menuHelpHelp = new JMenuItem("Help");

   /**
    * Set by a copy that caught at least one box and cleared by action code 22; it enables the
    * paste button and both paste menu items.
    */
   boolean elementsToPaste = false;
   /**
    * Boxes and links of the last successful copy, boxes first in canvas order; a copy that finds
    * no box leaves it unchanged.
    */
   Vector copiedElements = new Vector();
   /**
    * Index into the sorted test files; each Test Next click marks files[nextFile] and then moves
    * it on by one.
    */
   int nextFile;
   /**
    * Becomes true on the first loadQuestion and is never cleared, so the marking controls stay
    * available in Revision from then on.
    */
   boolean solutionObtained = false;
   Font font = FontChooser.getDefaultFont();
   boolean underline = FontChooser.defaultUnderline;

   /**
    * Null while the drawing has no file, which makes Save ask for a name and lets the file
    * choosers open in their default folder.
    */
   File drawingFile;
   /**
    * Name of the folder under QuestionSets for the last question chosen through a set; only a
    * completed selection in questionButton_actionPerformed replaces it.
    */
   String questionSet;
   /**
    * One flag per question of questionSet, indexed by questionNumber - 1; it is written out as
    * Attempted.txt on exit.
    */
   boolean[] completed;
   /**
    * 1-based number of the question in questionSet; 0 for a question opened through Advanced.
    */
   int questionNumber;
   MarkScheme markScheme;
   /**
    * DQAssoc entries linking solution elements to Ranges of the question text, replaced by every
    * loadQuestion.
    */
   Vector associations = new Vector();
   /**
    * answer and solution are set by markDiagram and reset to null by a declined mark or a newly
    * loaded question; markingDone checks solution.
    */
   ERDiagramImpl answer;
   ERDiagramImpl solution;
   /**
    * Cliche objects read by Open Set, one per non-blank line; null until a set has been opened.
    */
   Vector clicheSet;

   public DrawingFrame() {
      try {
         // A failure during building is shown in a dialog rather than thrown, so main still sizes
         // and shows whatever was built.
         jbInit();
      }
      catch (Exception e) {
         ErrorHandler.displayMessage("Problem creating DrawingFrame object.", e, "DrawingFrame");
      }
   }

   private void jbInit() throws Exception {
      setTitle("ER Diagram Exerciser");
      // Closing the window then does nothing by itself, so the listener below routes it through
      // menuFileExit_actionPerformed, which can cancel on unsaved changes and writes
      // Attempted.txt.
      setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            menuFileExit_actionPerformed(null);
         }
      });

      // The canvases' images come from this frame's peer and take its background.
      setBackground(java.awt.Color.white);
      drawingCanvas.setBackground(java.awt.Color.white);
      solutionCanvas.setBackground(java.awt.Color.white);
      // With a preferred size of 1000 by 750, the scroll panes scroll whenever the visible area is
      // smaller than that.
      drawingCanvas.setPreferredSize(new Dimension(1000, 750));
      solutionCanvas.setPreferredSize(new Dimension(1000, 750));
      solutionCanvas.setCreateElements(false);
      // The solution stays hidden until showSolutionButton toggles it.
      solutionCanvas.setVisible(false);
      // Pressing a mouse button on a canvas gives it keyboard focus, so the canvas receives the
      // Ctrl key shortcuts it handles itself.
      MouseAdapter focusOnClick = new MouseAdapter() {
         public void mousePressed(MouseEvent e) {
            e.getComponent().requestFocusInWindow();
         }
      };
      drawingCanvas.addMouseListener(focusOnClick);
      solutionCanvas.addMouseListener(focusOnClick);
      cScrollPane.getViewport().add(drawingCanvas);
      solutionScrollPane.getViewport().add(solutionCanvas);
      drawingSplitPane.setTopComponent(cScrollPane);
      drawingSplitPane.setBottomComponent(solutionScrollPane);
      // Extra height is split 60 to 40 between the drawing and the solution whenever the split
      // pane is resized.
      drawingSplitPane.setResizeWeight(0.6);
      drawingPanel.add(drawingSplitPane, BorderLayout.CENTER);

      questionTextPane.setEditable(false);
      questionPanel.add(new JLabel("Question"), BorderLayout.NORTH);
      questionPanel.add(questionScrollPane, BorderLayout.CENTER);
      // The question pane starts 280 pixels wide.
      mainSplitPane.setDividerLocation(280);
      mainSplitPane.setLeftComponent(questionPanel);
      mainSplitPane.setRightComponent(drawingPanel);

      drawingButtonGroup.add(boxButton);
      drawingButtonGroup.add(linkButton);
      drawingButtonGroup.add(selectButton);
      drawingButtonGroup.add(pasteButton);
      boxButton.setMnemonic(KeyEvent.VK_B);
      linkButton.setMnemonic(KeyEvent.VK_L);
      selectButton.setMnemonic(KeyEvent.VK_S);
      deleteButton.setMnemonic(KeyEvent.VK_D);
      clearButton.setMnemonic(KeyEvent.VK_R);
      questionButton.setMnemonic(KeyEvent.VK_Q);
      markButton.setMnemonic(KeyEvent.VK_M);
      showSolutionButton.setMnemonic(KeyEvent.VK_H);
      // The four tool toggles only set mode, with the codes listed on the mode field; the drawing
      // happens on the canvas.
      boxButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            mode = 25;
         }
      });
      linkButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            mode = 26;
         }
      });
      selectButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            mode = 28;
         }
      });
      pasteButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            mode = 29;
         }
      });
      // Copy and Delete on the tool bar share the Edit menu handlers, so both paths behave the
      // same.
      copyButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            menuEditCopy_actionPerformed(e);
         }
      });
      deleteButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            menuEditDelete_actionPerformed(e);
         }
      });
      clearButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            clearButton_actionPerformed(e);
         }
      });
      // Handlers that declare exceptions are wrapped so a failure shows a dialog naming the
      // control instead of escaping from the event thread.
      questionButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            try {
               questionButton_actionPerformed(e);
            }
            catch (Exception ex) {
               ErrorHandler.displayMessage("Problem with " + questionButton.getText() + ".", ex, "DrawingFrame");
            }
         }
      });
      markButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            markButton_actionPerformed(e);
         }
      });
      showSolutionButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            showSolutionButton_actionPerformed(e);
         }
      });
      testNextButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            try {
               testNextButton_actionPerformed(e);
            }
            catch (Exception ex) {
               ErrorHandler.displayMessage("Problem with " + testNextButton.getText() + ".", ex, "DrawingFrame");
            }
         }
      });
      testStopButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            testStopButton_actionPerformed(e);
         }
      });
      configComboBox.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            configComboBox_actionPerformed(e);
         }
      });
      toolBar.add(boxButton);
      toolBar.add(linkButton);
      toolBar.add(selectButton);
      toolBar.add(pasteButton);
      toolBar.addSeparator();
      toolBar.add(copyButton);
      toolBar.add(deleteButton);
      toolBar.add(clearButton);
      toolBar.addSeparator();
      toolBar.add(questionButton);
      toolBar.add(markButton);
      toolBar.add(showSolutionButton);
      // The test buttons appear only when the testMode argument was given; both start disabled,
      // and testStop_actionPerformed disables them again.
      if (Parameter.testMode) {
         toolBar.add(testNextButton);
         toolBar.add(testStopButton);
      }
      testNextButton.setEnabled(false);
      testStopButton.setEnabled(false);
      toolBar.addSeparator();
      // JToolBar lays out along a BoxLayout, which honours the maximum size, so the combo box
      // keeps this width instead of stretching over the spare width.
      configComboBox.setMaximumSize(new Dimension(110, 27));
      toolBar.add(configComboBox);

      menuFile.setMnemonic(KeyEvent.VK_F);
      menuEdit.setMnemonic(KeyEvent.VK_E);
      menuFormat.setMnemonic(KeyEvent.VK_O);
      menuTools.setMnemonic(KeyEvent.VK_T);
      menuCliche.setMnemonic(KeyEvent.VK_C);
      // With a key code, addItem adds the item together with a Ctrl accelerator, so this one is
      // Ctrl+N.
      addItem(menuFile, menuFileNew, KeyEvent.VK_N);
      menuFileNew.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            try {
               menuFileNew_actionPerformed(e);
            }
            catch (Exception ex) {
               ErrorHandler.displayMessage("Problem with " + menuFileNew.getText() + ".", ex, "DrawingFrame");
            }
         }
      });
      addItem(menuFile, menuFileOpen, KeyEvent.VK_O);
      menuFileOpen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            try {
               menuFileOpen_actionPerformed(e);
            }
            catch (Exception ex) {
               ErrorHandler.displayMessage("Problem with " + menuFileOpen.getText() + ".", ex, "DrawingFrame");
            }
         }
      });
      // Open Question runs the same handler as the Question button.
      addItem(menuFile, menuFileOpenQuestion, KeyEvent.VK_Q);
      menuFileOpenQuestion.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            try {
               questionButton_actionPerformed(e);
            }
            catch (Exception ex) {
               ErrorHandler.displayMessage("Problem with " + menuFileOpenQuestion.getText() + ".", ex, "DrawingFrame");
            }
         }
      });
      menuFile.addSeparator();
      addItem(menuFile, menuFileSave, KeyEvent.VK_S);
      menuFileSave.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            try {
               menuFileSave_actionPerformed(e);
            }
            catch (Exception ex) {
               ErrorHandler.displayMessage("Problem with " + menuFileSave.getText() + ".", ex, "DrawingFrame");
            }
         }
      });
      // A key of 0 adds the item with no accelerator.
      addItem(menuFile, menuFileSaveAs, 0);
      menuFileSaveAs.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            try {
               menuFileSaveAs_actionPerformed(e);
            }
            catch (Exception ex) {
               ErrorHandler.displayMessage("Problem with " + menuFileSaveAs.getText() + ".", ex, "DrawingFrame");
            }
         }
      });
      menuFile.addSeparator();
      addItem(menuFile, menuFilePrint, KeyEvent.VK_P);
      menuFilePrint.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            menuFilePrint_actionPerformed(e);
         }
      });
      menuFile.addSeparator();
      addItem(menuFile, menuFileExit, KeyEvent.VK_E);
      menuFileExit.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            menuFileExit_actionPerformed(e);
         }
      });
      // Canvas itself handles Ctrl-C, Ctrl-V and Ctrl-X, so these items have no accelerator.
      addItem(menuEdit, menuEditCopy, 0);
      menuEditCopy.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            menuEditCopy_actionPerformed(e);
         }
      });
      addItem(menuEdit, menuEditPaste, 0);
      menuEditPaste.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            menuEditPaste_actionPerformed(e);
         }
      });
      addItem(menuEdit, menuEditDelete, 0);
      menuEditDelete.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            menuEditDelete_actionPerformed(e);
         }
      });
      // Select All keeps Ctrl+A, unlike the other Edit items.
      addItem(menuEdit, menuEditSelectAll, KeyEvent.VK_A);
      menuEditSelectAll.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            menuEditSelectAll_actionPerformed(e);
         }
      });
      addItem(menuFormat, menuFormatFont, 0);
      menuFormatFont.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            menuFormatFont_actionPerformed(e);
         }
      });
      // Mark Diagram uses the Mark button's handler, so its scoring and feedback are the same.
      addItem(menuTools, menuToolsMark, 0);
      menuToolsMark.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            markButton_actionPerformed(e);
         }
      });
      addItem(menuTools, menuToolsShowMark, 0);
      menuToolsShowMark.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            menuToolsShowMark_actionPerformed(e);
         }
      });
      // Straighten Link is Ctrl+G; reactToAction enables it only for a link whose middle point was
      // moved.
      addItem(menuTools, menuToolsStraightenLink, KeyEvent.VK_G);
      menuToolsStraightenLink.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            menuToolsStraightenLink_actionPerformed(e);
         }
      });
      menuTools.addSeparator();
      addItem(menuTools, menuToolsPreferences, 0);
      menuToolsPreferences.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            menuToolsPreferences_actionPerformed(e);
         }
      });
      // Options and Configure are added only when the allowOptions argument was given on the
      // command line.
      if (Parameter.allowOptions) {
         addItem(menuTools, menuToolsOptions, 0);
      menuToolsOptions.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            menuToolsOptions_actionPerformed(e);
         }
      });
         addItem(menuTools, menuToolsConfigure, 0);
      menuToolsConfigure.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            menuToolsConfigure_actionPerformed(e);
         }
      });
      }
      // The inspection and cliche items are put into their menus by OptionsDialog.
      menuToolsShowRep.addActionListener(new ActionListener(this));
      menuToolsShowSim.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            menuToolsShowSim_actionPerformed(e);
         }
      });
      menuToolsShowRelMatch.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            menuToolsShowRelMatch_actionPerformed(e);
         }
      });
      menuToolsShowXML.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            menuToolsShowXML_actionPerformed(e);
         }
      });
      menuToolsShowMarkScheme.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            menuToolsShowMarkScheme_actionPerformed(e);
         }
      });
      menuToolsCompareNames.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            menuToolsCompareNames_actionPerformed(e);
         }
      });
      menuClicheExport.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            try {
               menuClicheExport_actionPerformed(e);
            }
            catch (Exception ex) {
               ErrorHandler.displayMessage("Problem with " + menuClicheExport.getText() + ".", ex, "DrawingFrame");
            }
         }
      });
      menuClicheFindAll.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            menuClicheFindAll_actionPerformed(e);
         }
      });
      menuClicheFindExact.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            menuClicheFindExact_actionPerformed(e);
         }
      });
      menuClicheOpenSet.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            try {
               menuClicheOpenSet_actionPerformed(e);
            }
            catch (Exception ex) {
               ErrorHandler.displayMessage("Problem with " + menuClicheOpenSet.getText() + ".", ex, "DrawingFrame");
            }
         }
      });
      menuClicheBuildSet.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            try {
               menuClicheBuildSet_actionPerformed(e);
            }
            catch (Exception ex) {
               ErrorHandler.displayMessage("Problem with " + menuClicheBuildSet.getText() + ".", ex, "DrawingFrame");
            }
         }
      });
      menuClicheFindSetAll.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            menuClicheFindSetAll_actionPerformed(e);
         }
      });
      menuClicheFindSetExact.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            menuClicheFindSetExact_actionPerformed(e);
         }
      });
      addItem(menuHelp, menuHelpHelp, 0);
      menuHelpHelp.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            menuHelpHelp_actionPerformed(e);
         }
      });
      // F1 is set apart from addItem, because addItem only builds Ctrl accelerators.
      menuHelpHelp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
      menuBar.add(menuFile);
      menuBar.add(menuEdit);
      menuBar.add(menuFormat);
      menuBar.add(menuTools);
      menuBar.add(menuCliche);
      menuBar.add(menuHelp);
      setJMenuBar(menuBar);

      addItem(rightClickPopupMenu, popupSelect, 0);
      popupSelect.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            popupSelect_actionPerformed(e);
         }
      });
      addItem(rightClickPopupMenu, popupProperties, 0);
      popupProperties.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            popupProperties_actionPerformed(e);
         }
      });
      addItem(rightClickPopupMenu, popupDelete, 0);
      popupDelete.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            popupDelete_actionPerformed(e);
         }
      });
      addItem(rightClickPopupMenu2, popup2Properties, 0);
      popup2Properties.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            popup2Properties_actionPerformed(e);
         }
      });
      addItem(rightClickPopupMenu3, popup3Paste, 0);
      popup3Paste.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            popup3Paste_actionPerformed(e);
         }
      });
      addItem(rightClickPopupMenu3, popup3SelectAll, 0);
      popup3SelectAll.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // Select All on the empty-space popup uses the Edit menu handler.
            menuEditSelectAll_actionPerformed(e);
         }
      });

      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(toolBar, BorderLayout.NORTH);
      getContentPane().add(mainSplitPane, BorderLayout.CENTER);

      // The handler is called directly with a null event so the enabled state of the controls
      // matches the starting configuration.
      configComboBox.setSelectedItem(Parameter.startingConfiguration);
      configComboBox_actionPerformed(null);
      // Code 0 switches no tool; it only sets copy, delete, paste and straighten from the canvas's
      // selection and the paste flag, which starts false.
      reactToAction(0, drawingCanvas);
   }

   /**
    * Adds item to menu (when given) with a Ctrl accelerator (when key is not 0).
    */
   void addItem(javax.swing.JComponent menu, JMenuItem item, int key) {
      // With a null menu only the accelerator is set; with a key of 0 only the item is added.
      if (menu != null) menu.add(item);
      if (key != 0) item.setAccelerator(KeyStroke.getKeyStroke(key, KeyEvent.CTRL_DOWN_MASK));
   }

   /**
    * Called by the canvases after each gesture; code tells what changed (see Canvas).
    */
   void reactToAction(int code, Canvas c) {
      // && binds tighter than ||, so this reads (code 1, 2 or 3 and buttons not sticky) or code
      // 22. Codes 1 to 3 fall back to Select only when stickyDrawingButtons is off, while 22
      // always does; code 2 with sticky buttons keeps the current tool.
      if ((code == 1 || code == 2 || code == 3) && !Parameter.stickyDrawingButtons || code == 22) {
         selectButton.setSelected(true);
         mode = 28;
      }
      // Code 8 marks the Select toggle but leaves mode as it is.
      if (code == 8) selectButton.setSelected(true);
      if (code == 22) elementsToPaste = false;
      // Only selections on the solution canvas highlight the question; a null selection clears the
      // highlights.
      if (c == solutionCanvas && (code == 7 || code == 8 || code == 10)) {
         highlightQuestionParts(c.getSelectedElement());
      }
      Element selected = drawingCanvas.getSelectedElement();
      // Copy and delete count either a single selected element or a non-empty multi-selection.
      boolean anySelected = selected != null || drawingCanvas.selectedElements.size() > 0;
      copyButton.setEnabled(anySelected);
      menuEditCopy.setEnabled(anySelected);
      deleteButton.setEnabled(anySelected);
      menuEditDelete.setEnabled(anySelected);
      pasteButton.setEnabled(elementsToPaste);
      menuEditPaste.setEnabled(elementsToPaste);
      popup3Paste.setEnabled(elementsToPaste);
      // instanceof is false for null, so the item is disabled when nothing is selected, as it is
      // for self-links and for links whose middle point was not moved.
      menuToolsStraightenLink.setEnabled(selected instanceof Link && !(selected instanceof SelfLink)
                                         && ((Link) selected).midMoved);
   }

   void highlightQuestionParts(Element element) {
      // Existing highlights are cleared first, so at most one element's text is marked at a time;
      // a null element only clears.
      questionTextPane.getHighlighter().removeAllHighlights();
      for (int i = 0; i < associations.size(); i++) {
         DQAssoc assoc = (DQAssoc) associations.elementAt(i);
         // Elements are matched by identity, and every association for the element adds its
         // ranges.
         if (element == null || assoc.getElement() != element) continue;
         for (int r = 0; r < assoc.getRanges().size(); r++) {
            Range range = (Range) assoc.getRanges().elementAt(r);
            try {
               // Range ends are inclusive, so 1 is added: a range 10 to 14 highlights the five
               // characters 10 through 14. An offset outside the document throws, and the dialog
               // appears once for each such range.
               questionTextPane.getHighlighter().addHighlight(range.getStart(), range.getEnd() + 1,
                  DefaultHighlighter.DefaultPainter);
            }
            catch (Exception e) {
               ErrorHandler.displayMessage("Problem highlighting the question.", e, "DrawingFrame");
            }
         }
      }
   }

   void configComboBox_actionPerformed(ActionEvent e) {
      boolean revision = "Revision".equals(configComboBox.getSelectedItem());
      questionTextPane.setEnabled(revision);
      // Leaving Revision while the solution is showing toggles it hidden through the Show handler,
      // which also resets the button text.
      if (!revision && solutionCanvas.isVisible()) showSolutionButton_actionPerformed(e);
      questionButton.setEnabled(revision);
      menuFileOpenQuestion.setEnabled(revision);
      // Mark, Show Mark and Show need both Revision and a loaded question, because they use
      // markScheme and the solution canvas.
      markButton.setEnabled(revision && solutionObtained);
      menuToolsMark.setEnabled(revision && solutionObtained);
      menuToolsShowMark.setEnabled(revision && solutionObtained);
      showSolutionButton.setEnabled(revision && solutionObtained);
   }

   // ---------------------------------------------------------------- drawing

   void clearButton_actionPerformed(ActionEvent e) {
      // The drawing is cleared only on Yes; No or closing the dialog keeps it.
      int response = JOptionPane.showConfirmDialog(this, "Do you wish to erase the whole drawing?",
                                                   "Clear", JOptionPane.YES_NO_OPTION);
      if (response == JOptionPane.YES_OPTION) {
         drawingCanvas.clearAll();
         reactToAction(0, drawingCanvas);
      }
   }

   void menuEditCopy_actionPerformed(ActionEvent e) {
      // The multi-selection is cloned before the single selected element is added, so the canvas's
      // own Vector is not changed.
      Vector selected = (Vector) drawingCanvas.selectedElements.clone();
      if (drawingCanvas.getSelectedElement() != null) selected.add(drawingCanvas.getSelectedElement());
      Vector copied = new Vector();
      // Only boxes are taken from the selection, kept in canvas order, so a selected link is
      // ignored at this step.
      for (int i = 0; i < drawingCanvas.boxElements.size(); i++) {
         if (selected.contains(drawingCanvas.boxElements.elementAt(i))) copied.add(drawingCanvas.boxElements.elementAt(i));
      }
      // A link is copied only when both of its boxes were copied, whether or not the link itself
      // was selected: selecting boxes A and B copies a link A-B, but not a link A-C.
      for (int i = 0; i < drawingCanvas.linkElements.size(); i++) {
         Link link = (Link) drawingCanvas.linkElements.elementAt(i);
         if (copied.contains(link.startBox) && copied.contains(link.endBox)) copied.add(link);
      }
      // With no box copied, the earlier copy and its paste state are kept.
      if (copied.size() == 0) return;
      copiedElements = copied;
      elementsToPaste = true;
      Rectangle r = drawingCanvas.getSelectedBoundingRectangle(copiedElements);
      BufferedImage image = drawingCanvas.getImage();
      // The bounding rectangle is clipped to the image, because getSubimage throws for any part
      // outside it; an empty result puts nothing on the clipboard.
      r = r.intersection(new Rectangle(0, 0, image.getWidth(), image.getHeight()));
      if (!r.isEmpty()) {
         final BufferedImage part = image.getSubimage(r.x, r.y, r.width, r.height);
         // The system clipboard gets a picture of the copied area as an image flavor; pasting on
         // the canvas uses copiedElements, not the clipboard.
         Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
               return new DataFlavor[] {DataFlavor.imageFlavor};
            }
            public boolean isDataFlavorSupported(DataFlavor flavor) {
               return DataFlavor.imageFlavor.equals(flavor);
            }
            public Object getTransferData(DataFlavor flavor) {
               return part;
            }
         }, null);
      }
      reactToAction(0, drawingCanvas);
   }

   void menuEditPaste_actionPerformed(ActionEvent e) {
      // Clicking the paste toggle runs its listener, which sets mode 29; the elements are placed
      // on the next click on the canvas.
      pasteButton.doClick();
   }

   void menuEditDelete_actionPerformed(ActionEvent e) {
      drawingCanvas.clearElement();
   }

   void menuEditSelectAll_actionPerformed(ActionEvent e) {
      // The multi-selection is emptied before selectAll rebuilds the selection.
      drawingCanvas.selectedElements.clear();
      drawingCanvas.selectAll();
   }

   void popupSelect_actionPerformed(ActionEvent e) {
      // currentElement is the element under the right click; comparing by identity makes it the
      // only selected element among boxes and links.
      Element element = drawingCanvas.currentElement;
      Vector elements = new Vector(drawingCanvas.boxElements);
      elements.addAll(drawingCanvas.linkElements);
      for (int i = 0; i < elements.size(); i++) {
         ((Element) elements.elementAt(i)).setSelected(element == elements.elementAt(i));
      }
      drawingCanvas.setSelectedElements();
      drawingCanvas.repaint();
      // Code 7 comes from the drawing canvas here, so no question text is highlighted.
      reactToAction(7, drawingCanvas);
   }

   void popupProperties_actionPerformed(ActionEvent e) {
      Element element = drawingCanvas.currentElement;
      // The element is erased before the attribute dialog, and the drawing is marked unsaved only
      // when the dialog reports a change.
      element.erase(false);
      element.setAttributes(questionPanel, true, true);
      if (element.changed()) drawingCanvas.elementsToSave = true;
      drawingCanvas.repaint();
   }

   void popupDelete_actionPerformed(ActionEvent e) {
      // Selecting first makes clearElement delete exactly the element that was right-clicked.
      popupSelect_actionPerformed(e);
      drawingCanvas.clearElement();
   }

   void popup2Properties_actionPerformed(ActionEvent e) {
      // getInvoker is the canvas that opened the popup, so Properties acts on whichever canvas was
      // clicked.
      Canvas canvas = (Canvas) rightClickPopupMenu2.getInvoker();
      canvas.currentElement.setAttributes(drawingPanel, false, true);
   }

   void popup3Paste_actionPerformed(ActionEvent e) {
      // The elements go to the point stored in rightPopupLocation.
      drawingCanvas.paste(rightPopupLocation);
   }

   void menuToolsStraightenLink_actionPerformed(ActionEvent e) {
      // The menu item is enabled only for a selected non-self Link with a moved middle point, so
      // this cast holds for calls from that item.
      Link link = (Link) drawingCanvas.getSelectedElement();
      link.erase(false);
      link.midMoved = false;
      // With midMoved cleared, the start box lays out its links to the end box again, and the
      // drawing is marked unsaved.
      link.startBox.lm.relocateLinks(link.endBox, 0, 0, true);
      drawingCanvas.elementsToSave = true;
      drawingCanvas.repaint();
      reactToAction(0, drawingCanvas);
   }

   // ---------------------------------------------------------------- files

   static String readFile(File file) throws Exception {
      // Bytes are decoded with the platform's default charset.
      return new String(Files.readAllBytes(file.toPath()));
   }

   static void writeFile(File file, String text) throws Exception {
      // FileWriter replaces any existing content and uses the default charset.
      FileWriter fw = new FileWriter(file);
      fw.write(text);
      fw.close();
   }

   /**
    * Offers to save unsaved changes; false when the user cancels.
    */
   boolean saveChanges() throws Exception {
      // Nothing is asked when the drawing has no unsaved changes.
      if (!drawingCanvas.elementsToSave) return true;
      int response = JOptionPane.showConfirmDialog(this, "The drawing has unsaved changes.\nDo you wish to save them?",
                                                   "Save", JOptionPane.YES_NO_CANCEL_OPTION);
      // Yes saves and asks for a name for an untitled drawing; a cancelled chooser returns false,
      // so the calling action stops.
      if (response == JOptionPane.YES_OPTION) return saveDrawing(drawingFile == null);
      // No returns true and continues without saving; Cancel or closing the dialog returns false.
      return response == JOptionPane.NO_OPTION;
   }

   boolean saveDrawing(boolean askName) throws Exception {
      if (askName) {
         // The chooser starts at the current file, or in its default folder when drawingFile is
         // null.
         JFileChooser fileChooser = new JFileChooser(drawingFile);
         if (fileChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return false;
         drawingFile = fileChooser.getSelectedFile();
      }
      writeFile(drawingFile, drawingCanvas.toString());
      // The unsaved flag is cleared only after the write completes; an exception from writeFile
      // leaves it set.
      drawingCanvas.elementsToSave = false;
      return true;
   }

   void menuFileNew_actionPerformed(ActionEvent e) throws Exception {
      if (!saveChanges()) return;
      drawingCanvas.clearAll();
      drawingFile = null;
      reactToAction(0, drawingCanvas);
   }

   void menuFileOpen_actionPerformed(ActionEvent e) throws Exception {
      if (!saveChanges()) return;
      JFileChooser fileChooser = new JFileChooser(drawingFile);
      if (fileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
      // The drawing is cleared before reading, and the file is kept as drawingFile only when
      // fromString reports success, so a failed read leaves an untitled drawing.
      drawingCanvas.clearAll();
      drawingFile = null;
      if (drawingCanvas.fromString(readFile(fileChooser.getSelectedFile()))) {
         drawingFile = fileChooser.getSelectedFile();
         drawingCanvas.setSelectedElements();
      }
      drawingCanvas.repaint();
      reactToAction(0, drawingCanvas);
   }

   void menuFileSave_actionPerformed(ActionEvent e) throws Exception {
      saveDrawing(drawingFile == null);
   }

   void menuFileSaveAs_actionPerformed(ActionEvent e) throws Exception {
      saveDrawing(true);
   }

   void menuFilePrint_actionPerformed(ActionEvent e) {
      int choice = PrintOptions.showPrintOptions(this, "Print", true);
      // Choice 0 prints the drawing, 1 the question text and 2 the specimen solution; any other
      // value prints nothing.
      if (choice == 0) printCanvas(drawingCanvas, "Drawing");
      if (choice == 1) PrintText.print(this, questionTextPane.getText(), "Question", true);
      if (choice == 2) printCanvas(solutionCanvas, "Specimen Solution");
   }

   /**
    * Prints the part of the canvas image that holds its elements, shrunk to fit the page.
    */
   void printCanvas(Canvas canvas, String title) {
      PrintJob pjob = getToolkit().getPrintJob(this, title, null);
      // getPrintJob gives null when the print dialog is cancelled.
      if (pjob == null) return;
      Graphics g = pjob.getGraphics();
      Rectangle r = canvas.getBoundingRectangle();
      // The printed region runs from the image origin to the far edge of the elements plus a 10
      // pixel margin.
      int w = r.x + r.width + 10, h = r.y + r.height + 10;
      Dimension page = pjob.getPageDimension();
      // The scale never exceeds 1 and fits the region inside a 20 pixel left margin and a 40 pixel
      // top: w = 1210 on a 612 wide page gives (612 - 40) / 1210, about 0.47.
      double scale = Math.min(1.0, Math.min((page.width - 40.0) / w, (page.height - 60.0) / h));
      g.drawString(title, 20, 20);
      g.drawImage(canvas.getImage(), 20, 40, 20 + (int) (w * scale), 40 + (int) (h * scale), 0, 0, w, h, null);
      g.dispose();
      pjob.end();
   }

   void menuFileExit_actionPerformed(ActionEvent e) {
      try {
         // Cancelling the save prompt returns here, so the program keeps running.
         if (!saveChanges()) return;
         if (questionSet != null && completed != null) {
            String s = "";
            // One "true" or "false" line per question, in question order.
            for (int i = 0; i < completed.length; i++) s += String.valueOf(completed[i]) + "\n";
            writeFile(new File(applicationDirectory + File.separator + "QuestionSets" + File.separator
                               + questionSet + File.separator + "Attempted.txt"), s);
         }
      }
      catch (Exception ex) {
         ErrorHandler.displayMessage("Problem saving on exit.", ex, "DrawingFrame");
      }
      // An exception while saving is shown and the program still reaches this point; the report is
      // written and the program exits.
      Report.toFile();
      System.exit(0);
   }

   // ---------------------------------------------------------------- questions and marking

   void questionButton_actionPerformed(ActionEvent e) throws Exception {
      String set = QuestionTypeSelector.showInputDialog(this, "Question Sets", true, questionSet);
      // A null set means the selector was cancelled; an empty string asks for any question file
      // instead.
      if (set == null) return;
      if (set.equals("")) {
         JFileChooser fileChooser = new JFileChooser(new File(applicationDirectory, "QuestionSets"));
         if (fileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
         // questionNumber 0 marks a question opened outside a set, which markButton does not
         // record in completed.
         questionNumber = 0;
         loadQuestion(fileChooser.getSelectedFile());
         return;
      }
      int number = QuestionSelector.showInputDialog(this, "Select Question", true, set, completed, questionSet);
      // A number of 0 or less means no question was chosen, and the current set and flags stay
      // unchanged.
      if (number <= 0) return;
      questionSet = set;
      completed = QuestionSelector.getCompleted();
      questionNumber = number;
      File[] files = new File(applicationDirectory + File.separator + "QuestionSets" + File.separator
                              + set + File.separator + "Questions").listFiles();
      // Questions are numbered by sorted file path, so number 3 loads the third file in that
      // order.
      Arrays.sort(files);
      loadQuestion(files[number - 1]);
   }

   void loadQuestion(File file) throws Exception {
      String text = readFile(file);
      // The solution image is created once, at twice the frame's current size, on the first load.
      if (solutionCanvas.image == null) solutionCanvas.image = solutionCanvas.createImage(getWidth() * 2, getHeight() * 2);
      solutionCanvas.clear();
      // The parser renumbers Box and Link from the solution; the drawing keeps its own numbering.
      int boxNo = Box.nextBoxNo;
      int linkNo = Link.nextLinkNo;
      XMLParser parser = new XMLParser(text, solutionCanvas);
      parser.parse();
      Box.resetBoxNo(boxNo);
      Link.resetLinkNo(linkNo);
      questionTextPane.setStyledDocument(parser.getDocument());
      // A null element only removes highlights left over from the previous question.
      highlightQuestionParts(null);
      // The parsed elements replace the solution canvas's lists, and its selection is emptied so
      // no stale element stays selected.
      solutionCanvas.boxElements = parser.getBoxElements();
      solutionCanvas.linkElements = parser.getLinkElements();
      solutionCanvas.selectedElements.clear();
      solutionCanvas.selectedElement = null;
      solutionCanvas.setVisible(false);
      showSolutionButton.setText("Show");
      markScheme = parser.getMarkScheme();
      // Synonyms are set through a static method, so they apply to all later name comparisons, not
      // only to this frame.
      Synonym.setSynonyms(parser.getSynonyms());
      associations = parser.getAssociations();
      // Known names are taken from the newly loaded solution.
      new KnownNames().extractKnownNames(new ERDiagramImpl(solutionCanvas));
      solutionObtained = true;
      answer = null;
      // Results of marking the previous question are dropped, so the inspection items ask for a
      // new mark.
      solution = null;
      // The current font is applied to the new question document and to both canvases.
      applyFont();
      Report.add("question", file.getName());
      // Re-running the configuration handler enables the marking controls now that a solution
      // exists, if Revision is selected.
      configComboBox_actionPerformed(null);
   }

   void showSolutionButton_actionPerformed(ActionEvent e) {
      boolean show = !solutionCanvas.isVisible();
      solutionCanvas.setVisible(show);
      showSolutionButton.setText(show ? "Hide" : "Show");
      // Only showing the solution is logged; hiding is not.
      if (show) Report.add("level", "1:Show Solution");
      // validate lays the scroll pane out again now that its canvas has changed visibility.
      solutionScrollPane.validate();
      solutionCanvas.repaint();
   }

   /**
    * Marks the drawing against the question's solution; -1 when the marker declines.
    */
   double markDiagram() {
      // Both diagrams are built fresh from the canvases on every mark, so the drawing's latest
      // state is used.
      answer = new ERDiagramImpl(drawingCanvas);
      solution = new ERDiagramImpl(solutionCanvas);
      solution.setMarkScheme(markScheme);
      double score = solution.performMarking(answer);
      // A negative score means no marking; answer and solution are cleared so markingDone reports
      // that nothing was marked.
      if (score < 0) {
         answer = null;
         solution = null;
      }
      return score;
   }

   void markButton_actionPerformed(ActionEvent e) {
      double score = markDiagram();
      if (score < 0) return;
      Report.add("mark", questionSet + ":" + questionNumber + " score=" + score);
      // Questions opened outside a set have number 0 and are not recorded.
      if (questionNumber > 0) completed[questionNumber - 1] = true;
      int response = JOptionPane.showConfirmDialog(this, "Score = " + score + " out of " + markScheme.getMaxMark()
                                                   + "\nDo you want details?", "Mark", JOptionPane.YES_NO_OPTION);
      if (response != JOptionPane.YES_OPTION) return;
      // MarkingCalculatorImpl.score flags close alternative scores with a negative value.
      MarkingCalculator mc = new MarkingCalculatorImpl(markScheme, solution);
      String confidence = mc.score(solution.getBestEntityMatch(), solution.getBestRelMatch(),
                                   solution.getBestSubTypeMatch(), answer) < 0 ? "low" : "high";
      // The Question and Show buttons are disabled before the feedback window opens.
      questionButton.setEnabled(false);
      showSolutionButton.setEnabled(false);
      FeedbackFrame feedbackFrame = new FeedbackFrame(this, answer, solution, solution.getBestRelMatch(),
         solution.getBestEntityMatch(), solution.getBestSubTypeMatch(), solution.getRelPairs(),
         solutionCanvas, drawingCanvas, score, confidence);
      feedbackFrame.setLocationRelativeTo(this);
      feedbackFrame.setVisible(true);
   }

   void menuToolsShowMark_actionPerformed(ActionEvent e) {
      // Only reachable while the item is enabled, that is after loadQuestion has set markScheme.
      JOptionPane.showMessageDialog(this, "The mark for a fully correct answer is " + markScheme.getMaxMark(),
                                    "Show Mark", JOptionPane.INFORMATION_MESSAGE);
   }

   void testNextButton_actionPerformed(ActionEvent e) throws Exception {
      File[] files = new File(testSetDirectory).listFiles();
      // Files are sorted by path so the test run has a fixed order.
      Arrays.sort(files);
      drawingCanvas.clearAll();
      // The drawing is replaced by the test file and marked against the loaded question, so a
      // question must be loaded first.
      if (drawingCanvas.fromString(readFile(files[nextFile]))) drawingCanvas.setSelectedElements();
      drawingCanvas.repaint();
      double score = markDiagram();
      Report.add("test", files[nextFile].getName() + " score=" + score);
      JOptionPane.showMessageDialog(this, files[nextFile].getName() + (score < 0 ? ": not marked" : ": Score = "
                                    + score + " out of " + markScheme.getMaxMark()), "Test", JOptionPane.INFORMATION_MESSAGE);
      // With three files, the third click moves nextFile to 3 and the run ends, disabling both
      // test buttons.
      nextFile++;
      if (nextFile >= files.length) {
         JOptionPane.showMessageDialog(this, "The test run is over.", "Test", JOptionPane.INFORMATION_MESSAGE);
         testStopButton_actionPerformed(e);
      }
   }

   void testStopButton_actionPerformed(ActionEvent e) {
      // Disables both test buttons; nextFile keeps its value.
      testNextButton.setEnabled(false);
      testStopButton.setEnabled(false);
   }

   // ---------------------------------------------------------------- format and tools

   boolean getUnderline() {
      return underline;
   }

   void menuFormatFont_actionPerformed(ActionEvent e) {
      // The chooser is modal, so its font and underline are read after it closes.
      FontChooser fontChooser = new FontChooser(this, "Font", true);
      fontChooser.setLocationRelativeTo(this);
      fontChooser.setVisible(true);
      font = fontChooser.getFont();
      underline = fontChooser.getUnderline();
      applyFont();
   }

   void applyFont() {
      SimpleAttributeSet attributes = new SimpleAttributeSet();
      StyleConstants.setFontFamily(attributes, font.getFamily());
      StyleConstants.setFontSize(attributes, font.getSize());
      if (font.isBold()) StyleConstants.setBold(attributes, true);
      if (font.isItalic()) StyleConstants.setItalic(attributes, true);
      StyleConstants.setUnderline(attributes, underline);
      StyledDocument document = questionTextPane.getStyledDocument();
      // replace false merges these attributes into the existing ones over the whole document, and
      // bold and italic are only ever set to true.
      document.setCharacterAttributes(0, document.getLength(), attributes, false);
      // Underline is carried on the canvas font as a TextAttribute, since Font has no underline
      // flag.
      Font canvasFont = underline ? font.deriveFont(Collections.singletonMap(TextAttribute.UNDERLINE,
                                                    TextAttribute.UNDERLINE_ON)) : font;
      drawingCanvas.refreshFont(canvasFont);
      solutionCanvas.refreshFont(canvasFont);
   }

   void menuToolsPreferences_actionPerformed(ActionEvent e) {
      // Preferences, Options and Configure open modal dialogs; Help opens a non-modal one.
      PreferencesDialog dialog = new PreferencesDialog(this, "Preferences", true);
      dialog.setLocationRelativeTo(this);
      dialog.setVisible(true);
   }

   void menuToolsOptions_actionPerformed(ActionEvent e) {
      OptionsDialog dialog = new OptionsDialog(this, "Options", true);
      dialog.setLocationRelativeTo(this);
      dialog.setVisible(true);
   }

   void menuToolsConfigure_actionPerformed(ActionEvent e) {
      Configuration dialog = new Configuration(this, "Configure", true);
      dialog.setLocationRelativeTo(this);
      dialog.setVisible(true);
   }

   void menuHelpHelp_actionPerformed(ActionEvent e) {
      new HelpDialog(this, "Help", false).setVisible(true);
   }

   void showText(String title, String text) {
      // With the frame at x = 100 and 1000 wide, the dialog's left edge is 100 + (1000 - 500) / 2
      // = 350.
      ShowXML dialog = new ShowXML(this, title, false, text);
      // Sized and centred in one step: the dialog is already packed, and a resize followed by a
      // move can leave it at its packed size on screen.
      dialog.setBounds(getX() + (getWidth() - 500) / 2, getY() + (getHeight() - 400) / 2, 500, 400);
      dialog.setVisible(true);
   }

   boolean markingDone() {
      // The message shows only when no marking is held; the caller stops on false.
      if (solution == null) {
         JOptionPane.showMessageDialog(this, "Mark a diagram first.", "No marking", JOptionPane.INFORMATION_MESSAGE);
      }
      return solution != null;
   }

   void menuToolsShowRep_actionPerformed(ActionEvent e) {
      // Shows the drawing canvas's representation and needs no marking.
      ShowRepFrame frame = new ShowRepFrame(drawingCanvas);
      frame.setTitle("Representation");
      frame.setSize(500, 400);
      frame.setLocationRelativeTo(this);
      frame.setVisible(true);
   }

   void menuToolsShowSim_actionPerformed(ActionEvent e) {
      if (!markingDone()) return;
      // Entity similarities come first, then relationship similarities, each for the last marked
      // answer.
      showText("Similarities", solution.formatEntitySimilarities(answer, solution.getEntitySims()) + "\n"
               + solution.formatRelationshipSimilarities(answer, solution.getRelSims()));
   }

   void menuToolsShowRelMatch_actionPerformed(ActionEvent e) {
      if (!markingDone()) return;
      // Row i belongs to answer relationship i; column 0 is the index of the matched solution
      // relationship, or negative for none, and column 1 its similarity. A row {0, 85} prints the
      // first solution relationship with (85).
      int[][] match = solution.getBestRelMatch();
      String text = "Answer relationship -> solution relationship (similarity %)\n";
      for (int i = 0; i < match.length; i++) {
         text += ((Relationship) answer.getRelationships().elementAt(i)).getName() + " -> ";
         text += (match[i][0] < 0 ? "none" : ((Relationship) solution.getRelationships().elementAt(match[i][0])).getName()
                  + " (" + match[i][1] + ")") + "\n";
      }
      showText("Relationship Match", text);
   }

   void menuToolsShowXML_actionPerformed(ActionEvent e) {
      // The XML comes from the drawing canvas and needs no marking.
      showText("XML", drawingCanvas.toXML());
   }

   void menuToolsShowMarkScheme_actionPerformed(ActionEvent e) {
      // A mark scheme exists only after a question has been loaded.
      ShowMarkScheme dialog = new ShowMarkScheme(this, "Mark Scheme", false, markScheme);
      dialog.setLocationRelativeTo(this);
      dialog.setVisible(true);
   }

   void menuToolsCompareNames_actionPerformed(ActionEvent e) {
      String name1 = JOptionPane.showInputDialog(this, "First name:");
      // Cancelling either prompt gives null and stops before comparing.
      if (name1 == null) return;
      String name2 = JOptionPane.showInputDialog(this, "Second name:");
      if (name2 == null) return;
      double similarity = new NameImpl(name1, 0).compare(new NameImpl(name2, 0), false);
      showText("Compare Names", "Similarity of " + name1 + " and " + name2 + " = " + similarity);
   }

   // ---------------------------------------------------------------- cliches

   void menuClicheFindAll_actionPerformed(ActionEvent e) {
      showManyManyCliches(true);
   }

   void menuClicheFindExact_actionPerformed(ActionEvent e) {
      showManyManyCliches(false);
   }

   /**
    * Exact many-many links, and with all also the pairs of one-many links equivalent to one.
    */
   void showManyManyCliches(boolean all) {
      ERDiagramImpl diagram = new ERDiagramImpl(drawingCanvas);
      Vector erds = diagram.findManyManyCliches();
      // Exact many-many cliches are found and their replacements computed first.
      Vector replacements = diagram.replaceManyManyCliches(erds);
      if (all) {
         Vector equivalents = diagram.findManyManyEquivalentCliches();
         // With all, the one-many pairs equivalent to a many-many link and their replacements are
         // appended after the exact ones in both lists.
         replacements.addAll(diagram.replaceManyManyEquivalentCliches(equivalents));
         erds.addAll(equivalents);
      }
      // The frame opens only when something was found.
      if (erds.size() == 0) {
         JOptionPane.showMessageDialog(this, "No many-many cliches found.", "Cliches", JOptionPane.INFORMATION_MESSAGE);
         return;
      }
      new ClicheFrame(erds, replacements).setVisible(true);
   }

   void menuClicheExport_actionPerformed(ActionEvent e) throws Exception {
      JFileChooser fileChooser = new JFileChooser();
      if (fileChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return;
      // Boxes are written before links, all inside one Drawing element.
      String xml = "<Drawing>";
      for (int i = 0; i < drawingCanvas.boxElements.size(); i++) {
         xml += ((Box) drawingCanvas.boxElements.elementAt(i)).toClicheXML();
      }
      for (int i = 0; i < drawingCanvas.linkElements.size(); i++) {
         xml += ((Link) drawingCanvas.linkElements.elementAt(i)).toClicheXML();
      }
      writeFile(fileChooser.getSelectedFile(), xml + "\n</Drawing>");
   }

   /**
    * A cliche set file holds one drawing record (Canvas.toString) a line.
    */
   void menuClicheBuildSet_actionPerformed(ActionEvent e) throws Exception {
      JFileChooser fileChooser = new JFileChooser(drawingFile);
      fileChooser.setMultiSelectionEnabled(true);
      fileChooser.setDialogTitle("Drawings for the cliche set");
      if (fileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
      String set = "";
      File[] files = fileChooser.getSelectedFiles();
      // Each drawing is trimmed and put on a line of its own, so the set has one record per
      // selected file.
      for (int i = 0; i < files.length; i++) set += readFile(files[i]).trim() + "\n";
      fileChooser = new JFileChooser(drawingFile);
      fileChooser.setDialogTitle("Save cliche set");
      // Cancelling the save chooser discards the collected drawings.
      if (fileChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return;
      writeFile(fileChooser.getSelectedFile(), set);
   }

   void menuClicheOpenSet_actionPerformed(ActionEvent e) throws Exception {
      JFileChooser fileChooser = new JFileChooser(drawingFile);
      if (fileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
      // Lines are split on "\n", and blank lines are skipped, so a trailing newline adds no
      // cliche.
      String[] lines = readFile(fileChooser.getSelectedFile()).split("\n");
      clicheSet = new Vector();
      String text = "";
      for (int i = 0; i < lines.length; i++) {
         if (lines[i].trim().equals("")) continue;
         // Each remaining line is parsed as a cliche and listed in the dialog text.
         Cliche cliche = new Cliche(lines[i]);
         clicheSet.add(cliche);
         text += cliche.toString() + "\n";
      }
      new ClicheSetDialog(this, "Cliche Set", false, text);
   }

   void menuClicheFindSetAll_actionPerformed(ActionEvent e) {
      findClicheSet(true);
   }

   void menuClicheFindSetExact_actionPerformed(ActionEvent e) {
      findClicheSet(false);
   }

   /**
    * Looks for each cliche of the open set in the drawing, similar (compare) or exact (contains).
    */
   void findClicheSet(boolean all) {
      if (clicheSet == null) {
         JOptionPane.showMessageDialog(this, "Open a cliche set first.", "Cliches", JOptionPane.INFORMATION_MESSAGE);
         return;
      }
      // The drawing itself is wrapped as a Cliche so each cliche of the set can be searched in it.
      Cliche diagram = new Cliche(drawingCanvas);
      String text = "";
      for (int i = 0; i < clicheSet.size(); i++) {
         Cliche cliche = (Cliche) clicheSet.elementAt(i);
         Vector found = all ? diagram.compare(cliche) : diagram.contains(cliche);
         text += "Cliche " + (i + 1) + ": " + cliche + "\n";
         // A null or empty result prints "not found"; the loop below prints each match with its
         // similarity.
         if (found == null || found.size() == 0) text += "   not found\n";
         for (int f = 0; found != null && f < found.size(); f++) {
            Cliche match = (Cliche) found.elementAt(f);
            text += "   found " + match + " similarity " + match.getSimilarity() + "\n";
         }
      }
      new ClicheSetDialog(this, all ? "Find Set All" : "Find Set Exact", false, text);
   }

   public static void main(String[] args) {
      // Flags are set before the frame is built, because jbInit reads testMode and allowOptions
      // while adding buttons and menu items.
      for (int i = 0; i < args.length; i++) {
         if (args[i].equals("allowOptions")) Parameter.allowOptions = true;
         if (args[i].equals("testMode")) Parameter.testMode = true;
         if (args[i].equals("overlay")) Parameter.overlay = true;
         if (args[i].equals("advancedQuestionSelection")) Parameter.advancedQuestionSelection = true;
      }
      // The frame is built and shown on the event dispatch thread.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            DrawingFrame frame = new DrawingFrame();
            frame.setSize(1000, 700);
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
         }
      });
   }
}
