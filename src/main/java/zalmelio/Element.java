/*
 * Defines the common contract for diagram elements: drawing and erasing with optional highlight,
 * selection, moving alone or as a group, hit tests on edit points, name, id and comment, and the
 * mark and threshold used in marking. Callers work only through these methods.
 */
package zalmelio;

import java.awt.geom.Point2D;

import javax.swing.JComponent;

/**
 * This interface represents an element in an ER diagram, and might be an entity, a relationship or a note.
 */
public interface Element {
	public void draw(boolean highlight);
	public void erase(boolean highlight);
	public void setEndPoint(Point2D p);
	public int setAttributes(JComponent j, boolean changed, boolean clean);
	public void select();
	public void move(double xChange, double yChange);
	public void moveGroup(double xChange, double yChange);
	public void setSelected(boolean b);
	public boolean isSelected();
	public boolean isinEditPoint(Point2D p);
	public int inEditPoint(Point2D p);
	public void setName(String name);
	public String getName();
	public void setID(int ID);
	public int getID();
	public void setComment(String comment);
	public String getComment();
	public boolean changed();
	public void setMark(double mark);
	public double getMark();
	public void setThreshold(double thr);
	public double getThreshold();
	public Point2D getNameLocation();
}
