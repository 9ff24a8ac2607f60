/*
 * Turns best-match tables into a mark for an answer diagram under the mark scheme's type, and runs
 * two checks on the answer. In each table, row i stands for an answer element: column 0 holds the
 * index of its matched solution element or a negative value, and column 1 holds a similarity in
 * percent that is compared against scheme thresholds stored as fractions. Every scoring path
 * rounds to whole or half marks, and most deduct a mark when the answer has no link names.
 * checkSuperTypes refills a static vector of subtypes placed under the wrong supertype, and
 * getThreshold finds the threshold that applies to one element.
 */
package zalmelio;

import java.util.Vector;

import javax.swing.JOptionPane;

/** Defines some details for calculating the score of an answer.
 */
public class MarkingCalculatorImpl implements MarkingCalculator {
  /**
   * Supplies the type, the rounding mode, the maximum mark and the list of Scheme entries, which
   * score reads by a fixed position for each type.
   */
  MarkScheme markScheme;
  ERDiagram solution;
  double diagramMark;
  /**
   * Assigned only when a link-name deduction is made on the MMU Combined or Adornment Combined
   * paths; score never resets it, so getMessages can return text from an earlier call.
   */
  String messages = "";
  
  public MarkingCalculatorImpl(MarkScheme markScheme, ERDiagram solution) {
    this.markScheme = markScheme;
    this.solution = solution;
  }
  
  /**
   * Picks a branch by exact match on the scheme type string; any other type, including Adornment
   * Individual, leaves the result at 0. bestSubTypeMatch may be null on the MMU and Adornment
   * paths, which then give no subtype marks.
   */
  public double score(int[][] bestEntMatch, int[][] bestRelMatch, 
                      int[][] bestSubTypeMatch,
                      ERDiagram answer) {
    String type = markScheme.getType();
    String rounding = markScheme.getRounding();
    Vector schemes = markScheme.getSchemes();
    // A local int that hides the field of the same name; it holds the scheme's maximum mark.
    int diagramMark = markScheme.getMaxMark();
    double score = 0;
    double score2 = 0;
    if (type.equals("Whole Diagram")) {
      int sumSims = 0;
      for (int i = 0; i < bestRelMatch.length; i++) {
        if (bestRelMatch[i][0] >= 0) {
          sumSims += bestRelMatch[i][1];
        }
      }
      double rw = 1;
      if (rounding.equals("halfMark")) {
        rw = 2;
      }
      // The maximum mark is scaled by the summed similarities over the solution's relationship
      // count times 100, the mean similarity per solution link. Example: maximum 10, matched links
      // at 80 and 90, two solution links gives 10 * 170 / 200 = 8.5; Math.round makes that 9 in
      // whole marks, or 17 / 2 = 8.5 with halfMark.
      score = Math.round(diagramMark * sumSims / (100.0 * solution.getNoOfRelationships()) * rw) / rw;
      // Deduct one mark if no link names.
      if (!hasRelNames(answer) && score >= 1) {
        score -= 1;
      }
    } 
    else if (type.equals("MMU Combined")) {
      double eMark = Double.parseDouble(((Scheme)schemes.elementAt(0)).getMark());
      double eLimit = Double.parseDouble(((Scheme)schemes.elementAt(0)).getLimit());
      double eThreshold = Double.parseDouble(((Scheme)schemes.elementAt(0)).getThreshold());
      double eScore = scoreMMU(eMark, eLimit, eThreshold, "Entity", null, bestEntMatch, 1);
      double e2Score = scoreMMU(eMark, eLimit, eThreshold, "Entity", null, bestEntMatch, 4);
      double rMark = Double.parseDouble(((Scheme)schemes.elementAt(1)).getMark());
      double rLimit = Double.parseDouble(((Scheme)schemes.elementAt(1)).getLimit());
      double rThreshold = Double.parseDouble(((Scheme)schemes.elementAt(1)).getThreshold());
      double rScore = scoreMMU(rMark, rLimit, rThreshold, "Relationship", null, bestRelMatch, 1);
      double r2Score = scoreMMU(rMark, rLimit, rThreshold, "Relationship", null, bestRelMatch, 4);
      double sMark = Double.parseDouble(((Scheme)schemes.elementAt(2)).getMark());
      double sLimit = Double.parseDouble(((Scheme)schemes.elementAt(2)).getLimit());
      double sThreshold = Double.parseDouble(((Scheme)schemes.elementAt(2)).getThreshold());
      String sType = ((Scheme)schemes.elementAt(2)).getType();
      // The subtype scheme's own type decides whether scoreMMU marks each subtype or averages over
      // supertypes; answer's subtypes are passed because the supertype path reads supertype
      // entities from them by row index.
      double sScore = scoreMMU(sMark, sLimit, sThreshold, sType, answer.getSubTypes(), bestSubTypeMatch, 1);
      double s2Score = scoreMMU(sMark, sLimit, sThreshold, sType, answer.getSubTypes(), bestSubTypeMatch, 4);
      double rw = 1;
      if (rounding.equals("halfMark")) {
        rw = 2;
      }
      // Math.round(rw * x) / rw rounds each part before summing, with rw 1 for whole marks or 2
      // for halfMark, so 3.3 becomes 3 or 3.5.
      eScore = Math.round(rw * eScore) / rw;
      rScore = Math.round(rw * rScore) / rw;
      sScore = Math.round(rw * sScore) / rw;
      e2Score = Math.round(rw * e2Score) / rw;
      r2Score = Math.round(rw * r2Score) / rw;
      s2Score = Math.round(rw * s2Score) / rw;
      score = eScore + rScore + sScore;
      score2 = e2Score + r2Score + s2Score;
      // Deduct one mark if no link names.
      if (!hasRelNames(answer) && score >= 1) {
        score -= 1;
        score2 -= 1;
        messages = "One mark deducted for not including any link names.";
      }
      // When the two totals differ by less than a tenth of the maximum mark, the mark is returned
      // negated so the caller can tell. For example, with a maximum of 20 and totals of 12 and
      // 13.5, the gap is 0.075 of the maximum, so -12 is returned.
      if (Math.abs(score - score2) / diagramMark < 0.1) {
        score = -score; // Negative value flags that the two scores are close.
      }
    } 
    else if (type.equals("MMU Individual")) {
      double eScore = 0;
      for (int i = 0; i < bestEntMatch.length; i++) {
        if (bestEntMatch[i][0] >= 0) {
          Entity ent = (Entity)solution.getEntities().elementAt(bestEntMatch[i][0]);
          // Thresholds are fractions, so Math.round(threshold * 100) puts them on the percent
          // scale of column 1; 0.6 becomes 60.
          if (bestEntMatch[i][1] >= Math.round(ent.getThreshold() * 100)) {
            eScore += ent.getMark() * bestEntMatch[i][1] / 100.0;
          }
        }
      }
      double rScore = 0;
      for (int i = 0; i < bestRelMatch.length; i++) {
        if (bestRelMatch[i][0] >= 0) {
          Relation rel = (Relation)solution.getRelationships().elementAt(bestRelMatch[i][0]);
          if (bestRelMatch[i][1] >= Math.round(rel.getThreshold() * 100)) {
            rScore += rel.getMark() * bestRelMatch[i][1] / 100.0;
          }
        }
      }
      double sScore = 0;
      if (bestSubTypeMatch != null) {
        // The type of scheme 0 selects marking per subtype or per supertype; scheme entries are
        // tied to entities by parsing their id as an integer.
        String markingType = ((Scheme)schemes.elementAt(0)).getType();
        if (markingType.equals("SubType")) {
          for (int i = 0; i < bestSubTypeMatch.length; i++) {
            if (bestSubTypeMatch[i][0] >= 0) {
              SubType sub = (SubType)solution.getSubTypes().elementAt(bestSubTypeMatch[i][0]);
              Entity subEnt = null;
              int subId = -1;
              if (markingType.equals("SubType")) {
                subEnt = sub.getSubType();
                subId = subEnt.getID();
                // Each matched subtype is scored against the scheme whose id equals the subtype
                // entity's ID.
                sScore += computeAScore(subId, schemes, bestSubTypeMatch[i][1]);
              }
            }
          }
        }
        else { // Marking on supertype
          // used holds each scheme's id as an int, in scheme order, so maxMarks[j] lines up with
          // scheme j.
          int[] used = new int[schemes.size()];
          for (int i = 0; i < schemes.size(); i++) {
            used[i] = Integer.parseInt(((Scheme)schemes.elementAt(i)).getId());
          }
          // Find maximum mark for each supertype.
          double[] maxMarks = new double[schemes.size()];
          for (int i = 0; i < schemes.size(); i++) {
            maxMarks[i] = 0; // Initialise
          }
          for (int i = 0; i < bestSubTypeMatch.length; i++) {
            if (bestSubTypeMatch[i][0] >= 0) {
              SubType sub = (SubType)solution.getSubTypes().elementAt(bestSubTypeMatch[i][0]);
              Entity subEnt = null;
              int subId = -1;
              boolean found = false;
              // Only the first scheme whose id equals the supertype's ID takes the row, and
              // maxMarks keeps the best score among that supertype's subtypes. Subtypes scoring
              // 1.5 and 2 under one supertype therefore leave 2 in its slot, and rows with no
              // matching scheme add nothing.
              for (int j = 0; j < schemes.size() && !found; j++) {
                subEnt = sub.getSuperType();
                subId = subEnt.getID();
                if (used[j] == subId) {
                  found = true;
                  double aScore = computeAScore(subId, schemes, bestSubTypeMatch[i][1]);
                  if (aScore > maxMarks[j]) { 
                    maxMarks[j] = aScore; // supertype selected 
                  }
                }
              }
            }
          }
          for (int i = 0; i < schemes.size(); i++) {
            sScore += maxMarks[i];
          }         
        }
      }
      double rw = 1;
      if (rounding.equals("halfMark")) {
        rw = 2;
      }
      eScore = Math.round(rw * eScore) / rw;
      rScore = Math.round(rw * rScore) / rw;
      sScore = Math.round(rw * sScore) / rw;
      score = eScore + rScore + sScore;
    } 
    else if (type.equals("Adornment Combined")) {
      double eMark = Double.parseDouble(((Scheme)schemes.elementAt(0)).getMark());
      double eLimit = Double.parseDouble(((Scheme)schemes.elementAt(0)).getLimit());
      double eThreshold = Double.parseDouble(((Scheme)schemes.elementAt(0)).getThreshold());
      double dMark = Double.parseDouble(((Scheme)schemes.elementAt(1)).getMark());
      double dLimit = Double.parseDouble(((Scheme)schemes.elementAt(1)).getLimit());
      double dThreshold = Double.parseDouble(((Scheme)schemes.elementAt(1)).getThreshold());
      double pMark = Double.parseDouble(((Scheme)schemes.elementAt(2)).getMark());
      double pLimit = Double.parseDouble(((Scheme)schemes.elementAt(2)).getLimit());
      double pThreshold = Double.parseDouble(((Scheme)schemes.elementAt(2)).getThreshold());
      double eScore = 0; // Entity score.
      // Every row counts here, whether matched or not, when its similarity reaches the threshold
      // in percent.
      for (int i = 0; i < bestEntMatch.length; i++) {
        if (bestEntMatch[i][1] >= Math.round(eThreshold * 100)) {
          eScore += eMark * bestEntMatch[i][1] / 100.0;
        }
      }
      // A positive limit caps the part; a limit of 0 or less leaves it uncapped. The same rule
      // applies to the other parts below.
      if (eLimit > 0 && eScore > eLimit) {
        eScore = eLimit;
      }

      double dScore = 0; // Degree score
      double pScore = 0; // Participation score
      for (int i = 0; i < bestRelMatch.length; i++) {
        // Adornments are checked only on links matched to a solution link with a similarity of at
        // least Parameter.simThreshold.
        if (bestRelMatch[i][0] >= 0 && bestRelMatch[i][1] >= Parameter.simThreshold) {
          // Row i is read as the answer's relationship i, so the table rows must follow the
          // answer's relationship order.
          Relationship ansRel = (Relationship)answer.getRelationships().elementAt(i);
          Relationship solRel = (Relationship)solution.getRelationships().elementAt(bestRelMatch[i][0]);
          double degSim;
          double pSimA;
          double pSimB;
          // A positive column 2 marks the pairing as reversed, so the solution degree is reversed
          // and its two participation ends are swapped before comparing.
          if (bestRelMatch[i][2] > 0) { // Inverted relationship, so use reverse.
            degSim = ansRel.getDegree().compareOneWay(solRel.getDegree().reverse());
            pSimA = ansRel.getParticipation(0).compare(solRel.getParticipation(1));
            pSimB = ansRel.getParticipation(1).compare(solRel.getParticipation(0));
          }
          else {
            degSim = ansRel.getDegree().compareOneWay(solRel.getDegree());
            pSimA = ansRel.getParticipation(0).compare(solRel.getParticipation(0));
            pSimB = ansRel.getParticipation(1).compare(solRel.getParticipation(1));
          }
          // Degree and participation similarities are compared with their thresholds as returned,
          // without the percent scaling used for column 1.
          if (degSim >= dThreshold) {
            dScore += degSim * dMark;
          }
          // Participation scores only when both ends pass, and then adds pSimA * pMark plus pSimB
          // * pMark.
          if (pSimA >= pThreshold && pSimB >= pThreshold) {
            pScore += pSimA * pMark + pSimB * pMark;
          }
        }
      }
      if (dLimit > 0 && dScore > dLimit) {
        dScore = dLimit;
      }
      if (pLimit > 0 && pScore > pLimit) {
        pScore = pLimit;
      }

      String sType = ((Scheme)schemes.elementAt(3)).getType();
      double sMark = Double.parseDouble(((Scheme)schemes.elementAt(3)).getMark());
      double sLimit = Double.parseDouble(((Scheme)schemes.elementAt(3)).getLimit());
      double sThreshold = Double.parseDouble(((Scheme)schemes.elementAt(3)).getThreshold());
      double sScore = 0;
      if (sType.equals("SubType")) {
        if (bestSubTypeMatch != null) {
          for (int i = 0; i < bestSubTypeMatch.length; i++) {
            if (bestSubTypeMatch[i][1] >= Math.round(sThreshold * 100)) {
              sScore += sMark * bestSubTypeMatch[i][1] / 100.0;
            }
          }
        }
      }
      else { // SuperType
        if (bestSubTypeMatch != null) {
          // Only the first row seen for each supertype counts, and the sum is divided by the
          // number of distinct supertypes. Rows at 90 and 70 under A and 50 under B, with
          // threshold 0.6, give sScore = sMark * 90 / 200. An empty table gives 0 / 0, NaN, which
          // the limit test leaves as it is and Math.round then turns into 0.
          Vector supertypes = new Vector();
          double sum = 0;
          for (int i = 0; i < bestSubTypeMatch.length; i++) {
            SubType sub = (SubType)answer.getSubTypes().elementAt(i);
            Entity superEnt = sub.getSuperType();
            // Vector.contains uses equals, so supertypes are told apart by Entity.equals.
            if (!supertypes.contains(superEnt)) {
              supertypes.add(superEnt);
              if (bestSubTypeMatch[i][1] >= Math.round(sThreshold * 100)) {
                sum += bestSubTypeMatch[i][1];
              }
            }
          }
          sScore = sMark * sum / (supertypes.size() * 100.0);
        }
      }
      if (sLimit > 0 && sScore > sLimit) {
        sScore = sLimit;
      }
      double rw = 1;
      if (rounding.equals("halfMark")) {
        rw = 2;
      }
      eScore = Math.round(rw * eScore) / rw;
      dScore = Math.round(rw * dScore) / rw;
      pScore = Math.round(rw * pScore) / rw;
      sScore = Math.round(rw * sScore) / rw;
      score = eScore + dScore + pScore + sScore;
      // Deduct one mark if no link names.
      if (!hasRelNames(answer) && score >= 1) {
        score -= 1;
        messages = "One mark deducted for not including any link names.";
      }
    }
    return score;
  }

  /**
   * Returns true at the first relationship whose name string is non-empty; an answer with no
   * relationships, or only unnamed ones, returns false and so triggers the deduction.
   */
  private boolean hasRelNames(ERDiagram other) {
    boolean hasName = false;
    for (int i = 0; i < other.getRelationships().size() && !hasName; i++) {
      Relationship rel = (Relationship)other.getRelationships().elementAt(i);
      if (!rel.getName().toString().equals("")) {
        hasName = true;
      }
    }
    return hasName;
  }

  /**
   * Static, so every instance shares it and every checkSuperTypes call overwrites it;
   * getIncorrectSubTypes hands out this same vector.
   */
  static Vector incorrectSubTypes = new Vector();
  
  // Finds incorrect subtypes.
  public String checkSuperTypes(int[][] bestEntityMatch, ERDiagram solution, ERDiagram answer) {
    // A local string that hides the messages field; results go only to the return value and
    // incorrectSubTypes.
    String messages = "";
    incorrectSubTypes.clear();
    for (int i = 0; i < answer.getEntities().size(); i++) {
      Entity ansEnt = (Entity)answer.getEntities().elementAt(i);
      // Entities without a supertype hold the shared ERDiagramImpl.dummy, compared by reference.
      if (ansEnt.getSuperType() != ERDiagramImpl.dummy) {
        Entity ansSuper = ansEnt.getSuperType();
        if (bestEntityMatch[i][0] >= 0) {
          Entity solEnt = (Entity)solution.getEntities().elementAt(bestEntityMatch[i][0]);
          // The supertype must be one of answer's entity objects, since indexOf compares by
          // reference and returns -1 otherwise, and indexing bestEntityMatch with -1 throws
          // ArrayIndexOutOfBoundsException. The test runs only when the entity and its supertype
          // are both matched.
          int index = indexOf(ansSuper, answer.getEntities());
          if (bestEntityMatch[index][0] >= 0) { 
            Entity solSuper = (Entity)solution.getEntities().elementAt(bestEntityMatch[index][0]);
            // Flags the entity when its matched solution entity does not accept the supertype's
            // match through isSuperType; each flagged entity adds one line to the result.
            if (!solEnt.isSuperType(solSuper)) {
              String message = ansEnt.getName().getExternalRepresentation() + " is not a subtype of " +
                                 ansSuper.getName().getExternalRepresentation();
              messages += message + "\n";
              incorrectSubTypes.add(ansEnt);
            }
          }
        }
      }
    }
    return messages;
  }

  /**
   * Compares each unordered pair of answer entities once, i before j, so n entities need n(n-1)/2
   * comparisons and fewer than two need none. Each pair above 0.99 similarity appends its own
   * warning block.
   */
  public String checkEntities(ERDiagram answer) {
    String messages = "";
    for (int i = 0; i < answer.getEntities().size() - 1; i++) {
      Entity ansEnt1 = (Entity)answer.getEntities().elementAt(i);
      for (int j = i + 1; j < answer.getEntities().size(); j++) {
        Entity ansEnt2 = (Entity)answer.getEntities().elementAt(j);
        if (ansEnt1.compare(ansEnt2, false) > 0.99) {
          messages += "\n\nWarning: Boxes with the same or very similar names:\n         "+ 
                       ansEnt1.getName().getExternalRepresentation() + 
            " & " + ansEnt2.getName().getExternalRepresentation() + 
            "\nThis may have affected the accuracy of the marker.";
        }
      }
    }
    return messages;
  }

  public static Vector getIncorrectSubTypes() {
    return incorrectSubTypes;
  }
  
  public String getMessages() {
    return messages;
  }
  
  /**
   * Linear search by object identity rather than equals; returns the first position, or -1 when
   * the entity is absent.
   */
  private int indexOf(Entity ent, Vector entities) {
    boolean found = false;
    int pos = -1;
    for (int i = 0; i < entities.size() && !found; i++) {
      if (ent == (Entity)entities.elementAt(i)) {
        pos = i;
        found = true;
      }
    }
    return pos;
  }
  
  /**
   * Outside the SuperType type, adds mark times similarity / 100 for every row, matched or not,
   * whose column index reaches the threshold in percent. For example, mark 1, threshold 0.5 and
   * similarities 80 and 40 give 0.8. A null table gives 0, and a positive limit caps the result.
   */
  private double scoreMMU(double mark, double limit, double threshold,
                          String type, Vector subTypes, int[][] bestMatch, int index) {
    double score = 0;
    if (bestMatch == null) {
      return score;
    }
    if (!type.equals("SuperType")) {
      for (int i = 0; i < bestMatch.length; i++) {
        if (bestMatch[i][index] >= Math.round(threshold * 100)) {
          score += mark * bestMatch[i][index] / 100.0;
        }
      }
    }
    else {
      // Reads column 1 whatever index is, so sScore and s2Score agree on this path. It reads
      // subTypes by row and averages over distinct supertypes as the Adornment Combined path does;
      // an empty table yields NaN, which score rounds to 0.
      Vector supertypes = new Vector();
      double sum = 0;
      for (int i = 0; i < bestMatch.length; i++) {
        SubType sub = (SubType)subTypes.elementAt(i);
        Entity superEnt = sub.getSuperType();
        if (!supertypes.contains(superEnt)) {
          supertypes.add(superEnt);
          if (bestMatch[i][1] >= Math.round(threshold * 100)) {
            sum += bestMatch[i][1];
          }
        }
      }
      score = mark * sum / (supertypes.size() * 100.0);
    }
    if (limit > 0 && score > limit) {
      score = limit;
    }
    return score;
  }
  
  /**
   * Finds the first scheme whose id parses to subId and awards mark times similarity / 100 if the
   * similarity reaches its threshold in percent: mark 2, threshold 0.5, similarity 80 gives 1.6.
   * With no such scheme, the mark stays 0 and so does the result; a non-numeric id makes
   * Integer.parseInt throw NumberFormatException.
   */
  private double computeAScore(int subId, Vector schemes, double similarity) {
    double score = 0;
    double subMark = 0;
    double subThreshold = 0;
    boolean found = false;
    for (int j = 0; j < schemes.size() && !found; j++) {
      Scheme scheme = (Scheme)schemes.elementAt(j);
      if (Integer.parseInt(scheme.getId()) == subId) {
        found = true;
        subMark = Double.parseDouble(scheme.getMark());
        subThreshold = Double.parseDouble(scheme.getThreshold());
      }
    }
    if (similarity >= Math.round(subThreshold * 100)) {
      score += subMark * similarity / 100.0;
    }
    return score;
  }
  
  /**
   * Whole Diagram uses scheme 0 for every element. The combined types read a shared threshold from
   * the slot for the element's kind, and the individual types ask the element itself; on those
   * types, an element of any other class gets 0.
   */
  public double getThreshold(Object elem) {
    double threshold = 0;
    String msType = markScheme.getType();
    if (msType.equals("Whole Diagram")) {
      threshold = Double.parseDouble(((Scheme)markScheme.getSchemes().elementAt(0)).getThreshold());
    }
    else if (msType.equals("MMU Combined")) {
      if (elem instanceof Box || elem instanceof Entity) {
        threshold = Double.parseDouble(((Scheme)markScheme.getSchemes().elementAt(0)).getThreshold());
      }
      else if (elem instanceof Link || elem instanceof Relationship) {
        threshold = Double.parseDouble(((Scheme)markScheme.getSchemes().elementAt(1)).getThreshold());      
      }
      else if (elem instanceof SubType) {
        threshold = Double.parseDouble(((Scheme)markScheme.getSchemes().elementAt(2)).getThreshold());
      }
    }
    else if (msType.equals("MMU Individual")) {
      if (elem instanceof Box) {
        threshold = ((Box)elem).getThreshold();
      }
      else if (elem instanceof Link) {
        threshold = ((Link)elem).getThreshold();
      }
      else if (elem instanceof Entity) {
        threshold = ((Entity)elem).getThreshold();      
      }
      else if (elem instanceof Relationship) {
        threshold = ((Relationship)elem).getThreshold();      
      }
      else if (elem instanceof SubType) {
        threshold = ((SubType)elem).getThreshold();
      }
    }
    else if (msType.equals("Adornment Combined")) {
      if (elem instanceof Box || elem instanceof Entity) {
        threshold = Double.parseDouble(((Scheme)markScheme.getSchemes().elementAt(0)).getThreshold());
      }
      else if (elem instanceof Link || elem instanceof Relationship) {
        threshold = Double.parseDouble(((Scheme)markScheme.getSchemes().elementAt(1)).getThreshold());      
      }
      else if (elem instanceof SubType) {
        threshold = Double.parseDouble(((Scheme)markScheme.getSchemes().elementAt(3)).getThreshold());
      }
    }
    else if (msType.equals("Adornment Individual")) {
      if (elem instanceof Box) {
        threshold = ((Box)elem).getThreshold();
      }
      else if (elem instanceof Link) {
        threshold = ((Link)elem).getThreshold();
      }
      else if (elem instanceof Entity) {
        threshold = ((Entity)elem).getThreshold();      
      }
      else if (elem instanceof Relationship) {
        threshold = ((Relationship)elem).getThreshold();      
      }
      else if (elem instanceof SubType) {
        threshold = ((SubType)elem).getThreshold();
      }
    }
    else {
      // An unknown type shows a modal error dialog, then returns 0.
      JOptionPane.showConfirmDialog(null, "Invalid marking scheme type:\n" + msType + "\nin getThreshold", 
                                    "Error", JOptionPane.DEFAULT_OPTION);
    }  
    return threshold;
  }
  
  /**
   * Prints only columns 0 and 1 of each row to standard output.
   */
  private void printBestMatchData(int[][] bestMatch) {
    System.out.println("Index  Similarity");
    for (int i = 0; i < bestMatch.length; i++) {
      System.out.println(bestMatch[i][0] + "     " + bestMatch[i][1]);
    }
  }
}
