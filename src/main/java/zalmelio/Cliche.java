package zalmelio;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Stack;
import java.util.Vector;

/**
 * Class representing a cliche.
 */

public class Cliche extends ERDiagramImpl {
    /**
     * Set only through setSimilarity; toString prints this value after every relationship.
     */
    double similarity = 0.0;  // similarity to the diagram it was built from

    String name;

    /**
     * The constructor.
     * @param r the vector of relationships making up the relationship set
     * @param e the vector of entities
     * @param m the mark
     * @param n the name of the cliche
     */
    public Cliche(Vector r, Vector e, double m, String n) {
        super(r, e, m);
        name = n;
    }

    /**
     * The constructor.
     * @param r the vector of relationships making up the relationship set
     * @param m the mark
     * @param n the name of the cliche
     */
    public Cliche(Vector r, double m, String n) {
        super(r, m);
        name = n;
    }

    /**
     * Constructor building one unnamed relationship for each pair of entity names.
     * @param logicalStructure pairs of entity names
     */
    public Cliche(String logicalStructure[][]) {
        // Each row needs at least two names, and elements 0 and 1 become the two ends of one
        // relationship. Both entities are added for every row, so a repeated name gives separate
        // entity objects with equal names. With an empty array no row runs and name stays null.
        for (int r = 0; r < logicalStructure.length; r++) {
            Entity eA = new EntityImpl(new NameImpl(logicalStructure[r][0]), null);
            Entity eB = new EntityImpl(new NameImpl(logicalStructure[r][1]), null);
            // Generated relationships have an empty name, degree 0 and participation type 3 at
            // both ends. In compare, type 3 on the cliche side earns the full participation score
            // whatever the diagram holds.
            Relationship rel = new RelationshipImpl(new NameImpl("", 0.0), new AssociationImpl(eA, eB, 0.0), new Degree(DegreeType.NONE, 0.0), new Participation(ParticipationType.ANY, 0.0), new Participation(ParticipationType.ANY, 0.0), 0.0);
            relationships.add(rel);
            entities.add(eA);
            entities.add(eB);
            mark = 0.0;
            name = "";
        }
    }

    /**
     * The given name goes to the superclass; this cliche's own name is always set empty.
     */
    public Cliche (String name) {
        super(name);
        this.name = "";
    }

    public Cliche(Canvas canvas) {
        super(canvas);
        name = "";
    }

    /**
     * Determines whether two cliches have any relationships with the same name.
     * @param c the cliche to be compared
     */
    public boolean overlappedBy(Cliche c) {
        boolean same = false;
        for (int i = 0; i < relationships.size() && !same; i++) {
            Relationship r = (Relationship)relationships.elementAt(i);
            for (int j = 0; j < c.getRelationships().size() && !same; j++) {
                Relationship c2 = (Relationship)c.getRelationships().elementAt(j);
                same = r.getName().equals(c2.getName());
            }
        }
        return same;
    }


    /**
     * Finds similar sub-cliches of the cliche in another diagram.
     * @param cliche the cliche to be compared
     */
    public Vector compare(Cliche cliche) {
        // When the given cliche fits inside this diagram it is searched for directly, and any null
        // from contains is returned unchanged.
        if (cliche.getNoOfRelationships() <= getNoOfRelationships()) {
            // Cliche is no bigger than diagram, so search for it directly
            return contains(cliche);
        }

        System.out.println("Rels in diagram = "+getNoOfRelationships()+", Rels in cliche = "+cliche.getNoOfRelationships());
        System.out.print("Cliche:  ");
        System.out.println(cliche.toString());
        System.out.print("Diagram: ");
        System.out.println(toString());
        int[] index = new int[getNoOfRelationships()];

        try {
            Vector successes = new Vector();
            Combination combination = new Combination(getNoOfRelationships(), cliche.getNoOfRelationships(), false);
            while (combination.moreCombinations()) {
                index = combination.nextCombination();
                for (int i = 0; i < getNoOfRelationships(); i++)
                    System.out.print(index[i] + " ");
                System.out.println();
                Vector rels = new Vector();
                for (int i = 0; i < getNoOfRelationships(); i++)
                    rels.add((Relationship) cliche.getRelationships().elementAt(index[i]));
                Cliche subCliche = new Cliche(rels, 0.0, "Sub");
                System.out.println(subCliche.toString());
                System.out.println("No of rels in diagram = "+getNoOfRelationships()+", No of rels in sub-cliche = "+subCliche.getNoOfRelationships());
                successes.addAll(contains(subCliche));
            }
            return successes;
        }
        catch (Exception e)
        {
            System.out.println("Error in cliche compare ");
            e.printStackTrace();
        }
        // Reached only when the search throws.
        return null;
    }

    /**
     * Finds similar sub-cliches of the cliche in another diagram.
     * @param cliche the cliche to be found
     * @return vector of matching cliches
     */
    public Vector contains(Cliche cliche) {
        if (cliche.getNoOfRelationships() > getNoOfRelationships()) {
            // Cliche is bigger than diagram
             return null;
        }
        Vector successes = new Vector();
        // After each true return from enumeratePermutations, perm[0..cliche size-1] holds indices
        // of this diagram's relationships, in the order they are paired with the cliche's
        // relationships.
        int[] perm = new int[getNoOfRelationships()];
        perm[0] = -1;
        while (Permutation.enumeratePermutations(getNoOfRelationships(), cliche.getNoOfRelationships(), perm)){
                Vector dRels = new Vector();
            for (int d = 0; d < cliche.getNoOfRelationships(); d++) {
                dRels.add((Relationship)getRelationships().elementAt(perm[d]));
            }
            boolean reversedRels[] = new boolean[cliche.getNoOfRelationships()];
            double similarities[] = new double[getNoOfRelationships()];
            int i=0, j=0;
            SymbolTable symTab;
            // Each cliche relationship adds at most two bindings; with a self link in this diagram
            // they can outnumber its entities.
            symTab = new SymbolTable(2 * cliche.getNoOfRelationships());
            Stack stack = new Stack();
            // Length of the symbol table when each depth was entered, so that a new try there
            // drops the bindings of earlier tries.
            int[] bound = new int[cliche.getNoOfRelationships()];
            // Backtracking search. i is the position in the cliche, j the orientation tried there
            // (0 as drawn, 1 reversed), and the stack keeps the orientation accepted at each
            // depth. The loop ends when both orientations at position 0 are used up.
            while (i >= 0 && j < 2) // consider relationships in all combinations of i and j.
            {
                Relationship cRel = (Relationship)cliche.getRelationships().elementAt(i);
                Relationship dRel = (j==0 ? (Relationship)dRels.elementAt(i): ((Relationship)dRels.elementAt(i)).reverse());
                reversedRels[i] = (j != 0);
                symTab.length = bound[i];
                // Only position 0 clears and reseeds the symbol table. Deeper positions extend the
                // bindings made by earlier ones.
                similarities[i] = match(cRel, dRel, (i==0), symTab);
                System.out.println("similarity between "+cRel.getName()+" and "+dRel.getName()+" is "+similarities[i]);
                // Any positive score accepts the pairing.
                if (similarities[i] > 0) // greater than limit
                {
                    stack.push(new Integer(j));
                    if (i == cliche.getNoOfRelationships() - 1) {
                        // Record clique and record results
                        double sumOfWeights = 0.0;
                        double similarity = 0.0;
                        // The weight is fixed at 1, so the result is the plain mean. For example,
                        // scores 1.0, 0.5 and 0.75 give 0.75.
                        for (int k=0; k<dRels.size(); k++) {
                            Relationship r = (Relationship)dRels.elementAt(k);
                            double weight = 1.0;
                            similarity += similarities[k] * weight;
                            sumOfWeights += weight;
                        }
                        similarity /= sumOfWeights;
                        // Each result gets its own copy of dRels, as buildCliche swaps reversed
                        // relationships into it.
                        successes.add(buildCliche(new Vector(dRels), reversedRels, similarity));
                        // After a full match is recorded, the other orientation of the last
                        // relationship is tried next.
                        stack.pop();
                        j++;
                    }
                    else {
                        i++;
                        j = 0;
                        bound[i] = symTab.length;
                    }
                }
                else
                    j++;
                // When both orientations at depth i are used up, return to depth i-1 and advance
                // the orientation stored for it.
                while (j == 2 && i > 0) {
                    i--;
                    j = ((Integer)stack.peek()).intValue();
                    j++;
                    stack.pop();
                }
            }
        }
        return successes;
    }

    /**
     * Compares two relationships, using the symbol table to map entities in the cliche
     * onto entities in the diagram.
     *
     * @param cRel cliche relationship
     * @param dRel diagram relationship
     * @param first is this the first time round for this arrangement of relationships (is symbol table being used)
     * @param symTab symbol table used to keep a record of mappings between cliche entities and diagram entities.
     * @return double representing similarity
     */
    double match(Relationship cRel, Relationship dRel, boolean first, SymbolTable symTab) {

        // Entity names starting with "_" are variables bound to whatever diagram entity is at that
        // end. Other names are fixed and must equal the diagram name.
        String[] cRelName = new String[2], dRelName = new String[2];
        for (int c=0; c<2; c++)
            cRelName[c] = cRel.getAssociation().getEntity(c).getName().getInternalRep();
        Name[] cNames = {cRel.getAssociation().getEntity(0).getName(), cRel.getAssociation().getEntity(1).getName()};
        Association ad = dRel.getAssociation();
        for (int d=0; d<2; d++)
            dRelName[d] = ad.getEntity(d).getName().getInternalRep();
        System.out.println("Comparing");
        System.out.println("Cliche:  "+cRelName[0]+" to "+cRelName[1]);
        System.out.println("Diagram: "+dRelName[0]+" to "+dRelName[1]);
        // replace all symbols in cRel (local symbol table)
        if (first) {
            symTab.clear(); // start again with empty symbol table
            for (int j=0; j<2; j++) {
                if (cRelName[j].startsWith("_"))
                    symTab.addSymbol(cRelName[j], dRelName[j]);
                else if (!cRelName[j].equals(dRelName[j]))
                    // Just one fixed entity that doesn't match.
                    return 0.0;
                else
                    symTab.addSymbol(cRelName[j], cRelName[j]);
            }
            // Temporarily, replace variable symbols with entity names in cliche relationship
            for (int j=0; j<2; j++)
                cRel.getAssociation().getEntity(j).setName(new NameImpl(symTab.valueOf(cRelName[j]), "", 0.0));
            // The cliche's own entity objects stay renamed during this call and get their own names
            // back afterwards. An exception here would leave the substituted names in
            // place.
            double sim = compare(cRel, dRel);
            // restore symbols to cliche
            for (int j=0; j<2; j++)
                cRel.getAssociation().getEntity(j).setName(cNames[j]);
            return sim;
        }
        else {
            String sub[] = new String[2];
            for (int j = 0; j < 2; j++){
                String value = symTab.valueOf(cRelName[j]);
                if (value != null)
                    sub[j] = value;
                else {
                    // Returns 0 when inUse reports the diagram name, before any new binding is
                    // made.
                    if (symTab.inUse(dRelName[j]))
                        return 0.0;
                    else if (cRelName[j].startsWith("_")) {
                        symTab.addSymbol(cRelName[j], dRelName[j]);
                        sub[j] = dRelName[j];
                    }
                    else {
                        // A fixed name binds to itself without being checked against the diagram
                        // name here; a mismatch only lowers compare's entity score.
                        symTab.addSymbol(cRelName[j], cRelName[j]);
                        sub[j] = cRelName[j];
                    }
                }
            }
            // Temporarily, replace variable symbols with entity names in cliche relationship
            for (int j=0; j<2; j++)
                cRel.getAssociation().getEntity(j).setName(new NameImpl(sub[j], "", 0.0));
            double sim = compare(cRel, dRel);
            // restore symbols to cliche
            for (int j=0; j<2; j++)
                cRel.getAssociation().getEntity(j).setName(cNames[j]);
            return sim;
        }

    }

    /**
     * Checks whether two relationships match exactly.
     * @param cRel cliche relationship
     * @param dRel diagram relationship
     * @return true if entities, degree and defined participations match
     */
    boolean equals(Relationship cRel, Relationship dRel) {
        boolean result = true;
        // compare entities
        for (int j=0; j<2; j++) {
            result &= cRel.getAssociation().getEntity(j).getName().getInternalRep().equals(dRel.getAssociation().getEntity(j).getName().getInternalRep());
        }
        // compare degrees
        result &= cRel.getDegree().equals(dRel.getDegree());
        // compare participations
        if (cRel.getParticipation(0).getParticipationType() != ParticipationType.NONE)
            result &= cRel.getParticipation(0).getParticipationType() == dRel.getParticipation(0).getParticipationType();
        if (cRel.getParticipation(1).getParticipationType() != ParticipationType.NONE)
            result &= cRel.getParticipation(1).getParticipationType() == dRel.getParticipation(1).getParticipationType();
        return result;
    }

    /**
     * Compares two relationships.
     * @param cRel cliche relationship
     * @param dRel diagram relationship
     * @return double representing similarity
     */
    double compare(Relationship cRel, Relationship dRel) {
        // Calls the relationship's own one-argument equals, not the two-argument method in this
        // class.
        if (cRel.equals(dRel))
            return 1.0;

        double entitySim = 0.0;
        for (int j = 0; j < 2; j++)
            entitySim += cRel.getAssociation().getEntity(j).compare(dRel.getAssociation().getEntity(j), false);
        entitySim /= 2.0;
        double degreeSim = ((cRel.getDegree().getDegreeType() ==
                            dRel.getDegree().getDegreeType()) ?
                            1.0 : 0.0);
        double participSim = 0.0;
        // Each end adds 0.5. A cliche participation of type 3 counts as a match regardless of the
        // diagram.
        if (cRel.getParticipation(0).getParticipationType() !=
                    ParticipationType.ANY)
            participSim += ( (cRel.getParticipation(0).getParticipationType() ==
                                dRel.getParticipation(0).getParticipationType()) ?
                                 0.5 : 0.0);
        else
            participSim += 0.5;
        if (cRel.getParticipation(1).getParticipationType() !=
                    ParticipationType.ANY)
            participSim += ( (cRel.getParticipation(1).getParticipationType() ==
                                dRel.getParticipation(1).getParticipationType()) ?
                                 0.5 : 0.0);
        else
            participSim += 0.5;

        double weight = 0.5;
        double adornSim = (degreeSim + participSim)/2.0;
        // Example: entity score 1.0, differing degrees (0) and one matching participation (0.5)
        // give an adornment score of 0.25, so the similarity is 0.5*1.0 + 0.5*0.25 = 0.625.
        double similarity = entitySim*weight + adornSim*(1.0 - weight);

        System.out.println("Comparing " + cRel.getName() + " with " +
                           dRel.getName() + ": " +
                           "Entity sim= " + entitySim + " Degree sim= " +
                           degreeSim + " Particip sim= " + participSim
                           );

        return similarity;
    }

    /**
     * Builds a cliche from a list of relationships.
     * @param dRels Vector
     * @param reversedRels boolean[]
     * @param similarity double
     * @return Cliche
     */
    Cliche buildCliche(Vector dRels, boolean reversedRels[], double similarity) {
        System.out.println("Building cliche with similarity "+similarity);
        Vector dEnts = new Vector();
        for (int d = 0; d < dRels.size(); d++) {
            for (int j = 0; j < 2; j++)
            {
                Association ad = ((Relationship)dRels.elementAt(d)).getAssociation();
                Entity e = ad.getEntity(j);
                if (!dEnts.contains(e))
                    dEnts.add(e);
            }
            // Reversal comes after both ends are collected, so it changes only the order of
            // entities, not which ones are kept.
            if (reversedRels[d])
                dRels.setElementAt(((Relationship)dRels.elementAt(d)).reverse(), d);
        }
        Cliche c = new Cliche(dRels, dEnts, 0.0, "");
        c.setSimilarity(similarity);
        return c;
    }

    /**
     * Prints a list of matching cliches to standard output.
     * @param successes Vector
     */
    void printSuccesses (Vector successes) {
        if (successes.size() == 0)
        {
            System.out.println("No successful matches\n");
            return;
        }
        System.out.println("Successful matches");
        for (int i=0; i<successes.size(); i++)
        {
            System.out.print(i + "  ");
            ((Cliche)successes.elementAt(i)).print();
            System.out.println();
        }
    }

    /**
     * Prints a cliche to standard output.
     */
    void print() {
        System.out.println(toString());
    }

    /**
     * Returns a printable representation of the cliche
     * @return String
     */
    public String toString() {
        String s = "";
        for (int i = 0; i < getNoOfRelationships(); i++) {
            Relationship rel = (Relationship)getRelationships().elementAt(i);
            Association a = rel.getAssociation();
            s += rel.getName().getExternalRepresentation() + "{"+ a.getEntity(0).getName().getExternalRepresentation() + ", " + a.getEntity(1).getName().getExternalRepresentation() + "} "+similarity+" ";
        }
        return s;
    }
    /**
     * Gives the minimum bounding rectangle of all entities.
     */
    Rectangle getBounds() {
        // Copies the point so that widening the box doesn't move the first entity. Throws if
        // entityLocations is empty. Example: entities at (10,20) and (100,5) give x 10, y 5, width
        // 160, height 60.
        Point startPoint = new Point((Point)entityLocations.elementAt(0));
        // entities are 70 wide and 45 high
        Point endPoint = new Point((int)(startPoint.getX() + 70.0), (int)(startPoint.getY() + 45.0));
        // Assumes entityLocations has at least as many points as there are entities.
        for (int i = 1; i < getEntities().size(); i++) {
            if (((Point)entityLocations.elementAt(i)).getX() < startPoint.getX())
                startPoint.x = (int)((Point)entityLocations.elementAt(i)).getX();
            if (((Point)entityLocations.elementAt(i)).getY() < startPoint.getY())
                startPoint.y = (int)((Point)entityLocations.elementAt(i)).getY();
            if (((Point)entityLocations.elementAt(i)).getX() + 70.0 > endPoint.getX())
                endPoint.x = (int)((Point)entityLocations.elementAt(i)).getX() + 70;
            if (((Point)entityLocations.elementAt(i)).getY() + 45.0 > endPoint.getY())
                endPoint.y = (int)((Point)entityLocations.elementAt(i)).getY() + 45;
        }
        return new Rectangle(startPoint, new Dimension(endPoint.x - startPoint.x, endPoint.y - startPoint.y));
    }
     /**
     * Moves the whole cliche to a new position
     * @param location The point of origin of the cliche
     */
    void move(Point location) {
        Rectangle rect = getBounds();
        // The offset that takes the box's top-left corner to location. Points are changed in
        // place, so every holder of them sees the move.
        Point movement = new Point((int)(location.getX() - rect.getX()), (int)(location.getY() - rect.getY()));
        for (int i = 0; i < getNoOfEntities(); i++) {
            Point p = (Point)entityLocations.elementAt(i);
            p.setLocation(p.getX() + movement.getX(), p.getY() + movement.getY());
        }
    }

    /**
     * Sets the similarity
     * @param double sim
    */
    void setSimilarity(double sim) {
        similarity = sim;
    }

    /**
     * Gets the similarity
     * @return double
    */
    double getSimilarity() {
        return similarity;
    }

    /**
     * Sets the name
     * @param String n
    */
    void setName(String n) {
        name = n;
    }

    /**
     * Gets the name
     * @return String
    */
    String getName() {
        return name;
    }

    public Object clone() {
        Vector rels = new Vector();
        Vector ents = new Vector();
        for (int i=0; i<relationships.size(); i++) {  // clone relationships
            rels.add(((Relationship)relationships.elementAt(i)).clone());
        }
        for (int i=0; i<entities.size(); i++) { // clone entities
            ents.add(((Entity)entities.elementAt(i)).clone());
        }
        Cliche c = new Cliche(rels, ents, mark, name);
        // Similarity is copied separately because no constructor takes it.
        c.setSimilarity(similarity);
        return c;
    }

}
