/*
 * Draws and edits a self-referencing link as a four-segment loop on one corner of its box, running
 * start, startMid, mid, endMid, end. setLocationParams turns cornerNo into the signed offsets xp
 * and yp. setLocation and relocate(Box) then derive every point from the box corner, while move,
 * translate and the two-point relocate shift points that already exist. setLocation,
 * relocate(Box), move and translate keep startMid at start's x and mid's y, and endMid at mid's x
 * and end's y. draw and erase paint these shared points, and toString and toXML write them out.
 */
package zalmelio;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * Title:        ERDrawingExercise
 *
 * Description:  Self-recursive Class to store details of recursive Links.
 */

public class SelfLink extends Link {

	/**
	 * Index of the box corner the loop sits on, 0 to 3. It stays -1 until a corner is given, as
	 * after the single-box constructor.
	 */
	int cornerNo = -1;
	/**
	 * Unsigned offsets of the loop from its corner; setLocationParams gives them the sign for the
	 * chosen corner.
	 */
	final double dx = 12.0;
	final double dy = 12.0;
	/**
	 * Signed offsets copied from dx and dy by setLocationParams. Until that runs, both stay +12,
	 * the values for corner 0.
	 */
	double xp = 12.0; // default is NW corner positioning
        double yp = 12.0;

        /**
         * The two bends: startMid is straight above or below start at mid's height, and endMid is
         * straight beside end at mid's x.
         */
        Point2D startMid, endMid;

    /**
     * Puts start, mid and end at the box position and leaves startMid and endMid null, so
     * setLocation or relocate(Box) must run before draw or erase uses the bends.
     */
    public SelfLink(Canvas canvas, Graphics g, Box startBox) {
        super(canvas, g,
		  new Point2D.Double(startBox.getX(), startBox.getY()),
			new Point2D.Double(startBox.getX(), startBox.getY()),
				new Point2D.Double(startBox.getX(), startBox.getY()));
        editPoint[0] = new Rectangle2D.Double();
        editPoint[1] = new Rectangle2D.Double();
        editPoint[2] = new Rectangle2D.Double();
    }

    /**
     * Rebuilds a loop from saved points: cornerNo sets the offsets, the bends come from start, mid
     * and end, and each blob then gets its end point and the bend next to it.
     */
    public SelfLink(Canvas canvas, Graphics g, Point2D start, Point2D mid, Point2D end, int cornerNo) {
        super(canvas, g, start, mid, end);
	this.cornerNo = cornerNo;
	setLocationParams(cornerNo);

	startMid = new Point2D.Double(start.getX(), mid.getY());
	endMid = new Point2D.Double(mid.getX(), end.getY());

	editPoint[0] = new Rectangle2D.Double();
        editPoint[1] = new Rectangle2D.Double();
        editPoint[2] = new Rectangle2D.Double();
	startBlob.relocate(start, startMid);
	endBlob.relocate(end, endMid);
    }


    /**
     * Clears the loop with erase before painting it in black. When dashed, the full stroke is
     * restored afterwards so later drawing is not dashed.
     */
    public void draw(boolean dash) {
	erase(dash);
        g2d.setPaint(Color.black);
    	if (dash) g2d.setStroke(dashed);

	// draw bent lines
	g2d.draw(new Line2D.Double(start, startMid));
	g2d.draw(new Line2D.Double(startMid, mid));
	g2d.draw(new Line2D.Double(mid, endMid));
	g2d.draw(new Line2D.Double(endMid, end));

	// re-draw name
	nameRect = g2d.getFont().getStringBounds(name, g2d.getFontRenderContext());
	nameRect.setRect(nameLocation.getX()-2, nameLocation.getY() -
			 nameRect.getHeight() + 2, nameRect.getWidth()+2, nameRect.getHeight());
	g2d.drawString(name, (int)nameLocation.getX(), (int)nameLocation.getY());

	// The end edit points are offset by a fixed 2, while the middle one is centred on mid using
	// half of editPointWidth.
	editPoint[0].setFrame(start.getX()-2, start.getY()-2, editPointWidth, editPointWidth);
	editPoint[1].setFrame(mid.getX()-editPointWidth/2, mid.getY()-editPointWidth/2, editPointWidth, editPointWidth);
	editPoint[2].setFrame(end.getX()-2, end.getY()-2, editPointWidth, editPointWidth);

        drawStartBlob(g2d, dash);
        drawEndBlob(g2d, dash);

    	if (dash) g2d.setStroke(full);
	if (selected) drawEditPoints(g2d);
    }


    /**
     * Repaints the four segments and the name in the background colour at their current positions,
     * so it must run before those points change, as both relocate methods do. Edit points are
     * cleared only when selected, matching draw.
     */
    public void erase(boolean dash){
        g2d.setPaint(g2d.getBackground());
	g2d.draw(new Line2D.Double(start.getX(), start.getY(),
				   startMid.getX(), startMid.getY()));
	g2d.draw(new Line2D.Double(startMid.getX(), startMid.getY(),
				   mid.getX(), mid.getY()));
	g2d.draw(new Line2D.Double(mid.getX(), mid.getY(),
				   endMid.getX(), endMid.getY()));
	g2d.draw(new Line2D.Double(endMid.getX(), endMid.getY(),
				   end.getX(), end.getY()));
	g2d.drawString(name, (int)nameLocation.getX(), (int)nameLocation.getY());

    	eraseBlobs(g2d, dash);
	if (selected) eraseEditPoints();
    }

    // contains method check to see if click position is near link
    public boolean contains(Point2D p) {
	    // click in Blob is a special case and is preferred to line
	inStartBlob = startBlob.isIn(p);
	// inStartBlob and inEndBlob are fields, so a hit also records which end was clicked.
	inEndBlob = endBlob.isIn(p);
	if (inStartBlob || inEndBlob) return true;
	Point2D pt = startBox.getCorner(cornerNo);
	double x = pt.getX();
	double y = pt.getY();
	// Each segment gets a hit rectangle 6 units wide centred on it, and setFrameFromDiagonal
	// orders the corners, so any corner's direction works. With corner 0 at (100,50), r1 spans x
	// 109 to 115 and y 38 to 50.
	Rectangle2D r1 = new Rectangle2D.Double();
	r1.setFrameFromDiagonal(start.getX()-3, start.getY(),
				start.getX()+3, mid.getY());
	Rectangle2D r2 = new Rectangle2D.Double();
	r2.setFrameFromDiagonal(start.getX(), mid.getY()-3,
				mid.getX(), mid.getY()+3);
	Rectangle2D r3 = new Rectangle2D.Double();
	r3.setFrameFromDiagonal(mid.getX()-3, end.getY(),
				mid.getX()+3, mid.getY());
	Rectangle2D r4 = new Rectangle2D.Double();
	r4.setFrameFromDiagonal(end.getX(), end.getY()-3,
				mid.getX(), end.getY()+3);
	return (r1.contains(p) || r2.contains(p) || r3.contains(p) || r4.contains(p));
    }

    // moves the middle point; the bends follow it vertically and horizontally
    public void move(double x, double y) {
	// The arguments are offsets, not a position. startMid follows only in y and endMid only in x,
	// so the bends stay square with the fixed ends. From mid (88,38), move(5,-3) gives mid
	// (93,35), startMid (112,35) and endMid (93,62).
	mid.setLocation(mid.getX() + x, mid.getY() + y);
	startMid.setLocation(startMid.getX(), startMid.getY()+y);
	endMid.setLocation(endMid.getX()+x, endMid.getY());
	editPoint[1].setFrame(mid.getX()-editPointWidth/2, mid.getY()-editPointWidth/2, editPointWidth, editPointWidth);

	// The name sits at mid.y - yp + 2: 10 above mid for corners 0 and 1 (yp 12), and 14 below for
	// corners 2 and 3 (yp -12).
	nameLocation = new Point2D.Double(mid.getX(), mid.getY() - yp + 2);
	nameRect.setRect(nameLocation.getX(), nameLocation.getY(), nameRect.getWidth(), nameRect.getHeight());
	midMoved = true;
    }

    /**
     * Sets both ends, takes a new link number and names the link "Self" followed by getLinkNo(),
     * with the converse name equal to it. nameRect keeps its size, and only its origin moves to
     * the name location.
     */
    public void setBoxes(Box startBox, Box endBox){
	this.startBox = startBox;
	this.endBox = endBox;
	setLinkNo();
	name = "Self" + getLinkNo();
	converseName = name;
	nameLocation = new Point2D.Double(mid.getX(), mid.getY() - yp + 2);
	nameRect.setRect(nameLocation.getX(), nameLocation.getY(), nameRect.getWidth(), nameRect.getHeight());
    }

    /**
     * Same placement as setLocation, but it erases first and keeps the current xp and yp, so it
     * relies on setLocationParams having run for cornerNo.
     */
    public void relocate(Box box) {
	erase(false);
	Point2D corner = box.getCorner(cornerNo);
	// With corner 0 at (100,50): start (112,50), end (100,62), mid (88,38), startMid (112,38),
	// endMid (88,62) and the name at (88,28).
	start.setLocation(corner.getX() + xp, corner.getY());
	end.setLocation(corner.getX(), corner.getY() + yp);
	mid.setLocation(corner.getX() - xp, corner.getY() - yp);
	startMid = new Point2D.Double(start.getX(), mid.getY());
	endMid = new Point2D.Double(mid.getX(), end.getY());
	nameLocation = new Point2D.Double(mid.getX(), mid.getY() - yp + 2);
	nameRect.setRect(nameLocation.getX(), nameLocation.getY(), nameRect.getWidth(), nameRect.getHeight());
	// midStart and midEnd hold the same coordinates as the bends but are separate objects handed
	// to the end lines.
	Point2D midStart = new Point2D.Double(start.getX(), mid.getY());
	Point2D midEnd = new Point2D.Double(mid.getX(), end.getY());
	startLine.setLine(start, midStart);
	endLine.setLine(end, midEnd);
	startBlob.relocate(start, startMid);
	endBlob.relocate(end, endMid);
    }

    /**
     * Here dx and dy are the parameters, which hide the fixed 12-unit fields. Every point moves by
     * the same amount, so shape and corner are kept; nothing is erased and nameRect is not moved.
     */
    public void translate(double dx, double dy) {
	start.setLocation(start.getX()+dx, start.getY()+dy);
	mid.setLocation(mid.getX()+dx, mid.getY()+dy);
	end.setLocation(end.getX()+dx, end.getY()+dy);
	startMid.setLocation(startMid.getX()+dx, startMid.getY()+dy);
	endMid.setLocation(endMid.getX()+dx, endMid.getY()+dy);
	nameLocation = new Point2D.Double(nameLocation.getX()+dx, nameLocation.getY()+dy);
	startLine.setLine(start, startMid);
	endLine.setLine(end, endMid);
	startBlob.relocate(start, startMid);
	endBlob.relocate(end, endMid);
    }

    /**
     * Moves only the ends, and mid, startMid and endMid keep their values. The end lines and blobs
     * aim at helper points: start with yp subtracted from y, and end with xp subtracted from x.
     */
    public void relocate(Point2D startPoint, Point2D endPoint) {
	erase(false);
	start.setLocation(startPoint);
	end.setLocation(endPoint);
	Point2D midStart = new Point2D.Double(startPoint.getX(), startPoint.getY() - yp);
	Point2D midEnd = new Point2D.Double(endPoint.getX() - xp, endPoint.getY());
	startLine.setLine(start, midStart);
	endLine.setLine(end, midEnd);
	startBlob.relocate(start, midStart);
	endBlob.relocate(end, midEnd);
    }

    // Position the corners
    public void setLocation(Box box) {
	// Refreshes xp and yp from cornerNo first, so this is the call to make after cornerNo changes,
	// as the dialog and clone do. It does not erase.
	setLocationParams(cornerNo);
	Point2D corner = box.getCorner(cornerNo);
	start.setLocation(corner.getX() + xp, corner.getY());
	end.setLocation(corner.getX(), corner.getY() + yp);
	mid.setLocation(corner.getX() - xp, corner.getY() - yp);
	startMid = new Point2D.Double(start.getX(), mid.getY());
	endMid = new Point2D.Double(mid.getX(), end.getY());
	nameLocation = new Point2D.Double(mid.getX(), mid.getY() - yp + 2);
	nameRect.setRect(nameLocation.getX(), nameLocation.getY(), nameRect.getWidth(), nameRect.getHeight());
	Point2D midStart = new Point2D.Double(start.getX(), mid.getY());
	Point2D midEnd = new Point2D.Double(mid.getX(), end.getY());
	startLine.setLine(start, midStart);
	endLine.setLine(end, midEnd);
	startBlob.relocate(start, startMid);
	endBlob.relocate(end, endMid);
    }

    /**
     * Pipe-separated record: "self", number, name, converse name, the three points, corner, name
     * position, midMoved, comment, each end's crow's foot and blob, the box number twice, mark and
     * selected. An empty name, converse name or comment is written as a single space.
     */
    public String toString() {
	String s = name;
	if (s.equals("")) s = " ";
	s = "self|" + linkNo + "|" + s + "|" + ("".equals(converseName) ? " " : converseName) + "|" + start.getX() + "|" +
			start.getY() + "|" + mid.getX() + "|" +
			mid.getY() + "|" + end.getX() + "|" + end.getY();
	s += "|" + cornerNo;
	s += "|" + nameLocation.getX() + "|" + nameLocation.getY();
        s += "|" + (midMoved ? "true" : "false");
	if (comment.equals("")) s += "| ";
	else s += "|" + comment;
	s += "|" + startCrowsFoot;
	s +=  "|" + startBlob.toString();
	s += "|" + endCrowsFoot;
	s +=  "|" + endBlob.toString();
	s += "|" + startBox.boxNo;
	s += "|" + startBox.boxNo; // repeat for self link
        s += "|" + this.mark;
        s += "|" + this.selected;
	return s;
    }

    /**
     * Double quotes in the two names become apostrophes so the attributes stay quoted. Only start,
     * mid and end are stored, since the bends follow from them.
     */
    public String toXML() {
		return "\n<selfLink" + " id=\"" + linkNo + "\"" +
			" mark=\"" + mark +
			"\" threshold=\"" + threshold + "\">" +
			"\n  <moveableName name=\"" + name.replace('"', '\'') + "\"" +
			" moved=\"" + (nameMoved ? "true" : "false") + "\">" +
			"\n    <point x=\"" + nameLocation.getX() + "\"" +
			" y=\"" + nameLocation.getY() + "\"/>" +
			"\n  </moveableName>" +
			"\n  <converseName name=\"" + converseName.replace('"', '\'') + "\"/>" +
			"\n  <box1 id=\"" + startBox.boxNo + "\"/>" +
			"\n  <box2 id=\"" + endBox.boxNo + "\"/>" +
			"\n  <cornerNo value=\"" + cornerNo + "\"/>" +
			"\n  <bendPoints>" +
			"\n    <point x=\"" + start.getX() + "\"" +
			" y=\"" + start.getY() + "\"/>" +
			"\n    <point x=\"" + mid.getX() + "\"" +
			" y=\"" + mid.getY() + "\"/>" +
			"\n    <point x=\"" + end.getX() + "\"" +
			" y=\"" + end.getY() + "\"/>" +
			"\n  </bendPoints>" +
			"\n  <midMoved value=\"" + (midMoved ? "true" : "false") + "\"/>" +
			"\n  <box1EndAdornments" +
			" blob=\"" + startBlob.toString() + "\"" +
			" crowsfoot=\"" + startCrowsFoot + "\"/>" +
			"\n  <box2EndAdornments" +
			" blob=\"" + endBlob.toString() + "\"" +
			" crowsfoot=\"" + endCrowsFoot + "\"/>" +
			"\n  <comment>" + comment + "</comment>" +
			"\n</selfLink>";
    }

    /**
     * After a type change the blob is placed again, aimed at a bend computed fresh from start and
     * mid rather than read from startMid.
     */
    public void setStartBlob(String val) {
	startBlob.setType(val);
	Point2D midStart = new Point2D.Double(start.getX(), mid.getY());
	startBlob.relocate(start, midStart);
    }
    /**
     * Same as setStartBlob for the end blob, aimed at mid's x and end's y.
     */
    public void setEndBlob(String val) {
	endBlob.setType(val);
	Point2D midEnd = new Point2D.Double(mid.getX(), end.getY());
	endBlob.relocate(end, midEnd);
    }

    /**
     * Corner 0 gives (+,+), 1 gives (-,+), 2 gives (-,-) and 3 gives (+,-). Any other value leaves
     * xp and yp as they were.
     */
    public void setLocationParams (int cornerNo) {
	switch (cornerNo) { // offsets depend on the chosen corner
        case 0  :
	    xp = dx;
	    yp = dy;
	    break;
	case 1  :
	    xp = -dx;
	    yp = dy;
	    break;
	case 2  :
	    xp = -dx;
	    yp = -dy;
	    break;
	case 3  :
	    xp = dx;
	    yp = -dy;
	    break;
	default :
	}
    }

    /**
     * Copies the loop onto a clone of its box. setLocation recomputes the points for that box, the
     * box registers the link, the blobs are cloned and the crow's feet copied. The names are
     * assigned last, so no earlier call overwrites them.
     */
    public Object clone() {
	SelfLink link = new SelfLink(canvas, g2d, start, mid, end, cornerNo);
	Box sb = (Box) startBox.clone();
	link.setBoxes(sb, sb, true);
	link.setLocation(sb); // must set basic parameters first
	sb.setLink(link, sb);
	Blob sBlob = (Blob)startBlob.clone();
	Blob eBlob = (Blob)endBlob.clone();
	link.startBlob = sBlob;
	link.endBlob = eBlob;
	link.startCrowsFoot = startCrowsFoot;
	link.endCrowsFoot = endCrowsFoot;

	link.name = name;
	link.converseName = converseName;
	return link;
    }

    public int setAttributes(JComponent c, boolean editable, boolean expanded) {
	// Opens the self-link properties dialog, editable or read-only, and returns its result code.
	return SelfLinkPropertiesDialog.showLinkProperties(c, "Self Link Properties", true, editable, this, expanded);
    }
}
