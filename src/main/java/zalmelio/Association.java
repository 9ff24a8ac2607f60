/*
 * Declares a link between entities addressed by index, carrying a numeric mark, with operations to
 * compare, reverse, clone and test whether it is recursive.
 */
package zalmelio;

public interface Association {
  public boolean equals(Association assoc);

  public double compare(Association assoc, boolean simple);

  public double compareOneWay(Association assoc, boolean simple);

  public boolean isRecursive();

  public Association reverse();

  public Entity getEntity(int i);

  public void setEntity(Entity e, int i);

  public void setMark(double mark);

  public double getMark();

  public String toString();

  public Object clone();
}
