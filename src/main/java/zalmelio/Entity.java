/*
 * Defines the contract for an entity being marked: name comparison and ordering, id, mark and
 * threshold, a bounding rectangle for containment, and a supertype link.
 */
package zalmelio;

import java.awt.Rectangle;

public interface Entity {
	boolean equals(Entity ent);
	double compare(Entity ent, boolean templateMatch);
	boolean before(Entity ent);
	int getID();
	void setID(int ID);
	Name getName();
	void setName(Name name);
	void setMark(double mark);
	double getMark();
	void setThreshold(double threshold);
	double getThreshold();
	Rectangle getRect();
	boolean contains(Entity e);
	void setSuperType(Entity entity);
	Entity getSuperType();
	boolean isSuperType(Entity e);
	String toString();
	Object clone();
}
