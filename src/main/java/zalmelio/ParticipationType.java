package zalmelio;

// this class is meant to express a participation and/or cardinality
// in a relationship
public class ParticipationType
{
  // constants for types of participation and cardinality.
  final static int NONE = 0; // no participation
  final static int OPEN = 1; // optional participation or many cardinality
  final static int CLOSED = 2; // complete participation or unique cardinality
  final static int ANY = 3; // matches anything except none

  /**
   * Holds no state; only the constants above are meant to be used.
   */
  public ParticipationType()
  {
  }

}
