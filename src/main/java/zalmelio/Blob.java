/*
 * Draws and erases a small circle of radius r placed a short offset from point p1 towards p2,
 * optionally with crow's-foot or arrow lines drawn back to p1. Each relocation recomputes the
 * centre, the ellipse frame and four corner edit points from p1, p2 and the current offset el. The
 * draw-with methods raise el to 12 before drawing, and the crow's-foot and arrow erase methods set
 * it back to 8. The last Graphics passed in is kept in g2d, which the edit-point methods reuse.
 */
package zalmelio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * Draws martini-glass-shaped blobs
 */
public class Blob extends Ellipse2D.Double {
  /**
   * Dash pattern of 5-unit strokes and 5-unit gaps for the dashed outline.
   */
  static final float dash1[] = {5.0f};
  static final BasicStroke
    dashed = new BasicStroke(1.0f,BasicStroke.CAP_BUTT,
    BasicStroke.JOIN_MITER,10.0f, dash1,5.0f),
    full = new BasicStroke(1.0f,BasicStroke.CAP_BUTT,
    BasicStroke.JOIN_MITER,10.0f,null,5.0f);

  /**
   * el is how far the circle centre is pushed from p1 along the dominant axis (8 by default, 12
   * with a crow's foot or arrow); r is the circle radius.
   */
  int el = 8, r = 6;

  /**
   * Antialiasing is switched on while the circle is drawn and switched off again at the end of
   * draw.
   */
  RenderingHints rhOn =
    new RenderingHints(RenderingHints.KEY_ANTIALIASING,
    RenderingHints.VALUE_ANTIALIAS_ON);
  RenderingHints rhOff =
    new RenderingHints(RenderingHints.KEY_ANTIALIASING,
    RenderingHints.VALUE_ANTIALIAS_OFF);

  /**
   * Kind of blob: "Open", "Closed" or "Any"
   */
  String type;

  /**
   * p1 is the point the circle is offset from and p2 the point it is offset towards; both are the
   * blob's own copies.
   */
  Point2D p1, p2;

  double centreX, centreY;

  /**
   * Reused for the crow's-foot and arrow lines so the erase methods can repaint exactly the last
   * lines drawn, in the background colour.
   */
  Line2D cfLine1 = new Line2D.Double();
  Line2D cfLine2 = new Line2D.Double();

  /**
   * Last graphics context handed to any drawing method; drawEditPoints and eraseEditPoints use it,
   * so one of those methods must have run first.
   */
  Graphics2D g2d;

  EditPoint [] editPoint = new EditPoint[4];

  public Blob(String type, Point2D startPoint, Point2D endPoint) {
    this.type = type;
    p1 = new Point2D.Double();
    p1.setLocation( startPoint);
    p2 = new Point2D.Double();
    p2.setLocation( endPoint);
    setLocation(p1.getX(), p1.getY(), p2.getX(), p2.getY());
  }

  public void relocate(Point2D startPoint, Point2D endPoint) {
    p1.setLocation( startPoint);
    p2.setLocation( endPoint);
    setLocation(p1.getX(), p1.getY(), p2.getX(), p2.getY());
  }

  /**
   * Draw martini blob
   */
  public void draw(Graphics g, boolean dash) {
    g2d = (Graphics2D)g;
    g2d.addRenderingHints(rhOn);
    Paint paint = g2d.getPaint();

    // Open: outlined circle
    if ( type.equals("Open") ) {
      // Filling with the background first hides whatever lies under the circle before the symbol
      // is drawn.
      g2d.setPaint(g2d.getBackground());
      g2d.draw(this);
      g2d.fill(this);
      g2d.setPaint(paint);
      g2d.setStroke(dash ? dashed : full);
      g2d.draw(this);
    }
    // Closed: filled circle
    else if ( type.equals("Closed") ) {
      g2d.setPaint(g2d.getBackground());
      g2d.draw(this);
      g2d.fill(this);
      g2d.setPaint(dash ? Color.lightGray : paint);
      g2d.fill(this);
      g2d.draw(this);
    }
    // Any: outlined circle with a cross
    else if ( type.equals("Any") ) {
      g2d.setPaint(g2d.getBackground());
      g2d.draw(this);
      g2d.fill(this);
      g2d.setPaint(paint);
      g2d.setStroke(dash ? dashed : full);
      g2d.draw(this);
      g2d.drawLine(
        (int)(getX() + getWidth()/4),
        (int)(getY() + getHeight()/4),
        (int)(getX() + 3*getWidth()/4),
        (int)(getY() + 3*getHeight()/4) );
      g2d.drawLine(
        (int)(getX() + 3*getWidth()/4),
        (int)(getY() + getHeight()/4),
        (int)(getX() + getWidth()/4),
        (int)(getY() + 3*getHeight()/4) );
    }

    g2d.setStroke(full);
    g2d.setPaint(paint);
    g2d.addRenderingHints(rhOff);
  }

  /**
   * Erase martini blob by painting background colour over it
   */
  public void erase(Graphics g) {
    g2d = (Graphics2D)g;
    g2d.setPaint(g2d.getBackground());
    // Cover an ellipse 3 units bigger on every side, e.g. a 12x12 frame becomes 18x18, so the
    // stroked and antialiased edge is wiped too.
    int q = 3;
    Ellipse2D e2d = new Ellipse2D.Double(
      getX() - q,
      getY() - q,
      getWidth() + 2*q,
      getHeight() + 2*q);

    g2d.draw(e2d);
    g2d.fill(e2d);
  }

  public void drawCrowsFoot(Graphics g, boolean dash, Box box) {
    g2d = (Graphics2D)g;
    g2d.setStroke(dash ? dashed : full);
    // When p1 lies on the box's left or right edge (within 1e-5), the two lines end 8 units above
    // and below p1; otherwise they end 8 units left and right of it.
    if ( Math.abs(p1.getX() - box.getMaxX()) <= .00001 ||
         Math.abs(p1.getX() - box.getX()) <= .00001 ) {
      cfLine1.setLine(
        centreX, centreY,
        p1.getX(), p1.getY() - 8 );
      g2d.draw(cfLine1);
      cfLine2.setLine(
        centreX, centreY,
        p1.getX(), p1.getY() + 8 );
      g2d.draw(cfLine2);
      }
    else {
      cfLine1.setLine(
        centreX, centreY,
        p1.getX() - 8, p1.getY() );
      g2d.draw(cfLine1);
      cfLine2.setLine(
        centreX, centreY,
        p1.getX() + 8, p1.getY() );
      g2d.draw(cfLine2);
    }
    g2d.setStroke(full);
  }

  public void drawArrow(Graphics g, boolean dash, Box box) {
    g2d = (Graphics2D)g;
    // Point on the left/right side: arrow lines spread vertically
    if ( Math.abs(p1.getX() - box.getMaxX()) <= .00001 ||
         Math.abs(p1.getX() - box.getX()) <= .00001 ) {
      // Lines run from p1 to points 2r = 12 units either side of the circle centre.
      cfLine1.setLine(
        p1.getX(), p1.getY(),
        centreX, centreY - r*2  );
      g2d.draw(cfLine1);
      cfLine2.setLine(
        p1.getX(), p1.getY(),
        centreX, centreY + r*2  );
      g2d.draw(cfLine2);
    }
    // Otherwise arrow lines spread horizontally
    else {
      cfLine1.setLine(
        p1.getX(), p1.getY(),
        centreX - r*2, centreY );
      g2d.draw(cfLine1);
      cfLine2.setLine(
        p1.getX(), p1.getY(),
        centreX + r*2, centreY );
      g2d.draw(cfLine2);
    }
  }

  public void drawRange(Graphics g, boolean dash, Box box) {
    g2d = (Graphics2D)g;
  }

  public void drawWithCrowsFoot(Graphics g, boolean dash, Box box) {
    g2d = (Graphics2D)g;

// Adjust connection line
    el = 12;
    // Recompute the circle with the larger offset so there is room between it and p1 for the
    // lines; the lines are drawn first so the circle covers their join.
    setLocation(p1.getX(), p1.getY(), p2.getX(), p2.getY());
    drawCrowsFoot(g, dash, box);
    draw(g2d, dash);
  }

  public void drawWithArrow(Graphics g, boolean dash, Box box) {
    g2d = (Graphics2D)g;

// Adjust connection line
    el = 12;
    setLocation(p1.getX(), p1.getY(), p2.getX(), p2.getY());
    drawArrow(g, dash, box);
    draw(g2d, dash);
  }


  public void drawWithRange(Graphics g, boolean dash,
    Box box) {
    g2d = (Graphics2D)g;

// Adjust connection line
    el = 12;
    setLocation(p1.getX(), p1.getY(), p2.getX(), p2.getY());
    drawRange(g, dash, box);
    draw(g2d, dash);
  }

  public void eraseCrowsFoot(Graphics g, boolean dash, Box box) {
    g2d = (Graphics2D)g;
    Paint paint = g2d.getPaint();
    g2d.setPaint(g2d.getBackground());
    g2d.draw(cfLine1);
    g2d.draw(cfLine2);
    g2d.setPaint(paint);
    // Only resets the offset; the circle keeps its current place until it is next relocated.
    el = 8;
  }

  public void eraseArrow(Graphics g, boolean dash, Box box) {
    g2d = (Graphics2D)g;
    Paint paint = g2d.getPaint();
    g2d.setPaint(g2d.getBackground());
    g2d.draw(cfLine1);
    g2d.draw(cfLine2);
    g2d.setPaint(paint);
    el = 8;
  }

  public void eraseWithCrowsFoot(Graphics g, boolean dash, Box box) {
    g2d = (Graphics2D)g;
    erase(g2d);
    eraseCrowsFoot( g, dash, box);
  }

  public void eraseWithArrow(Graphics g, boolean dash, Box box) {
    g2d = (Graphics2D)g;
    eraseArrow( g, dash, box);
    erase(g2d);
// Adjust connection line
    el = 8;
  }

  /**
   * Resets centre of ellipse top end of the martini.
   */
  private void setLocation(double ax, double ay, double ap, double aq) {
    double x, y, sx, sy;
    x = ax - ap;
    y = ay - aq;
    int signx = x < 0.0 ? 1 : -1, signy = y < 0.0 ? 1 : -1;

    // The offset el goes along whichever axis the p1-to-p2 line spans more; e.g. p1 (0,0) and p2
    // (100,50) give x -100, y -50, ratio 2, so sx = 8 and sy = 8*(-50)/(-100) = 4.
    if (Math.abs(x/y) < 1) {
      sy = ay + signy*el;
      if (Math.abs(y) < .00001) sx = ax;
      else
        sx = ax + signy*el*x/y;

      }
    else {
      sx = ax + signx*el;
      if (Math.abs(x) < .00001) sy = ay;
      else
        sy = ay + signx*el*y/x;
      }

    centreX = sx;
    centreY = sy;

    // The frame is the 2r square around the centre, e.g. centre (8,4) gives (2,-2,12,12).
    setFrame(sx - r, sy - r, r*2, r*2);
    setEditPoints();
  }

  private void setEditPoints() {
    editPoint[0] = new EditPoint( (int)(centreX - r), (int)(centreY - r), 0);
    editPoint[1] = new EditPoint( (int)(centreX + r), (int)(centreY - r), 0);
    editPoint[2] = new EditPoint( (int)(centreX - r), (int)(centreY + r), 0);
    editPoint[3] = new EditPoint( (int)(centreX + r), (int)(centreY + r), 0);
  }

  public void drawEditPoints() {
    for ( int i = 0; i < 4; i++ ) editPoint[i].drawEditPoint(g2d);
  }

  public void eraseEditPoints() {
    for ( int i = 0; i < 4; i++ ) editPoint[i].eraseEditPoint(g2d);
  }

/**
 * Tests if a point is contained in the martini-blob.
 *
 * @param p point to test
 * @return <code>true</code> if the point is in the blob, otherwise
 * <FONT SIZE="+1"><code>false</code></font>
 */
  public boolean isIn(Point2D p) {
    // Inside means Euclidean distance from the centre of at most r, e.g. a point 3 right and 4
    // below the centre is 5 away and counts.
    double d = Math.sqrt( (p.getX()-centreX)*(p.getX()-centreX) +
                (p.getY()-centreY)*(p.getY()-centreY) );
    return ( d <= r );
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String toString() {
    return type;
  }

  public Object clone() {
                // The copy is rebuilt from type and endpoints only, so its geometry uses the
                // default offset 8 rather than any raised el.
                return new Blob( new String(type),
                  new Point2D.Double(p1.getX(), p1.getY()),
                  new Point2D.Double(p2.getX(), p2.getY()) );
            }
}
