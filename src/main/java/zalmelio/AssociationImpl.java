package zalmelio;

import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * Creates an association
 */
public class AssociationImpl implements Association, Cloneable {

  Entity [] entities = new Entity[2];
  double mark = 0.0;

  public AssociationImpl(Entity a, Entity b, double mark) {
    entities[0] = a;
    entities[1] = b;
    this.mark = mark;
  }

  public AssociationImpl(String assoc) {
    fromString(assoc);
  }

  /**
   * This overloads rather than overrides Object.equals. The ends are matched in order, so a
   * reversed pair is not equal.
   */
  public boolean equals(Association assoc) {
    return entities[0].equals( assoc.getEntity(0)) &&
           entities[1].equals( assoc.getEntity(1));
  }

/**
 * Compare this association to another one in both directions.
 *
 * @param assoc Association to be compared
 * @return the similarity between the assocs, negated when the reversed
 * direction matches better
 */
  public double compare(Association assoc, boolean simple) {
    // The sign carries the direction and the magnitude carries the similarity. For example, if
    // forward scores 0.5 and reversed scores 0.8, the result is -0.8. Ties return the positive
    // forward score.
    double
      measure1 = compareOneWay( assoc, simple),
      measure2 = compareOneWay( assoc.reverse(), simple);

    return
      ( measure1 >= measure2 ?
        measure1 :
        -measure2 );
  }

/**
 * Compare the entities of this association to those of another in one direction.
 *
 * @param assoc Association to be compared
 * @return the similarity between the assocs
 */
  public double compareOneWay(Association assoc, boolean simple) {
    // Ends are compared position by position, so a swapped pair scores well only through compare's
    // reverse check.
    return (
    entities[0].compare( assoc.getEntity(0), simple ) +
    entities[1].compare( assoc.getEntity(1), simple )
    ) / 2;
  }

  public Entity getEntity(int i) {
    // An index outside 0..1 shows a modal dialog and returns null, so callers must handle null.
    if ( 0 <= i && i <= 1 ) return entities[i];
    else {
      JOptionPane.showConfirmDialog(null, "Entity index out of range",
               "Error", JOptionPane.DEFAULT_OPTION);
      return null;
    }
  }

  public void setEntity(Entity e, int i) {
    // An out-of-range index only shows a dialog and leaves both ends unchanged.
    if ( 0 <= i && i <= 1 ) entities[i] = e ;
    else
      JOptionPane.showConfirmDialog(null, "Entity index out of range",
               "Error", JOptionPane.DEFAULT_OPTION);
  }

  public void setMark(double mark) {
    this.mark = mark;
  }

  public double getMark() {
    return mark;
  }

  public Association reverse() {
    // The new association shares this one's Entity objects and keeps its mark.
    return new AssociationImpl( entities[1], entities[0], mark);
  }

  public boolean isRecursive() {
    // Tests reference identity, not equals.
    return entities[0] == entities[1];
  }

  public String toString() {
    return
      new StringBuffer().
      append( entities[0].toString() ).append( "|" ).
      append( entities[1].toString() ).append( "|" ).
      append( mark ).
      toString();
  }

  /**
   * Expects three whitespace-separated tokens: entity, entity, mark. A missing token or a
   * non-numeric mark throws. The "|" form written by toString is a single token here.
   */
  private void fromString(String s) {
    StringTokenizer st = new StringTokenizer( s);
    entities[0] = new EntityImpl( st.nextToken() );
    entities[1] = new EntityImpl( st.nextToken() );
    mark = Double.parseDouble( st.nextToken());
  }

  /**
   * Clones both ends, so the copy shares no Entity with this association.
   */
  public Object clone() {
                Entity ea = (Entity) entities[0].clone();
                Entity eb = (Entity) entities[1].clone();
                return new AssociationImpl( ea, eb, mark);
  }
}
