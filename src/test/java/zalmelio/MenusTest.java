/*
 * Drives the drawing program's menus and dialogs through a running main window. Each test starts
 * the frame with Gui.start, loads a pipe-separated drawing record through draw, or a whole
 * question through question, and then triggers menu items. Items that open a modal window are
 * clicked through Gui.later, and the window is then found by its title and read or answered on the
 * Swing thread. The window, text, choose and input helpers poll the open windows instead of
 * holding references, so each one must come after the action that opens its window. Tests that
 * switch static Parameter values put back the ones they rely on.
 */
package zalmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.StyleConstants;
import javax.swing.text.JTextComponent;

import org.junit.Test;

public class MenusTest {

   /**
    * Two boxes, Student and Course, joined by the link takes. The font, straighten, inspection and
    * cliche-rule tests use it, and the subtype check builds a three-box record from it.
    */
   private static final String C1 = "2|1|0|link|0|takes|Link0|242.0|113.0|352.0|113.0|462.0|113.0|202.0|113.0|502.0|113.0|327.0|108.0|false| |Yes|None|Yes|None|0|1|0.0|true|box|0|Student|162.0|93.0|80.0|40.0| |1|1|1|0|0.0|false|box|1|Course|462.0|93.0|80.0|40.0| |1|0|1|0|0.0|false|-1.0";
   /**
    * Same shape as C1 with Customer, places and Order. The last step of the cliche test expects no
    * many-many cliche in it.
    */
   private static final String C2 = "2|1|0|link|0|places|Link0|242.0|113.0|352.0|113.0|462.0|113.0|202.0|113.0|502.0|113.0|327.0|108.0|false| |No|None|Yes|Closed|0|1|0.0|true|box|0|Customer|162.0|93.0|80.0|40.0| |1|1|1|0|0.0|false|box|1|Order|462.0|93.0|80.0|40.0| |1|0|1|0|0.0|false|-1.0";
   /**
    * Three boxes, Student, Course and Teacher, with takes and teaches both reaching Course. The
    * cliche-set test expects its two links to be listed as takes{Student, Course} and
    * teaches{Teacher, Course}.
    */
   private static final String D3 = "3|2|0|link|0|takes|Link0|242.0|113.0|352.0|113.0|462.0|113.0|202.0|113.0|502.0|113.0|327.0|108.0|false| |Yes|None|Yes|None|0|1|0.0|false|link|1|teaches|Link1|762.0|113.0|652.0|113.0|542.0|113.0|802.0|113.0|502.0|113.0|627.0|108.0|false| |No|None|Yes|None|2|1|0.0|true|box|0|Student|162.0|93.0|80.0|40.0| |1|1|1|0|0.0|false|box|1|Course|462.0|93.0|80.0|40.0| |2|0|1|0|2|1|1|0.0|false|box|2|Teacher|762.0|93.0|80.0|40.0| |1|1|1|1|0.0|false|-1.0";
   /** Two many-many links and a pair of one-many links through Order, whose far ends are Open. */
   private static final String D1 = "6|4|0|link|0|places|Link0|163.0|83.0|273.0|83.0|383.0|83.0|123.0|83.0|423.0|83.0|248.0|78.0|false| |No|Open|Yes|Closed|0|1|0.0|false|link|1|contains|Link1|463.0|83.0|573.0|83.0|683.0|83.0|423.0|83.0|723.0|83.0|548.0|78.0|false| |Yes|Closed|No|Open|1|2|0.0|false|link|2|takes|Link2|163.0|283.0|273.0|283.0|383.0|283.0|123.0|283.0|423.0|283.0|248.0|278.0|false| |Yes|None|Yes|None|3|4|0.0|false|link|3|teaches|Link3|463.0|283.0|573.0|283.0|683.0|283.0|423.0|283.0|723.0|283.0|548.0|278.0|false| |Yes|None|Yes|None|4|5|0.0|true|box|0|Customer|83.0|63.0|80.0|40.0| |1|1|1|0|0.0|false|box|1|Order|383.0|63.0|80.0|40.0| |2|0|1|0|2|1|1|0.0|false|box|2|Product|683.0|63.0|80.0|40.0| |1|1|1|1|0.0|false|box|3|Student|83.0|263.0|80.0|40.0| |1|4|1|2|0.0|false|box|4|Course|383.0|263.0|80.0|40.0| |2|3|1|2|5|1|3|0.0|false|box|5|Teacher|683.0|263.0|80.0|40.0| |1|4|1|3|0.0|false|-1.0";

   /**
    * OK must apply Serif, style index 1 and size 20 with underline. The asserts show that index 1
    * is Font.BOLD. A second chooser changes the size to 8 and clears the underline, and its Cancel
    * must leave the frame, the question text and both canvases as they were.
    */
   @Test
   public void fontGoesToQuestionTextAndBothCanvasesAndCancelKeepsIt() throws Exception {
      DrawingFrame f = Gui.start();
      question(f, C1);
      Gui.later(() -> f.menuFormatFont.doClick());
      // The chooser is modal, so it is opened through Gui.later and then fetched by a title that
      // contains "Font". Waiting on the Swing thread instead would block until the dialog closed.
      FontChooser fc = (FontChooser) Gui.dialog("Font");
      Gui.edt(() -> {
         // A chooser too narrow to lay out its lists would leave them unshown, so the width and
         // the visibility of the controls are checked before anything is selected.
         assertTrue(fc.getWidth() > 300 && fc.fontList.isShowing() && fc.underlineCheckBox.isShowing());
         fc.fontList.setSelectedValue("Serif", true);
         fc.styleList.setSelectedIndex(1);
         fc.sizeList.setSelectedValue("20", true);
         fc.underlineCheckBox.setSelected(true);
         return null;
      });
      Gui.press("Font", "OK");
      Gui.later(() -> f.menuFormatFont.doClick());
      FontChooser fc2 = (FontChooser) Gui.dialog("Font");
      // These changes are made only to be thrown away by the Cancel below. The asserts that follow
      // still expect 20 and underline on.
      Gui.edt(() -> { fc2.sizeList.setSelectedValue("8", true); fc2.underlineCheckBox.setSelected(false); return null; });
      Gui.press("Font", "Cancel");
      Gui.edt(() -> {
         assertEquals(new Font("Serif", Font.BOLD, 20), f.font);
         assertTrue(f.getUnderline());
         // The first character run of the question pane carries the chosen font, so its size, bold
         // and underline attributes must match the chooser's OK.
         javax.swing.text.AttributeSet a = f.questionTextPane.getStyledDocument().getCharacterElement(0).getAttributes();
         assertEquals(20, StyleConstants.getFontSize(a));
         assertTrue(StyleConstants.isUnderline(a) && StyleConstants.isBold(a));
         // Canvases hold the underline as a TextAttribute of their Font, not as a style, so it is
         // read from the font's attribute map.
         for (Canvas c : new Canvas[] {f.drawingCanvas, f.solutionCanvas}) {
            assertEquals(20, c.getFont().getSize());
            assertEquals(TextAttribute.UNDERLINE_ON, c.getFont().getAttributes().get(TextAttribute.UNDERLINE));
         }
         return null;
      });
      // an underline set through the chooser shows in its check box, so OK keeps it
      Gui.later(() -> f.menuFormatFont.doClick());
      FontChooser fc3 = (FontChooser) Gui.dialog("Font");
      // The underline is changed through the chooser's own setter rather than its check box, and
      // OK must still carry false back to the frame.
      Gui.edt(() -> { fc3.setUnderline(false); return null; });
      Gui.press("Font", "OK");
      Gui.edt(() -> { assertFalse(f.getUnderline()); return null; });
   }

   /**
    * Preferences check boxes act at once with no OK button. Each one is clicked only when its
    * Parameter is off, so that one click turns it on whatever state an earlier test left.
    */
   @Test
   public void smallBoxesAndStickyButtonsTakeEffectAtOnce() throws Exception {
      DrawingFrame f = Gui.start();
      Gui.later(() -> f.menuToolsPreferences.doClick());
      Dialog d = Gui.dialog("Preferences");
      Gui.edt(() -> {
         if (!Parameter.standardBoxSize) Gui.button(d, "Small standard box size").doClick();
         if (!Parameter.stickyDrawingButtons) Gui.button(d, "Drawing buttons remain selected (sticky)").doClick();
         d.dispose();
         // With the box tool chosen, a press and release at (50, 50) on the canvas places a box
         // and opens the modal Box Properties dialog. For that reason the mouse events are sent
         // through Gui.later.
         f.boxButton.doClick();
         return null;
      });
      Gui.later(() -> {
         // The press carries BUTTON1_DOWN_MASK and the release carries no modifiers, matching what
         // a real left click delivers.
         for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
            f.drawingCanvas.dispatchEvent(new MouseEvent(f.drawingCanvas, id, 0, id == MouseEvent.MOUSE_PRESSED
                                          ? InputEvent.BUTTON1_DOWN_MASK : 0, 50, 50, 1, false, MouseEvent.BUTTON1));
         }
      });
      Gui.press("Box Properties", "OK");
      try {
         Gui.edt(() -> {
            Box box = (Box) f.drawingCanvas.boxElements.lastElement();
            // A small standard box comes out 60 by 30, checked to within 0.5. The mode staying at
            // 25 with the box button still selected shows that sticky buttons kept the tool after
            // the box was placed.
            assertEquals(60.0, box.getWidth(), 0.5);
            assertEquals(30.0, box.getHeight(), 0.5);
            assertEquals(25, f.mode);
            assertTrue(f.boxButton.isSelected());
            return null;
         });
      }
      finally {
         // The chained assignment turns both switches off again and restores the box proportion,
         // so later tests draw boxes at the default size.
         Parameter.standardBoxSize = Parameter.stickyDrawingButtons = false;
         Parameter.standardBoxProportion = 1;
      }
   }

   /**
    * Selecting C1's straight link and refreshing with reactToAction leaves Straighten Link
    * disabled. After link.move(0, 80) the item becomes enabled. Clicking it must clear midMoved,
    * bring mid level with start (within 0.5) and disable the item again.
    */
   @Test
   public void straightenLinkIsEnabledOnlyForABentLinkAndStraightensIt() throws Exception {
      DrawingFrame f = Gui.start();
      draw(f, C1);
      Gui.edt(() -> {
         Link link = (Link) f.drawingCanvas.linkElements.elementAt(0);
         f.drawingCanvas.selectedElement = link;
         f.reactToAction(7, f.drawingCanvas);
         assertFalse(f.menuToolsStraightenLink.isEnabled());
         link.move(0, 80);
         f.reactToAction(5, f.drawingCanvas);
         assertTrue(f.menuToolsStraightenLink.isEnabled());
         f.menuToolsStraightenLink.doClick();
         assertFalse(link.midMoved);
         assertEquals(link.start.getY(), link.mid.getY(), 0.5);
         assertFalse(f.menuToolsStraightenLink.isEnabled());
         return null;
      });
   }

   @Test
   public void startSwitchesAreSetFromTheArguments() throws Exception {
      // main reads each argument as a switch name. The Parameter fields are static, so they can be
      // checked from the test thread without going through the Swing thread.
      DrawingFrame f = Gui.start("allowOptions", "testMode", "overlay", "advancedQuestionSelection");
      assertTrue(Parameter.allowOptions && Parameter.testMode && Parameter.overlay && Parameter.advancedQuestionSelection);
      Gui.edt(() -> {
         // A non-null parent shows that Options and Configure were actually added to a menu, not
         // merely created.
         assertTrue(f.menuToolsOptions.getParent() != null && f.menuToolsConfigure.getParent() != null);
         assertTrue(f.testNextButton.isShowing());
         return null;
      });
   }

   @Test
   public void optionsAddAndRemoveTheClicheAndInspectionItems() throws Exception {
      // Both switches start off, so the clicks below have a known result.
      Parameter.fullClicheProcessing = false;
      Parameter.showInternalRepresentations = false;
      DrawingFrame f = Gui.start("allowOptions");
      Gui.later(() -> f.menuToolsOptions.doClick());
      OptionsDialog d = (OptionsDialog) Gui.dialog("Options");
      Gui.edt(() -> {
         // Three clicks turn the cliche box on, off and on again, exercising both removing and
         // re-adding the cliche items. The single representation click turns it on. The cliche
         // menu must then hold exactly 10 entries, with no copies left over from the first add.
         d.clicheCheckBox.doClick();
         d.clicheCheckBox.doClick();
         d.clicheCheckBox.doClick();
         d.representationCheckBox.doClick();
         assertEquals(10, f.menuCliche.getMenuComponentCount());
         assertTrue(f.menuClicheFindSetExact.getParent() != null && f.menuToolsCompareNames.getParent() != null);
         d.dispose();
         return null;
      });
      Gui.later(() -> f.menuToolsOptions.doClick());
      OptionsDialog d2 = (OptionsDialog) Gui.dialog("Options");
      Gui.edt(() -> {
         // A reopened dialog must show the switches as they now stand. Turning both off empties
         // the cliche menu and detaches Show Representation from its menu.
         assertTrue(d2.representationCheckBox.isSelected() && d2.clicheCheckBox.isSelected());
         d2.representationCheckBox.doClick();
         d2.clicheCheckBox.doClick();
         assertEquals(0, f.menuCliche.getMenuComponentCount());
         assertEquals(null, f.menuToolsShowRep.getParent());
         d2.dispose();
         return null;
      });
   }

   @Test
   public void configureKeepsTheParametersAndAChangedWeightSurvivesReopening() throws Exception {
      DrawingFrame f = Gui.start("allowOptions");
      // These values are saved so that OK can be shown to leave the unedited parameters untouched.
      // Only the weight is written back in finally, because only the weight is changed.
      boolean rounding = Parameter.halfMarkRounding, stemming = Parameter.stemmingEnabled;
      double weight = Parameter.assocAdornWeight;
      Gui.later(() -> f.menuToolsConfigure.doClick());
      Configuration c = (Configuration) Gui.dialog("Configure");
      try {
         // The cell at row 0, column 4 is set as the string "0.3". OK must parse it into
         // Parameter.assocAdornWeight, and the reopened dialog must show the same string.
         Gui.edt(() -> { c.weightTable.setValueAt("0.3", 0, 4); return null; });
         Gui.press("Configure", "OK");
         assertEquals(rounding, Parameter.halfMarkRounding);
         assertEquals(stemming, Parameter.stemmingEnabled);
         assertEquals(0.3, Parameter.assocAdornWeight, 0);
         Gui.later(() -> f.menuToolsConfigure.doClick());
         Configuration c2 = (Configuration) Gui.dialog("Configure");
         assertEquals("0.3", Gui.edt(() -> c2.weightTable.getValueAt(0, 4)));
         Gui.press("Configure", "Cancel");
      }
      finally {
         Parameter.assocAdornWeight = weight;
      }
   }

   @Test
   public void inspectionItemsShowRealTextAndAskForAMarkingFirst() throws Exception {
      DrawingFrame f = Gui.start();
      question(f, C1);
      Gui.later(() -> f.menuToolsShowSim.doClick());
      // Before any marking, both Show Similarities and Show Relationship Match answer with a "No
      // marking" message instead of their window.
      Gui.press("No marking", "OK");
      Gui.later(() -> f.menuToolsShowRelMatch.doClick());
      Gui.press("No marking", "OK");
      // The drawing is the question's own specimen solution, so marking must score above zero and
      // leave a marking for the inspection windows to show.
      assertTrue(Gui.edt(() -> f.markDiagram()) > 0);
      Gui.later(() -> f.menuToolsShowSim.doClick());
      assertTrue(text("Similarities").contains("Student"));
      Gui.later(() -> f.menuToolsShowRelMatch.doClick());
      assertTrue(text("Relationship Match").contains("takes -> takes (100)"));
      Gui.later(() -> f.menuToolsShowXML.doClick());
      Window xml = window("XML");
      // the window system may report the packed size first
      for (int i = 0; i < 100 && Gui.edt(() -> xml.getHeight() != 400); i++) Thread.sleep(20);
      assertEquals(new java.awt.Dimension(500, 400), Gui.edt(() -> xml.getSize()));
      assertTrue(text("XML").contains("<box id=\"0\" name=\"Student\""));
      Gui.later(() -> f.menuToolsShowMarkScheme.doClick());
      // The scheme type written by question comes back in the Mark Scheme window.
      assertTrue(text("Mark Scheme").contains("MMU Combined"));
      Gui.later(() -> f.menuToolsShowRep.doClick());
      assertTrue(text("Representation").contains("Course"));
      Gui.later(() -> f.menuToolsCompareNames.doClick());
      // Compare Names asks for its two names in two Input dialogs, one after the other.
      input("customer");
      input("customers");
      assertTrue(text("Compare Names").contains("Similarity of customer and customers = 1.0"));
   }

   @Test
   public void helpOpensFilledAndIndexAndFindReachTheRightEntries() throws Exception {
      DrawingFrame f = Gui.start();
      Gui.later(() -> f.menuHelpHelp.doClick());
      HelpDialog h = (HelpDialog) Gui.dialog("Help");
      Gui.edt(() -> {
         assertTrue(h.getWidth() >= 600 && h.helpTextArea.getText().length() > 1000);
         // A strict comparison on lower-cased terms requires the index to be in case-insensitive
         // order with no duplicates. The failing term is used as the assertion message.
         for (int i = 1; i < h.indexTerms.length; i++) {
            assertTrue(h.indexTerms[i], h.indexTerms[i - 1].toLowerCase().compareTo(h.indexTerms[i].toLowerCase()) < 0);
         }
         h.indexList.setSelectedValue("Move Box", false);
         // The handler is called directly with a null event, so it must take the entry from the
         // list's selection alone.
         h.indexList_mouseClicked(null);
         assertTrue(h.helpTextArea.getText().startsWith("To move a box"));
         h.searchTextField.setText("Tool Mode");
         h.searchButton.doClick();
         assertTrue(h.helpTextArea.getText().startsWith("The tool can be used either"));
         h.searchTextField.setText("Sticky drawing buttons");
         h.searchButton.doClick();
         assertTrue(h.helpTextArea.getText().endsWith("remain selected.\nSee: Preferences."));
         // a click follows the first term in angle brackets; a "<" typed with no ">" after it does nothing
         h.helpTextArea.setText("a < b");
         // The click at (5, 5) falls on "a < b", which has a "<" with no ">" after it. The text
         // must then stay unchanged.
         h.helpTextArea.dispatchEvent(new MouseEvent(h.helpTextArea, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
         assertEquals("a < b", h.helpTextArea.getText());
         h.helpTextArea.setText("See <Move Box>.");
         h.helpTextArea.dispatchEvent(new MouseEvent(h.helpTextArea, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
         assertTrue(h.helpTextArea.getText().startsWith("To move a box"));
         h.dispose();
         return null;
      });
      // the constructor without a frame builds a filled dialog too
      String[] built = new String[1];
      // The dialog is built through Gui.later and its text is read back through Gui.edt. Because
      // the Swing queue runs tasks in order, built[0] is already set when the check runs.
      Gui.later(() -> { HelpDialog n = new HelpDialog(); built[0] = n.helpTextArea.getText(); n.dispose(); });
      assertTrue(Gui.edt(() -> built[0] != null && built[0].length() > 1000));
   }

   @Test
   public void findAllAndFindExactShowTheClichesAndTheirReplacements() throws Exception {
      DrawingFrame f = Gui.start();
      draw(f, D1);
      Gui.later(() -> f.menuClicheFindAll.doClick());
      ClicheFrame all = (ClicheFrame) window("Many-Many Cliches");
      Gui.edt(() -> {
         // D1 holds three many-many cliches. The replacement at index 2 joins Customer to Product
         // with degree BOTH, and both participations are OPEN, matching the Open far ends
         // described for D1.
         assertEquals(3, all.erds.size());
         Relationship r = (Relationship) ((ERDiagram) all.replacements.elementAt(2)).getRelationships().elementAt(0);
         assertEquals("Customer", r.getAssociation().getEntity(0).getName().getExternalRepresentation());
         assertEquals("Product", r.getAssociation().getEntity(1).getName().getExternalRepresentation());
         assertEquals(DegreeType.BOTH, r.getDegree().getDegreeType());
         assertEquals(ParticipationType.OPEN, r.getParticipation(0).getParticipationType());
         assertEquals(ParticipationType.OPEN, r.getParticipation(1).getParticipationType());
         // drawn at (500, 355): the Open circle at Product's end sits inside its crow's foot, off the box
         BufferedImage image = new BufferedImage(800, 450, BufferedImage.TYPE_INT_RGB);
         Graphics2D g = image.createGraphics();
         g.setBackground(Color.white);
         g.clearRect(0, 0, 800, 450);
         all.canvas.paint(g);
         assertTrue(image.getRGB(688, 369) != Color.white.getRGB());
         all.dispose();
         return null;
      });
      Gui.later(() -> f.menuClicheFindExact.doClick());
      ClicheFrame exact = (ClicheFrame) window("Many-Many Cliches");
      assertEquals(2, Gui.edt(() -> exact.replacements.size()).intValue());
      // repaints add no further labels: one heading and one "equivalent to" a cliche
      Gui.edt(() -> {
         // Painting twice into the same graphics must not add components. The count stays at 3.
         Graphics g = new BufferedImage(850, 600, BufferedImage.TYPE_INT_RGB).getGraphics();
         exact.canvas.paint(g);
         exact.canvas.paint(g);
         assertEquals(3, exact.canvas.getComponentCount());
         exact.dispose();
         return null;
      });
      // looking for cliches leaves the drawing's subtypes as they are
      draw(f, "3" + C1.substring(1, C1.length() - 4) + "box|2|Person|140.0|70.0|130.0|90.0| |0|0.0|false|-1.0");
      Gui.edt(() -> {
         // Looking for cliches must still find the one takes cliche while Student keeps Person as
         // its supertype.
         ERDiagramImpl diagram = new ERDiagramImpl(f.drawingCanvas);
         Entity student = (Entity) diagram.getEntities().elementAt(0);
         assertEquals(1, diagram.findManyManyCliches().size());
         assertEquals("Person", student.getSuperType().getName().getExternalRepresentation());
         return null;
      });
      draw(f, C2);
      Gui.later(() -> f.menuClicheFindAll.doClick());
      // With no many-many link in C2, Find All shows a message window titled Cliches instead of a
      // ClicheFrame.
      assertTrue(text("Cliches").contains("No many-many cliches found."));
   }

   @Test
   public void exportWritesTheDrawingAsACliche() throws Exception {
      DrawingFrame f = Gui.start();
      // The link is renamed to takes "all" so that the export has a double quote to deal with.
      draw(f, C1.replace("|takes|", "|takes \"all\"|"));
      File file = File.createTempFile("cliche", ".xml");
      file.deleteOnExit();
      Gui.later(() -> f.menuClicheExport.doClick());
      choose("Save", file);
      // Writing happens after the chooser closes, so the file is polled for up to 5 seconds, 100
      // tries of 50 ms, until it has content.
      for (int i = 0; i < 100 && file.length() == 0; i++) Thread.sleep(50);
      String xml = DrawingFrame.readFile(file);
      assertTrue(xml.startsWith("<Drawing>") && xml.endsWith("</Drawing>"));
      // Beyond the root element, the export must carry Course's box and the link name with its
      // double quotes turned into single quotes inside the attribute.
      assertTrue(xml.contains("<box id=\"1\" name=\"Course\"") && xml.contains("<moveableName name=\"takes 'all'\">"));
   }

   @Test
   public void aBuiltSetOpensAndItsClichesAreLookedForInTheDrawing() throws Exception {
      DrawingFrame f = Gui.start();
      File dir = Files.createTempDirectory("set").toFile();
      File c1 = new File(dir, "c1.txt"), c2 = new File(dir, "c2.txt"), set = new File(dir, "set.txt");
      // Both drawings are written as plain record files and then chosen together in the
      // multi-select chooser that Build Set opens.
      DrawingFrame.writeFile(c1, D3);
      DrawingFrame.writeFile(c2, C2);
      Gui.later(() -> f.menuClicheBuildSet.doClick());
      choose("Drawings for the cliche set", c1, c2);
      choose("Save cliche set", set);
      for (int i = 0; i < 100 && set.length() == 0; i++) Thread.sleep(50);
      Gui.later(() -> f.menuClicheOpenSet.doClick());
      choose("Open", set);
      Window opened = window("Cliche Set");
      // the window system may report the packed size first
      for (int i = 0; i < 100 && Gui.edt(() -> opened.getHeight() != 500); i++) Thread.sleep(20);
      assertEquals(new Dimension(600, 500), Gui.edt(() -> opened.getSize()));
      // Each cliche of the set is one line, listing its relationships with their entities and a
      // 0.0 similarity.
      assertEquals("takes{Student, Course} 0.0 teaches{Teacher, Course} 0.0 \nplaces{Customer, Order} 0.0 \n", text("Cliche Set"));
      draw(f, D3);
      // Both Find Set items must give the same report for D3. The lambda picks the menu item from
      // the loop variable's suffix.
      for (String item : new String[] {"Find Set All", "Find Set Exact"}) {
         Gui.later(() -> (item.endsWith("All") ? f.menuClicheFindSetAll : f.menuClicheFindSetExact).doClick());
         // the exact match keeps teaches as drawn; reversed, teaches would pair Teacher with the
         // Course that takes already paired, which the binding of the try as drawn must not hide
         assertEquals("Cliche 1: takes{Student, Course} 0.0 teaches{Teacher, Course} 0.0 \n"
                      + "   found takes{Student, Course} 1.0 teaches{Teacher, Course} 1.0  similarity 1.0\n"
                      + "Cliche 2: places{Customer, Order} 0.0 \n   not found\n", text(item));
      }
      // Files are deleted first because File.delete does not remove a directory that still has
      // entries.
      for (File x : dir.listFiles()) x.delete();
      dir.delete();
   }

   @Test
   public void clicheRulesCompareDegreesByTypeAndFindSubClichesOfALargerCliche() throws Exception {
      // C1's single takes cliche is a sub-cliche of D3, so comparing the small cliche with the
      // large one finds exactly one match, with similarity 1.0.
      Cliche small = new Cliche(C1), large = new Cliche(D3);
      Vector found = small.compare(large);
      assertEquals(1, found.size());
      assertEquals(1.0, ((Cliche) found.elementAt(0)).getSimilarity(), 0);
      Relationship r = (Relationship) small.getRelationships().elementAt(0);
      assertTrue(small.equals(r, (Relationship) r.clone()));
      Cliche pairs = new Cliche(new String[][] {{"A!0", "B!0"}});
      // A relationship made from a bare pair of entity names has an empty external name, and its
      // clone keeps that.
      assertEquals("", ((Name) ((Relationship) pairs.getRelationships().elementAt(0)).getName().clone()).getExternalRepresentation());
      // a self link in the drawing: four cliche entities bound with three drawn
      Cliche selfLink = new Cliche(D3.replace("|2|1|0.0|true|box", "|2|2|0.0|true|box"));
      // Four cliche entities are bound to the three drawn ones, and contains must still return its
      // two results.
      assertEquals(2, selfLink.contains(new Cliche(new String[][] {{"Student!0", "Course!0"}, {"Head!0", "Dean!0"}})).size());
      // a cliche read from a drawing knows the box drawn inside another as a subtype
      Cliche nested = new Cliche("2|0|0|box|0|Employee|100.0|100.0|200.0|120.0| |0|0.0|false|box|1|Manager|120.0|140.0|80.0|40.0| |0|0.0|false|-1.0");
      // A box drawn inside another is counted as a subtype. Entity 1, Manager, gets Employee as
      // its supertype.
      assertEquals(1, nested.getNoOfSubtypes());
      assertEquals("Employee", ((Entity) nested.getEntities().elementAt(1)).getSuperType().getName().toString());
   }

   @Test
   public void clicheGalleryResetClearsTheSelectionAndItsDescription() throws Exception {
      Gui.edt(() -> {
         // The no-argument gallery has no cliche labels and makes its own owner window, so that
         // owner is disposed here as well.
         ClicheGalleryDialog empty = new ClicheGalleryDialog();
         assertEquals(0, empty.clicheLabels.length);
         empty.dispose();
         empty.owner.dispose();
         ImageIcon icon = new ImageIcon(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB));
         ClicheGalleryDialog gallery = new ClicheGalleryDialog(null, "Gallery", false, new ImageIcon[] {icon}, new String[] {"Link entity"});
         JLabel label = gallery.clicheLabels[0];
         // The label's listeners are called directly rather than sent an event, so no showing
         // window is needed for the selection.
         for (MouseListener l : label.getMouseListeners()) l.mouseClicked(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
         assertEquals("Link entity selected.", gallery.descriptionLabel.getText());
         // Clear must reset the static index to -1 and put back the prompt text, not just the
         // label highlight.
         gallery.clearButton.doClick();
         assertEquals(-1, ClicheGalleryDialog.index);
         assertEquals("Click on a cliche to select.", gallery.descriptionLabel.getText());
         gallery.dispose();
         return null;
      });
   }

   /**
    * The canvas is emptied first so that records do not pile up across calls. Elements are
    * selected only when fromString reports that the record was read.
    */
   private static void draw(DrawingFrame f, String record) throws Exception {
      Gui.edt(() -> {
         f.drawingCanvas.clearAll();
         if (f.drawingCanvas.fromString(record)) f.drawingCanvas.setSelectedElements();
         return null;
      });
   }

   /** Loads a question whose specimen solution is the drawing record, and leaves that drawing drawn. */
   private static void question(DrawingFrame f, String record) throws Exception {
      draw(f, record);
      // The question file uses the drawing's own XML as its specimen solution. Its scheme gives
      // marks for entities, relationships and subtypes with halfMark rounding, so a drawing left
      // as is matches its solution exactly.
      File q = File.createTempFile("question", ".xml");
      q.deleteOnExit();
      DrawingFrame.writeFile(q, "<ERQuestion>\n<element text=\"Students take courses.\" style=\"plain\"/>\n<SpecimenSolution>\n"
         + Gui.edt(() -> f.drawingCanvas.toXML()) + "\n</SpecimenSolution>\n<MarkingScheme type=\"MMU Combined\" maxmark=\"10\">\n"
         + "<scheme elementID=\"entity\" elementType=\"entity\" mark=\"1\" limit=\"3\" threshold=\"0.5\"/>\n"
         + "<scheme elementID=\"relationship\" elementType=\"relationship\" mark=\"2\" limit=\"4\" threshold=\"0.5\"/>\n"
         + "<scheme elementID=\"subtype\" elementType=\"SubType\" mark=\"1\" limit=\"1\" threshold=\"0.5\"/>\n"
         + "<rounding type=\"halfMark\"/>\n</MarkingScheme>\n</ERQuestion>\n");
      // loadQuestion runs on the Swing thread because it rebuilds the question pane and the
      // solution canvas.
      Gui.edt(() -> { f.loadQuestion(q); return null; });
   }

   /** Waits for the showing window titled title. */
   private static Window window(String title) throws Exception {
      // Titles are matched exactly, for dialogs and frames alike. Any other window gets "", which
      // never equals the titles asked for here. The search gives up after 200 tries of 50 ms,
      // about 10 seconds.
      for (int i = 0; i < 200; i++) {
         Window found = Gui.edt(() -> {
            for (Window w : Window.getWindows()) {
               String t = w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : "";
               if (w.isShowing() && title.equals(t)) return w;
            }
            return null;
         });
         if (found != null) return found;
         Thread.sleep(50);
      }
      throw new AssertionError("no window " + title);
   }

   /** The text of the window titled title, which is then closed. */
   private static String text(String title) throws Exception {
      Window w = window(title);
      // The text is collected and the window disposed in one Swing task, so the next lookup by the
      // same title cannot find this window again.
      return Gui.edt(() -> { String s = texts(w); w.dispose(); return s; });
   }

   /** Answers the file chooser dialog titled title with the files. */
   private static void choose(String title, File... files) throws Exception {
      Dialog d = Gui.dialog(title);
      Gui.edt(() -> {
         JFileChooser chooser = find(d, JFileChooser.class);
         // More than one file goes to setSelectedFiles, as a multi-select chooser expects. A
         // single file uses setSelectedFile. approveSelection then closes the dialog as if its
         // approve button were pressed.
         if (files.length > 1) chooser.setSelectedFiles(files);
         else chooser.setSelectedFile(files[0]);
         chooser.approveSelection();
         return null;
      });
   }

   /**
    * The search goes depth first and in component order. Text components and labels are also
    * Containers, so their children are searched after their own text is added.
    */
   private static String texts(Container c) {
      String s = "";
      for (Component x : c.getComponents()) {
         if (x instanceof JTextComponent) s += ((JTextComponent) x).getText();
         if (x instanceof JLabel) s += ((JLabel) x).getText();
         if (x instanceof Container) s += texts((Container) x);
      }
      return s;
   }

   /**
    * Depth first, so the first match in component order wins, including matches nested inside
    * earlier children.
    */
   private static <T> T find(Container c, Class<T> kind) {
      for (Component x : c.getComponents()) {
         if (kind.isInstance(x)) return kind.cast(x);
         if (x instanceof Container && find((Container) x, kind) != null) return find((Container) x, kind);
      }
      return null;
   }

   /**
    * The field is filled on the Swing thread before OK is pressed, so the dialog returns the given
    * value.
    */
   private static void input(String value) throws Exception {
      Dialog d = Gui.dialog("Input");
      Gui.edt(() -> { find(d, JTextField.class).setText(value); return null; });
      Gui.press("Input", "OK");
   }
}
