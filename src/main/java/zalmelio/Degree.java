package zalmelio;

import java.util.StringTokenizer;

// class that represents the degree (crow's feet) of a relationship
public class Degree implements Cloneable
{
  // 0 no crow's feet, 1 crow's foot at the end (entity 1) only, 2 at the start (entity 0) only,
  // 3 at both ends.
  int degreeType;
  double mark;

  public Degree(int degreeType, double mark)
  {
    this.degreeType = degreeType;
    this.mark = mark;
  }

  public Degree(String s)
  {
    fromString(s);
  }

  public int getDegreeType()
  {
    return degreeType;
  }

  /**
   * This overloads equals rather than overriding equals(Object), so collections ignore it. Only
   * the type is compared; mark is not.
   */
  public boolean equals(Degree d)
  {
    return (degreeType == d.getDegreeType());
  }

  /**
   * Returns 1 when the types match and 0 otherwise; mark plays no part. The caller reverses d
   * first when the relationships line up with their ends swapped.
   */
  public double compareOneWay(Degree d)
  {
    return (degreeType == d.getDegreeType()) ? 1 : 0;
  }

  /**
   * The same degree seen from the other end: types 1 and 2 swap, 0 and 3 stay.
   */
  public Degree reverse()
  {
    int type = degreeType;
    if (type == DegreeType.END) type = DegreeType.START;
    else if (type == DegreeType.START) type = DegreeType.END;
    return new Degree(type, mark);
  }

  public String toString()
  {
    return "" + degreeType + ";" + mark;
  }

  /**
   * Expects the "type;mark" form written by toString, for example "1;0.0". A missing token throws
   * NoSuchElementException.
   */
  private void fromString(String s)
  {
    StringTokenizer st = new StringTokenizer(s, ";");
    degreeType = Integer.parseInt(st.nextToken());
    mark = Double.parseDouble(st.nextToken());
  }

  public Object clone()
  {
    return new Degree(degreeType, mark);
  }
}
