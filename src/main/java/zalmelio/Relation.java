package zalmelio;

// abstract superclass of the relations between entities: relationships and subtypes
public abstract class Relation
{
  Association assoc;
  int id;

  /**
   * Takes a Relation, so this overloads rather than overrides Object.equals.
   */
  abstract boolean equals(Relation rel);

  abstract double compare(Relation rel);

  public Association getAssociation()
  {
    return assoc;
  }

  public boolean isSelfRel()
  {
    // Reference identity of the two ends, as in RelationshipImpl.
    return getAssociation().getEntity(0) == getAssociation().getEntity(1);
  }

  /**
   * 0.0 here; RelationshipImpl overrides it with its own mark.
   */
  public double getMark()
  {
    return 0.0;
  }

  /**
   * 0.0 here; RelationshipImpl overrides it with its own threshold.
   */
  public double getThreshold()
  {
    return 0.0;
  }

  /**
   * Delegates to setID, which RelationshipImpl overrides to set its own id.
   */
  public void setId(int id)
  {
    setID(id);
  }

  /**
   * Delegates to getID, which RelationshipImpl overrides to read its own id.
   */
  public int getId()
  {
    return getID();
  }

  public void setID(int id)
  {
    this.id = id;
  }

  public int getID()
  {
    return id;
  }
}
