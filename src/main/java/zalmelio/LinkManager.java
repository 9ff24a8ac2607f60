/*
 * Keeps the links of one box, grouped by the box at each link's other end, and recomputes where
 * those links attach. Each group is a BoxLinks in linksByBox, located by position(). A group is
 * removed once it has no links. When one pair of boxes shares several links, relocateLinks spreads
 * them as parallel lines across the gap. It then sets each link's ends from where those lines
 * cross the two boxes' borders.
 */
package zalmelio;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Vector;

public class LinkManager
{
    /**
     * Holds one BoxLinks per other box, in insertion order; add reuses an existing group instead
     * of making a second one.
     */
    Vector linksByBox = new Vector();
    Box box;

    public LinkManager(Box box)
    {
	this.box = box;
    }

    public Vector getBoxLinks()
    {
	return linksByBox;
    }

    /**
     * A first link to otherBox starts a new group and is not relocated. A later link that equals
     * one already in the group raises LinkException. Otherwise the link is added and, unless it is
     * a SelfLink, the whole group is respaced.
     */
    public void add(Box otherBox, Link link, boolean withTextField) throws LinkException
    {
	int pos = position(otherBox);
	if(pos < 0)
	{
	    BoxLinks boxLinks = new BoxLinks(otherBox);
	    boxLinks.add(link);
	    linksByBox.add(boxLinks);
	}
	else
	{
	    BoxLinks boxLinks = (BoxLinks)linksByBox.elementAt(pos);
	    boolean found = false;
	    for(int i = 0; i < boxLinks.getLinks().size() && ! found; i++)
	    {
		if(((Link)boxLinks.getLinks().elementAt(i)).equals(link))
		    found = true;
	    }
	    if(found)
		throw new LinkException("Attempt to add same link twice");
	    boxLinks.add(link);
	    if(link instanceof SelfLink == false)
		relocateLinks(otherBox, 0, 0, withTextField);
	}
    }

    /**
     * Removes the link from the first group whose box is oldBox, compared by identity, and drops
     * that group if it becomes empty. It then files the link under newBox. A LinkException from
     * add is reported through ErrorHandler and not passed on.
     */
    public void amend(Box newBox, Box oldBox, Link link)
    {
	boolean found = false;
	for(int i = 0; i < linksByBox.size() && ! found; i++)
	{
	    BoxLinks bl = (BoxLinks)linksByBox.elementAt(i);
	    if(bl.getBox() == oldBox)
	    {
		bl.getLinks().remove(link);
		if(bl.getLinks().size() == 0)
		    linksByBox.remove(bl);
		found = true;
	    }
	}

	try
	{
	    add(newBox, link, true);
	}
	catch(Exception ex)
	{
	    ErrorHandler.displayMessage("Problem amending link", ex, "LinkDialog::amendLink");
	}
    }

    public Vector getLinks(Box box)
    {
	int pos = position(box);
	if(pos >= 0)
	    return((BoxLinks)linksByBox.elementAt(pos)).getLinks();
	else
	    return null;
    }

    public void removeAllLinks()
    {
	linksByBox.removeAllElements();
    }

    /**
     * b must have a group here: otherwise position gives -1 and elementAt fails. The group's link
     * list is emptied before the group is dropped.
     */
    public void removeLinksWithBox(Box b)
    {
	int pos = position(b);
	BoxLinks boxLinks = (BoxLinks)linksByBox.elementAt(pos);
	Vector links = boxLinks.getLinks();
	links.removeAllElements();
	linksByBox.removeElementAt(pos);
    }

     /**
      * Removes the first link equal to link from whichever group holds it, dropping that group if
      * it empties.
      */
     public void removeLink(Link link) throws LinkException
    {
	boolean found = false;
	for(int i = 0; i < linksByBox.size() && ! found; i++)
	{
	    BoxLinks boxLink = (BoxLinks)linksByBox.elementAt(i);
	    for(int j = 0; j < boxLink.size() && ! found; j++)
	    {
		if(boxLink.getLinks().elementAt(j).equals(link))
		{
		    found = true;
		    boxLink.getLinks().remove(link);
		    if(boxLink.isEmpty())
			linksByBox.removeElementAt(i);
		}
	    }
	}
	if( ! found)
	    throw new LinkException("Cannot remove non-existent link");
    }

    public void removeBox(Box b) throws LinkException
    {
	int pos = position(b);
	if(pos >= 0)
	    linksByBox.removeElementAt(pos);
	else
	    throw new LinkException("Cannot remove non-existent box");
    }

    /**
     * When moving as a group and the other box is selected, links are shifted, not recomputed:
     * SelfLinks by the full offset, other links by half of it. Every other group is respaced with
     * text fields.
     */
    public void moveLinks(double x, double y, boolean inGroup)
    {
	for(int i = 0; i < linksByBox.size(); i++)
	{
	    BoxLinks boxLinks = (BoxLinks)linksByBox.elementAt(i);
	    Box otherBox = boxLinks.getBox();
	    if(otherBox.isSelected() && inGroup)
	    {
		Vector links = boxLinks.getLinks();
		for(int j = 0; j < links.size(); j++)
		{
		    Link link = (Link)links.elementAt(j);
		    if(link instanceof SelfLink)
			link.translate(x, y);
		    else
			link.translate(x/2.0, y/2.0);
		}
	    }
	    else
		relocateLinks(otherBox, x, y, true);
	}
    }

    /**
     * For two or more links, the lines are spread perpendicular to the line between the two
     * centres. Each link is then clipped to the box borders and given its inner end points. The x
     * and y arguments are not read.
     */
    public void relocateLinks(Box otherBox, double x, double y, boolean withTextField)
    {
	int pos = position(otherBox);
	if(pos < 0)
	    return;
	BoxLinks boxLinks = (BoxLinks)linksByBox.elementAt(pos);
	int noOfLinks = boxLinks.size();
	double x1 = box.getCenterX();
	double y1 = box.getCenterY();
	double x2 = otherBox.getCenterX();
	double y2 = otherBox.getCenterY();

	// Space the links apart if necessary
	int xbar, ybar;
	double xinc = 0, yinc = 0;	// Increment along line between boxes
	// Example: 3 links, centres (0,0) and (100,0), smallest side 40. len = 3/8 * 40 = 15, so xbar
	// = 0 and ybar = 15. Both ends move to y = -15 and yinc = 15, giving lines at y = -15, 0 and
	// 15.
	if(noOfLinks > 1)
	{
	    double hyp = (int)Math.sqrt((x2 - x1)*(x2 - x1)+(y1 - y2)*(y1 - y2));
	    double len = noOfLinks/(2.0*(noOfLinks + 1));
	    len *= smallest(box.getWidth(), box.getHeight(),
		    otherBox.getWidth(), otherBox.getHeight());
	    xbar = (int)(len*(y1 - y2)/hyp);
	    ybar = (int)(len*(x2 - x1)/hyp);
	    x1 -= xbar;
	    y1 -= ybar;
	    x2 -= xbar;
	    y2 -= ybar;
	    // xbar, ybar and noOfLinks are ints, so this division drops any fraction before the value
	    // is stored as a double.
	    xinc = 2*xbar/(noOfLinks - 1);
	    yinc = 2*ybar/(noOfLinks - 1);
	}

	for(int i = 0; i < noOfLinks; i++)
	{
	    Link link = (Link)boxLinks.getLinks().elementAt(i);
	    if(link instanceof SelfLink)
		((SelfLink)link).relocate(box);
	    else
	    {
		Line2D line1, line2;
		if(link.midMoved)
		{
		    line1 = new Line2D.Double(x1, y1, link.mid.getX(), link.mid.getY());
		    line2 = new Line2D.Double(x2, y2, link.mid.getX(), link.mid.getY());
		}
		else
		{
		    line1 = new Line2D.Double(x1, y1, x2, y2);
		    line2 = new Line2D.Double(x2, y2, x1, y1);
		    link.mid.setLocation((x1 + x2)/2.0, (y1 + y2)/2.0);
		}

		Point2D p1, p2;
		// The flag passed to each intersects call depends on whether the far end or the moved mid
		// point lies inside either box.
		if( ! (box.contains(line1.getP2()) || otherBox.contains(line2.getP2())))
		{
		    p1 = box.intersects(line1, true);
		    p2 = otherBox.intersects(line2, true);
		}
		else if(box.contains(line2.getP1()) && ! otherBox.contains(line2.getP2()))
		{
		    p1 = box.intersects(line1, true);
		    p2 = otherBox.intersects(line2, false);
		}
		else
		{
		    p1 = box.intersects(line1, false);
		    p2 = otherBox.intersects(line2, true);
		}
		// Points are passed from start box to end box, so the order flips when this manager's box
		// is the link's end.
		if(link.startBox == box)
		{
		    link.relocate(p1, p2, withTextField, link.midMoved);
		    link.startInnerPoint.setLocation(x1, y1);
		    link.endInnerPoint.setLocation(x2, y2);
		}
		else
		{
		    link.relocate(p2, p1, withTextField, link.midMoved);
		    link.startInnerPoint.setLocation(x2, y2);
		    link.endInnerPoint.setLocation(x1, y1);
		}
		x1 += xinc;
		y1 += yinc;
		x2 += xinc;
		y2 += yinc;
	    }
	}
    }

    /**
     * Linear search by equals; returns -1 when b has no group.
     */
    private int position(Box b)
    {
	int pos = -1;
	boolean found = false;
	for(int i = 0; i < linksByBox.size() && ! found; i++)
	{
	    if(((BoxLinks)linksByBox.elementAt(i)).getBox().equals(b))
	    {
		found = true;
		pos = i;
	    }
	}
	return pos;
    }

    /**
     * Gives the group count, then each group's text after a "|".
     */
    public String toString()
    {
	String s = "" + linksByBox.size();
	for(int i = 0; i < linksByBox.size(); i++)
	    s += "|" + ((BoxLinks)linksByBox.elementAt(i)).toString();
	return s;
    }

    /**
     * Returns the least of the four values; on a tie a later argument is returned, which has the
     * same value.
     */
    private double smallest(double first, double second, double third, double fourth)
    {
	if(first < second && first < third && first < fourth)
	    return first;
	if(second < third && second < fourth)
	    return second;
	if(third < fourth)
	    return third;
	return fourth;
    }

}
