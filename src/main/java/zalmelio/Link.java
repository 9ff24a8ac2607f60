package zalmelio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * Class for an ERD relationship.
 *
 */
public class Link extends Line2D.Double implements Element {

  /**
   * Dashes of 4 pixels on and 4 off, starting 5 pixels into the pattern.
   */
  final static float dash1[] = {4.0f};
  final static BasicStroke dashed =                // dashes for creating new element
    new BasicStroke(1.0f,
        BasicStroke.CAP_SQUARE,
        BasicStroke.JOIN_MITER,
        10.0f, dash1, 5.0f);
  Canvas canvas;
  Graphics2D g2d;                 // Graphics context
  final static BasicStroke full =                // full line for drawing element
    new BasicStroke(1.0f,
        BasicStroke.CAP_SQUARE,
        BasicStroke.JOIN_MITER,
        10.0f, null, 5.0f);
  RenderingHints rhDitherOn =
      new RenderingHints(RenderingHints.KEY_DITHERING,
          RenderingHints.VALUE_DITHER_ENABLE);
  RenderingHints rhDitherOff =
      new RenderingHints(RenderingHints.KEY_DITHERING,
          RenderingHints.VALUE_DITHER_DISABLE);
  int textFieldStartX, textFieldStartY;
  boolean inName;
  /**
   * The inherited Line2D coordinates are never set. The drawn geometry is start, mid and end, with
   * the half lines startLine and endLine.
   */
  Point2D start;               // Start point
  Point2D end;                 // End point
  Point2D mid;                 // Middle point
  Point2D startInnerPoint;     // Start point of (corresponding box)
  Point2D endInnerPoint;       // End point of (corresponding box)
  Line2D startLine;            // Line for start box.
  Line2D endLine;              // Line for end box.
  Point2D nameLocation = new Point2D.Double(); // Name point
  Rectangle2D nameRect = new Rectangle2D.Double();
  protected Point2D nameOffset; // offset of name from midpoint of edit points
  public Box startBox = null;  // Start box.
  public Box endBox = null;    // End box.
  protected String name;       // Link name.
  protected String converseName; // Converse Link name.
  protected String startCrowsFoot; // crowsfoot adornment
  protected String endCrowsFoot; // crowsfoot adornment
  protected Blob startBlob; // blob object
  protected Blob endBlob; // blob object
  protected String comment = ""; // comment
  protected double mark = 0.0;   // student's mark
  protected double threshold = 0.0; // student's false-positive threshold
  protected boolean selected = false;
  protected boolean midMoved = false; // User has moved middle edit point.
  protected boolean nameMoved = false; // User has moved link name.
  protected boolean inStartBlob = false; // Cursor position is in start blob.
  protected boolean inEndBlob = false; // Cursor position is in end blob.
  protected boolean startBlobSelected = false; // Start blob is selected.
  protected boolean endBlobSelected = false; // End blob is selected.
  boolean changed;             // Property changed in attribute dialog
  /**
   * Shared by all Links. Numbers are pre-incremented, so the first Link gets 0, and after
   * resetLinkNo(n) the next one gets n + 1.
   */
  static int nextLinkNo = -1;     // constructor link numbering
  int linkNo;
  /**
   * Index 0 is the start, 1 mid, 2 end. Each square is centred on its point, with 6 / 2 = 3 pixels
   * on either side.
   */
  Rectangle2D editPoint[] = new Rectangle2D.Double[3]; // Edit points
  int editPointWidth = 6; // Element width
  /**
   * Link constructor.
   *
   * @param canvas the owning Canvas
   * @param g the Java Graphics context
   * @param p the start Point2D
   * @param m the middle Point2D
   * @param q the end Point2D
   */
  public Link(Canvas canvas, Graphics g, Point2D p, Point2D m, Point2D q) {

    this.canvas = canvas;
    // The context must be a Graphics2D, or the cast throws ClassCastException. The points are
    // copied, so later changes to p, m or q do not move this Link.
    g2d = (Graphics2D) g;
    g2d.setFont(canvas.getFont());
    start = new Point2D.Double(p.getX(), p.getY());
    end = new Point2D.Double(q.getX(), q.getY());
    mid = new Point2D.Double(m.getX(), m.getY());
    editPoint[0] = new Rectangle2D.Double(start.getX() - (editPointWidth / 2), start.getY() - (editPointWidth / 2),
        editPointWidth, editPointWidth);
    editPoint[1] = new Rectangle2D.Double(mid.getX() - (editPointWidth / 2), mid.getY() - (editPointWidth / 2),
        editPointWidth, editPointWidth);
    editPoint[2] = new Rectangle2D.Double(end.getX() - (editPointWidth / 2), end.getY() - (editPointWidth / 2),
        editPointWidth, editPointWidth);
    startLine = new Line2D.Double(start, mid);
    endLine = new Line2D.Double(end, mid);

    comment = "";

    // linkNo is still 0 here, so every new Link is named "Link0" until setBoxes is called with
    // newName true.
    name = "Link" + String.valueOf(linkNo);
    nameOffset = new Point2D.Double(-25, -5);
    startCrowsFoot = "No";
    endCrowsFoot = "No";
    // Blobs of type "None" with zero points stand for no adornment until a type is set.
    startBlob = new Blob("None", new Point2D.Double(0, 0), new Point2D.Double(0, 0));
    endBlob = new Blob("None", new Point2D.Double(0, 0), new Point2D.Double(0, 0));
    this.selected = false;
    this.changed = false;
  }

  /**
   * Draw this Link.
   */
  public void draw(boolean dash) {

    // Erase paints over the previous geometry in the background colour, so it must run before
    // start, mid, end or the name change.
    erase(dash);                          // erase
    g2d.setPaint(Color.black);            // and draw it black
    if (dash) {
      g2d.setStroke(dashed);        //               dashed
    }
    g2d.draw(startLine);
    drawStartBlob(g2d, dash);                  // diamond or endblob
    // Re-applied after drawStartBlob, which draws with the same context, so the end line is dashed
    // whatever stroke the blob leaves.
    if (dash) {
      g2d.setStroke(dashed);        //               dashed
    }
    g2d.draw(endLine);
    drawEndBlob(g2d, dash);                    // diamond or endblob
    nameRect = g2d.getFont().getStringBounds(name, g2d.getFontRenderContext());
    // drawString puts y on the baseline, so the box is lifted by the text height and padded 2 px
    // on the left. Example: name at (100,50) with 40x12 bounds gives (98,40,42,12). isinName and
    // the edit outline use this rect, which stays empty until the first draw.
    nameRect.setRect(nameLocation.getX() - 2, nameLocation.getY() - nameRect.getHeight() + 2,
        nameRect.getWidth() + 2, nameRect.getHeight());
    g2d.drawString(name, (int) nameLocation.getX(), (int) nameLocation.getY());
    // The stroke goes back to full only after a dashed draw; otherwise the current stroke is kept.
    if (dash) {
      g2d.setStroke(full);
    }
    if (selected) {
      drawEditPoints(g2d);
    }
  }

  /**
   * A blob is drawn dashed when its flag is false. The name and edit points are not drawn.
   */
  public void drawCompared(boolean inBox1, boolean inBox2) {

    erase(false);
    g2d.setPaint(Color.black);            // and draw it in black
    g2d.draw(startLine);
    if (inBox1) {
      drawStartBlob(g2d, false);
    } else {
      drawStartBlob(g2d, true);
    }      // diamond or endblob
    g2d.draw(endLine);
    if (inBox2) {
      drawEndBlob(g2d, false);
    } else {
      drawEndBlob(g2d, true);
    }      // diamond or endblob
  }

  /**
   * Erase this Link.
   */
  public void erase(boolean dash) {

    g2d.setPaint(g2d.getBackground());     // background color
    g2d.draw(startLine);
    g2d.draw(endLine);
    g2d.drawString(name, (int) nameLocation.getX(), (int) nameLocation.getY());
    eraseBlobs(g2d, dash);
    if (selected) {
      eraseEditPoints();
    }
  }

  /**
   * Draw the edit points for this Link.
   *
   * @param g2d the Graphics context
   */
  public void drawEditPoints(Graphics2D g2d) {

    g2d.setPaint(Color.black);           // and draw it black
    for (int i = 0; i < 3; i++) {
      g2d.fill(editPoint[i]);
    }
    g2d.draw(nameRect);
    if (startBlobSelected) {
      startBlob.drawEditPoints();
    }
    if (endBlobSelected) {
      endBlob.drawEditPoints();
    }
  }

  /**
   * Erase the edit points for this Link.
   */
  public void eraseEditPoints() {

    g2d.setPaint(g2d.getBackground());       // and draw it in background color
    for (int i = 0; i < 3; i++) {
      g2d.fill(editPoint[i]);
    }
    g2d.draw(nameRect);
    if (startBlobSelected) {
      startBlob.eraseEditPoints();
    }
    if (endBlobSelected) {
      endBlob.eraseEditPoints();
    }
  }

  /**
   * Returns true if cursor is on an edit point of this Link.
   *
   * @param p the cursor position
   * @return val true if cursor is on an edit point
   */
  public boolean isinEditPoint(Point2D p) {

    boolean val = false;
    for (int i = 0; i < 3 && !val; i++) {
      if (editPoint[i].contains(p)) {
        val = true;
      }
    }
    return val;
  }

  /**
   * Finds what edit point of this Link cursor is over.
   *
   * @param p The cursor position
   * @return The edit point number
   */
  public int inEditPoint(Point2D p) {

    // Returns -1 when the point is on no edit point; where squares overlap, the lowest index wins.
    int point = -1;
    boolean found = false;
    for (int i = 0; i < 3 && !found; i++) {
      if (editPoint[i].contains(p)) {
        found = true;
        point = i;
      }
    }
    return point;
  }

  /**
   * Moves the end point of this Link.
   *
   * @param p the new cursor position
   */
  public void setEndPoint(Point2D p) {

    end = new Point2D.Double(p.getX(), p.getY());
    // Only the two half lines follow. The editPoint squares stay where they were until moveEnd,
    // move, relocate, setBoxes or translate reposition them.
    mid = new Point2D.Double((start.getX() + end.getX()) / 2, (start.getY() + end.getY()) / 2);
    startLine.setLine(start, mid);
    endLine.setLine(end, mid);
  }

  /**
   * Moves the start point of this Link.
   *
   * @param p the new cursor position
   */
  public void setStartPoint(Point2D p) {

    start = new Point2D.Double(p.getX(), p.getY());
    mid = new Point2D.Double((start.getX() + end.getX()) / 2, (start.getY() + end.getY()) / 2);
    startLine.setLine(start, mid);
    endLine.setLine(end, mid);
  }

  /**
   * Moves this Link.
   * The position of the end points is determined by the bounding Boxes.
   *
   * @param x the distance to move in X direction
   * @param y the distance to move in Y direction
   */
  public void move(double x, double y) {

    mid = new Point2D.Double(mid.getX() + x, mid.getY() + y);
    editPoint[1].setFrame(mid.getX() - (editPointWidth / 2), mid.getY() - (editPointWidth / 2),
        editPointWidth, editPointWidth);
    if (!nameMoved) {
      // The name moves with mid by the same offset and is drawn at once in the current paint.
      nameLocation = new Point2D.Double(nameLocation.getX() + x, nameLocation.getY() + y); // nameLocation moves with drag
      g2d.drawString(name, (int) nameLocation.getX(), (int) nameLocation.getY());
    }
    // The inner points are the box centres stored by setBoxes or translate. move never updates
    // them, so each end is clipped on the line from that stored centre to the new mid. Without a
    // prior setBoxes the null inner points and boxes throw NullPointerException.
    Line2D lineStart = new Line2D.Double(startInnerPoint, mid);
    Line2D lineEnd = new Line2D.Double(endInnerPoint, mid);
    // Both getP2() calls return mid, so this tests whether mid has been dragged inside either box.
    if (startBox.contains(lineStart.getP2()) || endBox.contains(lineEnd.getP2())) {
      // Reached only when mid is inside a box. If the end centre also lies in the start box and
      // mid is not inside the end box, both ends are taken from lineStart.
      if (startBox.contains(lineEnd.getP1()) && !endBox.contains(lineEnd.getP2())) {
        start = startBox.intersects(lineStart, true);
        end = endBox.intersects(lineStart, false);
      } else {
        start = startBox.intersects(lineStart, false);
        end = endBox.intersects(lineEnd, true);
      }
    } else {
      start = startBox.intersects(lineStart, true);
      end = endBox.intersects(lineEnd, true);
    }

    startLine.setLine(start, mid);
    endLine.setLine(end, mid);
    editPoint[0].setFrame(start.getX() - (editPointWidth / 2), start.getY() - (editPointWidth / 2),
        editPointWidth, editPointWidth);
    editPoint[2].setFrame(end.getX() - (editPointWidth / 2), end.getY() - (editPointWidth / 2),
        editPointWidth, editPointWidth);

    startBlob.relocate(start, mid);
    endBlob.relocate(end, mid);
    // Marks mid as placed by the user; toString and toXML write this flag.
    midMoved = true;
  }

  /**
   * Moves an end of this Link.
   *
   * @param endNo the end (0 = start, otherwise end) of Link to be moved.
   * @param x the distance to move in X direction
   * @param y the distance to move in Y direction
   */
  public void moveEnd(int endNo, double x, double y) {

    if (endNo == 0) {
      start = new Point2D.Double(start.getX() + x, start.getY() + y);
      editPoint[0].setFrame(start.getX() - (editPointWidth / 2), start.getY() - (editPointWidth / 2),
          editPointWidth, editPointWidth);
    } else {
      end = new Point2D.Double(end.getX() + x, end.getY() + y);
      editPoint[2].setFrame(end.getX() - (editPointWidth / 2), end.getY() - (editPointWidth / 2),
          editPointWidth, editPointWidth);
    }
    mid = new Point2D.Double((start.getX() + end.getX()) / 2, (start.getY() + end.getY()) / 2);
    editPoint[1].setFrame(mid.getX() - (editPointWidth / 2), mid.getY() - (editPointWidth / 2),
        editPointWidth, editPointWidth);

    // mid is reset to the exact midpoint even if midMoved is set, and the name follows nameOffset
    // even if nameMoved is set.
    nameLocation = new Point2D.Double(mid.getX() + nameOffset.getX(), mid.getY() + nameOffset.getY()); // always set nameLocation relative to midpoint

    startLine.setLine(start, mid);
    endLine.setLine(end, mid);
    startBlob.relocate(start, mid);
    endBlob.relocate(end, mid);
  }

  /**
   * Moves the middle point of this Link to the nearer of the two corner
   * points formed by the inner points, if neither lies inside a Box.
   */
  public void moveRect() {

    erase(false);
    double dx = 0;
    double dy = 0;
    double x1 = startInnerPoint.getX();
    double y1 = endInnerPoint.getY();
    double x2 = endInnerPoint.getX();
    double y2 = startInnerPoint.getY();
    // The two candidates are the other corners of the rectangle spanned by the box centres, so
    // moving mid to one gives a right-angled link. If any corner lies inside either box nothing is
    // moved, and because erase already ran, the link stays blank until the next draw.
    if (startBox.contains(x1, y1) || startBox.contains(x2, y2) || endBox.contains(x1, y1) || endBox.contains(x2, y2)) {
    } else {
      // Squared distances pick the same corner as true distances. Example: centres (0,0) and
      // (100,50), mid (50,25): corners (0,50) and (100,0) both give 3125. A tie takes the else
      // branch and moves by (50,-25).
      double len1 = (mid.getX() - x1) * (mid.getX() - x1) + (mid.getY() - y1) * (mid.getY() - y1);
      double len2 = (mid.getX() - x2) * (mid.getX() - x2) + (mid.getY() - y2) * (mid.getY() - y2);
      if (len1 < len2) {
        dx = x1 - mid.getX();
        dy = y1 - mid.getY();
        move(dx, dy);
      } else {
        dx = x2 - mid.getX();
        dy = y2 - mid.getY();
        move(dx, dy);
      }
    }
  }

  public void moveGroup(double x, double y) {

    move(x, y);
  }

  /**
   * Set this Link selected/unselected.
   *
   * @param b true if selected
   */
  public void setSelected(boolean b) {

    // Acts only on a change of state, so repeated calls with the same value do nothing.
    if (selected && !b) {
      eraseEditPoints();
      if (startBlobSelected) {
        startBlob.eraseEditPoints();
        startBlobSelected = false;
      }
      if (endBlobSelected) {
        endBlob.eraseEditPoints();
        endBlobSelected = false;
      }
      selected = false;
    } else if (!selected && b) {
      drawEditPoints(g2d);
      // Blob selection follows the flags left by the last contains call.
      if (inStartBlob) {
        startBlob.drawEditPoints();
        startBlobSelected = true;
      }
      if (inEndBlob) {
        endBlob.drawEditPoints();
        endBlobSelected = true;
      }
      selected = true;
    }
  }

  /**
   * Is this Link selected?
   *
   * @return true if Link is selected
   */
  public boolean isSelected() {

    return selected;
  }

  /**
   * Set first and second Boxes bounding the Link.
   *
   * @param box1 the first Box
   * @param box2 the second Box
   * @param newName true if a new Link
   */
  public void setBoxes(Box box1, Box box2, boolean newName) {

    startBox = box1;
    endBox = box2;
    startInnerPoint = new Point2D.Double(box1.getCenterX(), box1.getCenterY());
    endInnerPoint = new Point2D.Double(box2.getCenterX(), box2.getCenterY());
    Line2D line1 = new Line2D.Double(startInnerPoint, endInnerPoint);
    Line2D line2 = new Line2D.Double(endInnerPoint, startInnerPoint);
    Point2D pStart = null;
    Point2D pEnd = null;
    // line1 runs from the start centre to the end centre and line2 back. The branches cover the
    // end centre inside the start box, the start centre inside the end box, and neither.
    if (startBox.contains(line1.getP2())) {
      pStart = startBox.intersects(line1, true);
      pEnd = endBox.intersects(line2, false);
    } else if (endBox.contains(line2.getP2())) {
      pStart = startBox.intersects(line1, false);
      pEnd = endBox.intersects(line2, true);
    } else {
      pStart = startBox.intersects(line1, true);
      pEnd = endBox.intersects(line2, true);
    }
    start = new Point2D.Double(pStart.getX(), pStart.getY());
    end = new Point2D.Double(pEnd.getX(), pEnd.getY());
    mid = new Point2D.Double((start.getX() + end.getX()) / 2, (start.getY() + end.getY()) / 2);
    startLine.setLine(start, mid);
    endLine.setLine(end, mid);
    editPoint[0].setFrame(start.getX() - (editPointWidth / 2), start.getY() - (editPointWidth / 2),
        editPointWidth, editPointWidth);
    editPoint[1].setFrame(mid.getX() - (editPointWidth / 2), mid.getY() - (editPointWidth / 2),
        editPointWidth, editPointWidth);
    editPoint[2].setFrame(end.getX() - (editPointWidth / 2), end.getY() - (editPointWidth / 2),
        editPointWidth, editPointWidth);
    // With the default offset (-25,-5), a mid at (200,100) puts the name baseline at (175,95).
    if (!nameMoved) {
      nameLocation = new Point2D.Double(mid.getX() + nameOffset.getX(), mid.getY() + nameOffset.getY());
    }
    // converseName starts out equal to the new name.
    if (newName) {
      setLinkNo();                    // to set Link name
      name = "Link" + getLinkNo();    // to set Link name
      converseName = name;
    }
    startBlob.relocate(start, mid);
    endBlob.relocate(end, mid);
  }

  /**
   * Relocate this Link.
   */
  public void relocate(Point2D p1, Point2D p2, boolean withTextField, boolean midMoved) {

    erase(false);

    start = new Point2D.Double(p1.getX(), p1.getY());
    end = new Point2D.Double(p2.getX(), p2.getY());
    // Uses the midMoved parameter, which hides the field; the field itself is not changed here.
    if (!midMoved) {
      double midX = (p1.getX() + p2.getX()) / 2;
      double midY = (p1.getY() + p2.getY()) / 2;
      mid = new Point2D.Double(midX, midY);
    }
    if (!nameMoved) {
      nameLocation = new Point2D.Double(mid.getX() + nameOffset.getX(), mid.getY() + nameOffset.getY());
    }
    startLine.setLine(start, mid);
    endLine.setLine(end, mid);
    editPoint[0].setFrame(start.getX() - (editPointWidth / 2), start.getY() - (editPointWidth / 2),
        editPointWidth, editPointWidth);
    editPoint[1].setFrame(mid.getX() - (editPointWidth / 2), mid.getY() - (editPointWidth / 2),
        editPointWidth, editPointWidth);
    editPoint[2].setFrame(end.getX() - (editPointWidth / 2), end.getY() - (editPointWidth / 2),
        editPointWidth, editPointWidth);

    startBlob.relocate(start, mid);
    endBlob.relocate(end, mid);
  }

  /**
   * Set the start CrowsFoot of this Link
   *
   * @param val The adornment
   */
  public void setStartCrowsFoot(String val) {

    startCrowsFoot = val;
  }

  /**
   * Get the start CrowsFoot of this Link
   *
   * @return val The adornment
   */
  public String getStartCrowsFoot() {

    return startCrowsFoot;
  }

  /**
   * Set the end CrowsFoot of this Link
   *
   * @param val The adornment
   */
  public void setEndCrowsFoot(String val) {

    endCrowsFoot = val;
  }

  /**
   * Get the end CrowsFoot of this Link
   *
   * @return val The adornment
   */
  public String getEndCrowsFoot() {

    return endCrowsFoot;
  }

  /**
   * Set the start Blob of this Link
   *
   * @param val The adornment
   */
  public void setStartBlob(String val) {

    startBlob.setType(val);
    // Relocated at once so the new blob shape sits along the current start-to-mid direction.
    startBlob.relocate(start, mid);
  }

  /**
   * Get the start Blob of this Link
   *
   * @return val The adornment
   */
  public Blob getStartBlob() {

    return startBlob;
  }

  /**
   * Set the end Blob of this Link
   *
   * @param val The adornment
   */
  public void setEndBlob(String val) {

    endBlob.setType(val);
    endBlob.relocate(end, mid);
  }

  /**
   * Get the end Blob of this Link
   *
   * @return val The adornment
   */
  public Blob getEndBlob() {

    return endBlob;
  }

  /**
   * Draw the start adornment of this Link
   */
  public void drawStartBlob(Graphics g, boolean dash) {

    // Type "None" means no blob. With a blob, any crowsfoot value other than "No" adds the degree
    // symbol; without one, only the exact value "Yes" does. An unknown degreeSymbol draws nothing
    // extra at this end.
    if (!startBlob.getType().equals("None")) {
      if (startCrowsFoot.equals("No")) {
        startBlob.draw(g, dash);
      } else {
        if (Parameter.degreeSymbol.equals("Crowsfoot")) {
          startBlob.drawWithCrowsFoot(g, dash, startBox);
        } else if (Parameter.degreeSymbol.equals("Arrow")) {
          startBlob.drawWithArrow(g, dash, startBox);
        } else if (Parameter.degreeSymbol.equals("Range")) {
          startBlob.drawWithRange(g, dash, startBox);
        }
      }
    } else {
      if (startCrowsFoot.equals("Yes")) {
        if (Parameter.degreeSymbol.equals("Crowsfoot")) {
          startBlob.drawCrowsFoot(g, dash, startBox);
        } else if (Parameter.degreeSymbol.equals("Arrow")) {
          startBlob.drawArrow(g, dash, startBox);
        } else if (Parameter.degreeSymbol.equals("Range")) {
          startBlob.drawWithRange(g, dash, startBox);
        }
      }
    }
  }

  /**
   * Draw the end adornment of this Link
   */
  public void drawEndBlob(Graphics g, boolean dash) {

    if (!endBlob.getType().equals("None")) {
      if (endCrowsFoot.equals("No")) {
        endBlob.draw(g, dash);
      } else {
        if (Parameter.degreeSymbol.equals("Crowsfoot")) {
          endBlob.drawWithCrowsFoot(g, dash, endBox);
        } else if (Parameter.degreeSymbol.equals("Range")) {
          endBlob.drawWithRange(g, dash, endBox);
        } else {
          endBlob.drawWithArrow(g, dash, endBox);
        }
      }
    } else {
      if (endCrowsFoot.equals("Yes")) {
        if (Parameter.degreeSymbol.equals("Crowsfoot")) {
          endBlob.drawCrowsFoot(g, dash, endBox);
        } else if (Parameter.degreeSymbol.equals("Range")) {
          endBlob.drawWithRange(g, dash, endBox);
        } else {
          endBlob.drawArrow(g, dash, endBox);
        }
      }
    }
  }

  /**
   * Erase the adornment of this Link
   */
  public void eraseBlobs(Graphics g, boolean dash) {

    // Both the blob and the crowsfoot are erased whatever the current type or crowsfoot setting.
    startBlob.erase(g);
    startBlob.eraseCrowsFoot(g, dash, startBox);
    endBlob.erase(g);
    endBlob.eraseCrowsFoot(g, dash, endBox);
  }

  public void setNameMoved(boolean b) {

    nameMoved = b;
  }

  public String toString() {

    // An empty name, converse name or comment is written as a single space, so no field between
    // delimiters is empty.
    String s = name;
    if (s.equals("")) {
      s = " ";
    }
    // Fields are positional, 26 in all, ending with the two box numbers, mark and selected.
    // startInnerPoint and both boxes must already be set.
    s = "link|" + linkNo + "|" + s + "|" + ("".equals(converseName) ? " " : converseName) + "|" + start.getX() + "|" + start.getY()
        + "|" + mid.getX() + "|" + mid.getY() + "|" + end.getX() + "|" + end.getY();
    s = s + "|" + startInnerPoint.getX() + "|" + startInnerPoint.getY() + "|" + endInnerPoint.getX() + "|" + endInnerPoint.getY();
    s += "|" + nameLocation.getX() + "|" + nameLocation.getY();
    s += "|" + (midMoved ? "true" : "false");
    if (comment.equals("")) {
      s += "| ";
    } else {
      s += "|" + comment;
    }
    s += "|" + startCrowsFoot;
    s += "|" + startBlob.toString();
    s += "|" + endCrowsFoot;
    s += "|" + endBlob.toString();
    s = s + "|" + startBox.boxNo + "|" + endBox.boxNo;
    s += "|" + mark;
    s += "|" + selected;
    return s;
  }

  public String toXML() {

    // Double quotes become apostrophes because the names sit in double-quoted attributes.
    String newName = name.replace('"', '\'');
    // Bend points are written in path order: start centre, start, mid, end, end centre.
    return "\n<link id=\"" + linkNo + "\" mark=\"" + mark + "\" threshold=\"" + threshold + "\">"
        + "\n  <moveableName name=\"" + newName + "\"" + " moved=\"" + (nameMoved ? "true" : "false") + "\">"
        + "\n    <point x=\"" + nameLocation.getX() + "\" y=\"" + nameLocation.getY() + "\"/>"
        + "\n  </moveableName>"
        + "\n  <converseName name=\"" + converseName.replace('"', '\'') + "\"/>"
        + "\n  <box1 id=\"" + startBox.boxNo + "\"/>"
        + "\n  <box2 id=\"" + endBox.boxNo + "\"/>"
        + "\n  <bendPoints>"
        + "\n    <point x=\"" + startInnerPoint.getX() + "\" y=\"" + startInnerPoint.getY() + "\"/>"
        + "\n    <point x=\"" + start.getX() + "\" y=\"" + start.getY() + "\"/>"
        + "\n    <point x=\"" + mid.getX() + "\" y=\"" + mid.getY() + "\"/>"
        + "\n    <point x=\"" + end.getX() + "\" y=\"" + end.getY() + "\"/>"
        + "\n    <point x=\"" + endInnerPoint.getX() + "\" y=\"" + endInnerPoint.getY() + "\"/>"
        + "\n  </bendPoints>"
        + "\n  <midMoved value=\"" + (midMoved ? "true" : "false") + "\"/>"
        + "\n  <box1EndAdornments blob=\"" + startBlob.toString() + "\" crowsfoot=\"" + startCrowsFoot + "\"/>"
        + "\n  <box2EndAdornments blob=\"" + endBlob.toString() + "\" crowsfoot=\"" + endCrowsFoot + "\"/>"
        + "\n  <comment>" + comment + "</comment>"
        + "\n</link>";
  }

  public String toClicheXML() {

    //  no name location, converse name, bend points or midMoved flag
    return "\n<link id=\"" + linkNo + "\" mark=\"" + mark + "\" threshold=\"" + threshold + "\">"
        + "\n  <moveableName name=\"" + name.replace('"', '\'') + "\">"
        + "\n  </moveableName>"
        + "\n  <box1 id=\"" + startBox.boxNo + "\"/>"
        + "\n  <box2 id=\"" + endBox.boxNo + "\"/>"
        + "\n  <box1EndAdornments blob=\"" + startBlob.toString() + "\" crowsfoot=\"" + startCrowsFoot + "\"/>"
        + "\n  <box2EndAdornments blob=\"" + endBlob.toString() + "\" crowsfoot=\"" + endCrowsFoot + "\"/>"
        + "\n  <comment>" + comment + "</comment>"
        + "\n</link>";
  }

  public int setAttributes(JComponent c, boolean marked, boolean showCrowsFoot) {

    return LinkPropertiesDialog.showLinkProperties(c,
        "Link Properties",
        true,
        marked,
        this,
        showCrowsFoot);
  }

  /**
   * Get name location.
   *
   * @return nameLocation Location of Link name
   */
  public Point2D getNameLocation() {

    // Returns the field itself, so changes to the returned point move the name.
    return nameLocation;
  }

  /**
   * Select this Link.
   */
  public void select() {
  }

  private int getNextLinkNo() {

    return ++nextLinkNo;
  }

  /**
   * Set this Link number.
   */
  public void setLinkNo() {

    linkNo = getNextLinkNo();
  }

  public static void resetLinkNo(int n) {

    nextLinkNo = n;
  }

  public int getLinkNo() {

    return linkNo;
  }

  public boolean changed() {

    return changed;
  }

  public int getID() {

    return linkNo;
  }

  public void setID(int id) {

    linkNo = id;
  }

  public void setName(String name) {

    this.name = name;
  }

  public String getName() {

    return name;
  }

  public void setConverseName(String name) {

    this.converseName = name;
  }

  public String getConverseName() {

    return converseName;
  }

  public void setComment(String comment) {

    this.comment = comment;
  }

  public String getComment() {

    return comment;
  }


  public void setMark(double mark) {

    this.mark = mark;
  }

  public double getMark() {

    return mark;
  }

  public void setThreshold(double threshold) {

    this.threshold = threshold;
  }

  public double getThreshold() {

    return threshold;
  }

  public void remove() {
  }

  public void setGraphics(Graphics2D g2d) {

    this.g2d = g2d;
  }

  public void translate(double dw, double dh) {

    start = new Point2D.Double(start.getX() + dw, start.getY() + dh);
    mid = new Point2D.Double(mid.getX() + dw, mid.getY() + dh);
    end = new Point2D.Double(end.getX() + dw, end.getY() + dh);
    // Unlike move, this shifts the inner points too, so the link, its centres and its name move
    // rigidly. The editPoint squares are rebuilt.
    startInnerPoint = new Point2D.Double(startInnerPoint.getX() + dw, startInnerPoint.getY() + dh);
    endInnerPoint = new Point2D.Double(endInnerPoint.getX() + dw, endInnerPoint.getY() + dh);
    editPoint[0] = new Rectangle2D.Double(start.getX() - (editPointWidth / 2), start.getY() - (editPointWidth / 2),
        editPointWidth, editPointWidth);
    editPoint[1] = new Rectangle2D.Double(mid.getX() - (editPointWidth / 2), mid.getY() - (editPointWidth / 2),
        editPointWidth, editPointWidth);
    editPoint[2] = new Rectangle2D.Double(end.getX() - (editPointWidth / 2), end.getY() - (editPointWidth / 2),
        editPointWidth, editPointWidth);
    nameLocation = new Point2D.Double(nameLocation.getX() + dw, nameLocation.getY() + dh);
    startLine.setLine(start, mid);
    endLine.setLine(end, mid);
    startBlob.relocate(start, mid);
    endBlob.relocate(end, mid);
  }

  public boolean contains(Point2D p) {

    // Tolerance in pixels of perpendicular distance from either half line.
    final int tol = 3;
    // Sets inStartBlob and inEndBlob as a side effect, and setSelected(true) reads them, so this
    // must run with the click point first. A blob hit wins and skips the segment tests.
    inStartBlob = startBlob.isIn(p);
    inEndBlob = endBlob.isIn(p);
    if (inStartBlob || inEndBlob) {
      return true;
    } else {
      Line2D line = new Line2D.Double(start, mid);
      double maxLen = start.distance(mid);
      // ptLineDist measures to the infinite line, so the distances to both ends are also capped at
      // the segment length to stay on the segment. Example: segment (0,0)-(100,0): p (50,2) hits;
      // p (102,1) is within 3 of the line but 102 from start, so it misses.
      boolean contains = line.ptLineDist(p) <= tol && p.distance(start) <= maxLen && p.distance(mid) <= maxLen;
      if (!contains) {
        line = new Line2D.Double(mid, end);
        maxLen = mid.distance(end);
        contains = line.ptLineDist(p) <= tol && p.distance(mid) <= maxLen && p.distance(end) <= maxLen;
      }
      return contains;
    }
  }

  public boolean inStartBlob() {

    return inStartBlob;
  }

  public boolean inEndBlob() {

    return inEndBlob;
  }

  public boolean isinName(Point2D p) {

    return nameRect.contains(p);
  }

  public Object clone() {

    Link link = new Link(this.canvas, this.g2d,
        this.start, this.mid, this.end);
    Box sb = (Box) this.startBox.clone();
    Box eb = (Box) this.endBox.clone();
    // Takes a fresh number from nextLinkNo, so the copy gets a new linkNo but the original's name
    // below. Ends and mid are recomputed from the cloned boxes, so a user-moved mid is not kept.
    link.setBoxes(sb, eb, true); // makes new connections
    sb.setLink(link, eb);
    eb.setLink(link, sb);
    Blob sBlob = (Blob) this.startBlob.clone();
    Blob eBlob = (Blob) this.endBlob.clone();
    link.startBlob = sBlob;
    link.endBlob = eBlob;
    link.startCrowsFoot = this.startCrowsFoot;
    link.endCrowsFoot = this.endCrowsFoot;
    link.name = this.name;
    link.converseName = this.converseName;
    link.comment = this.comment;
    link.mark = this.mark;
    return link;
  } // end clone

}
