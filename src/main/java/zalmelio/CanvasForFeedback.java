package zalmelio;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JOptionPane;

/** This class is based on the standard Canvas class but includes a different
 *  paintComponent method, and also some extra data members and methods required
 *  to perform a comparison between a <i>solution ERDiagram</i> (representing the
 *  'ideal' solution), and another canvas of the same solution. This second canvas
 *  would typically have the same Box, Link, etc. elements as the original canvas,
 *  except that it might include additional copies of the entity boxes, having being
 *  moved in order to find a best fit between the elements on the two screens.
 *  The paintComponent method shows which elements from both screens are correct
 *  (incorrect); substitute relationship names, etc., are also shown. The class
 *  also contains a number of methods from MarkingCalculatorImpl and modified to
 *  suit the new functionality: these are getMessages, getMark and getThreshold.
 */
public class CanvasForFeedback extends Canvas {

  Graphics2D g2d;
  Canvas answerCanvas;
  ERDiagram solution;
  int[][] bestEntityMatch, bestRelMatch, bestSubTypeMatch;

  /**
   * A single entry gives equal 5-pixel dashes and gaps, while longDash gives 10 on and 5 off. The
   * full stroke passes no dash array, so it is solid.
   */
  static final float dash[] = {5.0f};
  static final float longDash[] = {10.0f, 5.0f};
  static final BasicStroke dashed = new BasicStroke(1.0f, 
    BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, dash, 5.0f);
  static final BasicStroke longDashed = new BasicStroke(1.0f, 
    BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, longDash, 5.0f);
  static final BasicStroke full = new BasicStroke(1.0f, 
    BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, null, 5.0f);
  double maxY = 0.0; // coordinate value, used for drawing the key

  /** The constructor initialises this canvas in a similar way to that of
   *  the Canvas class, then assigns supplied values to its arguments.
   */
  public CanvasForFeedback(DrawingFrame toolFrame, Canvas answerCanvas, 
  ERDiagram solution, int[][] bestEntityMatch, int[][] bestRelMatch,
  int[][] bestSubTypeMatch) {
    super(toolFrame);
    this.answerCanvas = answerCanvas;
    this.solution = solution;
    // The match arrays are stored by reference, and paintComponent swaps rows of bestEntityMatch
    // in place.
    this.bestEntityMatch = bestEntityMatch;
    this.bestRelMatch = bestRelMatch;
    this.bestSubTypeMatch = bestSubTypeMatch;
  }

  /** This method draws the solution on this canvas, comparing its entities,
   *  relationships, etc. with those on the answer canvas, and writing onto
   *  this canvas with thresholds of correctness used to show which have
   *  been matched correctly.
   *  Note that the Vector drawnBoxes keeps track of any boxes that have
   *  associated links, and so have been drawn together with the links.
   */
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    g2d = (Graphics2D) g;

    Vector drawnBoxes = new Vector();
    // Row i of bestRelMatch describes the i-th link on the answer canvas, so it must have no more
    // rows than that canvas has links.
    for (int i = 0; i < bestRelMatch.length; i++) {
      Link link = (Link) answerCanvas.getLinkElements().elementAt(i);
      // The link's previous graphics context is saved and put back at the end of this iteration.
      // Both boxes are then also given this same saved context, not whatever they held before.
      Graphics2D oldG = link.g2d;
      link.setGraphics(g2d);
      //etc., for each of its entities.
      Box startBox = link.startBox;
      startBox.setGraphics(g2d);
      Box endBox = link.endBox;
      endBox.setGraphics(g2d);
      // Boxes recorded here are skipped by the second loop, so a box shared by several links is
      // judged only through its links.
      if (!drawnBoxes.contains(startBox)) drawnBoxes.add(startBox);
      if (!drawnBoxes.contains(endBox)) drawnBoxes.add(endBox);

      //Deal with relationships...
      // Individual schemes keep each mark and threshold on the solution's element, so the matched
      // solution relationship is asked rather than the answer's link.
      Object marked = (bestRelMatch[i][0] >= 0) ?
        solution.getRelationships().elementAt(bestRelMatch[i][0]) : link;
      double threshold = getThreshold(solution.getMarkScheme(), marked);
      double mark = getMark(solution.getMarkScheme(), marked);
      boolean correct = false;
      // Column 0 holds the matched solution relationship index, negative when there is none, and
      // column 1 holds a percentage score. The threshold is a fraction, hence the factor of 100.
      if (bestRelMatch[i][0] >= 0) {
        if (bestRelMatch[i][1] > threshold * 100) {
          double rw = 1;
          if (solution.getMarkScheme().getRounding().equals("halfMark")) rw = 2;
          double score = (double) Math.round(rw * mark * bestRelMatch[i][1] / 100) /
            (rw * 1.0);
          // As for entities, the link is drawn as correct when its rounded score is within 0.1 of
          // its full mark. With mark 1 and a threshold of 0.5, a score of 80 rounds to 1 and is
          // drawn as correct.
          correct = (score + 0.1 > mark);
        }
      }

      if (correct) {
        link.draw(false);
        startBox.draw(false);
        //now reveal the best match solution relationship
        Relationship solRel = (Relationship)
          solution.getRelationships().elementAt(bestRelMatch[i][0]);

        //Note: In addition to displaying the best match so far, if appropriate,
        //we also enable checking of the solution for which entity(ies) match the
        //answer's best. This cross-matching ensures that a solution cannot have
        //one entity matching more than once, and will lead to duplicate solution
        //entities missing (but not the incorrect extras on the answer canvas).
        int index = findIndex(startBox);
        // A negative score on the start box's entity match triggers a swap. The whole row for this
        // answer box is exchanged with the row at the position the solution entity holds in the
        // solution's entity list, and that position is used as an index into the answer canvas's
        // box list. The swap changes the array passed to the constructor, so the caller sees the
        // reordered rows.
        if (bestEntityMatch[index][1] < 0) {
          Box aBox = link.startBox;
          int aBoxIndex = findIndex(aBox);
          // Column 2 of the relationship match gives the orientation. A value of 0 pairs the
          // answer start box with solution entity 1 and the end box with entity 0; any other value
          // pairs the start box with entity 0.
          Entity sEntity = (bestRelMatch[i][2] == 0) ?
            solRel.getAssociation().getEntity(1) : 
            solRel.getAssociation().getEntity(0);
          int sBoxIndex = findIndex(sEntity, solution.getEntities());
          Box sBox = (Box) answerCanvas.getBoxElements().elementAt(sBoxIndex);
          // Every column is swapped using the width of row 0, so each row must be at least that
          // wide.
          for (int k = 0; k < bestEntityMatch[0].length; k++) {
            int temp = bestEntityMatch[aBoxIndex][k];
            bestEntityMatch[aBoxIndex][k] = bestEntityMatch[sBoxIndex][k];
            bestEntityMatch[sBoxIndex][k] = temp;
          }
        }
        endBox.draw(false);
        index = findIndex(endBox);
        if (bestEntityMatch[index][1] < 0) {
          Box aBox = link.endBox;
          int aBoxIndex = findIndex(aBox);
          Entity sEntity = (bestRelMatch[i][2] == 0) ?
            solRel.getAssociation().getEntity(0) : 
            solRel.getAssociation().getEntity(1);
          int sBoxIndex = findIndex(sEntity, solution.getEntities());
          Box sBox = (Box) answerCanvas.getBoxElements().elementAt(sBoxIndex);
          for (int k = 0; k < bestEntityMatch[0].length; k++) {
            int temp = bestEntityMatch[aBoxIndex][k];
            bestEntityMatch[aBoxIndex][k] = bestEntityMatch[sBoxIndex][k];
            bestEntityMatch[sBoxIndex][k] = temp;
          }
        }

        //draw in the best match solution relationship name
        Name solRelName = solRel.getName();
        // The italic font is set only around the drawn names, and the previous font is put back
        // afterwards. This keeps the next element in the normal font.
        Font oldFont = g2d.getFont();
        g2d.setFont(new Font(g2d.getFont().getFontName(), Font.ITALIC, 
          g2d.getFont().getSize()));
        // The name is offset 5 right and 15 down from the link's name location; entity names are
        // offset 12 down instead.
        g2d.drawString(solRelName.toString(),
          (int) link.nameLocation.getX() + 5, (int) link.nameLocation.getY() + 15);
        // maxY records the largest y reached by any name drawn so far, for placing the key.
        if (link.nameLocation.getY() > maxY) maxY = link.nameLocation.getY();
        //also for the entity boxes
        index = findIndex(startBox);
        int solEntIndex = bestEntityMatch[index][0];
        if (solEntIndex >= 0) {
          String solEntName = ((Entity) solution.getEntities().elementAt(solEntIndex)).getName().toString();
          // Square brackets mark a solution name whose entity match scored below 95 percent.
          if (bestEntityMatch[index][1] < 95) solEntName = "[" + solEntName + "]";
          g2d.drawString(solEntName, (int) startBox.nameLocation.getX() + 5,
            (int) startBox.nameLocation.getY() + 12);
        }
        index = findIndex(endBox);
        solEntIndex = bestEntityMatch[index][0];
        if (solEntIndex >= 0) {
          String solEntName = ((Entity) solution.getEntities().elementAt(solEntIndex)).getName().toString();
          if (bestEntityMatch[index][1] < 95) solEntName = "[" + solEntName + "]";
          g2d.drawString(solEntName, (int) endBox.nameLocation.getX() + 5,
            (int) endBox.nameLocation.getY() + 12);
        }
        g2d.setFont(oldFont);
      }

      else { //the relationship is matched incorrectly
        //highlight (in dotted-line format) the wrongly matched relationship
        link.draw(true);
        // Only a score of at least 50 shows the solution's name; lower scores leave just the
        // highlighted link.
        if (bestRelMatch[i][1] >= 50) {
          //if almost correct (e.g., incorrect name) then draw the correct
          //relationship name on the canvas, with the answer's highlighted,
          //and if unlikely, then don't bother
          Relationship rel = (Relationship) solution.getRelationships().elementAt(bestRelMatch[i][0]);
          Name solRelName = rel.getName();
          Name ansRelName = new NameImpl(link.getName(), 0.0);
          double sim = solRelName.compareVerb(ansRelName);
          Font oldFont = g2d.getFont();
          g2d.setFont(new Font(g2d.getFont().getFontName(), Font.ITALIC, 
          g2d.getFont().getSize()));
          // The solution name is shown plain when its verb is more than 0.65 similar to the
          // answer's, and in brackets otherwise.
          String s = (sim > 0.65) ? solRelName.toString() : 
            "[" + solRelName.toString() + "]";
          g2d.drawString(s, (int) link.nameLocation.getX() + 5,
            (int) link.nameLocation.getY() + 15);
            if (link.nameLocation.getY() > maxY) maxY = link.nameLocation.getY();
          g2d.setFont(oldFont);
        }
        //check the entities, draw onto start and end boxes, if appropriate
        int index = findIndex(startBox);
        marked = (bestEntityMatch[index][0] >= 0) ?
          solution.getEntities().elementAt(bestEntityMatch[index][0]) : startBox;
        threshold = getThreshold(solution.getMarkScheme(), marked);
        mark = getMark(solution.getMarkScheme(), marked);
        if (bestEntityMatch[index][0] >= 0 
        && bestEntityMatch[index][1] > threshold * 100) {
          double rw = 1;
          if (solution.getMarkScheme().getRounding().equals("halfMark")) rw = 2;
          // The percentage is divided out before rounding, so the score lands on whole or half
          // marks. Example: mark 2, score 94, half marks: round(3.76) = 4, and 4/2 = 2.0, so the
          // box counts as fully correct.
          double score = (double) Math.round(rw * mark * bestEntityMatch[index][1] / 100) / (rw * 1.0);
          // The 0.1 allowance lets a score just short of the full mark still count as correct.
          if (score + 0.1 > mark) { //almost fully correct
            startBox.draw(false);
            Name solEntName = ((Entity) solution.getEntities().elementAt(
              bestEntityMatch[index][0])).getName();
            Font oldFont = g2d.getFont();
            g2d.setFont(new Font(g2d.getFont().getFontName(), Font.ITALIC, 
              g2d.getFont().getSize()));
            g2d.drawString(solEntName.toString(), 
              (int) startBox.nameLocation.getX() + 5,
              (int) startBox.nameLocation.getY() + 12);
            g2d.setFont(oldFont);
          }
          else startBox.draw(true);
        }
        else startBox.draw(true);
        //do the same for the endBox
        index = findIndex(endBox);
        marked = (bestEntityMatch[index][0] >= 0) ?
          solution.getEntities().elementAt(bestEntityMatch[index][0]) : endBox;
        threshold = getThreshold(solution.getMarkScheme(), marked);
        mark = getMark(solution.getMarkScheme(), marked);
        if (bestEntityMatch[index][0] >= 0 
        && bestEntityMatch[index][1] > threshold * 100) {
          double rw = 1;
          if (solution.getMarkScheme().getRounding().equals("halfMark")) rw = 2;
          double score = (double) Math.round(rw * mark * bestEntityMatch[index][1] / 100) / (rw * 1.0);
          if (score + 0.1 > mark) { //almost fully correct
            endBox.draw(false);
            Name solEntName = ((Entity) solution.getEntities().elementAt(
              bestEntityMatch[index][0])).getName();
            Font oldFont = g2d.getFont();
            g2d.setFont(new Font(g2d.getFont().getFontName(), Font.ITALIC, 
              g2d.getFont().getSize()));
            g2d.drawString(solEntName.toString(), 
              (int) endBox.nameLocation.getX() + 5,
              (int) endBox.nameLocation.getY() + 12);
            g2d.setFont(oldFont);
          }
          else endBox.draw(true);
        }
        else endBox.draw(true);
      }
      // The previous contexts are put back so these elements do not keep drawing through this
      // canvas's context after this paint.
      link.setGraphics(oldG);
      startBox.setGraphics(oldG);
      endBox.setGraphics(oldG);
      // A self link's midpoint can lie lower than its name, so it may also raise maxY.
      if (link instanceof SelfLink && link.mid.getY() > maxY) 
        maxY = link.mid.getY(); //for drawing the key
    }

    //Now check the rest of the entity boxes that are not associated with
    //a link
    for (int i = 0; i < answerCanvas.getBoxElements().size(); i++) {
      //note: at this point, no entity boxes have been moved or deleted
      Box box = (Box) answerCanvas.getBoxElements().elementAt(i);
      // This relies on the answer box list being in the same order as the rows of bestEntityMatch,
      // so that i indexes both.
      if (!drawnBoxes.contains(box)) {
        //Check whether the box is correct...
        Object marked = (bestEntityMatch[i][0] >= 0) ?
          solution.getEntities().elementAt(bestEntityMatch[i][0]) : box;
        double threshold = getThreshold(solution.getMarkScheme(), marked);
        double mark = getMark(solution.getMarkScheme(), marked);
        boolean correct = false;
        if (bestEntityMatch[i][0] >= 0 
        && bestEntityMatch[i][1] > threshold * 100) {
          double rw = 1;
          if (solution.getMarkScheme().getRounding().equals("halfMark")) rw = 2;
          // Here the percentage is divided out before rounding, so the score lands on whole or
          // half marks. Example: mark 2, score 96, half marks: round(3.84) = 4, and 4/2 = 2.0,
          // which is correct. With a score of 70, round(2.8) = 3 gives 1.5, and 1.6 is not above
          // 2.
          double score = (double) Math.round(rw * mark * bestEntityMatch[i][1] / 100) / (rw * 1.0);
          correct = (score + 0.1 > mark);
        }
        Graphics2D oldG = box.g2d;
        box.setGraphics(g2d);
        if (correct) {
          box.draw(false);
          //and show what the best equivalent solution entity is
          Font oldFont = g2d.getFont();
          g2d.setFont(new Font(g2d.getFont().getFontName(), Font.ITALIC, 
            g2d.getFont().getSize()));
          // Because unlinked boxes keep their list order, the index found here equals i.
          int index = findIndex(box);
          Name solEntName = ((Entity) solution.getEntities().elementAt(
            bestEntityMatch[index][0])).getName();
          g2d.drawString(solEntName.toString(), 
            (int) box.nameLocation.getX() + 5,
            (int) box.nameLocation.getY() + 12);
          g2d.setFont(oldFont);
        }
        else box.draw(true);
        box.setGraphics(oldG);
      }
    }
    //Now indicate any incorrect subtypes
    Vector ents = MarkingCalculatorImpl.getIncorrectSubTypes();
    // Each listed entity is matched to the first answer box with the same ID, and an ID with no
    // box is skipped. These boxes are redrawn last, over anything already drawn for them above.
    for (int i = 0; i < ents.size(); i++) {
      Entity ent = (Entity) ents.elementAt(i);
      int id = ent.getID();
      boolean found = false;
      for (int j = 0; j < answerCanvas.getBoxElements().size() && !found; j++) {
        Box box = (Box) answerCanvas.getBoxElements().elementAt(j);
        if (id == box.getID()) {
          found = true;
          Graphics2D oldG = box.g2d;
          box.setGraphics(g2d);
          // Erasing first clears the earlier rendering of this box before it is redrawn with
          // draw(true).
          box.erase(false); //erase from answerCanvas without removing ID
          box.draw(true);
          box.setGraphics(oldG);
        }
      }
    }
  } //end of paintComponent method

  /** This method returns a String of messages for the user, to give
   *  information on how the solution matched the answer, citing the
   *  number of missing entities, relationships and subtypes (with the
   *  number of distinct supertypes of the missing subtypes). The method
   *  works out how many solution elements are missing (i.e., not
   *  sufficiently well matched) to the relevant answer elements.
   *  Also initially included are any basic messages from the solution.
   */
  public String getMessages() {
    String messages = solution.getMessages();
    int noOfMissingEntities = 0;
    //first calculate how many whole entities are missing/mismatched
    for (int i = 0; i < solution.getEntities().size(); i++) {
      Entity ent = (Entity) solution.getEntities().elementAt(i);
      //is this one not found to be sufficiently matched?
      boolean found = false;
      // Only the first row matched to this entity is considered. An entity with no such row, or
      // whose score is below its threshold, counts as missing. A score exactly at the threshold
      // does not count as missing.
      for (int j = 0; j < bestEntityMatch.length && !found; j++) {
        if (bestEntityMatch[j][0] == i) { //this entity is matched
          found = true; //whether correctly or not doesn't matter
          if (bestEntityMatch[j][1] < getThreshold(solution.getMarkScheme(),
          ent) * 100) noOfMissingEntities++;
        }
      }
      if (!found) noOfMissingEntities++;
    }
    if (noOfMissingEntities == 0) {
      messages += "\nThere are no missing entities";
    }
    else if (noOfMissingEntities == 1) {
      messages += "\nThere is 1 missing entity";
    }
    else messages += "\nThere are " + noOfMissingEntities + " missing entities";
    //and now relationships
    int noOfMissingRels = 0;
    for (int i = 0; i < solution.getRelationships().size(); i++) {
      Relationship rel = (Relationship) solution.getRelationships().elementAt(i);
      //is this one not found to be sufficiently matched?
      boolean found = false;
      for (int j = 0; j < bestRelMatch.length && !found; j++) {
        if (bestRelMatch[j][0] == i) { //this relationship is matched
          found = true; //whether correctly or not doesn't matter
          // Unlike entities, relationship and subtype scores are compared by magnitude. A score of
          // -80 against a threshold of 0.5 is therefore not missing.
          if (Math.abs(bestRelMatch[j][1]) < getThreshold(solution.getMarkScheme(),
          rel) * 100) noOfMissingRels++;
        }
      }
      if (!found) noOfMissingRels++;
    }
    if (noOfMissingRels == 0) {
      messages += "\nThere are no missing relationships";
    }
    else if (noOfMissingRels == 1) {
      messages += "\nThere is 1 missing relationship";
    }
    else messages += "\nThere are " + noOfMissingRels + " missing relationships";
    //and finally subtypes...
    Vector missingSuperTypes = new Vector();
    int noOfMissingSubTypes = 0;
    // Without a subtype match table, every solution subtype counts as missing.
    if (bestSubTypeMatch != null) {
      for (int i = 0; i < solution.getSubTypes().size(); i++) {
        SubType sub = (SubType) solution.getSubTypes().elementAt(i);
        //is this one not found to be sufficiently matched?
        boolean found = false;
        for (int j = 0; j < bestSubTypeMatch.length && !found; j++) {
          if (bestSubTypeMatch[j][0] == i) { //this subtype is matched
            found = true; //whether correctly or not doesn't matter
            if (Math.abs(bestSubTypeMatch[j][1]) < getThreshold(solution.getMarkScheme(),
            sub) * 100) {
              noOfMissingSubTypes++;
              Entity superType = sub.getSuperType();
              // Each supertype is counted once, however many of its subtypes are missing.
              if (!missingSuperTypes.contains(superType))
                missingSuperTypes.add(superType);
            }
          }
        }
        if (!found) {
          noOfMissingSubTypes++;
          Entity superType = sub.getSuperType();
          if (!missingSuperTypes.contains(superType))
            missingSuperTypes.add(superType);
        }
      }
    }
    else { //no subtype matches, so all solution subtypes count as missing
      noOfMissingSubTypes = solution.getSubTypes().size();
      for (int k = 0; k < solution.getSubTypes().size(); k++) {
        Entity ent = ((SubType) solution.getSubTypes().elementAt(k)).getSubType();
        Entity superType = ent.getSuperType();
        if (!missingSuperTypes.contains(superType))
          missingSuperTypes.add(superType);
      }
    }
    if (noOfMissingSubTypes == 0) {
      messages += "\nThere are no missing subtypes or supertypes";
    }
    else if (noOfMissingSubTypes == 1) {
      messages += "\nThere is 1 missing subtype/supertype";
    }
    else {
      // The supertype count appears only when two or more subtypes are missing.
      messages += "\nThere are " + noOfMissingSubTypes + " missing subtypes\n" +
        "(or " + missingSuperTypes.size() + " missing supertype" +
        ((missingSuperTypes.size() > 1) ? "s)." : ").");
    }
    return messages;
  }

  /** This method draws the key to the diagram elements (i.e., whether
   *  an element was correct/incorrect in some way/incorrect subtype)
   *  onto the canvas at the supplied coordinates.
   */
  void drawKey(int x, int y) {
    // xx keeps the starting x so the final note begins at the left edge of the key.
    int xx = x;
    g2d.setFont(new Font("Dialog", Font.ITALIC, 12));
    g2d.drawString("KEY:", x, y);
    y += 15;
    String heading = "Correct element: ";
    g2d.drawString(heading, x, y);
    // Each sample line starts where its heading ends, measured in the current font. A sample is 40
    // pixels long (50 for subtypes), followed by a 10-pixel gap.
    Rectangle2D rect = g2d.getFont().getStringBounds(heading, g2d.getFontRenderContext());
    x += (int) rect.getWidth();
    g2d.drawLine(x, y, x + 40, y);
    x += 50;
    heading = "Incorrect in some way: ";
    g2d.drawString(heading, x, y);
    rect = g2d.getFont().getStringBounds(heading, g2d.getFontRenderContext());
    x += (int) rect.getWidth();
    g2d.setStroke(dashed);
    g2d.drawLine(x, y, x + 40, y);
    x += 50;
    heading = "Incorrect subtype: ";
    g2d.drawString(heading, x, y);
    rect = g2d.getFont().getStringBounds(heading, g2d.getFontRenderContext());
    x += (int) rect.getWidth();
    g2d.setStroke(longDashed);
    g2d.drawLine(x, y, x + 50, y);
    heading = "(Click on 'Information' button for explanation)";
    y += 15;
    g2d.drawString(heading, xx, y);

    // The stroke and font are left as solid and plain 11-point Dialog, not restored to whatever
    // was set before the call.
    g2d.setStroke(full);
    g2d.setFont(new Font("Dialog", Font.PLAIN, 11));
  }

  /** This method returns the value of the threshold for element elem.
   *  Its use depends on the type of marking scheme present in the
   *  solution MarkScheme object.
   *  (The default value is zero; this is used if the scheme type is
   *  invalid.)
   */
  private double getThreshold(MarkScheme markScheme, Object elem) {
    // Callers multiply the result by 100 to compare it with percentage scores, so the threshold is
    // a fraction.
    double threshold = 0;
    String msType = markScheme.getType();
    // Whole Diagram uses scheme 0 for every element. The combined types use scheme 0 for entities,
    // 1 for relationships and 2 for subtypes. The individual types read each element's own value.
    // An element of any other type gets 0.
    if (msType.equals("Whole Diagram")) {
      // Double.parseDouble throws NumberFormatException if the stored threshold text is not a
      // number.
      threshold = Double.parseDouble(((Scheme) markScheme.getSchemes()
        .elementAt(0)).getThreshold());
    }
    else if (msType.equals("MMU Combined")) {
      if ((elem instanceof Box) || (elem instanceof Entity)) {
        threshold = Double.parseDouble(((Scheme) markScheme.getSchemes()
          .elementAt(0)).getThreshold());
      }
      else if ((elem instanceof Link) || (elem instanceof Relationship)) {
        threshold = Double.parseDouble(((Scheme) markScheme.getSchemes()
          .elementAt(1)).getThreshold());
      }
      else if (elem instanceof SubType) { //Subtype
        threshold = Double.parseDouble(((Scheme) markScheme.getSchemes()
          .elementAt(2)).getThreshold());
      }
    }
    else if (msType.equals("MMU Individual")) {
      if (elem instanceof Box) {
        threshold = ((Box) elem).getThreshold();
      }
      else if (elem instanceof Link) {
        threshold = ((Link) elem).getThreshold();
      }
      else if (elem instanceof Entity) {
        threshold = ((Entity) elem).getThreshold();
      }
      else if (elem instanceof Relationship) {
        threshold = ((Relationship) elem).getThreshold();
      }
      else if (elem instanceof SubType) { //Subtype
        threshold = ((SubType) elem).getThreshold();
      }
    }
    else if (msType.equals("Adornment Combined")) {
      if ((elem instanceof Box) || (elem instanceof Entity)) {
        threshold = Double.parseDouble(((Scheme) markScheme.getSchemes()
          .elementAt(0)).getThreshold());
      }
      else if ((elem instanceof Link) || (elem instanceof Relationship)) {
        threshold = Double.parseDouble(((Scheme) markScheme.getSchemes()
          .elementAt(1)).getThreshold());
      }
      else if (elem instanceof SubType) { //Subtype
        threshold = Double.parseDouble(((Scheme) markScheme.getSchemes()
          .elementAt(3)).getThreshold());
      }
    }
    else if (msType.equals("Adornment Individual")) {
      if (elem instanceof Box) {
        threshold = ((Box) elem).getThreshold();
      }
      else if (elem instanceof Link) {
        threshold = ((Link) elem).getThreshold();
      }
      else if (elem instanceof Entity) {
        threshold = ((Entity) elem).getThreshold();
      }
      else if (elem instanceof Relationship) {
        threshold = ((Relationship) elem).getThreshold();
      }
      else if (elem instanceof SubType) { //Subtype
        threshold = ((SubType) elem).getThreshold();
      }
    }
    else JOptionPane.showConfirmDialog(this,
      "Invalid marking scheme type:\n" + msType + "\nin getThreshold",
      "Error", JOptionPane.DEFAULT_OPTION);
    return threshold;
  }


  /** This method returns the value of the mark for element elem.
   *  Its use depends on the type of marking scheme present in the
   *  solution MarkScheme object.
   *  (The default value is zero; this is used if the scheme type is
   *  invalid.)
   */
  private double getMark(MarkScheme markScheme, Object elem) {
    // The scheme selection is the same as in getThreshold, returning the mark instead of the
    // threshold.
    double mark = 0;
    String msType = markScheme.getType();
    if (msType.equals("Whole Diagram")) {
      mark = Double.parseDouble(((Scheme) markScheme.getSchemes()
        .elementAt(0)).getMark());
    }
    else if (msType.equals("MMU Combined")) {
      if ((elem instanceof Box) || (elem instanceof Entity)) {
        mark = Double.parseDouble(((Scheme) markScheme.getSchemes()
          .elementAt(0)).getMark());
      }
      else if ((elem instanceof Link) || (elem instanceof Relationship)) {
        mark = Double.parseDouble(((Scheme) markScheme.getSchemes()
          .elementAt(1)).getMark());
      }
      else if (elem instanceof SubType) { //Subtype
        mark = Double.parseDouble(((Scheme) markScheme.getSchemes()
          .elementAt(2)).getMark());
      }
    }
    else if (msType.equals("MMU Individual")) {
      if (elem instanceof Box) {
        mark = ((Box) elem).getMark();
      }
      else if (elem instanceof Link) {
        mark = ((Link) elem).getMark();
      }
      else if (elem instanceof Entity) {
        mark = ((Entity) elem).getMark();
      }
      else if (elem instanceof Relationship) {
        mark = ((Relationship) elem).getMark();
      }
      else if (elem instanceof SubType) { //Subtype
        mark = ((SubType) elem).getMark();
      }
    }
    else if (msType.equals("Adornment Combined")) {
      if ((elem instanceof Box) || (elem instanceof Entity)) {
        mark = Double.parseDouble(((Scheme) markScheme.getSchemes()
          .elementAt(0)).getMark());
      }
      else if ((elem instanceof Link) || (elem instanceof Relationship)) {
        mark = Double.parseDouble(((Scheme) markScheme.getSchemes()
          .elementAt(1)).getMark());
      }
      else if (elem instanceof SubType) { //Subtype
        mark = Double.parseDouble(((Scheme) markScheme.getSchemes()
          .elementAt(3)).getMark());
      }
    }
    else if (msType.equals("Adornment Individual")) {
      if (elem instanceof Box) {
        mark = ((Box) elem).getMark();
      }
      else if (elem instanceof Link) {
        mark = ((Link) elem).getMark();
      }
      else if (elem instanceof Entity) {
        mark = ((Entity) elem).getMark();
      }
      else if (elem instanceof Relationship) {
        mark = ((Relationship) elem).getMark();
      }
      else if (elem instanceof SubType) { //Subtype
        mark = ((SubType) elem).getMark();
      }
    }
    else JOptionPane.showConfirmDialog(this,
      "Invalid marking scheme type:\n" + msType + "\nin getMark",
      "Error", JOptionPane.DEFAULT_OPTION);
    return mark;
  }

  /** This method takes a Box argument and returns the index of that
   *  Box in the Vector getBoxElements of answerCanvas (or -1 if absent).
   */
  private int findIndex(Box box) {
    for (int i = 0; i < answerCanvas.getBoxElements().size(); i++) {
      Box b = (Box) answerCanvas.getBoxElements().elementAt(i);
      // Matching is by reference, not equals, so an equal but distinct Box is not found.
      if (box == b) {
        return i;
      }
    } 
    return -1;
  }

  /** This method takes an Entity and a Vector as arguments, and returns
   *  the index of the Entity in the Vector (or -1 if absent). It is used
   *  for the solution entities vector.
   */
  private int findIndex(Entity ent, Vector ents) {
    for (int i = 0; i < ents.size(); i++) {
      Entity e = (Entity) ents.elementAt(i);
      // Matching is by reference here as well.
      if (ent == e) {
        return i;
      }
    } 
    return -1;
  }

}
