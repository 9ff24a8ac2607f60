/*
 * Declares what an entity-name implementation offers: several similarity comparisons returning
 * doubles, internal and external string forms with or without qualification, splitting into parts
 * and stems, a supertype link and a mark.
 */
package zalmelio;

import java.util.Vector;

/** An interface to represent, process and compare entity names.
 */
public interface Name {
  public int length();
  /**
   * Takes a Name, so it overloads Object.equals rather than overriding it; Vector.contains and
   * similar collection calls still use equals(Object).
   */
  public boolean equals(Name otherName);
  public boolean identical(Name other);
  public boolean before(Name otherName);
  public double editDistanceCloseness(String s1, String s2);
  public double compare(Name other, boolean chkSubstring);
  public double compareNounPhrase(Name other);
  public double compareVerb(Name other);
  public double compareSuperTypes(Name other);
  public double baselineCompare(Name other);
  public String getInternalRep();
  public String getFullyQualifiedInternalRep();
  public String getExternalRepresentation();
  public String getFullyQualifiedExternalRepresentation();
  public Vector splitAtCaseChangeBoundary(Vector v);
  public Vector splitAtCharBoundary(String word);
  public Vector getParts();
  public Name getSuperType();
  public void setSuperType(Name superType);
  public Vector getStemParts();
  public String getNoun();
  public void setMark(double mark);
  public double getMark();
  public String toString();
  public Object clone();
}
