/*
 * Holds one participation as an integer type code and a mark, written as text in the form
 * "type;mark". For example, "2;0.5" parses to type 2 and mark 0.5, and toString gives the same
 * text back. equals and compare look only at the type, never at the mark.
 */
package zalmelio;

import java.util.StringTokenizer;

// class that represents a participation in a relationship
public class Participation implements Cloneable
{
  int participationType;
  double mark;

  public Participation(int participationType, double mark)
  {
    this.participationType = participationType;
    this.mark = mark;
  }

  public Participation(String s)
  {
    fromString(s);
  }

  public int getParticipationType()
  {
    return participationType;
  }

  public double getMark()
  {
    return mark;
  }

  /**
   * This overloads rather than overrides Object.equals, so collections and equals(Object) calls
   * still compare by identity.
   */
  public boolean equals(Participation p)
  {
    return (participationType == p.getParticipationType());
  }

  public double compare(Participation p) {
    return (participationType == p.getParticipationType()) ? 1 : 0;
  }

  public String toString()
  {
    return "" + participationType + ";" + mark;
  }

  private void fromString(String s)
  {
    StringTokenizer st = new StringTokenizer(s, ";");
    participationType = Integer.parseInt(st.nextToken());
    mark = Double.parseDouble(st.nextToken());
  }

  public Object clone()
  {
    return new Participation(participationType, mark);
  }
}
