/*
 * Canvas is a Swing panel that draws and edits a diagram of boxes and the links between them,
 * painting every element into an off-screen image that paintComponent copies to the screen. A
 * mouse press turns the gesture into a numeric state, chosen from the tool mode and what lies
 * under the pointer. Drags act on that state, and a release finishes it, updates the selection and
 * reports an action code to the owning DrawingFrame through reactToAction. All handlers share the
 * element lists, the selection fields and the image's Graphics. The drawing is also written to and
 * read back from a pipe-separated string, and exported as XML.
 */
package zalmelio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Canvas extends JPanel implements Cloneable {

   /**
    * Off-screen buffer that every element draws into. It is created lazily in paintComponent or
    * fromString, and the press handler takes its Graphics on every press, so it must exist before
    * the first mouse press.
    */
   Image image = null;
   /**
    * Graphics of the image, fetched again on each mouse press and in fromString. The drag, release
    * and click handlers draw the rubber band and wipe old names through it, and it is handed to
    * each new Box and Link.
    */
   Graphics g;

   DrawingFrame toolFrame;

   /**
    * Element the current gesture acts on. The press handler sets it for a newly found or created
    * element, but not for the edit points or body of an element that is already selected, so those
    * gestures depend on it still naming the selected element.
    */
   Element currentElement;
   Element startElement;

   /**
    * selectedElement holds a single selection and selectedElements a group of boxes and links. The
    * group paths (rubber band, Ctrl-click, selectAll, setSelectedElements) set selectedElement to
    * null when they fill the group.
    */
   Element selectedElement;
   Vector selectedElements = new Vector();

   /**
    * These two lists are the diagram itself: refresh draws them, toString and toXML write them,
    * and every hit test walks them in list order.
    */
   Vector boxElements = new Vector();
   Vector linkElements = new Vector();

   /**
    * Position of selectedElement in boxElements or linkElements, as used by arrow-key navigation.
    */
   int selectedIndex;

   String action = "";

   /**
    * startPoint is where the press happened and lastPoint the pointer at the previous drag event,
    * so each drag step moves by the change since then. dragPoint is the latest drag position, and
    * fixedPoint is the corner a resize holds still.
    */
   Point2D startPoint = new Point2D.Double();
   Point2D dragPoint = new Point2D.Double();
   Point2D fixedPoint = new Point2D.Double();
   Point2D lastPoint = new Point2D.Double();
   Point2D endPoint = new Point2D.Double();
   /**
    * Top-left corner of the "Cliche" marker. (-1, -1) means no marker is shown, which mouseClicked
    * detects by requiring both coordinates to be above zero.
    */
   Point2D clickPoint = new Point2D.Double(-1, -1);

   Box newBox;
   Box selectedBox;
   Box startBox;
   Box endBox;

   Link newLink;
   Link selectedLink;

   Rectangle selectionRectangle = new Rectangle();

   Vector clicheBoxes;
   Vector clicheLinks;

   /**
    * Gesture code set by this_mousePressed and reset to 0 at the end of this_mouseReleased; at 0 a
    * drag does nothing. Each value is matched by a branch in the drag and release handlers.
    */
   int state = 0;
   int editPointNo;

   /**
    * moved tells a click (select or deselect) from a move. elementsToSave marks unsaved edits; a
    * successful fromString or clearAll clears it.
    */
   boolean moved;
   boolean elementsToSave;
   /**
    * When false, drags that create or move elements are ignored and the release branches that
    * change the diagram stop early, but clicks still select.
    */
   boolean createElements = true;

   boolean changeable = true;

   /**
    * Set by clear() after erasing all elements, and recomputed by setClear from whether any box
    * remains.
    */
   boolean clear = true;

   /**
    * Set after the creation dialogs, after Ctrl+R and after an Enter that opened a dialog. While
    * it is true, the next Enter release only clears it instead of opening a dialog.
    */
   boolean returnFlag = false;

   /**
    * Mark written as the last field of toString and as the mark attribute in toXML. It stays -1.0
    * until setMarkersMark or fromString sets it.
    */
   double markersMark = -1.0;

   /**
    * Last pointer position seen by this_mouseMoved; Ctrl+V pastes here.
    */
   Point mouseLocation = new Point(0, 0);

   /**
    * Any exception from listener setup is reported through ErrorHandler and not rethrown, so
    * construction still completes.
    */
   public Canvas(DrawingFrame frame) {
      super();
      toolFrame = frame;
      try {
         jbInit();
      }
      catch (Exception e) {
         ErrorHandler.displayMessage("Problem creating Canvas object.", e, "Canvas");
      }
   }


   /**
    * Every paint redraws all elements into the off-screen image through refresh and then copies
    * the image to the screen. The image is created once, at twice the frame's width and height,
    * and never resized here. If createImage returns null, as it can before the component is
    * displayable, nothing is copied and the next paint tries again.
    */
   public void paintComponent(Graphics g) {

      super.paintComponent(g);

      if (image == null) {
         image = createImage(toolFrame.getWidth() * 2, toolFrame.getHeight() * 2);
      }

      if (image != null) {
         refresh();
         // Color.blue is only the background used behind any transparent pixels of the image.
         g.drawImage(image, 0, 0, Color.blue, null);
      }

   }


   /**
    * Routes mouse motion, button and key-release events to the this_* handlers below, and picks a
    * 9 or 11 point font depending on Parameter.standardBoxSize.
    */
   private void jbInit() throws Exception {

      this.setVisible(true);
      this.setVerifyInputWhenFocusTarget(false);

      this.addMouseMotionListener(
         new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
               this_mouseMoved(e);
            }

            public void mouseDragged(MouseEvent e) {
               this_mouseDragged(e);
            }
         });
      this.addMouseListener(
         new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
               this_mousePressed(e);
            }

            public void mouseReleased(MouseEvent e) {
               this_mouseReleased(e);
            }

            public void mouseClicked(MouseEvent e) {
               this_mouseClicked(e);
            }
         });

      this.addKeyListener(
         new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
               this_keyReleased(e);
            }
         });


      this.setFont(new Font("SansSerif", Font.PLAIN, Parameter.standardBoxSize ? 9 : 11));
      elementsToSave = false;

   }


   /**
    * Records the press position and sets state. Only a plain left press, or a left press with
    * Ctrl, counts as a left press; any other combination goes to the right-button test or to state
    * 0. In select mode with one element selected, its edit points are tested first, then its body,
    * then other boxes, then links and link names, and finally empty space, which starts a
    * rubber-band selection (state 16). Without a single selection, links are tested before boxes.
    */
   void this_mousePressed(MouseEvent e) {

      startPoint.setLocation(e.getX(), e.getY());
      lastPoint.setLocation(e.getX(), e.getY());
      dragPoint.setLocation(e.getX(), e.getY());

      // This call needs the image created earlier by paintComponent or fromString; everything
      // drawn during the gesture goes into it.
      g = image.getGraphics();

      moved = false;

      if (e.getModifiersEx() == (e.BUTTON1_DOWN_MASK | e.CTRL_DOWN_MASK) ||
         e.getModifiersEx() == e.BUTTON1_DOWN_MASK) {
         if (toolFrame.mode == 28) {     // select mode
            if (selectedElement != null) {
               if (selectedElement instanceof Box) {
                  // Going by the cursors this_mouseMoved gives them, points 0 to 7 run clockwise
                  // from the north-west corner: 0 NW, 1 N, 2 NE, 3 E, 4 SE, 5 S, 6 SW, 7 W. The
                  // fixed point is the opposite corner; for example, dragging point 2 holds the
                  // corner at (getX(), getMaxY()) still.
                  editPointNo = selectedElement.inEditPoint(startPoint);
                  if (editPointNo >= 0) {
                     // resize the box, keeping the opposite point fixed
                     state = 11;
                     switch (editPointNo) {
                        case 0:
                           fixedPoint.setLocation(((Box) selectedElement).end);
                           break;
                        case 1:
                           fixedPoint.setLocation(((Box) selectedElement).end);
                           break;
                        case 2:
                           fixedPoint.setLocation(((Box) selectedElement).getX(), ((Box) selectedElement).getMaxY());
                           break;
                        case 3:
                           fixedPoint.setLocation(((Box) selectedElement).start);
                           break;
                        case 4:
                           fixedPoint.setLocation(((Box) selectedElement).start);
                           break;
                        case 5:
                           fixedPoint.setLocation(((Box) selectedElement).start);
                           break;
                        case 6:
                           fixedPoint.setLocation(((Box) selectedElement).getMaxX(), ((Box) selectedElement).getY());
                           break;
                        case 7:
                           fixedPoint.setLocation(((Box) selectedElement).end);
                           break;
                     }
                  }
                  else if (((Box) selectedElement).contains(startPoint)) {
                     state = 4;
                  }
                  else {
                     // Outside the selected box the press picks another box (state 7), a link line
                     // or link name (state 8), or empty space for a rubber band (state 16).
                     Box box = findBox(startPoint);
                     if (box != null) {
                        state = 7;
                        currentElement = box;
                     }
                     else {
                        Link link = findLink(startPoint);
                        if (link != null) {
                           state = 8;
                           currentElement = link;
                        }
                        else {
                           link = findLinkName(startPoint);
                           if (link != null) {
                              state = 8;
                              currentElement = link;
                           }
                           else {
                              state = 16;
                           }
                        }
                     }
                  }
               }
               else if (selectedElement instanceof Link) {
                  // For a selected link, edit point 1 drags its middle (state 5), 0 its start end
                  // (state 20) and 2 its far end (state 21). Its name gives state 6 and its line
                  // state 10.
                  if (selectedElement.inEditPoint(startPoint) == 1) {
                     state = 5;
                  }
                  else if (selectedElement.inEditPoint(startPoint) == 0) {
                     state = 20;
                  }
                  else if (selectedElement.inEditPoint(startPoint) == 2) {
                     state = 21;
                  }
                  else if (((Link) selectedElement).isinName(startPoint)) {
                     state = 6;
                  }
                  else if (((Link) selectedElement).contains(startPoint)) {
                     state = 10;
                  }
                  else {      // link still selected - select new one
                     Box box = findBox(startPoint);
                     if (box != null) {
                        state = 7;
                        currentElement = box;
                     }
                     else {
                        Link link = findLink(startPoint);
                        if (link != null) {
                           state = 8;
                           currentElement = link;
                        }
                        else {
                           state = 16;
                        }
                     }
                  }
               }
            }
            else {
               // Without a single selection, a link or link name is tested before boxes, so a link
               // lying over a box wins. A press on an element already in the group starts a group
               // drag (state 17), and a Ctrl press on a selected box marks it for removal from the
               // group (state 9).
               Link link = findLink(startPoint);
               if (link == null) {     // check for link name
                  link = findLinkName(startPoint);
               }
               if (link != null) {
                  if (link.isSelected()) {
                     state = 17;
                  }
                  else {
                     state = 8;     // for selection
                     currentElement = link;
                  }
               }  // link != null
               else {
                  Box box = findBox(startPoint);
                  if (box != null) {
                     if (box.isSelected()) {
                        if (e.getModifiersEx() == (e.BUTTON1_DOWN_MASK | e.CTRL_DOWN_MASK)) {
                           state = 9;
                           currentElement = box;
                        }
                        else {
                           state = 17;
                        }
                     }
                     else {
                        state = 7;
                        currentElement = box;
                     }
                  }  // box != null
                  else {
                     state = 16;
                  }
               }
            }
         }
         else if (toolFrame.mode == 25) {     // box mode
            // Box mode: a zero-size box is anchored at the press point and grows as the mouse
            // drags (state 1).
            state = 1;
            newBox = new Box(this, g, startPoint, startPoint);
            currentElement = newBox;
         }
         else if (toolFrame.mode == 26) {     // link mode
            // Link mode: a link can only start on a box. The provisional link has all three points
            // at the press, and startBox remembers where it began.
            Box box = findBox(startPoint);
            if (box != null) {
               state = 3;
               newLink = new Link(this, g, startPoint, startPoint, startPoint);
               currentElement = newLink;
               startBox = box;
            }
            else {
               state = 0;
            }
         }
         else state = 0;
      }  // left button pressed
      else if (e.getModifiers() == e.BUTTON3_MASK || e.isPopupTrigger()) {
         // right button on a selected element edits its properties
         if (toolFrame.mode == 28) {
            Box box = findBox(startPoint);
            if (box != null && box.isSelected()) {
               state = 12;
               currentElement = box;
            }
            else {
               Link link = findLink(startPoint);
               if (link != null && link.isSelected()) {
                  state = 13;
                  currentElement = link;
               }
            }
         }
         else state = 0;
      }
      else state = 0;
   }

   /**
    * Acts on state during a drag. State 16 redraws the rubber band and returns before the
    * createElements test, so selection rectangles also work on read-only canvases. For the other
    * states, the group and the current element are erased, the element is changed by the step
    * since lastPoint and redrawn, and lastPoint moves on so the next event applies only the new
    * step. State 17 moves the whole group.
    */
   void this_mouseDragged(MouseEvent e) {
      Graphics2D g2d = (Graphics2D) g;

      if (state == 0) {
         return;
      }
      else if (state == 16) {
         // rubber-band selection rectangle: erase old one, draw new one
         g2d.setPaint(Color.white);
         // One dashed stroke serves both the white pass that erases the previous rectangle and the
         // black pass that draws the new one. The four sign cases turn the two points into a
         // rectangle with positive width and height: a press at (100,100) dragged to (60,130)
         // gives dx -40, dy 30 and a 40 by 30 rectangle at (60,100). A zero dx or dy matches no
         // case and draws nothing.
         float[] dash =
         {2};
         BasicStroke bs = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f, dash, 1.0f);
         g2d.setStroke(bs);
         int dx = (int)(dragPoint.getX() - startPoint.getX());
         int dy = (int)(dragPoint.getY() - startPoint.getY());
         if (dx > 0 && dy > 0) {
            g2d.drawRect((int) startPoint.getX(), (int) startPoint.getY(), dx, dy);
         }
         else if (dx > 0 && dy < 0) {
            g2d.drawRect((int) startPoint.getX(), (int) startPoint.getY() + dy, dx, -dy);
         }
         else if (dx < 0 && dy > 0) {
            g2d.drawRect((int) startPoint.getX() + dx, (int) startPoint.getY(), -dx, dy);
         }
         else if (dx < 0 && dy < 0) {
            g2d.drawRect((int) startPoint.getX() + dx, (int) startPoint.getY() + dy, -dx, -dy);
         }
         dragPoint.setLocation(e.getX(), e.getY());
         g2d.setPaint(Color.black);
         dx = (int)(dragPoint.getX() - startPoint.getX());
         dy = (int)(dragPoint.getY() - startPoint.getY());
         if (dx > 0 && dy > 0) {
            g2d.drawRect((int) startPoint.getX(), (int) startPoint.getY(), dx, dy);
         }
         else if (dx > 0 && dy < 0) {
            g2d.drawRect((int) startPoint.getX(), (int) startPoint.getY() + dy, dx, -dy);
         }
         else if (dx < 0 && dy > 0) {
            g2d.drawRect((int) startPoint.getX() + dx, (int) startPoint.getY(), -dx, dy);
         }
         else if (dx < 0 && dy < 0) {
            g2d.drawRect((int) startPoint.getX() + dx, (int) startPoint.getY() + dy, -dx, -dy);
         }
         this.repaint();
         if (e.getY() >= toolFrame.cScrollPane.getViewport().getY() + toolFrame.cScrollPane.getViewport().getHeight())
            toolFrame.cScrollPane.getVerticalScrollBar().setValue(100);
         return;
      }

      // Everything below changes the diagram, so a canvas with createElements false ignores these
      // drags.
      if (!createElements) return;

      if (currentElement != null) {
         dragPoint.setLocation(e.getX(), e.getY());
         // dx and dy are the step since the previous drag event; only the link-scrolling branch
         // uses them.
         int dx = (int)(dragPoint.getX() - lastPoint.getX());
         int dy = (int)(dragPoint.getY() - lastPoint.getY());
         // The group members are erased before the current element changes, so their old outlines
         // are wiped before anything is redrawn.
         for (int i = 0; i < selectedElements.size(); i++) {
            ((Element) selectedElements.elementAt(i)).erase(false);
         }
         currentElement.erase(false);
         this.repaint();
         if (state == 1) {
            // State 1 stretches the new box from its anchor to the pointer.
            currentElement.setEndPoint(new Point2D.Double(dragPoint.getX(), dragPoint.getY()));
         }
         else if (state == 3) {
            // dragging a new link; scroll when it leaves the viewport
            currentElement.setEndPoint(dragPoint);
            // When the pointer leaves the visible rectangle, the view scrolls by the same step and
            // the preferred size grows by it too. For example, a step of (12, 0) past the right
            // edge moves the view 12 pixels right and widens the canvas by 12.
            Rectangle r = toolFrame.cScrollPane.getViewport().getViewRect();
            if (!r.contains(dragPoint)) {
               Point p = new Point();
               Point viewPosition = toolFrame.cScrollPane.getViewport().getViewPosition();
               p.setLocation(viewPosition.getX() + dx, viewPosition.getY() + dy);
               toolFrame.cScrollPane.getViewport().setViewPosition(p);
               Dimension dim = this.getSize();
               dim.setSize(dim.getWidth() + dx, dim.getHeight() + dy);
               setPreferredSize(new Dimension(dim));
               revalidate();
            }
         }
         else if (state == 11) {
            Box b = (Box) currentElement;
            // Corner handles (0, 2, 4, 6) follow the pointer on both axes. Side handles pin one
            // coordinate to the box's current edge: handle 1 keeps getX() and takes only the
            // pointer's y, so the box grows or shrinks vertically against fixedPoint.
            switch (editPointNo) {
               case 0:
                  b.resize(dragPoint, fixedPoint);
                  break;
               case 1:
                  b.resize(new Point2D.Double(b.getX(), dragPoint.getY()), fixedPoint);
                  break;
               case 2:
                  b.resize(dragPoint, fixedPoint);
                  break;
               case 3:
                  b.resize(new Point2D.Double(dragPoint.getX(), b.getMaxY()), fixedPoint);
                  break;
               case 4:
                  b.resize(dragPoint, fixedPoint);
                  break;
               case 5:
                  b.resize(new Point2D.Double(b.getMaxX(), dragPoint.getY()), fixedPoint);
                  break;
               case 6:
                  b.resize(dragPoint, fixedPoint);
                  break;
               case 7:
                  b.resize(new Point2D.Double(dragPoint.getX(), b.getY()), fixedPoint);
                  break;
            }
         }
         else if (state == 4 || state == 5) {
            // can drag more than one box if they are selected
            if (selectedElements.size() > 0) {
               for (int i = 0; i < selectedElements.size(); i++) {
                  if (selectedElements.elementAt(i) instanceof Box) {
                     ((Box) selectedElements.elementAt(i)).move(dragPoint.getX() - lastPoint.getX(),
                                                                dragPoint.getY() - lastPoint.getY());
                  }
               }
            }
            else {
               if (currentElement instanceof Box) {
                  for (int i = 0; i < 4; i++) {
                     SelfLink sl = ((Box) currentElement).selfLink[i];
                     if (sl != null) sl.erase(false);
                  }
                  currentElement.erase(false);
               }
               currentElement.move(dragPoint.getX() - lastPoint.getX(), dragPoint.getY() - lastPoint.getY());
            }
         }
         else if (state == 20) {
            ((Link) currentElement).moveEnd(0, dragPoint.getX() - lastPoint.getX(), dragPoint.getY() - lastPoint.getY());
         }
         else if (state == 21) {
            ((Link) currentElement).moveEnd(2, dragPoint.getX() - lastPoint.getX(), dragPoint.getY() - lastPoint.getY());
         }
         else if (state == 6) {
            // The name moves by the step, and nameRect is rebuilt one rectangle height above
            // nameLocation so the hit area findLinkName tests follows the text.
            Link link = (Link) currentElement;
            // move name
            link.nameLocation = new Point2D.Double(link.nameLocation.getX() + dragPoint.getX() - lastPoint.getX(),
               link.nameLocation.getY() + dragPoint.getY() - lastPoint.getY());
            // set name rectangle
            Rectangle2D nameRect = link.nameRect;
            // adjust nameRect: rectangle location to left bottom of string
            nameRect.setRect(link.nameLocation.getX(),
                             link.nameLocation.getY() - nameRect.getHeight(),
                             nameRect.getWidth(),
                             nameRect.getHeight());

         }  // link name
         // Redrawn whatever the state, so the change shows before the next drag event.
         currentElement.draw(false);
         this.repaint();
         lastPoint.setLocation(e.getX(), e.getY());
         moved = true;
      }
      else if (state == 17) {
         // drag many elements which are selected
         dragPoint.setLocation(e.getX(), e.getY());
         // All members are erased in one pass, then only boxes are moved, with moveGroup; this
         // loop does not move links itself.
         for (int i = 0; i < selectedElements.size(); i++) {
            ((Element) selectedElements.elementAt(i)).erase(false);
         }
         for (int i = 0; i < selectedElements.size(); i++) {
            Element element = (Element) selectedElements.elementAt(i);
            if (element instanceof Box) {
               Box box = (Box) selectedElements.elementAt(i);
               box.moveGroup(dragPoint.getX() - lastPoint.getX(), dragPoint.getY() - lastPoint.getY());
            }
         }
         this.repaint();
         lastPoint.setLocation(e.getX(), e.getY());
         moved = true;
      }

   }


   /**
    * Draws the text of every JTextField child onto the off-screen image, with the baseline 12
    * pixels below the field's top, and returns that same image cast to BufferedImage. The text
    * therefore stays in the canvas buffer afterwards.
    */
   public BufferedImage getImage() {
      BufferedImage bi = (BufferedImage) image;
      Component[] components = getComponents();
      for (int i = 0; i < components.length; i++) {
         Component c = components[i];
         if (c instanceof JTextField) {
            JTextField tf = (JTextField) c;
            bi.createGraphics().drawString(tf.getText(), (int) tf.getLocation().getX(), (int) tf.getLocation().getY() + 12);
         }
      }
      return bi;
   }

   /**
    * Finishes the gesture that state describes. A break inside a case still reaches the common
    * tail, which recomputes the preferred size with checkScrolling, resets state to 0, repaints,
    * and beeps when Parameter.accessibility is set. Completed edits set elementsToSave and report
    * the case's own action code to reactToAction.
    */
   void this_mouseReleased(MouseEvent e) {

      Graphics2D g2d = (Graphics2D) g;

      endPoint.setLocation(e.getX(), e.getY());
      String name;
      int result;
      String linkName;
      Link link;
      Box newBox, startBox, endBox;
      String oldName;

      switch (state) {

         case 0:
            // A press that started no gesture only reports code 0 to the frame.
            toolFrame.reactToAction(0, this);
            break;

         case 1:     // box dragged out
            if (!createElements) break;
            // Case 1 has no break when the box was not dragged or came out smaller than 50 by 26.
            // Control then falls into case 2, which resizes the same box to the standard size
            // anchored at the press point. A box large enough leaves through a break after its
            // dialog, whichever button closed it.
            if (moved) {
               if (this.newBox.getWidth() < 50.0 || this.newBox.getHeight() < 26.0) {
                  // too small: create a standard size box instead
                  this.newBox.erase(false);
               }
               else {
                  // The box is numbered and named "Box<n>" before the dialog opens, so the dialog
                  // starts from a box that already has a number and a default name.
                  this.newBox.setEndPoint(new Point2D.Double(endPoint.getX(), endPoint.getY()));
                  this.newBox.setBoxNo();
                  String boxName = "Box" + this.newBox.getBoxNo();
                  this.newBox.setName(boxName);
                  this.repaint();
                  // Add it to the canvas
                  boxElements.add(currentElement);
                  // Pop up the box properties window
                  int dialogResult = BoxPropertiesDialog.showBoxProperties(toolFrame.drawingPanel, "Box Properties", true, true, this.newBox, false);


                  // The default name was drawn at nameLocation. Drawing it again in the background
                  // colour wipes it, so a name changed in the dialog leaves no old text behind.
                  if (dialogResult == BoxPropertiesDialog.OK) {
                     // erase old name
                     g2d.setPaint(g2d.getBackground());
                     g2d.drawString(boxName, (int) this.newBox.nameLocation.getX(), (int) this.newBox.nameLocation.getY());
                     elementsToSave = true;
                     // Select the box
                     currentElement = this.newBox;
                     if (selectedElement != null) selectedElement.setSelected(false);
                     selectedElement = currentElement;
                     currentElement.setSelected(true);
                     returnFlag = true;
                     toolFrame.reactToAction(1, this);
                     break;
                  }
                  else {
                     // Cancelling undoes the creation: the box is erased and taken out of
                     // boxElements, and resetBoxNo is given one less than its number.
                     this.newBox.erase(false);
                     boxElements.remove(this.newBox);
                     Box.resetBoxNo(this.newBox.getBoxNo() - 1);
                     toolFrame.reactToAction(0, this);
                     break;
                  }
               }
            } // moved
         case 2: // standard size box
            if (createElements) {
               // The standard size is Parameter.standardBoxWidth and standardBoxHeight, each
               // scaled by standardBoxProportion and measured from the press point; for example, a
               // width of 100 with a proportion of 0.8 gives 80 pixels.
               this.newBox.setEndPoint(new Point2D.Double(startPoint.getX() + Parameter.standardBoxWidth * Parameter.standardBoxProportion,
                                                     startPoint.getY() + Parameter.standardBoxHeight * Parameter.standardBoxProportion));
               this.newBox.setBoxNo();
               name = "Box" + this.newBox.getBoxNo();
               this.newBox.setName(name);
               // Add it to the canvas
               boxElements.add(this.newBox);
               this.repaint();
               // Pop up the box properties window
               result = BoxPropertiesDialog.showBoxProperties(toolFrame.drawingPanel, "Box Properties", true, true, this.newBox, false);

               if (result == BoxPropertiesDialog.OK) {
                  // erase old name
                  g2d.setPaint(g2d.getBackground());
                  g2d.drawString(name, (int) this.newBox.nameLocation.getX(), (int) this.newBox.nameLocation.getY());
                  // Select the box
                  currentElement = this.newBox;
                  if (selectedElement != null) selectedElement.setSelected(false);
                  selectedElement = currentElement;
                  currentElement.setSelected(true);
                  elementsToSave = true;

                  returnFlag = true;
                  toolFrame.reactToAction(2, this);
               }
               else {
                  this.newBox.erase(false);
                  boxElements.remove(this.newBox);
                  Box.resetBoxNo(this.newBox.getBoxNo() - 1);
                  toolFrame.reactToAction(0, this);
               }
            } // createElements
            break;

         case 3:     // new link dropped

            if (!createElements) break;

            // The provisional line is wiped whatever happens next, including when the drop lands
            // on no box and nothing is created.
            this.newLink.erase(false);
            this.repaint();

            // look for second box connected to this link
            this.endBox = findBox(endPoint);
            // Dropping on the starting box makes a separate SelfLink and leaves newLink unused.
            // Over empty space findBox returns null, which differs from startBox (never null
            // here), so the other branch runs and then finds no end box.
            if (this.startBox == this.endBox) {
               if (!this.startBox.hasEnoughSelfLinks()) {
                  // popup self link dialog
                  SelfLink newLink;
                  // The self link is attached to its box before the dialog. Cancelling removes it
                  // from the box and gives resetLinkNo one less than its number.
                  newLink = new SelfLink(this, g, this.startBox);
                  newLink.setBoxes(this.startBox, this.endBox);
                  this.startBox.setLink(newLink, this.endBox);

                  name = newLink.getName();
                  result = SelfLinkPropertiesDialog.showLinkProperties(toolFrame.drawingPanel, "Self Link Properties", true, true, newLink, false);

                  if (result == SelfLinkPropertiesDialog.OK) {
                     g2d.setPaint(g2d.getBackground());
                     g2d.drawString(name, (int) newLink.nameLocation.getX(), (int) newLink.nameLocation.getY());
                     linkElements.add(newLink);
                     // Select the link
                     currentElement = newLink;
                     if (selectedElement != null) selectedElement.setSelected(false);
                     selectedElement = newLink;
                     currentElement.setSelected(true);
                     elementsToSave = true;
                     toolFrame.reactToAction(3, this);
                  }
                  else {
                     this.startBox.removeLink(newLink);
                     SelfLink.resetLinkNo(newLink.getLinkNo() - 1);
                  }
               }
               else {
                  JOptionPane.showMessageDialog(null, "No link created - box already has 4 self links", "Warning", JOptionPane.PLAIN_MESSAGE);
               }
            }
            else {
               this.endBox = findBox(endPoint);
               if (this.endBox != null) {

                  // Both boxes record the link before the dialog, so a cancel removes it from
                  // linkElements and from both boxes again.
                  this.newLink.setBoxes(this.startBox, this.endBox, true);
                  this.startBox.setLink(this.newLink, this.endBox);
                  this.endBox.setLink(this.newLink, this.startBox);

                  // Add it to the canvas
                  linkElements.add(this.newLink);
                  linkName = this.newLink.getName();
                  // Pop up the link properties window
                  int dialogResult = LinkPropertiesDialog.showLinkProperties(toolFrame.drawingPanel, "Link Properties", true, true, this.newLink, false);

                  if (dialogResult == LinkPropertiesDialog.OK) {
                     g2d.setPaint(g2d.getBackground());
                     g2d.drawString(linkName, (int) this.newLink.nameLocation.getX(), (int) this.newLink.nameLocation.getY());
                     // Select the link
                     currentElement = this.newLink;
                     if (selectedElement != null) selectedElement.setSelected(false);
                     selectedElement = this.newLink;
                     currentElement.setSelected(true);
                     elementsToSave = true;
                     toolFrame.reactToAction(3, this);
                     break;
                  }
                  else {
                     this.newLink.erase(false);
                     linkElements.remove(this.newLink);
                     Link.resetLinkNo(this.newLink.getLinkNo() - 1);
                     this.startBox.removeLink(this.newLink);
                     this.endBox.removeLink(this.newLink);
                     this.repaint();
                  }
               }
            }  // different boxes
            break;

         case 4:     // selected box
            // Case 4, a press inside the selected box. A drag keeps the move; a plain click clears
            // the single selection and any group. On a read-only canvas the click stops after
            // deselecting, without reporting.
            if (moved) {
               if (!createElements) break;
               elementsToSave = true;
               toolFrame.reactToAction(4, this);
            }
            else {
               // unselect the element and others
               if (currentElement.isSelected() && !moved) {
                  for (int i = 0; i < selectedElements.size(); i++) {
                     ((Element) selectedElements.elementAt(i)).setSelected(false);
                  }
                  selectedElements.clear();currentElement.setSelected(false);
                  selectedElement = null;
               }
               if (!createElements) {
                  name = ( (Box) currentElement).getName();
                  break;
               }
               toolFrame.reactToAction(9, this);
            }
            break;

         case 5:     // link middle moved
            // Cases 5 and 6 flag that the link's middle or name was placed by hand; moveAll reads
            // midMoved to decide how to shift the link.
            if (!createElements) break;
            link = (Link) currentElement;
            link.midMoved = true;
            elementsToSave = true;
            toolFrame.reactToAction(5, this);
            break;
         case 6:     // link name moved
            if (!createElements) break;
            link = (Link) currentElement;
            link.setNameMoved(true);
            elementsToSave = true;
            toolFrame.reactToAction(6, this);
            break;

         case 7:     // click on a box
            // Case 7, a click on a box without dragging. With nothing selected the box becomes the
            // single selection, and clicking the selected box again deselects it. A Ctrl-click
            // with one box selected starts a group of both boxes and the links joining them; a
            // plain click replaces the selection. With a group, clicking a member clears the
            // group, a Ctrl-click adds the box and its links, and a plain click replaces the group
            // with the box.
            if (!moved) {
               if (selectedElement == null && selectedElements.size() == 0) {
                  selectedElement = currentElement;
                  currentElement.setSelected(true);
               }
               else if (selectedElements.size() == 0) {
                  if (currentElement == selectedElement) {
                     currentElement.setSelected(false);
                     selectedElement = null;
                  }
                  else if (e.getModifiersEx() == e.CTRL_DOWN_MASK) {
                     // start a group selection
                     if (!createElements) break;
                     if (selectedElement instanceof Box) {
                        selectedElements.add(selectedElement);
                        selectedElements.add(currentElement);
                        currentElement.setSelected(true);
                        // Calling selectLinks with the same box twice adds that box's self links.
                        // The loop then pairs the new box with every box in the group, itself
                        // included, which adds the links between them and its own self links.
                        selectLinks((Box) selectedElement, (Box) selectedElement);
                        for (int el = 0; el < selectedElements.size(); el++) {
                           Element element = (Element) selectedElements.elementAt(el);
                           if (element instanceof Box) {
                              selectLinks((Box) currentElement, (Box) element);
                           }
                        }
                        selectedElement = null;
                        currentElement = null;
                        toolFrame.reactToAction(7, this);
                     }
                  }
                  else {
                     selectedElement.setSelected(false);
                     currentElement.setSelected(true);
                     selectedElement = currentElement;
                  }
               }
               else {
                  boolean found = false;
                  for (int i = 0; i < selectedElements.size() && !found; i++) {
                     if (currentElement == selectedElements.elementAt(i)) {
                        found = true;
                     }
                  }
                  if (found) {
                     for (int i = 0; i < selectedElements.size(); i++) {
                        ((Element) selectedElements.elementAt(i)).setSelected(false);
                     }
                     selectedElements.clear();
                  }
                  else if (e.getModifiersEx() == e.CTRL_DOWN_MASK) {
                     // add to the group selection
                     if (!createElements) break;
                     currentElement.setSelected(true);
                     selectedElements.add(currentElement);
                     // Pairing the new box with each box already in the group, and with itself,
                     // adds every link among them to the group.
                     for (int el = 0; el < selectedElements.size(); el++) {
                        Element element = (Element) selectedElements.elementAt(el);
                        if (element instanceof Box) {
                           selectLinks((Box) currentElement, (Box) element);
                        }
                     }
                     currentElement = null;
                  }
                  else {
                     for (int i = 0; i < selectedElements.size(); i++) {
                        ((Element) selectedElements.elementAt(i)).setSelected(false);
                     }
                     selectedElements.clear();
                     currentElement.setSelected(true);
                     selectedElement = currentElement;
                  }
               }
               toolFrame.reactToAction(7, this);
            }
            break;

         case 8:     // click on a link
            // Case 8: clicking a link that is not in the group clears the group, and the link then
            // becomes the single selection, replacing any earlier one.
            if (!moved) {
               boolean found = false;
               for (int i = 0; i < selectedElements.size() && !found; i++) {
                  if (currentElement == selectedElements.elementAt(i)) {
                     found = true;
                  }
               }
               if (!found) {
                  for (int i = 0; i < selectedElements.size(); i++) {
                     ((Element) selectedElements.elementAt(i)).setSelected(false);
                  }
                  selectedElements.clear();
               }
               if (selectedElement != null) selectedElement.setSelected(false);
               currentElement.setSelected(true);
               selectedElement = currentElement;
               if (!createElements) {
                  linkName = ((Link) selectedElement).getName();
               }
               toolFrame.reactToAction(8, this);
            }
            break;

         case 9:     // deselect a box from the selection
            // Case 9, a Ctrl press on a box that is already selected. Removing a box from the
            // group also deselects and removes its links; if only one element remains, it becomes
            // the single selection.
            if (!createElements) break;
            if (currentElement == selectedElement) {
               currentElement.setSelected(false);
               selectedElement = null;
            }
            else {
               selectedElements.remove(currentElement);
               currentElement.setSelected(false);
               // Every link the box lists leaves the group, including links to boxes outside it.
               for (int i = 0; i < ((Box) currentElement).links.size(); i++) {
                  ((Link) ((Box) currentElement).links.elementAt(i)).setSelected(false);
                  selectedElements.remove(((Box) currentElement).links.elementAt(i));
               }
               if (selectedElements.size() == 1) {
                  selectedElement = (Element) selectedElements.elementAt(0);
                  selectedElement.setSelected(true);
                  selectedElements.clear();
                  currentElement = selectedElement;
               }
               else {
                  currentElement = null;
               }
            }
            toolFrame.reactToAction(9, this);
            break;

         case 10:    // selected link
            // Case 10: a click on the line of the selected link without dragging deselects it.
            if (currentElement.isSelected() && !moved) {
               currentElement.setSelected(false);
               selectedElement = null;
            }
            if (!createElements) {
               name = ( (Link) currentElement).getName();
            }
            toolFrame.reactToAction(10, this);
            break;

         case 11:    // box resized
            // Only records the change; the resize itself happened during the drag.
            elementsToSave = true;
            toolFrame.reactToAction(11, this);
            break;

         case 12:    // edit box properties
            // Cases 12 and 13 (a right press on a selected element) make that element the only
            // selection, open its attributes, and wipe the old name text as the creation paths do.
            for (int i = 0; i < selectedElements.size(); i++) {
               Element element = (Element) selectedElements.elementAt(i);
               element.setSelected(false);
            }
            selectedElements.clear();
            if (selectedElement != null) {
               getSelectedElement().setSelected(false);
               selectedElement = null;
            }
            selectedElement = currentElement;
            selectedElement.setSelected(true);
            oldName = currentElement.getName();
            // The drawing canvas edits through questionPanel, any other canvas through drawingPanel
            // with the second flag false. The save flag is set below if the edit changed anything.
            if (this == toolFrame.drawingCanvas) {
               currentElement.setAttributes(toolFrame.questionPanel, true, true);
            }
            else {
               currentElement.setAttributes(toolFrame.drawingPanel, false, true);
            }
            // erase old name
            g2d.setPaint(g2d.getBackground());
            g2d.drawString(oldName, (int) currentElement.getNameLocation().getX(),
                           (int) currentElement.getNameLocation().getY());
            this.repaint();
            if (currentElement.changed()) elementsToSave = true;
            toolFrame.reactToAction(12, this);
            break;

         case 13:    // edit link properties
            for (int i = 0; i < selectedElements.size(); i++) {
               Element element = (Element) selectedElements.elementAt(i);
               element.setSelected(false);
            }
            selectedElements.clear();
            if (selectedElement != null) {
               getSelectedElement().setSelected(false);
               selectedElement = null;
            }
            selectedElement = currentElement;
            selectedElement.setSelected(true);
            oldName = currentElement.getName();
            if (this == toolFrame.drawingCanvas) {
               currentElement.setAttributes(toolFrame.questionPanel, true, true);
            }
            else {
               currentElement.setAttributes(toolFrame.drawingPanel, false, true);
            }
            // erase old name
            g2d.setPaint(g2d.getBackground());
            g2d.drawString(oldName, (int) currentElement.getNameLocation().getX(),
                           (int) currentElement.getNameLocation().getY());
            this.repaint();
            if (currentElement.changed()) elementsToSave = true;
            toolFrame.reactToAction(13, this);
            break;

         case 16: {  // selection rectangle released
            // Case 16. The band's last outline is wiped in white. On an editable canvas the band
            // then becomes selectionRectangle, using the same sign handling as the drag, and
            // replaces the previous selection. When dx and dy are both non-zero, one of the four
            // branches overwrites the rectangle built with Math.abs.
            int dx = (int)(dragPoint.getX() - startPoint.getX());
            int dy = (int)(dragPoint.getY() - startPoint.getY());
            // erase the rubber-band rectangle
            g.setColor(Color.white);
            if (dx > 0 && dy > 0) {
               g2d.drawRect((int) startPoint.getX(), (int) startPoint.getY(), dx, dy);
            }
            else if (dx > 0 && dy < 0) {
               g2d.drawRect((int) startPoint.getX(), (int) startPoint.getY() + dy, dx, -dy);
            }
            else if (dx < 0 && dy > 0) {
               g2d.drawRect((int) startPoint.getX() + dx, (int) startPoint.getY(), -dx, dy);
            }
            else if (dx < 0 && dy < 0) {
               g2d.drawRect((int) startPoint.getX() + dx, (int) startPoint.getY() + dy, -dx, -dy);
            }
            g.setColor(Color.black);
            if (!createElements) break;
            selectionRectangle = new Rectangle((int) startPoint.getX(), (int) startPoint.getY(),
                                               (int) Math.abs(dragPoint.getX() - startPoint.getX()),
                                               (int) Math.abs(dragPoint.getY() - startPoint.getY()));
            if (dx > 0 && dy > 0) {
               selectionRectangle = new Rectangle((int) startPoint.getX(), (int) startPoint.getY(), dx, dy);
            }
            else if (dx > 0 && dy < 0) {
               selectionRectangle = new Rectangle((int) startPoint.getX(), (int) startPoint.getY() + dy, dx, -dy);
            }
            else if (dx < 0 && dy > 0) {
               selectionRectangle = new Rectangle((int) startPoint.getX() + dx, (int) startPoint.getY(), -dx, dy);
            }
            else if (dx < 0 && dy < 0) {
               selectionRectangle = new Rectangle((int) startPoint.getX() + dx, (int) startPoint.getY() + dy, -dx, -dy);
            }
            // The action code stays 0 if nothing was selected. It becomes 9 or 10 depending on
            // whether the cleared single selection was a box or a link, 9 if a group was cleared,
            // and 16 once anything lies inside the band.
            int action = 0;
            if (selectedElement != null) {
               selectedElement.setSelected(false);
               action = selectedElement instanceof Box ? 9 : 10;
            }
            if (selectedElements.size() > 0) action = 9;
            for (int i = 0; i < selectedElements.size(); i++) {
               ((Element) selectedElements.elementAt(i)).setSelected(false);
            }
            selectedElements.clear();
            // select the elements inside the rectangle
            for (int i = 0; i < boxElements.size(); i++) {
               Box b = (Box) boxElements.elementAt(i);
               if (selectionRectangle.contains(b.getBounds())) {
                  b.setSelected(true);
                  selectedElements.add(b);
               }
            }
            for (int i = 0; i < linkElements.size(); i++) {
               Link l = (Link) linkElements.elementAt(i);
               if (selectionRectangle.contains(l.start.getX(), l.start.getY()) &&
                   selectionRectangle.contains(l.end.getX(), l.end.getY())) {
                  l.setSelected(true);
                  selectedElements.add(l);
               }
            }
            if (selectedElements.size() > 0) action = 16;
            currentElement = null;
            selectedElement = null;
            toolFrame.reactToAction(action, this);
            break;
         }

         case 17:    // group of selected elements moved
            // Only records and reports the move; the boxes were moved during the drag.
            if (!createElements) break;
            elementsToSave = true;
            toolFrame.reactToAction(17, this);
            break;

         case 20:    // start of link moved
            // Case 20 drops the link's start end. Over a third box the link moves there: the old
            // start box forgets it, the new box and the end box are updated, and endBox.move is
            // called with a zero offset. Anywhere else, setBoxes is called again with the
            // unchanged pair.
            if (!createElements) break;
            link = (Link) currentElement;
            link.erase(false);
            // find box over which the link end is currently
            newBox = findBox(endPoint);
            startBox = link.startBox;
            endBox = link.endBox;
            if (newBox != null && newBox != startBox && newBox != endBox) {
               startBox.removeLink(link);
               newBox.add(endBox, link);
               endBox.amendLink(link, newBox, startBox);
               link.setBoxes(newBox, endBox, false);
               endBox.move(0.0, 0.0);
            }
            else {
               // reset the two boxes to which link is attached
               link.setBoxes(startBox, endBox, false);
            }
            elementsToSave = true;
            break;

         case 21:    // end of link moved
            // Mirror of case 20 for the far end: the end box is replaced and startBox.move is
            // called with a zero offset. Both cases mark the drawing changed even when the link
            // went back to its old boxes.
            if (!createElements) break;
            link = (Link) currentElement;
            link.erase(false);
            // find box over which the link end is currently
            newBox = findBox(endPoint);
            startBox = link.startBox;
            endBox = link.endBox;
            if (newBox != null && newBox != startBox && newBox != endBox) {
               endBox.removeLink(link);
               newBox.add(startBox, link);
               startBox.amendLink(link, newBox, endBox);
               link.setBoxes(startBox, newBox, false);
               startBox.move(0.0, 0.0);
            }
            else {
               // reset the two boxes to which link is attached
               link.setBoxes(startBox, endBox, false);
            }
            elementsToSave = true;
            break;

      }    // switch

      // Runs after every case, including those left early through break.
      checkScrolling();

      state = 0;

      this.repaint();
      if (Parameter.accessibility) getToolkit().beep();

   } // this_mouseReleased


   /**
    * Click handler; AWT delivers it after the release of the same click. A double click in select
    * mode opens the properties of the element under the pointer, a right click shows a popup menu,
    * a left click in link mode selects a link, and a click in mode 27 moves the cliché boxes. The
    * mode 27 branch does not return, so the paste test at the end still runs after it.
    */
   void this_mouseClicked(MouseEvent e) {

      if (e.getClickCount() == 2 && toolFrame.mode == 28) {
         // findElement prefers boxes over links, unlike the press handler. Only the drawing canvas
         // updates elementsToSave here.
         Element element = findElement(e.getPoint());
         if (element != null) {
            String name = element.getName();
            // Set up the question docPanel for editing box properties
            if (this == toolFrame.drawingCanvas) {
               element.setAttributes(toolFrame.questionPanel, true, true);
               if (element.changed()) elementsToSave = true;
            }
            else {
               element.setAttributes(toolFrame.drawingPanel, false, true);
            }
            Graphics2D g2d = (Graphics2D) g;
            g2d.setPaint(g2d.getBackground());
            g2d.drawString(name, (int) element.getNameLocation().getX()
                           , (int) element.getNameLocation().getY());
            this.repaint();
         }
         return;
      }

      // getModifiers() must equal BUTTON3_MASK exactly, so a right click with a modifier held
      // matches none of these branches. On the drawing canvas, empty space opens
      // rightClickPopupMenu3 at the click and stores that point. An element opens
      // rightClickPopupMenu at the box's bottom-right corner or at the link's middle, and the tool
      // buttons switch to select mode. Other canvases use rightClickPopupMenu2 and leave the mode
      // alone.
      if (e.getModifiers() == e.BUTTON3_MASK) {
         if (this == toolFrame.drawingCanvas) {
            Element element = findElement(e.getPoint());
            if (element == null) {
               currentElement = null;
               toolFrame.rightPopupLocation.setLocation(e.getPoint());
               toolFrame.rightClickPopupMenu3.show(this, e.getPoint().x, e.getPoint().y);
            }
            else {
               if (element instanceof Box) {
                  currentElement = element;
                  toolFrame.rightClickPopupMenu.show(this, (int) ( (Box) element).getMaxX(),
                                                     (int) ( (Box) element).getMaxY());
               }
               else {
                  currentElement = element;
                  toolFrame.rightClickPopupMenu.show(this, (int) ( (Link) element).mid.getX(),
                                                     (int) ( (Link) element).mid.getY());
               }
            }
            // back to mode in which left mouse button selects elements
            toolFrame.boxButton.setSelected(false);
            toolFrame.selectButton.setSelected(true);
            toolFrame.mode = 28;

         }
         else {
            Element element = findElement(e.getPoint());
            if (element == null) {
               currentElement = null;
            }
            else {
               if (element instanceof Box) {
                  currentElement = element;
                  toolFrame.rightClickPopupMenu2.show(this, (int) ( (Box) element).getMaxX(),
                                                      (int) ( (Box) element).getMaxY());
               }
               else {
                  currentElement = element;
                  toolFrame.rightClickPopupMenu2.show(this, (int) ( (Link) element).mid.getX(),
                                                      (int) ( (Link) element).mid.getY());
               }
            }
         }
         return;
      }
      // Any plain left click in link mode returns here; a click on a link also selects it and sets
      // the mode to 28 without changing the tool buttons.
      if (e.getModifiers() == e.BUTTON1_MASK && toolFrame.mode == 26) {
         // clicking on a link in link mode selects it
         Link link = findLink(e.getPoint());
         if (link != null) {
            link.setSelected(true);
            currentElement = link;
            selectedElement = link;
            // back to mode in which left mouse button selects elements
            toolFrame.mode = 28;
            toolFrame.reactToAction(8, this);
         }
         return;
       }
      if (e.getModifiers() == e.BUTTON1_MASK && toolFrame.mode == 27) {
         // move is used with offsets elsewhere in this class, so each cliché box shifts by
         // (e.getX(), e.getY()).
         for (int b = 0; b < clicheBoxes.size(); b++) {
            ((Box) clicheBoxes.elementAt(b)).move(e.getX(), e.getY());
         }
         toolFrame.reactToAction(19, this);
       }

      // Pasting needs a left click outside select mode, copied elements, and a click strictly
      // inside the canvas (x and y above 0). Any other click removes a shown cliché marker by
      // drawing its 35 by 15 box and label again in white.
      if (e.getModifiers() == e.BUTTON1_MASK &&
          !(toolFrame.mode == 28) &&
          toolFrame.elementsToPaste) {
         if (e.getX() > 0 && e.getY() > 0)
           paste(e.getPoint());
      }
      else {
         Graphics2D g2d = (Graphics2D) g;
         // remove the cliche marker
         if (clickPoint.getX() > 0 && clickPoint.getY() > 0) {
            g2d.setPaint(Color.white);
            g2d.drawRect( (int) clickPoint.getX(), (int) clickPoint.getY(), 35, 15);
            g2d.drawString("Cliche", (int) clickPoint.getX(), (int) clickPoint.getY() + 12);
            clickPoint.setLocation(new Point2D.Double( -1, -1));
         }
      }

   } // mouseClicked


   /**
    * Draws links before boxes, so boxes paint over the ends of links that reach into them.
    */
   void refresh() {
      for (int i = 0; i < linkElements.size(); i++) {
         Link link = (Link) linkElements.elementAt(i);
         link.draw(false);
      }
      for (int i = 0; i < boxElements.size(); i++) {
         Box box = (Box) boxElements.elementAt(i);
         box.draw(false);
      }
   }

   /**
    * Every element is erased while the old font is still set, so the erase covers the text as it
    * was drawn. Each element's own Graphics2D then gets the new font before redrawing.
    */
   void refreshFont(Font font) {
      for (int i = 0; i < linkElements.size(); i++) {
         Link link = (Link) linkElements.elementAt(i);
         link.erase(false);
      }
      for (int i = 0; i < boxElements.size(); i++) {
         Box box = (Box) boxElements.elementAt(i);
         box.erase(false);
      }
      this.setFont(font);
      for (int i = 0; i < linkElements.size(); i++) {
         Link link = (Link) linkElements.elementAt(i);
         link.g2d.setFont(font);
         link.draw(false);
      }
      for (int i = 0; i < boxElements.size(); i++) {
         Box box = (Box) boxElements.elementAt(i);
         box.g2d.setFont(font);
         box.draw(false);
      }
      this.repaint();
   }

   /**
    * Fits the preferred size to the drawing. Elements left of or above the origin are shifted back
    * with translate, and otherwise the preferred size follows the drawing's far edge. With a width
    * of 800 and the right edge at 900, dw is 100 and the preferred width becomes 900; with the
    * right edge at 600, dw is -200 and the width becomes 600. Only a dw of exactly 0 keeps the
    * previous preferred width.
    */
   void checkScrolling() {
      // get enclosing rectangle of active area
      Rectangle r = getBoundingRectangle(boxElements, linkElements);

      double sizeWidth = this.getWidth();
      double sizeHeight = this.getHeight();
      double width = this.getPreferredSize().width;
      double height = this.getPreferredSize().height;
      double dw = 0.0, dh = 0.0;
      // Example: a box dragged to x = -30 gives dw 30, so every element moves 30 pixels right and
      // the preferred width grows by 30.
      if (r.getX() < 0) {
         dw = -r.getX();
         // shift the origin
         translate(dw, 0);
      }
      else {
         dw = r.getMaxX() - sizeWidth;
      }

      if (r.getY() < 0) {
         dh = -r.getY();
         // shift the origin
         translate(0, dh);
      }
      else {
         dh = r.getMaxY() - sizeHeight;
      }
      int xp = (dw == 0.0 ? (int) width : (int) (sizeWidth + dw));
      int yp = (dh == 0.0 ? (int) height : (int) (sizeHeight + dh));
      setPreferredSize(new Dimension(xp, yp));
      revalidate();
   }

   /**
    * Moves the whole drawing so the top-left of its box starts lands on toP. x and y begin at the
    * canvas's right and bottom edges and take the smallest box start: boxes starting at (50,80)
    * and (30,120) give (30,80), so a toP of (10,10) shifts every box by (-20,-70).
    */
   void moveAll(Point2D toP) {
      // get top left corner
      double x = this.getX() + this.getWidth(), y = this.getY() + this.getHeight();
      double px, py;
      for (int i = 0; i < boxElements.size(); i++) {
         Box b = (Box) boxElements.elementAt(i);
         px = b.start.getX();
         if (px < x) x = px;
         py = b.start.getY();
         if (py < y) y = py;
      }
      for (int i = 0; i < boxElements.size(); i++) {
         Box b = (Box) boxElements.elementAt(i);
         b.erase(false);
         b.move( -x + toP.getX(), -y + toP.getY());
      }
      // Links whose middle was moved by hand shift by the same offset as the boxes. Other links
      // and all self links only have their name moved by (10 - x, 10 - y), which equals the box
      // offset only when toP is (10,10).
      for (int i = 0; i < linkElements.size(); i++) {
         Link l = (Link) linkElements.elementAt(i);
         if (l.midMoved && !(l instanceof SelfLink)) {
            l.move( -x + toP.getX(), -y + toP.getY());
         }
         if (!l.midMoved || l instanceof SelfLink) {
            l.nameLocation = new Point2D.Double(l.nameLocation.getX() - x + 10, l.nameLocation.getY() - y + 10);
         }
      }
      this.repaint();
   }

   public Element findElement(Point2D p) {
      // Boxes take priority over links at the same point.
      Box box = findBox(p);
      if (box != null) {
         return box;
      }
      else {
         Link link = findLink(p);
         if (link != null) {
            return link;
         }
         else {
            return null;
         }
      }
   }

   /**
    * Of the boxes containing p, the one with the smallest area is returned, so a box drawn inside
    * another wins over its container. On equal areas the earlier box in boxElements wins, and null
    * means no box contains p.
    */
   public Box findBox(Point2D p) {
      Box b = null;
      Box currentBox;
      for (int i = 0; i < boxElements.size(); i++) {
         currentBox = (Box) boxElements.elementAt(i);
         if (currentBox.contains(p)) {
            if (b == null) b = currentBox;
            // take the smallest containing box
            else if (currentBox.getHeight() * currentBox.getWidth() < b.getHeight() * b.getWidth()) b = currentBox;
         }
      }
      return b;
   }

   /**
    * Returns the first link in list order whose line contains p, or null. After the loop, link
    * holds the last one examined whether or not it matched, hence the found test.
    */
   public Link findLink(Point2D p) {
      Link link = null;
      boolean found = false;
      for (int i = 0; i < linkElements.size() && !found; i++) {
         link = (Link) linkElements.elementAt(i);
         if (link.contains(p)) {
            found = true;
         }
      }
      return found ? link : null;
   }

   /**
    * Same search, but over each link's nameRect.
    */
   public Link findLinkName(Point2D p) {
      Link link = null;
      boolean found = false;
      for (int i = 0; i < linkElements.size() && !found; i++) {
         link = (Link) linkElements.elementAt(i);
         if (link.nameRect.contains(p)) {
            found = true;
         }
      }
      return found ? link : null;
   }

   /**
    * Finds the first box in the given list whose name is exactly name, or null. fromDiagram uses
    * it to attach links to entities by name.
    */
   public Box findBox(Vector boxes, String name) {
      Box b = null;
      boolean found = false;
      for (int i = 0; i < boxes.size() && !found; i++) {
         b = (Box) boxes.elementAt(i);
         if (b.name.equals(name)) {
            found = true;
         }
      }
      return found ? b : null;
   }

   /**
    * Marks as selected, and appends to selectedElements, every link joining the two boxes in
    * either direction. Passing the same box twice picks up its self links.
    */
   public void selectLinks(Box box1, Box box2) {
      for (int el = 0; el < linkElements.size(); el++) {
         Link link = (Link) linkElements.elementAt(el);
         if ( (link.startBox == box1 && link.endBox == box2) ||
             (link.startBox == box2 && link.endBox == box1
             )) {
            link.setSelected(true);
            selectedElements.add(link);
         }
      }
   }

   /**
    * Returns the list itself, not a copy, so changes made by the caller affect the canvas.
    */
   public Vector getBoxElements() {
      return boxElements;
   }

   public Vector getLinkElements() {
      return linkElements;
   }

   public Element getSelectedElement() {
      return selectedElement;
   }

   public void setCreateElements(boolean b) {
      createElements = b;
   }

   /**
    * Removes everything, but only when at least one box exists; with no boxes only the repaint
    * runs. Both numbering counters go back to -1, and the drawing counts as saved.
    */
   public void clearAll() {
      if (boxElements.size() > 0) {
         for (int i = 0; i < boxElements.size(); i++) {
            ( (Box) boxElements.elementAt(i)).erase(false);
         }
         for (int i = 0; i < linkElements.size(); i++) {
            ( (Link) linkElements.elementAt(i)).erase(false);
         }
         this.removeAll();
         boxElements.removeAllElements();
         linkElements.removeAllElements();
         selectedElements.removeAllElements();
         selectedElement = null;
         Box.resetBoxNo( -1);
         Link.resetLinkNo( -1);
         elementsToSave = false;
      }
      this.repaint();
   }

   /**
    * Erases every element from the image but keeps the lists, so the next paint, which calls
    * refresh, draws them again.
    */
   public void clear() {
      for (int i = 0; i < boxElements.size(); i++) {
         Box box = (Box) boxElements.elementAt(i);
         box.erase(false);
      }
      for (int i = 0; i < linkElements.size(); i++) {
         Link link = (Link) linkElements.elementAt(i);
         link.erase(false);
      }
      this.repaint();
      clear = true;
   }

   public boolean isClear() {
      return clear;
   }

   public void setClear() {
      // clear becomes true exactly when there are no boxes, whatever links remain.
      clear = boxElements.size() == 0;
   }

   /**
    * A single selection is removed directly. A box with links asks first, and answering No or
    * closing the question leaves everything as it was.
    */
   public void clearElement() {

      if (selectedElement != null) {
         if (selectedElement instanceof Link) {
            Link link = (Link) selectedElement;
            removeLink(link);
         }
         else {
            Box box = (Box) selectedElement;
            // Only a box with entries in its link manager asks first; a refusal still reports
            // action 0 to the frame.
            if (box.lm.getBoxLinks().size() > 0) {
               // box has links going out of it
               int response = JOptionPane.showConfirmDialog(toolFrame,
                  "Deleting this box will remove all links attached to it.\nDo you wish to continue the deletion?",
                  "Warning",
                  JOptionPane.YES_NO_OPTION);
               if (response != JOptionPane.YES_OPTION) {
                  toolFrame.reactToAction(0, this);
                  return;
               }
            }
            removeBox(box);
         }
         elementsToSave = true;
         selectedElement = null;
         currentElement = null;
      }
      else if (selectedElements.size() > 0) {
         // Group deletion makes two passes, links first and then boxes, and empties the group only
         // after both.
         for (int el=0; el < selectedElements.size(); el++) {
            Element element = (Element)selectedElements.elementAt(el);
            if (element instanceof Link) {
               Link link = (Link) element;
               removeLink(link);
            }
         }
         for (int el=0; el < selectedElements.size(); el++) {
            Element element = (Element)selectedElements.elementAt(el);
            if (element instanceof Box) {
               Box box = (Box) element;
               removeBox(box);
            }
         }
         selectedElements.clear();
      }
      // With no boxes left, both counters restart, so new elements are numbered from the beginning
      // again.
      if (boxElements.size() == 0) {
         Box.resetBoxNo( -1);
         Link.resetLinkNo( -1);
      }
      this.repaint();
      toolFrame.reactToAction(18, this);
   }

   /**
    * For each linked box in this box's link manager, the other box drops its links to this one.
    * Each of those links is then erased, taken out of linkElements and removed from this box's
    * manager. A LinkException is reported and the loop carries on.
    */
   void removeBox(Box box) {
      // remove from each box any links to (this) box
      // remove from this box any links to (each) box
      // remove links from links vector
      Vector boxLinks = box.lm.getBoxLinks();
      int noOfBoxLinks = boxLinks.size();
      for (int i = 0; i < noOfBoxLinks; i++) {
         // always the first entry, as removal shrinks the list
         BoxLinks boxLink = (BoxLinks) boxLinks.elementAt(0);
         Vector links = boxLink.getLinks();
         Box otherBox = boxLink.getBox();
         // A self link's entry names the box itself, so there is no other box to update.
         if (otherBox != box) otherBox.lm.removeLinksWithBox(box);
         int noOfLinks = links.size();
         for (int j = 0; j < noOfLinks; j++) {
            Link link = (Link) links.elementAt(0);
            link.erase(false);
            linkElements.remove(link);
            try {
               box.lm.removeLink(link);
            }
            catch (LinkException le) {
               ErrorHandler.displayMessage("Problem removing link by link manager.", le, "Canvas::removeBox");
            }
         }
      }
      box.erase(false);
      boxElements.remove(box);
   }

   /**
    * Detaches the link from its start box and, for an ordinary link, from its end box; a self
    * link's end box is the same box. The link is then erased and dropped from linkElements.
    */
   void removeLink(Link link) {
      Box startBox = link.startBox;
      startBox.removeLink(link);
      if (!(link instanceof SelfLink)) {
         Box endBox = link.endBox;
         endBox.removeLink(link);
      }
      link.erase(false);
      linkElements.remove(link);
   }

   /**
    * Marks every box and then every link as selected, appends them to the group, and reports
    * action 16.
    */
   public void selectAll() {
      selectedElement = null;
      currentElement = null;
      for (int i = 0; i < boxElements.size(); i++) {
         Box b = (Box) boxElements.elementAt(i);
         b.setSelected(true);
         selectedElements.add(b);
      }
      for (int i = 0; i < linkElements.size(); i++) {
         Link l = (Link) linkElements.elementAt(i);
         l.setSelected(true);
         selectedElements.add(l);
      }
      this.repaint();
      toolFrame.reactToAction(16, this);
   }

   /**
    * Gives hover feedback. The pointer position is stored for Ctrl+V even on read-only canvases. A
    * hand cursor shows over any link or link name, and a move cursor over the edit points of a
    * selected link. Resize cursors show over the eight handles of a selected box and a move cursor
    * inside it; everything else, unselected boxes included, gets the default cursor. In mode 27
    * the cursor is left unchanged.
    */
   void this_mouseMoved(MouseEvent e) {

      mouseLocation = e.getPoint();

      if (!createElements) return;

      if (toolFrame.mode == 27) return;

      // see if the mouse is over a link
      boolean found = false;
      Link link = findLink(e.getPoint());
      if (link == null) {     // check for link name
         link = findLinkName(e.getPoint());
      }
      if (link != null) {
         found = true;
         if (link.isSelected()) {
            if (link.isinEditPoint(e.getPoint())) {
               setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
            }
            else {
               setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
         }
         else {
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
         }
      }  // link != null
      if (!found) {
         // see if the mouse is over a selected box
         Box box = findBox(e.getPoint());
         if (box != null && box.isSelected()) {
            found = true;
            if (box.editPoint[0].contains(e.getPoint())) {
               setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
            }
            else if (box.editPoint[1].contains(e.getPoint())) {
               setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
            }
            else if (box.editPoint[2].contains(e.getPoint())) {
               setCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));
            }
            else if (box.editPoint[3].contains(e.getPoint())) {
               setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
            }
            else if (box.editPoint[4].contains(e.getPoint())) {
               setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
            }
            else if (box.editPoint[5].contains(e.getPoint())) {
               setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
            }
            else if (box.editPoint[6].contains(e.getPoint())) {
               setCursor(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));
            }
            else if (box.editPoint[7].contains(e.getPoint())) {
               setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
            }
            else if (box.contains(e.getPoint())) {
               setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
            }
            else found = false;
         }
      }  // box
      if (!found) setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
   }  // this_mouseMoved()

   /**
    * Every key release beeps first. With Ctrl as the only modifier, C copies, V pastes at the last
    * pointer position outside select mode, X deletes, the arrows nudge the single selection by 10
    * pixels, M switches the configuration combo between "Drawing" and "Revision", and R opens the
    * popup for the selection. Without Ctrl, Enter opens the properties dialog, Left and Right step
    * through the elements, and Up and Down move focus between the two canvases.
    */
   final void this_keyReleased(KeyEvent e) {
      getToolkit().beep();
      if (e.getModifiers() == e.CTRL_MASK) {
         if (e.getKeyCode() == e.VK_C)
           toolFrame.menuEditCopy_actionPerformed(null);
         if (e.getKeyCode() == e.VK_V &&
             !(toolFrame.mode == 28) &&
             toolFrame.elementsToPaste)
           paste(mouseLocation);
         if (e.getKeyCode() == e.VK_X)
           toolFrame.menuEditDelete_actionPerformed(null);
         // Any Ctrl key with a link selected reaches this block. For keys other than the arrows,
         // dx and dy stay 0, so the link is erased and moved by nothing, and the straighten menu
         // item is still enabled.
         if (selectedElement != null && !(selectedElement instanceof SelfLink) && !(selectedElement instanceof Box)) {
            Link link = (Link) selectedElement;
            double dx = 0, dy = 0, d = 10;
            if (e.getKeyCode() == e.VK_RIGHT) {
               dx = d;
               dy = 0;
            }
            else if (e.getKeyCode() == e.VK_LEFT) {
               dx = -d;
               dy = 0;
            }
            else if (e.getKeyCode() == e.VK_UP) {
               dx = 0;
               dy = -d;
            }
            else if (e.getKeyCode() == e.VK_DOWN) {
               dx = 0;
               dy = d;
            }
            link.erase(false);
            link.move(dx, dy);
            // put out menu item to straighten the line
            toolFrame.menuToolsStraightenLink.setEnabled(true);
            this.repaint();
         }
         // Same nudging for a selected box: 10 pixels per Ctrl+arrow release.
         if (selectedElement != null && selectedElement instanceof Box) {
            Box box = (Box) selectedElement;
            double dx = 0, dy = 0, d = 10;
            if (e.getKeyCode() == e.VK_RIGHT) {
               dx = d;
               dy = 0;
            }
            else if (e.getKeyCode() == e.VK_LEFT) {
               dx = -d;
               dy = 0;
            }
            else if (e.getKeyCode() == e.VK_UP) {
               dx = 0;
               dy = -d;
            }
            else if (e.getKeyCode() == e.VK_DOWN) {
               dx = 0;
               dy = d;
            }
            box.erase(false);
            box.move(dx, dy);
            this.repaint();
         }
         // Any selected value other than "Revision" switches the combo to "Revision".
         if (e.getKeyCode() == e.VK_M) {
            // cycle combo selection
            if ( ( (String) toolFrame.configComboBox.getSelectedItem()).equals("Revision"))
            toolFrame.configComboBox.setSelectedItem("Drawing");
            else toolFrame.configComboBox.setSelectedItem("Revision");
            toolFrame.repaint();
         }
         if (e.getKeyCode() == e.VK_R) {
            // mimic a right-button click on the selected element
            System.out.println("Display right-click pop-up menu");
            // Only the drawing canvas reacts. Without a selection, the empty-space popup opens at
            // the canvas origin and that point is stored as the popup location.
            if (this == toolFrame.drawingCanvas) {
               Element element = selectedElement;
               if (element == null) {
                  currentElement = null;
                  Point2D pt = new Point2D.Double(0, 0);
                  toolFrame.rightPopupLocation.setLocation(pt);
                  toolFrame.rightClickPopupMenu3.show(this, (int) pt.getX(), (int) pt.getY());
               }
               else if (element instanceof Box) {
                  currentElement = element;
                  toolFrame.rightClickPopupMenu.show(this,
                                                     (int) ( (Box) element).getMaxX(),
                                                     (int) ( (Box) element).getMaxY());
               }
               else {
                  currentElement = element;
                  toolFrame.rightClickPopupMenu.show(this,
                                                     (int) ( (Link) element).mid.getX(),
                                                     (int) ( (Link) element).mid.getY());
               }
               returnFlag = true;
            }
         }
       }
      else if (e.getKeyCode() == e.VK_ENTER) {
         // returnFlag pairs Enter releases: one that opens a dialog sets it, and the next release
         // while it is set only clears it. These dialogs use this canvas as parent and pass true
         // as the last argument, unlike the creation paths. The old name is wiped in the
         // background colour afterwards.
         if (toolFrame.mode == 28 && selectedElement != null && !returnFlag) {
            Graphics2D g2d = (Graphics2D) g;
            if (selectedElement instanceof Box) {
               Box box = (Box) selectedElement;
               String name = box.getName();
               BoxPropertiesDialog.showBoxProperties(this, "Box Properties", true, true, box, true);
               g2d.setPaint(g2d.getBackground());
               g2d.drawString(name, (int) box.nameLocation.getX(), (int) box.nameLocation.getY());
               if (box.changed()) elementsToSave = true;
               returnFlag = true;
            }
            else {
               Link link = (Link) selectedElement;
               String name = link.getName();
               LinkPropertiesDialog.showLinkProperties(this, "Link Properties", true, true, link, true);
               g2d.setPaint(g2d.getBackground());
               g2d.drawString(name, (int) link.nameLocation.getX(), (int) link.nameLocation.getY());
               if (link.changed()) elementsToSave = true;
               returnFlag = true;
            }
            this.repaint();
         }
         else returnFlag = false;
       }
      else if (e.getKeyCode() == e.VK_RIGHT || e.getKeyCode() == e.VK_LEFT) {
         // select next element: boxes first, then links
         int inc = e.getKeyCode() == e.VK_RIGHT ? 1 : -1;
         // With nothing selected, either arrow picks the first box without reporting. Stepping
         // reports action 7. With 3 boxes and 2 links: Right on box 2 goes to link 0, Right on
         // link 1 to box 0, Left on box 0 to link 1, and Left on link 0 to box 2.
         if (toolFrame.mode == 28) {
            if (selectedElement == null) {
               // select first box
               if (boxElements.size() > 0) {
                  selectedElement = (Box) boxElements.elementAt(0);
                  selectedElement.setSelected(true);
                  selectedIndex = 0;
                  this.repaint();

               }
            }
            else {
               selectedElement.setSelected(false);
               if (selectedElement instanceof Box) {
                  // find index of selected element
                  selectedIndex = getIndex(selectedElement);
                  // Right steps through all boxes, then all links, then back to the first box; Left
                  // steps back the same way. With no links the boxes wrap directly.
                  if (selectedIndex + inc >= 0 && selectedIndex + inc < boxElements.size()) {
                     selectedIndex += inc;
                     selectedElement = (Box) boxElements.elementAt(selectedIndex);
                  }
                  else {
                     if (linkElements.size() > 0) {
                        selectedIndex = inc > 0 ? 0 : linkElements.size() - 1;
                        selectedElement = (Link) linkElements.elementAt(selectedIndex);
                     }
                     else {
                        selectedIndex = inc > 0 ? 0 : boxElements.size() - 1;
                        selectedElement = (Box) boxElements.elementAt(selectedIndex);
                     }
                  }
                } else {
                  // A link's position is looked up again too, as it may have been selected by mouse.
                  selectedIndex = getIndex(selectedElement);
                  if (selectedIndex + inc >= 0 && selectedIndex + inc < linkElements.size()) {
                     selectedIndex += inc;
                     selectedElement = (Link) linkElements.elementAt(selectedIndex);
                  }
                  else {
                     selectedIndex = inc > 0 ? 0 : boxElements.size() - 1;
                     selectedElement = (Box) boxElements.elementAt(selectedIndex);
                  }
                }
               selectedElement.setSelected(true);
               toolFrame.reactToAction(7, this);
               this.repaint();
               this.grabFocus();
            }
          }   // selector mode
      }

       else if (e.getKeyCode() == e.VK_UP || e.getKeyCode() == e.VK_DOWN) {
         // shift focus to the other canvas
         if (this == toolFrame.drawingCanvas) toolFrame.solutionCanvas.grabFocus();
         else toolFrame.drawingCanvas.grabFocus();
       }

   } // this_keyReleased()


   /**
    * Writes pipe-separated fields: the box count, the link count, the self-link count (self links
    * are included in the link count too), every link's record, every box's record, and finally
    * markersMark. An empty drawing gives the empty string. fromString reads the same order back.
    */
   public String toString() {
      String s = "";
      int noOfBoxElements = getBoxElements().size();
      int noOfLinkElements = getLinkElements().size();
      int noOfSelfLinks = 0;
      for (int i = 0; i < getLinkElements().size(); i++) {
         Link link = (Link) getLinkElements().elementAt(i);
         if (link instanceof SelfLink) noOfSelfLinks++;
      }
      if (noOfBoxElements + noOfLinkElements > 0) {
         s +=  noOfBoxElements + "|" + noOfLinkElements + "|" + noOfSelfLinks;
         for (int i = 0; i < getLinkElements().size(); i++) {
            Link link = (Link) getLinkElements().elementAt(i);
            s += "|" + link.toString();
         }
         for (int i = 0; i < getBoxElements().size(); i++) {
            Box box = (Box) getBoxElements().elementAt(i);
            s += "|" + box.toString();
         }
         s +=  "|" + markersMark;
      }
      return s;
   }

   /**
    * Puts boxes before links, the reverse of toString, inside one Drawing element whose mark
    * attribute carries markersMark.
    */
   public String toXML() {
        String xml = "<Drawing";
        xml += "\n   xmlns:xsi=\"http://schemas.example/Diagrams/XMLSchema\"";
        xml += "\n   name=\"anonymous\" mark=\"" + markersMark + "\">";
        for (int i = 0; i < getBoxElements().size(); i++) {
            Box box = (Box) getBoxElements().elementAt(i);
            xml += "\n" + box.toXML();
        }
        for (int i = 0; i < getLinkElements().size(); i++) {
            Link link = (Link) getLinkElements().elementAt(i);
            xml += "\n" + link.toXML();
        }
        xml += "\n\n</Drawing>";
        return xml;
    }

      public void setMarkersMark(double mark) {
      markersMark = mark;
   }


   /**
    * Reads the format written by toString. Returns false on null or empty input, and on a malformed
    * record after showing a message and dropping what it read. Links are read before boxes, so link
    * ends are kept as box numbers and resolved only after every box exists.
    */
   public boolean fromString(String s) {

      if (s == null || s.equals("")) return false;
      if (image == null) {
         // Created at the frame's size, not twice that as in paintComponent, and a later paint
         // keeps this image.
         image = createImage(toolFrame.getWidth(), toolFrame.getHeight());
      }
      g = image.getGraphics();
      // StringTokenizer never returns empty tokens, so an empty field has to be written as a
      // single space; comments and converse names map " " back to "".
      StringTokenizer st = new StringTokenizer(s, "|");
      try {
         // A bad number, a record that runs out of tokens (NoSuchElementException from nextToken)
         // and a link naming a box the record lacks are all caught below.
         int noOfBoxes = Integer.parseInt(st.nextToken());
         int noOfLinks = Integer.parseInt(st.nextToken());
         int noOfSelfLinks = Integer.parseInt(st.nextToken());
         // store the box numbers of the start and end boxes linked to
         int[] linkNos = new int[noOfLinks];
         int[] startBoxNos = new int[noOfLinks];
         int[] endBoxNos = new int[noOfLinks];
         int[] boxNos = new int[noOfBoxes];
         int maxLinkNo = -1;
         int maxBoxNo = -1;
         // A "link" record has 26 tokens: type, number, name, converse name, the start, middle and
         // end points (two each), the start and end inner points, the name location, midMoved,
         // comment, start crow's foot, start blob, end crow's foot, end blob, the start and end
         // box numbers, mark and selected. Any other type is read as a self link with one corner
         // number in place of the four inner-point tokens, 23 in all.
         for (int i = 0; i < noOfLinks; i++) {
            String type = st.nextToken();
            Link link = null;
            int linkNumber = Integer.parseInt(st.nextToken());
            if (linkNumber > maxLinkNo) {
               maxLinkNo = linkNumber;
            }
            String name = st.nextToken();
            String converseName = st.nextToken();
            Point2D startPoint = new Point2D.Double(Double.parseDouble(st.nextToken()), Double.parseDouble(st.nextToken()));
            Point2D midPoint = new Point2D.Double(Double.parseDouble(st.nextToken()), Double.parseDouble(st.nextToken()));
            Point2D endPoint = new Point2D.Double(Double.parseDouble(st.nextToken()), Double.parseDouble(st.nextToken()));
            if (type.equals("link")) {
               link = new Link(this, g, startPoint, midPoint, endPoint);
               link.startInnerPoint = new Point2D.Double(Double.parseDouble(st.nextToken()), Double.parseDouble(st.nextToken()));
               link.endInnerPoint = new Point2D.Double(Double.parseDouble(st.nextToken()), Double.parseDouble(st.nextToken()));
            }
            else {
               link = new SelfLink(this, g, startPoint, midPoint, endPoint, Integer.parseInt(st.nextToken()));
            }
            // The name location is truncated to whole pixels.
            link.nameLocation = new Point((int) Double.parseDouble(st.nextToken()),
                                          (int) Double.parseDouble(st.nextToken()));
            link.midMoved = st.nextToken().equals("true");
            String comment = st.nextToken();
            if (comment.equals(" ")) comment = "";
            link.linkNo = linkNumber;
            linkNos[i] = linkNumber;
            link.setName(name);
            link.setConverseName(converseName.equals(" ") ? "" : converseName);
            link.comment = comment;
            link.setStartCrowsFoot(st.nextToken());
            link.setStartBlob(st.nextToken());
            link.setEndCrowsFoot(st.nextToken());
            link.setEndBlob(st.nextToken());
            int startBoxNo = Integer.parseInt(st.nextToken());
            startBoxNos[i] = startBoxNo;
            int endBoxNo = Integer.parseInt(st.nextToken());
            endBoxNos[i] = endBoxNo;
            link.mark = Double.parseDouble(st.nextToken());
            link.setSelected(st.nextToken().equals("true"));
            linkElements.add(link);
            if (!elementsToSave) elementsToSave = true;
         }
         // A box record is a leading state token, the number, name, x and y, width and height,
         // comment, and a count of referenced boxes, each followed by a key, a link count and that
         // many link keys; mark and selected come last.
         for (int i = 0; i < noOfBoxes; i++) {
            String drawnState = st.nextToken();
            Box box = new Box(this, g, new Point2D.Double(0.0, 0.0), new Point2D.Double(0.0, 0.0));
            int boxNumber = Integer.parseInt(st.nextToken());
            if (boxNumber > maxBoxNo) {
               maxBoxNo = boxNumber;
            }
            String name = st.nextToken();
            Point2D p1 = new Point2D.Double(Double.parseDouble(st.nextToken()), Double.parseDouble(st.nextToken()));
            Point2D p2 = new Point2D.Double(Double.parseDouble(st.nextToken()), Double.parseDouble(st.nextToken()));
            String comment = st.nextToken();
            if (comment.equals(" ")) comment = "";
            box.boxNo = boxNumber;
            boxNos[i] = boxNumber;
            box.setName(name);
            box.start = p1;
            // The second pair is width and height, not a corner: x 10, y 20, width 100 and height
            // 50 give start (10,20), end (110,70) and a 100 by 50 frame. The name sits 2 pixels
            // inside the top-left corner.
            box.end = new Point2D.Double(p1.getX() + p2.getX(), p1.getY() + p2.getY());
            box.setFrame(p1.getX(), p1.getY(), p2.getX(), p2.getY());
            box.nameLocation = new Point2D.Double(box.getX() + 2.0, box.getY() + 2.0);
            box.comment = comment;
            // skip the referenced boxes and their links
            int noOfBoxesReferenced = Integer.parseInt(st.nextToken());
            // The referenced-box section is only read past to keep the tokenizer in step; the
            // connections are rebuilt below from each link's own box numbers.
            for (int j = 0; j < noOfBoxesReferenced; j++) {
               int key = Integer.parseInt(st.nextToken());
               int noOfLinksToBox = Integer.parseInt(st.nextToken());
               for (int k = 0; k < noOfLinksToBox; k++) {
                  int linkKey = Integer.parseInt(st.nextToken());
               }
            }
            box.mark = Double.parseDouble(st.nextToken());
            box.selected = st.nextToken().equals("true");
            if (!elementsToSave) elementsToSave = true;
            boxElements.add(box);
         }
         // link up link ends with boxes
         for (int i = 0; i < noOfLinks; i++) {
            // findIndex gives -1 for a box number that no box carries, and elementAt(-1) then
            // throws, which fails the whole read.
            Link link = (Link) linkElements.elementAt(i);
            // Link records hold box numbers, not positions; findIndex turns a stored number into
            // the position at which that box was read.
            int startBoxIndex = findIndex(startBoxNos[i], boxNos);
            Box startBox = (Box) boxElements.elementAt(startBoxIndex);
            link.startBox = startBox;
            int endBoxIndex = findIndex(endBoxNos[i], boxNos);
            Box endBox = (Box) boxElements.elementAt(endBoxIndex);
            link.endBox = endBox;
            // Each link is registered in both boxes' link managers, and a LinkException is
            // ignored.
            try {
               startBox.lm.add(endBox, link, false);
               endBox.lm.add(startBox, link, false);
            }
            catch (LinkException le) {
            }
            // each box lists its links, as setLink does for a drawn link
            startBox.links.add(link);
            // A self link is listed once in its box and goes into the selfLink slot named by the
            // corner number read from its record.
            if (endBox != startBox) endBox.links.add(link);
            if (link instanceof SelfLink) {
               startBox.selfLink[ ( (SelfLink) link).cornerNo] = (SelfLink) link;
            }
         }
         // The counters continue from the highest numbers read; links numbered 2 and 7 give
         // resetLinkNo the value 7, and -1 when there were none.
         Link.resetLinkNo(maxLinkNo);
         Box.resetBoxNo(maxBoxNo);
         markersMark = Double.parseDouble(st.nextToken());
         // A freshly read drawing counts as saved, although the loops above set elementsToSave.
         elementsToSave = false;
         return true;
      }
      catch (NumberFormatException | NoSuchElementException | ArrayIndexOutOfBoundsException nfe) {
         // the elements read before the fault are dropped again
         boxElements.removeAllElements();
         linkElements.removeAllElements();
         elementsToSave = false;
         ErrorHandler.displayMessage("Problem reading diagram from file.", nfe, "Canvas::fromString");
         return false;
      }
   } // fromString()

   /**
    * Returns the position of the first entry equal to no, or -1 when there is none.
    */
   private int findIndex(int no, int[] nos) {
      boolean found = false;
      int pos =  -1;
      for (int i = 0; i < nos.length && !found; i++) {
         if (nos[i] == no) {
            pos = i;
            found = true;
         }
      }
      return pos;
   }

   /**
    * Builds boxes and links from an ERDiagram. Each entity becomes a 70 by 45 box at its stored
    * location, numbered and named after the entity. Each relationship becomes a link whose crow's
    * feet follow the degree type and whose blobs follow its two participations, joined to the
    * boxes whose names match its two entities.
    */
   public void fromDiagram(ERDiagram diagram) {
      Vector boxes = new Vector();
      Vector links = new Vector();
      int x = 10, y = 10;
      for (int i = 0; i < diagram.getNoOfEntities(); i++) {
         Entity entity = (Entity) diagram.getEntities().elementAt(i);
         Point location = (Point) diagram.getEntityLocations().elementAt(i);
         Box box = new Box(this, image.getGraphics(), location,
                           new Point((int) (location.getX() + 70.0),
                                     (int) (location.getY() + 45.0)));

         x = x + 150;
         box.setBoxNo();
         box.setName(entity.getName().getExternalRepresentation());
         boxElements.add(box);
         boxes.add(box);
      }
      for (int i = 0; i < diagram.getNoOfRelationships(); i++) {
         Relationship relationship = (Relationship) diagram.getRelationships().elementAt(i);
         Link link = new Link(this, image.getGraphics(), new Point(0, 0), new Point(0, 0), new Point(0, 0));
         link.setName(relationship.getName().getExternalRepresentation());
         // NONE gives no crow's foot at either end, END and START one at that end, and BOTH one at
         // each end; a degree type matching no case leaves the link's defaults.
         switch (relationship.getDegree().getDegreeType()) {
            case DegreeType.NONE:
               link.setStartCrowsFoot("No");
               link.setEndCrowsFoot("No");
               break;
            case DegreeType.END:
               link.setStartCrowsFoot("No");
               link.setEndCrowsFoot("Yes");
               break;
            case DegreeType.START:
               link.setStartCrowsFoot("Yes");
               link.setEndCrowsFoot("No");
               break;
            case DegreeType.BOTH:
               link.setStartCrowsFoot("Yes");
               link.setEndCrowsFoot("Yes");
               break;
         }
         // Participation 0 sets the start blob and participation 1 the end blob, using the same
         // four names.
         switch (relationship.getParticipation(0).getParticipationType()) {
            case ParticipationType.NONE:
               link.setStartBlob("None");
               break;
            case ParticipationType.OPEN:
               link.setStartBlob("Open");
               break;
            case ParticipationType.CLOSED:
               link.setStartBlob("Closed");
               break;
            case ParticipationType.ANY:
               link.setStartBlob("Any");
               break;
         }
         switch (relationship.getParticipation(1).getParticipationType()) {
            case ParticipationType.NONE:
               link.setEndBlob("None");
               break;
            case ParticipationType.OPEN:
               link.setEndBlob("Open");
               break;
            case ParticipationType.CLOSED:
               link.setEndBlob("Closed");
               break;
            case ParticipationType.ANY:
               link.setEndBlob("Any");
               break;
         }
         // Names are matched only against the boxes this call made. Two entities with the same
         // name resolve to the first such box, and an unmatched name gives null.
         Box startBox = findBox(boxes, relationship.getAssociation().getEntity(0).getName().getExternalRepresentation());
         Box endBox = findBox(boxes, relationship.getAssociation().getEntity(1).getName().getExternalRepresentation());
         link.setBoxes(startBox, endBox, true);
         linkElements.add(link);
         try {
            startBox.lm.add(endBox, link, false);
            endBox.lm.add(startBox, link, false);
         }
         catch (LinkException lme) {
            ErrorHandler.displayMessage("Error adding link bu link manager.", lme, "Canvas::fromDiagram");
         }
      }
   }

   /**
    * The copy is a new canvas on the same frame with its own lists but the same Box and Link
    * objects, since Vector.clone copies only references. Selection, image and flags are not
    * carried over.
    */
   public Object clone() {

      Canvas c = new Canvas(toolFrame);
      c.boxElements = (Vector) boxElements.clone();
      c.linkElements = (Vector) linkElements.clone();
      return c;
   }

   public Rectangle getBoundingRectangle() {
      return getBoundingRectangle(boxElements, linkElements);
   }

   /**
    * Bounding rectangle of the given boxes, plus each self link's middle point and each link's
    * name text; ordinary link lines are not measured. An empty box list gives a zero rectangle at
    * the origin even when links are passed. Names are measured with the font of a Graphics2D taken
    * from this component's getGraphics.
    */
   public Rectangle getBoundingRectangle(Vector boxes, Vector links) {
      if (boxes.size() == 0) return new Rectangle(0, 0);
      Box box = (Box) boxes.elementAt(0);
      Point topLeft = new Point( (int) box.getX(), (int) box.getY()),
         bottomRight = new Point( (int) box.getMaxX(), (int) box.getMaxY());
      for (int i = 1; i < boxes.size(); i++) {
         box = (Box) boxes.elementAt(i);
         // get top left corner, bottom right corner
         if (box.getX() < topLeft.getX()) topLeft.setLocation(box.getX(), topLeft.getY());
         if (box.getX() + box.getWidth() > bottomRight.getX())
            bottomRight.setLocation(box.getMaxX(), bottomRight.getY());
         if (box.getY() < topLeft.getY()) topLeft.setLocation(topLeft.getX(), box.getY());
         if (box.getY() + box.getHeight() > bottomRight.getY())
            bottomRight.setLocation(bottomRight.getX(), box.getMaxY());
      }
      for (int i = 0; i < links.size(); i++) {
         Element element = (Element) links.elementAt(i);
         if (element instanceof SelfLink) {
            SelfLink self = (SelfLink) links.elementAt(i);
            if (self.mid.getX() < topLeft.getX()) topLeft.setLocation(self.mid.getX(), topLeft.getY());
            if (self.mid.getX() > bottomRight.getX())
               bottomRight.setLocation(self.mid.getX(), bottomRight.getY());
            if (self.mid.getY() < topLeft.getY()) topLeft.setLocation(topLeft.getX(), self.mid.getY());
            if (self.mid.getY() > bottomRight.getY())
               bottomRight.setLocation(bottomRight.getX(), self.mid.getY());
         }
         // include the name of the element in the bounding rectangle
         Graphics2D g2d = (Graphics2D) this.getGraphics();
         Rectangle2D rect = g2d.getFont().getStringBounds(element.getName(), g2d.getFontRenderContext());
         g2d.dispose();
         Point2D pt = element.getNameLocation();
         // adjust: rectangle location to left bottom of string
         rect.setRect(pt.getX(), pt.getY() - rect.getHeight(), rect.getWidth(), rect.getHeight());
         if (rect.getX() < topLeft.getX()) topLeft.setLocation(rect.getX(), topLeft.getY());
         if (rect.getX() + rect.getWidth() > bottomRight.getX())
            bottomRight.setLocation(rect.getX() + rect.getWidth(), bottomRight.getY());
         if (rect.getY() < topLeft.getY()) topLeft.setLocation(topLeft.getX(), rect.getY());
         if (rect.getY() + rect.getHeight() > bottomRight.getY())
            bottomRight.setLocation(bottomRight.getX(), rect.getY() + rect.getHeight());
      }
      return new Rectangle(topLeft, new Dimension( (int) (bottomRight.getX() - topLeft.getX()),
                                                  (int) (bottomRight.getY() - topLeft.getY())));
   }

   /**
    * Bounds of a selection, as paste uses it. With an empty list the single selectedElement is
    * used, a link bringing in its two boxes. For a group, every box at either end of a selected
    * link is added once. Nothing selected gives a zero rectangle.
    */
   public Rectangle getSelectedBoundingRectangle(Vector selectedElements) {
      Vector selectedBoxes = new Vector();
      Vector selectedLinks = new Vector();
      if (selectedElements.size() == 0) {
         // no elements selected
         if (selectedElement == null) return new Rectangle(0, 0);
         // single box selected
         if (selectedElement instanceof Box) selectedBoxes.add(selectedElement);
         // single link selected
         else {
            selectedBoxes.add( ( (Link) selectedElement).startBox);
            selectedBoxes.add( ( (Link) selectedElement).endBox);
            selectedLinks.add(selectedElement);
         }
      }
      else {
         // more than one element selected
         for (int i = 0; i < selectedElements.size(); i++) {
            if (selectedElements.elementAt(i) instanceof Box)
               selectedBoxes.add( (Box) selectedElements.elementAt(i));
            else selectedLinks.add( (Link) selectedElements.elementAt(i));
         }
         // add boxes at either end of selected link
         for (int i = 0; i < selectedLinks.size(); i++) {
            Link link = (Link) selectedLinks.elementAt(i);
            Box startBox = link.startBox;
            if (!selectedBoxes.contains(startBox)) selectedBoxes.add(startBox);
            Box endBox = link.endBox;
            if (!selectedBoxes.contains(endBox)) selectedBoxes.add(endBox);
         }
      }
      // get the bounding rectangle for the list of boxes and list of links
      return getBoundingRectangle(selectedBoxes, selectedLinks);
   }

   /**
    * Shifts every element by (x, y), erasing each one first; nothing is redrawn until the next
    * paint.
    */
   void translate(double x, double y) {
      for (int b = 0; b < boxElements.size(); b++) {
         Box box = (Box) boxElements.elementAt(b);
         box.erase(false);
         box.translate(x, y);
      }
      for (int el = 0; el < linkElements.size(); el++) {
         Link link = (Link) linkElements.elementAt(el);
         link.erase(false);
         link.translate(x, y);
      }
   }

   public void setChangeable(boolean b) {
      changeable = b;
   }

   public boolean isChangeable() {
      return changeable;
   }

   /**
    * Adds fresh copies of the frame's copied elements so that their bounding rectangle's top-left
    * lands on p: copies bounded at (40,60) pasted at (200,100) move by (160,40). Only boxes are
    * moved, with moveGroup; links are added as cloneDrawing built them.
    */
   public void paste(Point p) {
      // copy the copied elements and move their bounding rectangle origin to p
      Vector newElements = cloneDrawing(toolFrame.copiedElements);
      Rectangle rect = getSelectedBoundingRectangle(newElements);
      double xx = p.getX() - rect.getLocation().getX();
      double yy = p.getY() - rect.getLocation().getY();
      for (int el=0; el < newElements.size(); el++) {
         Element element = (Element)newElements.elementAt(el);
         if (element instanceof Box) {
            Box box = (Box) element;
            box.moveGroup(xx, yy);
            boxElements.add(box);
         }
         else {
            Link link = (Link) element;
            linkElements.add(link);
         }
      }
      refresh();
      this.repaint();
      toolFrame.reactToAction(22, this);

   }

   /**
    * Copies the boxes first, each with a new number, keeping old and new boxes at the same index
    * so every copied link can be rebuilt on the new boxes. A link end whose box was not among the
    * copied elements gets null. Names, comments, crow's feet, blobs and marks are copied, and a
    * self link also takes its corner slot on its new box.
    */
   public Vector cloneDrawing(Vector copiedElements) {
      Vector oldBoxes = new Vector();
      Vector newBoxes = new Vector();
      Vector newElements = new Vector();
      for (int ee = 0; ee < copiedElements.size(); ee++) {
         Element elem = (Element)copiedElements.elementAt(ee);
         if (elem instanceof Box) {
            Box box = (Box) ( (Box) elem).clone();
            box.setBoxNo();
            oldBoxes.add(elem);
            newBoxes.add(box);
            newElements.add(box);
         }
      }

      for (int ee = 0; ee < copiedElements.size(); ee++) {
         Element elem = (Element)copiedElements.elementAt(ee);
         if (elem instanceof Link) {
            Link oldLink = (Link) elem;
            Link newLink = (elem instanceof SelfLink ?
                            new SelfLink(this,
                                         g,
                                         oldLink.start,
                                         oldLink.mid,
                                         oldLink.end,
                                         ( (SelfLink) oldLink).cornerNo) :
                            new Link(this,
                                     g,
                                     oldLink.start,
                                     oldLink.mid,
                                     oldLink.end)
               );

            // find the new boxes to link to
            Box oldStart = oldLink.startBox;
            Box newStart = null;
            boolean found = false;
            for (int i = 0; i < oldBoxes.size() && !found; i++) {
               if (oldStart == oldBoxes.elementAt(i)) {
                  newStart = (Box) newBoxes.elementAt(i);
                  found = true;
               }
            }

            Box oldEnd = oldLink.endBox;
            Box newEnd = null;
            found = false;
            for (int i = 0; i < oldBoxes.size() && !found; i++) {
               if (oldEnd == oldBoxes.elementAt(i)) {
                  newEnd = (Box) newBoxes.elementAt(i);
                  found = true;
               }
            }

            newLink.setBoxes(newStart, newEnd, true);
            if (newLink instanceof SelfLink) {
               newStart.selfLink[ ( (SelfLink) oldLink).cornerNo] = (SelfLink) newLink;
               ( (SelfLink) newLink).setLocation(newStart);
            }
            newStart.setLink(newLink, newEnd);
            if (!(newLink instanceof SelfLink)) newEnd.setLink(newLink, newStart);

            Blob sBlob = (Blob) oldLink.startBlob.clone(), eBlob = (Blob) oldLink.endBlob.clone();
            newLink.startBlob = sBlob;
            newLink.endBlob = eBlob;
            newLink.startCrowsFoot = new String(oldLink.startCrowsFoot);
            newLink.endCrowsFoot = new String(oldLink.endCrowsFoot);
            newLink.name = new String(oldLink.name);
            newLink.converseName = new String(oldLink.converseName);
            newLink.comment = new String(oldLink.comment);
            newLink.mark = oldLink.mark;
            newElements.add(newLink);
        }
      }
      return newElements;
   }

   /**
    * Rebuilds the selection from each element's own selected flag. With none selected the group is
    * empty and selectedElement is null. One selected element becomes both selectedElement and
    * currentElement, with an empty group. Two or more fill the group and set selectedElement to
    * null.
    */
   public void setSelectedElements() {
      selectedElements.clear();
      for (int b=0; b < boxElements.size(); b++) {
         Box box = (Box) boxElements.elementAt(b);
         if (box.isSelected()) selectedElements.add(box);
      }
      for (int el=0; el < linkElements.size(); el++) {
         Link link = (Link) linkElements.elementAt(el);
         if (link.isSelected()) selectedElements.add(link);
      }
      // a single selected element is held in selectedElement instead
          if (selectedElements.size() == 0) selectedElement = null;
      if (selectedElements.size() == 1) {
        selectedElement = (Element)selectedElements.elementAt(0);
        currentElement = selectedElement;
        selectedElements.clear();
      }
      if (selectedElements.size() > 0)
        selectedElement = null;
    }

   /**
    * Redraws the marker's box and label at clickPoint in white and restores black. Unlike the
    * click handler, it does not reset clickPoint.
    */
   public void removeClicheMarker() {
         Graphics2D g2d = (Graphics2D) g;
         g2d.setPaint(Color.white);
         g2d.drawRect((int)clickPoint.getX(), (int)clickPoint.getY(), 35, 15);
         g2d.drawString("Cliche", (int)clickPoint.getX(), (int)clickPoint.getY() + 12);
         g2d.setPaint(Color.black);
   }

   /**
    * Keeps references to the given vectors, whose boxes mode 27 clicks then move.
    */
   public void setCliche(Vector boxes, Vector links) {
      clicheBoxes = boxes;
      clicheLinks = links;
   }

   /**
    * Finds the element by identity in boxElements or linkElements, chosen by its type. Returns -1
    * for null or for an element in neither list.
    */
   private int getIndex(Element element) {
         if (element == null) return -1;
         if (element instanceof Box) {
            for (int i=0; i < boxElements.size(); i++) {
               if (element == boxElements.elementAt(i)) return i;
            }
         }
         else {
            for (int i=0; i < linkElements.size(); i++) {
               if (element == linkElements.elementAt(i)) return i;
            }
         }
         return -1;
   }

}
