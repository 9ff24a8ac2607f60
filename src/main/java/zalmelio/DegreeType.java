package zalmelio;

// this class is meant to express the degree (crow's feet) of a relationship
public class DegreeType
{
  // constants for types of degree.
  final static int NONE = 0; // no crow's feet
  final static int END = 1; // crow's foot at the end (entity 1) only
  final static int START = 2; // crow's foot at the start (entity 0) only
  final static int BOTH = 3; // crow's feet at both ends

  /**
   * Holds no state; only the constants above are meant to be used.
   */
  public DegreeType()
  {
  }

}
