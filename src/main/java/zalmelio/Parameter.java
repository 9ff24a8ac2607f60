/*
 * Holds the program's settings as static fields with defaults set here; there is no instance
 * state. The string setters parse text and check numeric values against a range, and when a value
 * is rejected they show an error dialog and keep the old value. getAllValues feeds eleven
 * consecutive entries of a Vector to those setters in a fixed order, and allValues writes the same
 * eleven fields back out in that order, so the two must be kept in step. The summary string param
 * is built once at class initialisation and with the defaults reads "(+p -sy +st t4)".
 */
package zalmelio;

import java.util.Vector;

import javax.swing.JOptionPane;

public class Parameter
{

// matching parameters
  static boolean plausible = true;
  static boolean synonymCheck = false;
  static boolean stemmingEnabled = true;
  static boolean simpleNameCompare = false;
  static String participationSymbol = "Circle";
  static String degreeSymbol = "Crowsfoot";

// this block contains those parameters taken out and externalised
  static double nameThreshold = 0.5;
  static double nameEqualThreshold = 0.75;
  /**
   * These three weights are accepted by their setters only within [0..1].
   */
  static double assocAdornWeight = 0.6;
  static double degreeParticWeight = 0.5;
  static double relNameWeight = 0.2;
  /**
   * These two are on a percent scale of 0..100, not the 0..1 scale of the weights, and their
   * setters enforce that range.
   */
  static double simThreshold = 60;
  static double plausibleThreshold = 50;
  static double closeness = 0.9;
  static double nearToOneThreshold = 0.95; // used to decide if equal enough
  static double lowThreshold = 0.2;   // low similarity value
  static String scoreMethod="new";      // old/new marking scheme
  static boolean halfMarkRounding = true;

// short summary of the parameters used for the matching
  static String param =
      "(" + ((plausible) ? "+" : "-") + "p " + ((synonymCheck) ? "+" : "-") +
      "sy " + ((stemmingEnabled) ? "+" : "-") + "st t4)";

  /**
   * Being final and false, these cannot be switched on at run time without changing this line.
   */
  final static boolean debug = false;
  final static boolean verbose = false;
  static boolean feedback = false; //whether feedback needed or not
  static boolean addCliches = false; // whether cliches can be added
  /**
   * fullClicheProcessing, stickyDrawingButtons and showInternalRepresentations are written by the
   * check boxes of OptionsDialog, which also reads them to seed those boxes.
   */
  static boolean fullClicheProcessing = false; // whether to show cliche menu
  static boolean stickyDrawingButtons = false;
  static boolean showInternalRepresentations = false;
  static String startingConfiguration = "Drawing";

  static boolean allowOptions = false; // allow use of options

  // use standardised boxes of particular size and shape
  static boolean standardBoxSize = false;
  static double standardBoxWidth = 80;
  static double standardBoxHeight = 40;
  static double standardBoxProportion = 1;

  static boolean advancedQuestionSelection = false;

  static boolean accessibility = false;

  static boolean testMode = false;
  static boolean overlay = false;

  /**
   * Like param, this is evaluated once at class initialisation from the defaults above, so it
   * describes the default settings and not values later loaded through the setters; for example,
   * it reads "Similarity threshold: 60.0".
   */
  final static String heading = "Parameters for this run\n" +
      "Plausible matching: " + ((Parameter.plausible) ? "on" : "off") +
      "\nSynonym checking: " +
      ((Parameter.synonymCheck) ? "on" : "off") +
      "\nName comparison: " +
      ((Parameter.simpleNameCompare) ? "Simple" : "Compound") +
      "\nStemming: " +
      ((Parameter.stemmingEnabled) ? "on" : "off") +
      "\nRelation/Entity name weighting: " + Parameter.relNameWeight +
      "\nAssociation/Adornment weighting: " + Parameter.assocAdornWeight +
      "\nDegree/Participation weighting: " + Parameter.degreeParticWeight +
      "\nSimilarity threshold: " + Parameter.simThreshold +
      "\nSimilarity closeness: " + Parameter.closeness +
      "\nName threshold: " + Parameter.nameThreshold +
      "\nName equal threshold: " + Parameter.nameEqualThreshold +
      "\nNear to one threshold: " + Parameter.nearToOneThreshold +
      "\nLow threshold: " + Parameter.lowThreshold +
      "\nPlausible threshold: " + Parameter.plausibleThreshold +
      "\nHalf mark rounding: " + ((Parameter.halfMarkRounding) ? "on" : "off");

  public Parameter()
  {
  }

  /**
   * A NumberFormatException or NullPointerException from parseDouble reaches the caller unchanged.
   * An out-of-range value such as "1.5" shows an error dialog and leaves assocAdornWeight at its
   * previous value, while "0" and "1" are accepted.
   */
  public static void setAssocAdornWeight(String val)
  {
    double newVal = Double.parseDouble(val);
    if (isValidWeight(newVal))
      assocAdornWeight = newVal;
  }

  public static void setDegreeParticWeight(String val)
  {
    double newVal = Double.parseDouble(val);
    if (isValidWeight(newVal))
      degreeParticWeight = newVal;
  }

  public static void setRelNameWeight(String val)
  {
    double newVal = Double.parseDouble(val);
    if (isValidWeight(newVal))
      relNameWeight = newVal;
  }

  /**
   * Checked against [0..100]: "75" sets 75.0, while "120" is rejected with a dialog.
   */
  public static void setSimThreshold(String val)
  {
    double newVal = Double.parseDouble(val);
    if (isValidPercent(newVal))
      simThreshold = newVal;
  }

  /**
   * Writes plausibleThreshold, checked on the percent range rather than as a 0..1 weight.
   */
  public static void setPlausibleWeight(String val)
  {
    double newVal = Double.parseDouble(val);
    if (isValidPercent(newVal))
      plausibleThreshold = newVal;
  }

  /**
   * "true" in any case (e.g. "True" from the Configuration tables) gives true; any other text gives
   * false. A null argument throws NullPointerException.
   */
  public static void setHalfMarkRounding(String val)
  {
    boolean newVal = (val.equalsIgnoreCase("true")) ? true : false;
    halfMarkRounding = newVal;
  }

  public static void setSynonymCheck(String val)
  {
    boolean newVal = (val.equalsIgnoreCase("true")) ? true : false;
    synonymCheck = newVal;
  }

  public static void setStemmingEnabled(String val)
  {
    boolean newVal = (val.equalsIgnoreCase("true")) ? true : false;
    stemmingEnabled = newVal;
  }

  public static void setSimpleNameCompare(String val)
  {
    boolean newVal = (val.equalsIgnoreCase("true")) ? true : false;
    simpleNameCompare = newVal;
  }

  /**
   * Stored as given with no check, so any text, including null, replaces the current symbol.
   */
  public static void setDegreeSymbol(String val)
  {
    degreeSymbol = val;
  }

  public static void setParticipationSymbol(String val)
  {
    participationSymbol = val;
  }

  /**
   * Both bounds are inclusive. The error dialog has no parent component and is modal, so the
   * caller gets false only after the user dismisses it.
   */
  private static boolean isValidWeight(double val)
  {
    if (val < 0 || val > 1)
    {
      JOptionPane.showMessageDialog(null,
                                    "Not a valid weight\n must be in range [0..1]",
                                    "Invalid parameter value",
                                    JOptionPane.ERROR_MESSAGE);
      return false;
    }
    else
      return true;
  }

  /**
   * Same pattern as isValidWeight over [0..100], with both bounds inclusive.
   */
  private static boolean isValidPercent(double val)
  {
    if (val < 0 || val > 100)
    {
      JOptionPane.showMessageDialog(null,
                                    "Not a valid weight\n must be in range [0..100]",
                                    "Invalid parameter value",
                                    JOptionPane.ERROR_MESSAGE);
      return false;
    }
    else
      return true;
  }

  /**
   * Create a string of all the parameter values added to the descriptions vector
   * from index on.
   *
   * @param parameterValues Vector of parameter values
   * @param index Index in parameter vector
   * @return String of values
   */
  public static String allValues(Vector parameterValues, int index)
  {
    // Each line is name=currentValue//text, where the text is element [2] of the String[] at the
    // matching offset from index. Element [1] is not read, so the values written are the fields'
    // current ones, and plausibleThreshold appears under the name plausibleWeight. Offsets index
    // through index+10 must exist and hold String[] of length at least 3, or an
    // ArrayIndexOutOfBoundsException or ClassCastException is thrown.
    return "assocAdornWeight=" + assocAdornWeight + "//" +
        ( (String[]) parameterValues.elementAt(index))[2] + "\n" +
        "degreeParticWeight=" + degreeParticWeight + "//" +
        ( (String[]) parameterValues.elementAt(index + 1))[2] + "\n" +
        "relNameWeight=" + relNameWeight + "//" +
        ( (String[]) parameterValues.elementAt(index + 2))[2] + "\n" +
        "simThreshold=" + simThreshold + "//" +
        ( (String[]) parameterValues.elementAt(index + 3))[2] + "\n" +
        "plausibleWeight=" + plausibleThreshold + "//" +
        ( (String[]) parameterValues.elementAt(index + 4))[2] + "\n" +
        "halfMarkRounding=" + halfMarkRounding + "//" +
        ( (String[]) parameterValues.elementAt(index + 5))[2] + "\n" +
        "synonymCheck=" + synonymCheck + "//" +
        ( (String[]) parameterValues.elementAt(index + 6))[2] + "\n" +
        "stemmingEnabled=" + stemmingEnabled + "//" +
        ( (String[]) parameterValues.elementAt(index + 7))[2] + "\n" +
        "simpleNameCompare=" + simpleNameCompare + "//" +
        ( (String[]) parameterValues.elementAt(index + 8))[2] + "\n" +
        "participationSymbol=" + participationSymbol + "//" +
        ( (String[]) parameterValues.elementAt(index + 9))[2] + "\n" +
        "degreeSymbol=" + degreeSymbol + "//" +
        ( (String[]) parameterValues.elementAt(index + 10))[2] + "\n";
  }

  /**
   * Obtain the parameter values from the descriptions vector at given index.
   *
   * @param parameterValues Vector
   * @param index Point in vector
   */
  public static void getAllValues(Vector parameterValues, int index)
  {
    // Element [1] of each entry is the value text. The setters run in order, so a rejected value
    // keeps its old setting and the later entries still load. A parse exception stops the sequence
    // partway and leaves the earlier entries applied.
    setAssocAdornWeight( ( (String[]) parameterValues.elementAt(index))[1]);
    setDegreeParticWeight( ( (String[]) parameterValues.elementAt(index +
        1))[1]);
    setRelNameWeight( ( (String[]) parameterValues.elementAt(index + 2))[1]);
    setSimThreshold( ( (String[]) parameterValues.elementAt(index + 3))[1]);
    setPlausibleWeight( ( (String[]) parameterValues.elementAt(index + 4))[1]);
    setHalfMarkRounding( ( (String[]) parameterValues.elementAt(index + 5))[1]);
    setSynonymCheck( ( (String[]) parameterValues.elementAt(index + 6))[1]);
    setStemmingEnabled( ( (String[]) parameterValues.elementAt(index + 7))[1]);
    setSimpleNameCompare( ( (String[]) parameterValues.elementAt(index + 8))[1]);
    setParticipationSymbol( ( (String[]) parameterValues.elementAt(index + 9))[
                            1]);
    setDegreeSymbol( ( (String[]) parameterValues.elementAt(index + 10))[1]);
  }
}
