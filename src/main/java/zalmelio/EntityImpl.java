/*
 * Stores an entity's name, rectangle, id, mark, threshold and supertype, and passes equality,
 * similarity and ordering to its Name object. Entities are built either from a Name and a
 * Rectangle or from a semicolon-separated string parsed by fromString. The supertype links form a
 * chain that isSuperType walks until it meets ERDiagramImpl.dummy.
 */
package zalmelio;

import java.awt.Rectangle;
import java.util.StringTokenizer;

/**
 * This class represents an Entity as an object, with a name, a rectangle and an optional supertype.
 */
public class EntityImpl implements Entity, Cloneable {
    Name name;
    int id; // numeric id of an entity
    double mark=0.0, threshold=0.0;
    Rectangle rect;
    Entity superType;
    
    public EntityImpl(Name name, Rectangle rect) {
        this.name = name;
        this.rect = rect;
    }
    
    /**
     * Creates an entity from its ";"-separated string representation.
     */
    public EntityImpl(String s) {
        fromString(s);
    }
    
    public boolean equals(Entity entity) {
        return this.getName().equals(entity.getName());
    }
    
    public double compare(Entity entity, boolean templateMatch) {
        return this.getName().compare(entity.getName(), templateMatch);
    }
    
    public boolean before(Entity entity) {
        return this.getName().before(entity.getName());
    }
    
    /**
     * True only when this entity's rectangle wholly encloses the other entity's rectangle, as
     * decided by Rectangle.contains.
     */
    public boolean contains(Entity e) {
        return rect.contains(e.getRect());
    }
    
	public int getID() { return id; }
	
	public void setID(int ID) { this.id = ID; }

	public Name getName() { return name; }

	public void setName(Name name) { this.name = name; }
	
    public void setMark(double mark) { this.mark = mark; }

    public double getMark() { return mark; }
    
    public void setThreshold(double threshold) { this.threshold = threshold; }

    public double getThreshold() { return threshold; }
    
    public Rectangle getRect() { return rect; }
    
    public void setSuperType(Entity superType) { this.superType = superType; }
    
    public Entity getSuperType() { return superType; }
    
    /**
     * Starts at the direct supertype, follows getSuperType upward and returns true at the first
     * link identical to ent; the loop ends only on finding ent or on reaching ERDiagramImpl.dummy.
     */
    public boolean isSuperType(Entity ent) {
		Entity thisSuperType = superType;
		boolean finished = false;
		while (!finished) {
			if (thisSuperType != ERDiagramImpl.dummy) {
		  		if (thisSuperType == ent) return true;
		  		thisSuperType = thisSuperType.getSuperType();
			} else finished = true;
		}
		return false;
    }
    
    /**
     * The copy gets a cloned Name but the same Rectangle object, and its id, mark, threshold and
     * supertype start at their field defaults.
     */
    public Object clone() {
        Name n = (Name)name.clone();
        return new EntityImpl(n,rect);
    }
    
    public String toString() {
        return name.toString();
    }
    
    /**
     * Method to read an entity (name, rectangle and mark) from a string representation
     */
    private void fromString(String s) {
        // Expects six tokens, name;x;y;width;height;mark, so "Customer;10;20;80;40;2.5" gives a
        // rectangle at (10,20) of 80 by 40 with mark 2.5. A missing token or bad number throws,
        // and id, threshold and supertype keep their defaults.
        StringTokenizer st = new StringTokenizer(s, ";");
        name = new NameImpl(st.nextToken());
        rect = new Rectangle(Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()), 
            					Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()));
        mark = Double.parseDouble(st.nextToken());
    }
}
