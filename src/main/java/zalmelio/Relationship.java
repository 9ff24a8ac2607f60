/*
 * Declares a relationship that can be scored against a Relation or another Relationship and
 * carries an ID, a mark and a threshold. It exposes its association, degree, indexed
 * participations and name, draws itself at a point on a panel, and offers a reversed form, synonym
 * searches over Name arrays, and cloning.
 */
package zalmelio;

import java.awt.Graphics;

import javax.swing.JPanel;

public interface Relationship {

    /**
     * Takes a Relation, so it overloads rather than overrides Object.equals; calls with an
     * Object-typed argument go to Object.equals instead.
     */
    public boolean equals(Relation rel);

    public double compare(Relation rel);

    double comparePlausible(Relation rel);

    public double compareOneWay(Relationship relationship);

    public boolean isRecursive();

    public boolean isReversed();

    public Association getAssociation();

    public Degree getDegree();

    public Participation getParticipation(int i);

    public Name getName();

    public void setID(int i);

    public int getID();

    public double getMark();

    public void setMark(double m);

    public double getThreshold();

    public void setThreshold(double threshold);

    public String toString();

    public void draw(int x, int y, Graphics g, JPanel p, boolean selected);

    public Relationship reverse();

    public boolean isSelfRel();

    public Name[] findOneToOneSynonyms(Name[] names);

    public Name[] findPotentialSynonyms(Relationship rel, Name[] names);

    public Object clone();

}
