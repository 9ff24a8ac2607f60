package zalmelio;

import java.awt.Point;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

//This class stores details of an ER Diagram
//and also provides methods for comparing two ER Diagrams by matching up all the Entities
//and Relationships.

public class ERDiagramImpl implements ERDiagram, Cloneable {
	Vector relationships, entities, subtypes, entityLocations;
	double mark;	
	String name;
	Vector markSchemeData;
	MarkScheme markScheme;
	static Synonym syn = new Synonym();
	static Prefix pref = new Prefix();
	/**
	 * Shared sentinel for "no supertype" in every diagram. It is compared by identity.
	 */
	static Entity dummy = new EntityImpl(new EntityName("dummy",0), null);
	String messages="";
	int[][] bestEntityMatch, bestRelMatch, secondBestRelMatch, bestSubTypeMatch;
	Vector relPairs;
	double[][] relSims=null, entitySims=null;
	
	//Constructor
	public ERDiagramImpl(Vector relationships, Vector entities, double mark){
		this.relationships = relationships;
		this.entities = entities;
		buildSubTypeTree();
		this.entityLocations = new Vector();
		this.mark = mark;
		this.name = "Anonymous";
	}
	
	//Constructor
	public ERDiagramImpl(Vector relationships, double mark){
		this.relationships = relationships;
		this.mark = mark;
		this.entityLocations = new Vector();
		entities = new Vector();
		// Entities are gathered from both ends of each association, with duplicates removed by
		// equals. The name stays unset in this constructor.
		for (int i=0; i<relationships.size(); i++){
			Association a = ((Relationship)relationships.elementAt(i)).getAssociation();
			for (int j=0; j<2; j++){
				Entity e = a.getEntity(j);
				if (!entities.contains(e)){
					entities.add(e);
				}
			}	
		}	
		buildSubTypeTree();
	}
	
	//Constructor
	public ERDiagramImpl(Canvas canvas) {
		entityLocations = new Vector<Point>();
		XMLParser parser = new XMLParser(canvas.toXML(), canvas);
		parser.parseCliche();
		entities = parser.getEntities();
		relationships = parser.getRelationships();
		buildSubTypeTree();
	}
	
	//Constructor
	public ERDiagramImpl(String diagram){
		relationships = new Vector();
		entities = new Vector();	
		entityLocations = new Vector();
		this.fromString(diagram);
		buildSubTypeTree();
	}	
	
	//Constructor
	public ERDiagramImpl(){
		relationships = new Vector();
		entities = new Vector();
		entityLocations = new Vector();
	}	
	
	//Test if this ERDiagram equal to another.  That is, all the 
	//relationships and entities in this diagram match exactly 
	//to entities in the other ERDiagram
	public boolean equals(ERDiagram other){
		// This overloads rather than overrides Object.equals(Object), so collections and other
		// callers of equals(Object) do not use it.
		int noOfRels = relationships.size();
		int noOfOtherRels = other.getRelationships().size();
		//Initial test to avoid unnecessary computation: 
		//If No of Relationships in each diagram not the same - fail
		if (noOfRels != noOfOtherRels) return false;
		int noOfEntities = this.entities.size();
		int noOfOtherEntities = other.getEntities().size();
		//If No of Entities in each diagram not the same - fail
		if (noOfEntities != noOfOtherEntities) return false;
		//Otherwise match relationships and entities
		double val = compare(other);
		if (val < 1){
			return false;
		}
		return true;
	}
	
	Vector matchedRelationships, unmatchedRelationships, unmatchedOtherRelationships;
	Vector matchedEntities, unmatchedEntities, unmatchedOtherEntities;
	int noOfRels, noOfOtherRels, noOfEntities, noOfOtherEntities;
	//Access methods for the Matched and unmatched Relationships and Entities
	public Vector getMatchedRelationships(){
		return matchedRelationships;
	}
	public Vector getUnmatchedRelationships(){
		return unmatchedRelationships;
	}
	public Vector getUnmatchedOtherRelationships(){
		return unmatchedOtherRelationships;
	}
	public Vector getMatchedEntities(){
		return matchedEntities;
	}
	public Vector getUnmatchedEntities(){
		return unmatchedEntities;
	}
	public Vector getUnmatchedOtherEntities(){
		return unmatchedOtherEntities;
	}
	
	//Match the relationships and entities in this ERDiagram to those of the other ERDiagram
	//populating the lists of matched and unmatched Relationships and entities.
	public void match(ERDiagram other){		
		matchedRelationships = new Vector();
		unmatchedRelationships = new Vector();
		unmatchedOtherRelationships = new Vector();
		int noOfRelationships = relationships.size();
		// The other diagram's lists are cloned so that removing matched items leaves them
		// untouched.
		unmatchedOtherRelationships = (Vector)other.getRelationships().clone();
		for (int i=0; i<noOfRelationships; i++){
			int otherRelsLeft = unmatchedOtherRelationships.size();
			boolean found = false;
			// Greedy first-come matching: each item in the other diagram can be consumed once, so
			// duplicates pair off one to one in list order.
			for (int j=0; j<otherRelsLeft && !found; j++){
				if (((Relationship)relationships.elementAt(i)).equals(
					(Relationship)unmatchedOtherRelationships.elementAt(j))){
					matchedRelationships.add((Relationship)relationships.elementAt(i));
					unmatchedOtherRelationships.removeElementAt(j);
					found = true;
				}
			}
			if (!found){
				unmatchedRelationships.add((Relationship)relationships.elementAt(i));
			}
		}
		//Now match the Entities
		matchedEntities = new Vector();
		unmatchedEntities = new Vector();
		unmatchedOtherEntities = new Vector();
		int noOfEntities = entities.size();
		unmatchedOtherEntities = (Vector)other.getEntities().clone();
		for (int i=0; i<noOfEntities; i++){
			int otherEntsLeft = unmatchedOtherEntities.size();
			boolean found = false;
			for (int j=0; j<otherEntsLeft && !found; j++){
				if (((Entity)entities.elementAt(i)).equals(
					(Entity)unmatchedOtherEntities.elementAt(j))){
					matchedEntities.add((Entity)entities.elementAt(i));
					unmatchedOtherEntities.removeElementAt(j);
					found = true;
				}
			}
			if (!found){
				unmatchedEntities.add((Entity)entities.elementAt(i));
			}
		}
	} 
	
	public int[][] bestSubTypeMatch(ERDiagram other){
		int noOfSubTypes = this.subtypes.size();
		int noOfOtherSubTypes = other.getSubTypes().size();
		
		// Returns null, unlike getSubtypeSimilarities, which returns an empty array.
		if (noOfSubTypes == 0 || noOfOtherSubTypes == 0) return null;
		
		double[][] sim = new double[noOfSubTypes][noOfOtherSubTypes];
		for (int i=0; i<noOfSubTypes; i++){
			SubType solSubType = (SubType)subtypes.elementAt(i);
			for (int j=0; j<noOfOtherSubTypes; j++){
				SubType ansSubType = (SubType)other.getSubTypes().elementAt(j);
				double bestSim = solSubType.compare(ansSubType);
				Entity superType = ansSubType.getSuperType();
				//Check the super-hierarchy for a better match
				while (superType != dummy){
					SubType tempSubType = new SubType(ansSubType.getSubType(), superType);
					double tempSim = ((SubType)subtypes.elementAt(i)).compare(tempSubType);
					if (tempSim > bestSim) bestSim = tempSim;
					superType = superType.getSuperType();
				}
				sim[i][j] = bestSim;
			}
		}
		return findBestMatch(sim, "SubType");
	}
	
	//Create a tree to represent the Entities and their superType – subType structure
	public TreeNode buildSubTypeTree(){
		Entity e1, e2, best;
		// The supertype is the smallest rectangle that contains this entity's rectangle. Every
		// entity needs a rectangle here.
		Entity[] superType = new Entity[entities.size()];
		subtypes = new Vector();
		for (int i=0; i<entities.size(); i++){
			e1 = (Entity)entities.elementAt(i);
			best = null;
			for (int j=0; j<entities.size(); j++){
				e2 = (Entity)entities.elementAt(j);
				if (i != j && e2.getRect().contains(e1.getRect())){
					if (best == null){
						best = e2;
					} else if (best.getRect().contains(e2.getRect())){
						// A candidate inside the current best is nearer, so it replaces it.
						best = e2;
					}
				}
			}
			if (best != null){
				superType[i] = best;
				subtypes.add(new SubType(e1, best));
				if (e1.getSuperType() == null) e1.setSuperType(best);
			} else {
				// Top-level entities point to the shared dummy, which is the tree root. Entities
				// shared with the diagram a part was taken from keep that diagram's supertypes.
				superType[i]= dummy;
				if (e1.getSuperType() == null) e1.setSuperType(dummy);
			}
		}
		TreeNode root = new TreeNode(dummy);
		addSubTypes(root, entities, superType);
		return root;
	}
	
	private void addSubTypes(TreeNode node, Vector entities, Entity[] superTypes){
		for (int i=0; i<superTypes.length; i++){
			// Identity comparison with the parent's entity; children keep the order of the
			// entities Vector.
			if (superTypes[i] == node.getEntity()){
				TreeNode n = node.addChild((Entity)entities.elementAt(i));
				addSubTypes(n, entities, superTypes);
			}
		}
	}
	
	//This method finds the best combination of one-to-one correspondences between 
	//relationshipsin the 2 diagrams so giving a (sub)optimal score for their similarity.
	private int[][] findBestMatch(double[][] sim, String MMUType){
		// Finds the assignment of solution rows to answer columns with the highest total
		// similarity by trying every one-to-one pairing. sim is indexed [solution][answer].
		// Negative entries in the caller's array are overwritten with their magnitude. The result
		// has one row per answer item: [0] best solution index or -1, [1] its similarity as a
		// percentage, [2] reversal flag, [3] second-best solution index or -1, [4] its percentage.
		int noOfSolRels = sim.length;
		int noOfAnsRels = sim[0].length;
		
		//For each similarity value in array, if <0 (meaning one or both relationhips are one-way)
		//then record original direction and replace with magnitude.
		int[][] reversed = new int[noOfSolRels][noOfAnsRels];
		for (int i=0; i<noOfSolRels; i++){
			for (int j=0; j<noOfAnsRels; j++){
				if (sim[i][j] < 0){
					sim[i][j] = -sim[i][j];
					reversed[i][j] = 1;
				} else {
					reversed[i][j] = 0;
				}
			}
		}
			
		//Smaller of two values, N
		int smaller = (noOfAnsRels >= noOfSolRels) ? noOfSolRels:noOfAnsRels;
		//Larger of two values, M
		int larger = (noOfAnsRels >= noOfSolRels) ? noOfAnsRels:noOfSolRels;
		//Compute the number of permutations f = M!/(M-N)!
		int f=1;
		// f is M!/(M-N)!, the number of ordered choices of N from M. For example, M=5 and N=3 give
		// 5*4*3 = 60 permutations, each with one result slot, so the work grows factorially with
		// diagram size.
		for (int i = larger-smaller+1; i<=larger; i++) f *= i;
		double[] result = new double[f];
		int[] perm = new int[larger];
		int[] bestPerm = new int[smaller];
		int[] secondBestPerm = new int[smaller];
		// Below any sum, so the first permutation is recorded even when every similarity is 0.
		double bestResult = -1;
		double secondBestResult = -1;
		// Seeds perm before the first call to enumeratePermutations; each later call advances perm
		// in place until it returns false.
		perm[0] = -1;
		int count = 0;
		while (Permutation.enumeratePermutations(larger, smaller, perm)){
			result[count] = 0.0;
			for (int i=0; i<smaller; i++){
				// When there are at least as many answer items as solution items, perm[i] is the
				// answer column for solution row i. Otherwise perm[i] is the solution row for
				// answer column i.
				if (noOfAnsRels >= noOfSolRels){
					result[count] += Math.abs(sim[i][perm[i]]);
				} else {
					result[count] += Math.abs(sim[perm[i]][i]);
				}
			}
			//A draw for the best score so far is currently not treated specially
			if (Math.abs(result[count] - bestResult) < 0.01){
			}
			// Strict comparison, so on a tie the permutation found first stays best. A result that
			// does not beat the best can still replace the second best.
			if (result[count] > bestResult){
				//Record the new second best
				secondBestResult = bestResult;
				for (int i=0; i<smaller; i++) secondBestPerm[i] = bestPerm[i];
				//Record the best result and its associated permutation
				bestResult = result[count];
				for (int i=0; i<smaller; i++) bestPerm[i] = perm[i];
			} else if (result[count] > secondBestResult){
				//Record the next best result and its associated permutation
				secondBestResult = result[count];
				for (int i=0; i<smaller; i++) secondBestPerm[i] = perm[i];
			}
			count++;
		}
		//Transconjugate the permutations so that there is correct entry in best 
		//and second best arrays for each Answer relationship - so giving a full 
		//set of best matches for each Answer relationship to a solution relationship.
		int[][] best = new int[noOfAnsRels][5];
		//First set default values on all in case there are more Ans relationships
		//than Sol relationships (in which case values on other side of perm will not be valid)
		for (int i=0; i<noOfAnsRels; i++){
			// Only columns 0 and 3 get -1. Columns 1, 2 and 4 stay 0 for answer items that no
			// permutation reaches.
			best[i][0] = -1;
			best[i][3] = -1;
		}
		if (noOfAnsRels >= noOfSolRels){
			for (int i=0; i<noOfSolRels; i++){
				best[bestPerm[i]][0] = i;
				// Similarity is stored as a rounded percentage; for example, 0.834 becomes 83.
				best[bestPerm[i]][1] = (int)Math.round(sim[i][bestPerm[i]] * 100);
				best[bestPerm[i]][2] = reversed[i][bestPerm[i]];  //relationship 'reversal' indicator
				best[secondBestPerm[i]][3] = i;
				best[secondBestPerm[i]][4] = (int)Math.round(sim[i][secondBestPerm[i]] * 100);
			}
		} else {
			for (int i=0; i<noOfAnsRels; i++){
				best[i][0] = bestPerm[i];
				best[i][1] = (int)Math.round(sim[bestPerm[i]][i] * 100);
				best[i][2] = reversed[bestPerm[i]][i];
				best[i][3] = secondBestPerm[i];
				best[i][4] = (int)Math.round(sim[secondBestPerm[i]][i] * 100);
			}
		}
		return best;
	}
	
	public Vector getSelfRelationships(){
		Vector selfRels = new Vector();
		for (int i=0; i<relationships.size(); i++){
			Relationship rel = (Relationship)relationships.elementAt(i);
			Association assoc = rel.getAssociation();
			// Counts as a self-relationship when the two ends have identical names, even if they
			// are different entity objects.
			if (assoc.getEntity(0).getName().identical(assoc.getEntity(1).getName())){
				selfRels.add(rel);
			}
		}
		return selfRels;
	}
	
	//To implement the ERDiagram interface.  
	//Compare this ER Diagram with another.  
	//Return a value between 0 and 1 where 1 means that all the Relationships  
	//and Entities of the Solution ER Diagram are found in the Answer ER Diagram
	//and 0 means that none of the Relationships or Entities match.  
	//Values inbetween reflect the degree of matching found
	public double compare(ERDiagram other){
		match(other);
		//If no unmatched Entities or Relationships, final match is 1.0 (perfect)
		if (unmatchedRelationships.size()==0 && unmatchedEntities.size()==0) return 1.0;
		// For example, 3 of 4 relationships and 2 of 3 entities matched gives 5/7, about 0.714.
		return (double)(matchedRelationships.size() + matchedEntities.size()) 
			/ (relationships.size() + entities.size());
	}
	
	//Access methods to get the Relationships and Entities vectors and the overall mark
	public Vector getRelationships(){
		return relationships;
	}
	public void setRelationships(Vector rels){
		relationships = rels;
	}
	public Vector getEntities(){
		return entities;
	}
	public Vector getEntityLocations(){
		return entityLocations;
	}
	public Vector getSubTypes(){
		return subtypes;
	}
	public int getNoOfRelationships(){
		return relationships.size();
	}
	public int getNoOfEntities(){
		return entities.size();
	}
	public int getNoOfSubtypes(){
		return subtypes.size();
	}
	public void setMark(double mark){
		this.mark = mark;
	}
	public double getMark(){
		return mark;
	}
	
	//Best entity match array access method
	public int[][] getBestEntityMatch(){
		// Returns null and shows a dialog until performMarking has completed.
		if (markingPerformed){
			return bestEntityMatch;
		} else {
			JOptionPane.showConfirmDialog(null, 
				"Marking has not been performed: Best Entity Matches not computed.", 
				"Error", JOptionPane.DEFAULT_OPTION);
			return null;
		}
	}

	//Best relationship match array access method
	public int[][] getBestRelMatch(){
		if (markingPerformed){
			return bestRelMatch;
		} else {
			JOptionPane.showConfirmDialog(null, 
				"Marking has not been performed: Best Relationship Matches not computed.", 
				"Error", JOptionPane.DEFAULT_OPTION);
			return null;
		}
	}

	//Best subtype match array access method
	public int[][] getBestSubTypeMatch(){
		if (markingPerformed){
			return bestSubTypeMatch;
		} else {
			JOptionPane.showConfirmDialog(null, 
				"Marking has not been performed: Best Subtype Matches not computed.", 
				"Error", JOptionPane.DEFAULT_OPTION);
			return null;
		}
	}

	private double[][] getEntitySimilarities(Vector otherEntities){
		noOfEntities = this.entities.size();
		noOfOtherEntities = otherEntities.size();
		
		// Returns null when either side has no entities; findBestMatch cannot take null.
		if (noOfEntities == 0 || noOfOtherEntities == 0) return null;
		
		double[][] sim = new double[noOfEntities][noOfOtherEntities];
		for (int i=0; i<noOfEntities; i++){
			for (int j=0; j<noOfOtherEntities; j++){
				Entity otherEntity = (Entity)otherEntities.elementAt(j);
				sim[i][j] = ((Entity)entities.elementAt(i)).compare(otherEntity, false);
			}
		}
		return sim;
	}
	
	//If 'plausible' is true, compare this diagram with the diagram provided in successive pairs
	//otherwise limit the comparisons to within a given set of Plausible relationships
	private double[][] getRelationshipSimilarities(Vector otherRelationships, boolean plausible, 
			int[][] bestPlausibleRelMatch, boolean primary){
		// Column 1 holds the best plausible score and column 4 the second-best, so primary selects
		// which pass gates this matrix.
		int index = primary ? 1: 4;
		// These fields are also read by formatRelationshipSimilarities, so that method reports the
		// sizes from the most recent call here.
		noOfRels = this.relationships.size();
		noOfOtherRels = otherRelationships.size();
		
		if (noOfRels == 0 || noOfOtherRels == 0) return null;
		
		double[][] sim = new double[noOfRels][noOfOtherRels];
		for (int i=0; i<noOfRels; i++){
			for (int j=0; j<noOfOtherRels; j++){
				// In the plausible pass every pair is scored. Otherwise, an answer relationship
				// whose plausible score (a percentage) is below Parameter.plausibleThreshold
				// scores 0 against every solution relationship.
				if (plausible){
					sim[i][j] = ((Relationship)relationships.elementAt(i)).comparePlausible(
						(Relation)otherRelationships.elementAt(j));
				} else if (bestPlausibleRelMatch[j][index] < Parameter.plausibleThreshold) {
					sim[i][j] = 0.0;		//No plausible relationship found.  Set no match
				} else if (((Relationship)otherRelationships.elementAt(j)).isRecursive()) {
					//If Relationships are recursive on the same entity - compare both ways regardless
					double oneWay = ((Relationship)relationships.elementAt(i)).compareOneWay(
						(Relationship)otherRelationships.elementAt(j));
					// A recursive answer relationship is scored in both directions and keeps the
					// higher result.
					double reversed = ((Relationship)relationships.elementAt(i)).compareOneWay(
						((Relationship)otherRelationships.elementAt(j)).reverse());
					sim[i][j] = (oneWay > reversed) ? oneWay:reversed;
				} else if (bestPlausibleRelMatch[j][2] == 0) {
					// Column 2 is the reversal flag from the plausible pass and fixes which
					// direction is compared.
					sim[i][j] = ((Relationship)relationships.elementAt(i)).compareOneWay(
						(Relationship)otherRelationships.elementAt(j));
				} else {
					sim[i][j] = ((Relationship)relationships.elementAt(i)).compareOneWay(
						((Relationship)otherRelationships.elementAt(j)).reverse());
				}
			}
		}
		return sim;
	}
	
	public double[][] getSubtypeSimilarities(ERDiagram other){
		int noOfSubTypes = subtypes.size();
		int noOfOtherSubTypes = other.getSubTypes().size();
		
		if (noOfSubTypes == 0 || noOfOtherSubTypes == 0) return new double[0][0];
		
		double[][] sim = new double[noOfSubTypes][noOfOtherSubTypes];
		for (int i=0; i<noOfSubTypes; i++){
			for (int j=0; j<noOfOtherSubTypes; j++){
				sim[i][j] = ((SubType)subtypes.elementAt(i)).compare(
					(SubType)other.getSubTypes().elementAt(j));
			}
		}
		return sim;
	}
	
	boolean markingPerformed =false;
	ERDiagram other;
	
	//Mark the student's best relationship combinations for the 
	//specified mark scheme.  Using the best relationship combinations
	//available from the Relationship matching process.
	//Entry value for unmatched is -1
	public double performMarking(ERDiagram other){
		// Kept in a field because checkForDefaultNames reads it, so that method only works after
		// this assignment.
		this.other = other;
		//Marking needs at least one relationship in each diagram
		if (getNoOfRelationships()==0 || other.getNoOfRelationships()==0){
			JOptionPane.showConfirmDialog(null, 
				"There must be at least one relationship \nin the diagram to enable marking\nto be performed.", 
				"Warning", JOptionPane.DEFAULT_OPTION);
			// Returns -1 and leaves markingPerformed false, so the best-match getters keep showing
			// their dialog.
			markingPerformed = false;
			return -1;
		}
		messages="";
		String msg = checkForDefaultNames();
		if (!msg.equals("")) messages += "\n" + msg;
		double score = 0;
		//This entity match is an initial one used for the similarity matrices and
		//the context check; the final entity match is deduced from the best
		//relationship match further below.
		entitySims = getEntitySimilarities(other.getEntities());
		// Rows are answer entities and columns 0 to 4 follow the findBestMatch layout.
		// compareContextOfUnmatchedEntities may change rows in place and may rename answer
		// entities.
		bestEntityMatch = findBestMatch(entitySims, "Entity");
		//Give the benefit of the doubt to unmatched entities with a matching context
		msg = compareContextOfUnmatchedEntities(bestEntityMatch, other);
		if (!msg.equals("")) messages += "\n"+msg;
		double[][] sims = getRelationshipSimilarities(other.getRelationships(), 
			true, null, true);		//See if any plausible comparisons possible
		bestRelMatch = findBestMatch(sims, "Relationship");
		// Synonym renaming changes entity names in the other diagram before the relationship
		// similarities below are computed, so those scores see the new names.
		if (Parameter.synonymCheck) checkForSynonyms(other, bestRelMatch);
		//Now recompute the sims taking these 'plausible' relationships into account
		//and using the best result found for these for the scores stored in bestRelMatch
		relSims = getRelationshipSimilarities(other.getRelationships(), false, 
			bestRelMatch, true);
		double[][] secondaryRelSims = getRelationshipSimilarities(other.getRelationships(), 
			false, bestRelMatch, false);
		//Process the 1st best matches and the 2nd best matches	separately
		for (int i=0; i<bestRelMatch.length; i++){
			//A negative value indicates that no match was found – ignore it
			if (bestRelMatch[i][0] >= 0){
				// relSims is [solution][answer], so the solution index from column 0 selects the
				// row.
				double simValue = relSims[bestRelMatch[i][0]][i];
				//Store the recomputed similarity as a percentage
				bestRelMatch[i][1] = (int)Math.round(simValue*100);
			}
		}
		//Process the 2nd best matches 
		for (int i=0; i<bestRelMatch.length; i++){
			if (bestRelMatch[i][3] >= 0){
				double simValue = secondaryRelSims[bestRelMatch[i][3]][i];
				//Store the recomputed similarity as a percentage
				bestRelMatch[i][4] = (int)Math.round(simValue*100);
			}
		}
		//Find candidate relationship pairs around unmatched answer entities
		relPairs = processCliches(bestRelMatch, bestEntityMatch);
		sims = getSubtypeSimilarities(other);
		bestSubTypeMatch = bestSubTypeMatch(other);
		MarkingCalculator mc = new MarkingCalculatorImpl(markScheme, this);
		messages += mc.getMessages();
		score = mc.score(bestEntityMatch, bestRelMatch, bestSubTypeMatch, other);
		score = Math.abs(score);
		//Try the second best matches in place of the best ones
		int[][] secondBestRelMatch = new int[bestRelMatch.length][5];
		for (int i=0; i<bestRelMatch.length; i++){
			secondBestRelMatch[i][0] = bestRelMatch[i][3];
			secondBestRelMatch[i][1] = bestRelMatch[i][4];
			secondBestRelMatch[i][2] = bestRelMatch[i][2];
			secondBestRelMatch[i][3] = bestRelMatch[i][0];
			secondBestRelMatch[i][4] = bestRelMatch[i][1];
		}
		double score2 = mc.score(bestEntityMatch, secondBestRelMatch, bestSubTypeMatch, other);
		score2 = Math.abs(score2);	//May be a negative value to indicate an error
		//Overwrite the bestRelMatch with the secondRelMatch if the latter scores better
		if (score2 > score){
			for (int i=0; i<bestRelMatch.length; i++){
				for (int j=0; j<5; j++) bestRelMatch[i][j] = secondBestRelMatch[i][j];
			}
			score = score2;
		}
		// The final entity match comes from the chosen relationship match and replaces the initial
		// similarity-based one, so the score is computed again.
		bestEntityMatch = deduceEntityMatch(bestRelMatch, other, markScheme);
		score = mc.score(bestEntityMatch, bestRelMatch, bestSubTypeMatch, other);
		score = Math.abs(score);
			msg = mc.getMessages();
			if (!msg.equals("")){
				messages += msg;
			}
		//Now check the superTypes - done after the final entity match is known
		mc.checkSuperTypes(bestEntityMatch, this, other);
		// Each incorrect subtype costs one mark, with the score floored at 0. For example, 10 with
		// 3 incorrect gives 7, and 2.5 with 3 incorrect gives 0.
		int noOfIncorrectSubTypes = MarkingCalculatorImpl.getIncorrectSubTypes().size();
		if (noOfIncorrectSubTypes > score){
			score = 0;
		} else {
			score -= noOfIncorrectSubTypes;
		}
		// Set only after a full marking pass; the best-match getters depend on it.
		markingPerformed = true;
		return score;
	}
	
	public Vector getRelPairs(){
		return relPairs;
	}
	
	public double[][] getRelSims(){
		return relSims;
	}
	
	public double[][] getEntitySims(){
		return entitySims;
	}
	
	//Build the diagram from its '|' separated string form
	public void fromString(String s){
		// An empty string leaves the diagram empty, with mark unchanged.
		if ("".equals(s)) return;		//Trap missing argument
		// StringTokenizer drops empty fields between consecutive '|' characters, so no field can
		// be empty. That is why a single space stands for "no comment".
		StringTokenizer st = new StringTokenizer(s, "|");
		int noOfBoxes = Integer.parseInt(st.nextToken());
		int noOfLinks = Integer.parseInt(st.nextToken());
		// Header order is box count, link count, then one ignored number. All links come before
		// all boxes.
		Integer.parseInt(st.nextToken());		//Unused header value
		int[] linkNos = new int[noOfLinks];
		int[] startBoxNos = new int[noOfLinks];
		int[] endBoxNos = new int[noOfLinks];
		int[] boxNos = new int[noOfBoxes];
		for (int i=0; i<noOfLinks; i++){
			String type, name, startCrowsFoot, endCrowsFoot, startBlob, endBlob, comment;
			type = st.nextToken();
			int linkNumber = Integer.parseInt(st.nextToken());
			name = st.nextToken();
			st.nextToken();		//Converse name, not used here
			//Skip the fields not used here; links have more of them than other types
			st.nextToken();
			st.nextToken();
			st.nextToken();
			st.nextToken();
			st.nextToken();
			st.nextToken();
			// Link records carry four more skipped fields than other record types, which carry
			// one.
			if (type.equals("link")){
				st.nextToken();
				st.nextToken();
				st.nextToken();
				st.nextToken();
			} else {
				st.nextToken();
			}
			st.nextToken();
			st.nextToken();
			st.nextToken();
			comment = st.nextToken();
			if (comment.equals(" ")) comment = ""; //A single space means no comment
			linkNos[i] = linkNumber;
			startCrowsFoot = st.nextToken();
			startBlob = st.nextToken();
			endCrowsFoot = st.nextToken();
			endBlob = st.nextToken();
			Degree degree;
			new DegreeType();
			// Degree codes from crow's feet (start, end): No/No gives 0, No/other gives 1,
			// other/No gives 2, other/other gives 3.
			if (startCrowsFoot.equals("No")){
				if (endCrowsFoot.equals("No")){
					degree = new Degree(DegreeType.NONE, 0.0);
				} else {
					degree = new Degree(DegreeType.END, 0.0);
				}
			} else {
				if (endCrowsFoot.equals("No")){
					degree = new Degree(DegreeType.START, 0.0);
				} else {
					degree = new Degree(DegreeType.BOTH, 0.0);
				}
			}
			Participation pA, pB;
			new ParticipationType();
			// Participation codes: None gives 0, Open gives 1, Closed gives 2, and any other text
			// gives 3.
			if (startBlob.equals("None")){
				pA = new Participation(ParticipationType.NONE, 0.0);
			} else if (startBlob.equals("Open")){
				pA = new Participation(ParticipationType.OPEN, 0.0);
			} else if (startBlob.equals("Closed")){
				pA = new Participation(ParticipationType.CLOSED, 0.0);
			} else {
				pA = new Participation(ParticipationType.ANY, 0.0);
			}
			if (endBlob.equals("None")){
				pB = new Participation(ParticipationType.NONE, 0.0);
			} else if (endBlob.equals("Open")){
				pB = new Participation(ParticipationType.OPEN, 0.0);
			} else if (endBlob.equals("Closed")){
				pB = new Participation(ParticipationType.CLOSED, 0.0);
			} else {
				pB = new Participation(ParticipationType.ANY, 0.0);
			}
			int startBoxNo = Integer.parseInt(st.nextToken());
			startBoxNos[i] = startBoxNo;
			int endBoxNo = Integer.parseInt(st.nextToken());
			endBoxNos[i] = endBoxNo;
			double mark = Double.parseDouble(st.nextToken());
			st.nextToken();
			// The association ends are placeholders named by box number. The loop after the boxes
			// are read replaces them with the real entities.
			Association assoc = new AssociationImpl(new EntityImpl(new NameImpl(startBoxNo+"",0.0), null), 
				new EntityImpl(new NameImpl(endBoxNo+"",0.0), null), 0.0);
			assoc.setMark(mark);
			RelationshipImpl r = new RelationshipImpl(new NameImpl(name,0.0), assoc, degree, pA, pB, 0.0); 
			r.setId(linkNumber);
			relationships.add(r);
		}
		for (int i=0; i<noOfBoxes; i++){
			st.nextToken();
			int boxNumber = Integer.parseInt(st.nextToken());
			String name = st.nextToken();
			Point entityLocation = new Point();
			entityLocation.setLocation(Double.parseDouble(st.nextToken()), Double.parseDouble(st.nextToken()));
			Rectangle rect = new Rectangle();
			rect.setBounds(entityLocation.x, entityLocation.y, (int)Double.parseDouble(st.nextToken()), (int)Double.parseDouble(st.nextToken()));
			String comment = st.nextToken();
			if (comment.equals(" ")) comment = ""; //A single space means no comment
			boxNos[i] = boxNumber;
			int noOfBoxesReferenced = Integer.parseInt(st.nextToken());
			for (int j=0; j<noOfBoxesReferenced; j++){
				Integer.parseInt(st.nextToken());
				int noOfLinksToBox = Integer.parseInt(st.nextToken());
				for (int k=0; k<noOfLinksToBox; k++){
					Integer.parseInt(st.nextToken());
				}
			}
			double mark = Double.parseDouble(st.nextToken());
			st.nextToken();
			Entity ent = new EntityImpl(new NameImpl(name,0), rect);
			ent.setMark(mark);	
			entities.add(ent);
			entityLocations.add(entityLocation);
		}
		int index;
		for (int i=0; i<noOfLinks; i++){
			Association assoc = ((Relationship)relationships.elementAt(i)).getAssociation();
			// Every start and end box number must appear among the boxes. Otherwise findIndex
			// gives -1 and elementAt throws.
			index = findIndex(startBoxNos[i], boxNos);
			//Index of entity linked to from startBoxNo 
			Entity firstEntity = (Entity)entities.elementAt(index);
			assoc.setEntity(firstEntity, 0);
			index = findIndex(endBoxNos[i], boxNos);
			//Index of entity linked to from endBoxNo 
			Entity secondEntity = (Entity)entities.elementAt(index);
			assoc.setEntity(secondEntity, 1);
		}
		//The overall mark is the last token
		this.mark = Double.parseDouble(st.nextToken());
	}

	public Vector findManyManyCliches(){
		Vector manyManyCliches = new Vector();
		//First find any many-many relationships
		for (int i=0; i<relationships.size(); i++){
			RelationshipImpl r = (RelationshipImpl)relationships.elementAt(i);
			// Degree 3 is the both-ends crow's-foot code from fromString. Each such relationship
			// becomes a small diagram with its two end entities.
			if (r.getDegree().getDegreeType() == DegreeType.BOTH){
				Vector rel = new Vector();
				rel.add(r);
				Vector ents = new Vector();
				ents.add(r.getAssociation().getEntity(0));
				ents.add(r.getAssociation().getEntity(1));
				ERDiagram erd = new ERDiagramImpl(rel, ents, 0.0);
				manyManyCliches.add(erd);
			}
		}
		return manyManyCliches;
	}
	
	//Finds potential equivalent cliches for many to many relationships.  
	public Vector findManyManyEquivalentCliches(){
		Vector erds = new Vector();
		for (int i=0; i<relationships.size(); i++){
			Relationship r1 = (Relationship)relationships.elementAt(i);
			Entity commonEntity = null;
			Entity otherEntity = null;
			// The common entity is the end that carries both the crow's foot and participation
			// code 2, the Closed code in fromString.
			if (r1.getDegree().getDegreeType() == DegreeType.END && 
				r1.getParticipation(1).getParticipationType() == ParticipationType.CLOSED){
				commonEntity = r1.getAssociation().getEntity(1);
				otherEntity = r1.getAssociation().getEntity(0);
			}
			if (r1.getDegree().getDegreeType() == DegreeType.START && 
				r1.getParticipation(0).getParticipationType() == ParticipationType.CLOSED){
				commonEntity = r1.getAssociation().getEntity(0);
				otherEntity = r1.getAssociation().getEntity(1);
			}
			if (commonEntity != null){
				// Starting after i pairs each relationship pair only once.
				for (int j=i+1; j<relationships.size(); j++){
					Relationship r2 = (Relationship)relationships.elementAt(j);
					Association a2 = r2.getAssociation();
					Relationship rel=null;
					Vector rels = new Vector();
					Vector ents = new Vector();
					if (a2.getEntity(0).equals(commonEntity) && 
						r2.getDegree().getDegreeType() == DegreeType.START &&
						r2.getParticipation(0).getParticipationType() == ParticipationType.CLOSED){
						rels.add(r1);
						rels.add(r2);
						ents.add(commonEntity);
						ents.add(otherEntity); //Entity in r1 other than commonEntity
						ents.add(a2.getEntity(1));
						erds.add(new ERDiagramImpl(rels, ents, 0.0));
					}
					if (a2.getEntity(1).equals(commonEntity) &&
						r2.getDegree().getDegreeType() == DegreeType.END &&
						r2.getParticipation(1).getParticipationType() == ParticipationType.CLOSED){
						rels.add(r1);
						rels.add(r2);
						ents.add(commonEntity);
						ents.add(otherEntity); //Entity in r1 other than commonEntity
						ents.add(a2.getEntity(0));
						erds.add(new ERDiagramImpl(rels, ents, 0.0));
					}
				}
			}
		}
		return erds;
	}
	
	public Vector replaceManyManyCliches(Vector erds){
		Vector replacements = new Vector();
		for (int i=0; i<erds.size(); i++){
			ERDiagram erd = (ERDiagram)erds.elementAt(i);
			RelationshipImpl r = (RelationshipImpl)erd.getRelationships().elementAt(0);
			Vector ents = erd.getEntities();
			Association a = r.getAssociation();
			String name = r.getName().toString();
			r.getId();
			Entity ent0 = a.getEntity(0);
			Entity ent1 = a.getEntity(1);
			Rectangle rect0 = ent0.getRect();
			Rectangle rect1 = ent1.getRect();
			// The link entity is placed at the midpoint of the two corners with size 30x20. For
			// example, corners (10,20) and (50,60) give (30,40).
			Rectangle rect = new Rectangle((rect0.x + rect1.x)/2, (rect0.y + rect1.y)/2, 30,20);
			Entity e = new EntityImpl(new NameImpl(name,0), rect);
			Relationship r1 = new RelationshipImpl(new NameImpl("_X",0), 
				new AssociationImpl(a.getEntity(0), e, 0.0), new Degree(DegreeType.END,0.0), 
				new Participation(r.getParticipation(0).getParticipationType(),0.0),
				new Participation(ParticipationType.CLOSED,0.0), 0.0);
			Relationship r2 = new RelationshipImpl(new NameImpl("_Y",0), 
				new AssociationImpl(a.getEntity(1), e, 0.0), new Degree(DegreeType.END,0.0), 
				new Participation(r.getParticipation(1).getParticipationType(),0.0),
				new Participation(ParticipationType.CLOSED,0.0), 0.0);
			Vector rels = new Vector();
			rels.add(r1);
			rels.add(r2);
			// getEntities returns the cliché's own Vector, so the input diagram also gains the new
			// entity.
			ents.add(e);
			ERDiagram erdNew = new ERDiagramImpl(rels, ents, 0.0);		
			replacements.add(erdNew);
		}
		return replacements;
	}
	

	//Replaces each many-many equivalent cliche by a single many-many relationship.
	public Vector replaceManyManyEquivalentCliches(Vector erds){
		Vector replacements = new Vector();
		for (int i=0; i<erds.size(); i++){
			ERDiagram erd = (ERDiagram)erds.elementAt(i);
			Relationship r1 = (Relationship)erd.getRelationships().elementAt(0);
			Association a1 = r1.getAssociation();
			Relationship r2 = (Relationship)erd.getRelationships().elementAt(1);
			Association a2 = r2.getAssociation();
			// Relies on the entity order built by findManyManyEquivalentCliches: common entity,
			// then the other entity of r1, then the other entity of r2.
			Entity commonEntity = (Entity)erd.getEntities().elementAt(0);
			Entity firstEntity = (Entity)erd.getEntities().elementAt(1);
			Entity secondEntity = (Entity)erd.getEntities().elementAt(2);
			Relationship rel=null;
			Association assoc=null;
			if (r1.getAssociation().getEntity(0).equals(commonEntity)){
				if (r2.getAssociation().getEntity(0).equals(commonEntity)){
					assoc = new AssociationImpl(a1.getEntity(1), a2.getEntity(1), 0.0);
					rel = new RelationshipImpl(new NameImpl("",0), assoc, new Degree(DegreeType.BOTH, 0.0), 
						new Participation(r1.getParticipation(1).getParticipationType(), 0.0),
						new Participation(r2.getParticipation(1).getParticipationType(), 0.0), 0.0);
				} else {
					assoc = new AssociationImpl(a1.getEntity(1), a2.getEntity(0), 0.0);
					rel = new RelationshipImpl(new NameImpl("",0), assoc, new Degree(DegreeType.BOTH, 0.0), 
						new Participation(r1.getParticipation(1).getParticipationType(), 0.0),
						new Participation(r2.getParticipation(0).getParticipationType(), 0.0), 0.0);
				}
			} else {
				if (r2.getAssociation().getEntity(0).equals(commonEntity)){
					assoc = new AssociationImpl(a1.getEntity(0), a2.getEntity(1), 0.0);
					rel = new RelationshipImpl(new NameImpl("",0), assoc, new Degree(DegreeType.BOTH, 0.0), 
						new Participation(r1.getParticipation(0).getParticipationType(), 0.0),
						new Participation(r2.getParticipation(1).getParticipationType(), 0.0), 0.0);
				} else {
					assoc = new AssociationImpl(a1.getEntity(0), a2.getEntity(0), 0.0);
					rel = new RelationshipImpl(new NameImpl("",0), assoc, new Degree(DegreeType.BOTH, 0.0), 
						new Participation(r1.getParticipation(0).getParticipationType(), 0.0),
						new Participation(r2.getParticipation(0).getParticipationType(), 0.0), 0.0);
				}
			}
			if (rel != null){
				Vector rels = new Vector();
				Vector ents = new Vector();
				rels.add(rel);
				ents.add(firstEntity);
				ents.add(secondEntity);
				replacements.add(new ERDiagramImpl(rels, ents, 0.0));
			}	
		}
		return replacements;
	}	

	//Sets a default mark on the diagram and on each association
	public void setMarkScheme(){
		// Default marks: 25 for the diagram and 6 for each association.
		setMark(25);
		for (int i=0; i< relationships.size(); i++){
			Relationship r = (Relationship)relationships.elementAt(i);
			r.getAssociation().setMark(6);
		}
	}

	/**
	 * Only the other diagram's entities are checked against each other. Returns true when some
	 * pair compares above 0.95.
	 */
	public boolean checkForSimilarEntities(ERDiagram other){
		Entity ent1, ent2;
		boolean close = false;
		int noOfEnts = other.getNoOfEntities();
		for (int i=0; i<noOfEnts-1; i++){
			ent1 = (Entity)other.getEntities().elementAt(i);
			boolean found=false;
			for (int j=i+1; j<noOfEnts && !found; j++){
				ent2 = (Entity)other.getEntities().elementAt(j);
				if (ent1.compare(ent2, false) > 0.95){
					String warning = "Warning: Diagram contains entities with the same or very similar names:\n" + 
						ent1.getName() +" & "+ent2.getName() +"\nThis could affect the accuracy of the marker.";
					close = true;
					found = true;
				}
			}
		}
		return close;
	}

	public String checkForDefaultNames(){
		String messages = "";
		boolean found = false;
		for (int i=0; i<other.getEntities().size() && !found; i++){
			String entName = ((Entity)other.getEntities().elementAt(i)).getName().toString();
			// Flags answer names that start with "Box" or "Link"; each message is added once.
			if (entName.length() >= 3 && entName.substring(0, 3).equals("Box")){
				found = true;
				messages += "One or more default Box names have not been changed";
			}
		}
		found = false;
		for (int i=0; i<other.getRelationships().size() && !found; i++){
			String relName = ((Relationship)other.getRelationships().elementAt(i)).getName().toString();
			if (relName.length() >= 4 && relName.substring(0, 4).equals("Link")){
				found = true;
				messages += "\nOne or more default Link names have not been changed";
			}
		}
		return messages;
	}

	//Look at previously unmatched Entities i.e. ones with either no best match from this Entity 
	//matching process, or where the match is below the specified MatchThreshold of 60%, and 
	//compare the context of each one of these unmatched Entities with the context in the other 
	//diagram of the switched name of any of that diagram's Entities matching any of the unmatched Ents here.
	//For example, if we switch the Entity name 'Person/People' to unmatched Entity 'Lender', and see 
	//if this makes it match better with an entity 'Person'
	public String compareContextOfUnmatchedEntities(int[][] bestEntityMatch, ERDiagram other){
		String messages = "";
		//Put the other's unmatched Entities into a Vector
		Vector otherUnmatchedEnts = new Vector();
		int noOfAnsEnts = other.getEntities().size();
		for (int a=0; a<noOfAnsEnts; a++){
			if (bestEntityMatch[a][0] == -1 || bestEntityMatch[a][1] < 60){
				otherUnmatchedEnts.add(new Integer(a));
			}
		}
		if (otherUnmatchedEnts.size() == 0) return messages;
		int noOfSolEnts = this.getEntities().size();
		boolean matchedSolEnts[] = new boolean[noOfSolEnts];
		for (int s=0; s<noOfSolEnts; s++){
			matchedSolEnts[s] = false;
		}
		boolean found=false;
		int no=0;
		for (int a=0; a<noOfAnsEnts; a++){
			if (bestEntityMatch[a][0] >= 0 && bestEntityMatch[a][1] >= 60){
				matchedSolEnts[bestEntityMatch[a][0]] = true;
				no++;
				found = true;
			}
		}
		//If there are no matched Entities in the best match set, nothing to compare
		if (!found) return messages;
		//Put this diagram's unmatched Entities (<60) into another vector
		Vector thisUnmatchedEnts = new Vector();
		for (int s=0; s<noOfSolEnts; s++){
			if (!matchedSolEnts[s]) thisUnmatchedEnts.add((Entity)this.getEntities().elementAt(s));
		}
		for (int a=0; a<otherUnmatchedEnts.size(); a++){
			Vector relatedAnsEnts = new Vector();
			//The position of the Answer Entity in the array of Answer Entities
			int eaPos = ((Integer)otherUnmatchedEnts.elementAt(a)).intValue();
			Entity ea = (Entity)other.getEntities().elementAt(eaPos);
			//The Answer Entity's SuperType
			Entity sa = ea.getSuperType();
			//Find all the Answer Entities connected by relationship to this one
			for (int r=0; r<other.getRelationships().size(); r++){
				Association assoc = ((Relationship)other.getRelationships().elementAt(r)).getAssociation();
				Entity e0 = assoc.getEntity(0);
				Entity e1 = assoc.getEntity(1);
				// Entities are compared by identity, not by name.
				if (ea == e0){
					relatedAnsEnts.add(e1);
				} else if (e0!=e1 && ea == e1){	 //A self-relationship is only counted once
					relatedAnsEnts.add(e0);
				}
			}
			for (int s=0; s<thisUnmatchedEnts.size(); s++){
				Entity es = (Entity)thisUnmatchedEnts.elementAt(s);
				//The unmatched Entity's Supertype
				Entity ss = es.getSuperType();
				//Find the position of both Entities SuperTypes
				int ansSupertypePos = -1;
				found = false;
				for (int i=0; i<other.getEntities().size() && !found; i++){
					if ((Entity)other.getEntities().elementAt(i) == sa){
						found = true;
						ansSupertypePos = i;
					}
				}
				int solSupertypePos = -1;
				found = false;
				for (int i=0; i<this.getEntities().size() && !found; i++){
					if ((Entity)this.getEntities().elementAt(i) == ss){
						found = true;
						solSupertypePos = i;
					}
				}
				//If supertype of only one exists and not of the other or if they map to
				//different entities in the solution then not worth attempting to map them 
				//on the basis of same relationship links
				if (ansSupertypePos == -1){
					// Each of these returns ends the whole check for all remaining entities, not
					// only this pair, and returns the messages gathered so far.
					if (solSupertypePos != -1) return messages;
				} else {
					if (solSupertypePos == -1) return messages;
					if (bestEntityMatch[ansSupertypePos][0] != solSupertypePos) return messages;
				}
				Vector relatedSolEnts = new Vector();
				for (int r=0; r<this.getRelationships().size(); r++){
					Association assoc = ((Relationship)this.getRelationships().elementAt(r)).getAssociation();
					Entity e0 = assoc.getEntity(0);
					Entity e1 = assoc.getEntity(1);
					if (es == e0){
						relatedSolEnts.add(e1);
					} else if (e0!=e1 && es == e1){		//A self-relationship is only counted once
						relatedSolEnts.add(e0);
					}
				}
				//Require a full match meaning that all relatedAnsEnts must find an equivalent relatedSolEnt.
				//Replace the relatedEnts with their matched pairs in bestEntityMatch
				//if there are any - otherwise replace by a dummyEnt
				for (int i=0; i<relatedAnsEnts.size(); i++){
					found = false;
					int pos = -1;
					for (int j=0; j<noOfAnsEnts && !found; j++){
						if ((Entity)other.getEntities().elementAt(j) == (Entity)relatedAnsEnts.elementAt(i)){
							pos = j;
							found = true;
						}
					}
					if (found && bestEntityMatch[pos][0] >= 0){
						relatedAnsEnts.setElementAt((Entity)this.getEntities().elementAt(bestEntityMatch[pos][0]), i);
					} else {
						//No matching solution entity
						relatedAnsEnts.setElementAt(new EntityImpl(new NameImpl("No_Match",0), null), i);
					}
				}
				//Now relatedAnsEnts[i] entries have been replaced by corresponding solution entities
				//so check if all these relatedAnsEnts can be found in the relatedSolEnts
				int noOfMatches = 0;
				for (int i=0; i<relatedAnsEnts.size(); i++){
					boolean matched = false;
					for (int j=0; j<relatedSolEnts.size() && !matched; j++){
						if ((Entity)relatedAnsEnts.elementAt(i) == (Entity)relatedSolEnts.elementAt(j)){
							noOfMatches++;
							matched = true;
						}
					}
				}
				// If the answer entity has no relationships, both counts are 0. It then takes the
				// name of the first unmatched solution entity that passes the supertype test.
				if (noOfMatches == relatedAnsEnts.size()){
					messages += "Benefit of doubt: Did you mean '"+es.getName()+"' rather than '"+ea.getName()+"'?";
					//Give the answer entity the solution entity's name
					ea.setName(es.getName());
					//Now store the best EntityMatch found for them in the arrays!
					found = false;
					int esPos=-1;
					for (int i=0; i<noOfSolEnts && !found; i++){
						if (es == (Entity)this.getEntities().elementAt(i)){
							found = true;
							esPos = i;
						}
					}
					// 65 is above the 60 cut-off used above, so this answer entity now counts as
					// matched. The answer entity has already been renamed.
					bestEntityMatch[eaPos][0] = esPos;
					bestEntityMatch[eaPos][1] = 65;
					bestEntityMatch[eaPos][2] = 0;
				}
			}
		}
		return messages;
	}

	
	//Find pairs of answer relationships that meet at an unmatched answer entity
	private Vector processCliches(int[][] bestRelMatch, int[][] bestEntMatch){
		Vector newRelationships = null;
		//Determine the best answer match for each of the solution diagram relationships, 
		//regardless of duplicates.
		int[] bestSolRelMatch = new int[relationships.size()];
		for (int i=0; i<bestSolRelMatch.length; i++){
			bestSolRelMatch[i] = -1;
		}
		for (int i=0; i<bestRelMatch.length; i++){
			//If the Answer relationship has a best solution match that satisfies the Plausible threshold
			if (bestRelMatch[i][0] >= 0 && 
					bestRelMatch[i][1] >= Parameter.plausibleThreshold){
				// If several answer relationships pick the same solution relationship, the last
				// one in index order is kept.
				bestSolRelMatch[bestRelMatch[i][0]] = i;
			}
		}
		//Determine which of solution relationships have no best answer match - 
		//this may due to their being unmatched or simply that the matching relationship 
		//(due to some duplication with other solution relationships) in the Answer diagram 
		//was mapped to a more similar solution relationship.
		Vector unmatchedSolRels = new Vector();
		for (int i=0; i<bestSolRelMatch.length; i++){
			if (bestSolRelMatch[i] < 0){		//indicates not matched by Answer Relationship
				unmatchedSolRels.add(relationships.elementAt(i));
			}
		}
		// Returns null rather than an empty Vector when there is nothing to pair; getRelPairs
		// passes that null on.
		if (unmatchedSolRels.size() == 0) return null;
		//First find the Entities in the answer diagram that are unmatched
		Vector unmatchedAnsEnts = new Vector();
		for (int i=0; i<bestEntMatch.length; i++){
			if (bestEntMatch[i][0] < 0){
				unmatchedAnsEnts.add(new Integer(i));
			}
		}
		if (unmatchedAnsEnts.size() == 0) return null;
		Vector relPair = new Vector();
		int noOfEnts=0;
		for (int i=0; i<unmatchedAnsEnts.size(); i++){
			int noOfRels=0;
			Vector entRels = new Vector();
			Entity ent = (Entity)other.getEntities().elementAt(((Integer)unmatchedAnsEnts.elementAt(i)).intValue());
			//Find any relationship that involves this unmatched entity
			for (int j=0; j<other.getRelationships().size(); j++){
				Association assoc = ((Relationship)other.getRelationships().elementAt(j)).getAssociation();
				if (assoc.getEntity(0) == ent || assoc.getEntity(1) == ent){
					noOfRels ++;
					entRels.add((Relationship)other.getRelationships().elementAt(j));
				}
			}
			// Only an unmatched answer entity with at least two relationships can join a pair.
			if (noOfRels > 1){
				noOfEnts++;
				//Remove duplicate dual relationships between the same entities
				for (int jj=0; entRels.size() >1 && jj<entRels.size() -1; jj++){
					Relationship rel1 = (Relationship)entRels.elementAt(jj);
					Association assoc1 = rel1.getAssociation();
					boolean remove = false;
					for (int k=jj+1; k<entRels.size(); k++){
						Relationship rel2 = (Relationship)entRels.elementAt(k);
						Association assoc2 = rel2.getAssociation();
						if ((assoc1.getEntity(0) == assoc2.getEntity(0) &&
								assoc1.getEntity(1) == assoc2.getEntity(1))
								|| (assoc1.getEntity(0) == assoc2.getEntity(1) &&
								assoc1.getEntity(1) == assoc2.getEntity(0))){
							entRels.removeElement(rel2);
							k--;
							remove = true;
						}
					}
					if (remove){
						entRels.removeElement(rel1);
						jj--;
					}
				}
				if (entRels.size() >1){
					for (int j=0; j<entRels.size()-1; j++){
						Relationship rel0 = (Relationship)entRels.elementAt(j);
						int rel0Index = findRelIndex(rel0, other.getRelationships());
						Association assoc0 = rel0.getAssociation();
						Entity ent00 = assoc0.getEntity(0);
						Entity ent01 = assoc0.getEntity(1);
						for (int k=j+1; k<entRels.size(); k++){
							Relationship rel1 = (Relationship)entRels.elementAt(k);
							int rel1Index = findRelIndex(rel1, other.getRelationships());
							Association assoc1 = rel1.getAssociation();
							Entity ent10 = assoc1.getEntity(0);
							Entity ent11 = assoc1.getEntity(1);
							boolean ok = false;
							// Using the degree codes from fromString, this holds when both
							// relationships have their crow's foot at the unmatched entity.
							if (ent01 == ent && rel0.getDegree().getDegreeType() == DegreeType.END){
								if (ent10 == ent && rel1.getDegree().getDegreeType() == DegreeType.START){
									ok = true;
								} else if (ent11 == ent && rel1.getDegree().getDegreeType() == DegreeType.END){
									ok = true;
								}
							}
							else if (ent00 == ent && rel0.getDegree().getDegreeType() == DegreeType.START){
								if (ent10 == ent && rel1.getDegree().getDegreeType() == DegreeType.START){
									ok = true;
								} else if (ent11 == ent && rel1.getDegree().getDegreeType() == DegreeType.END){
									ok = true;
								}
							}
							if (ok){
								// The pair holds indexes into the other diagram's relationships.
								int[] pair = {rel0Index, rel1Index};
								relPair.add(pair);
							}
						}
					}
				}
			}
		}
		return relPair;
	}
	
	private Vector checkForSynonyms(ERDiagram other, int[][] bestRelMatch){
		//Extract the solution Entity names to a vector for comparison with 
		//the names of any unmatched entities in the other diagram.
		Name[] names = new Name[entities.size()];
		for (int e=0; e<entities.size(); e++){
			names[e] = ((Entity)entities.elementAt(e)).getName();
		}
		Vector synonymList = new Vector();
		//Check for a one-one synonym from the solution Entity list,
		//swapping the entity names if we find a synonym
		for (int r=0; r<other.getRelationships().size(); r++){
			Relationship otherRel = (Relationship)other.getRelationships().elementAt(r);
			//Find any Entity names in the Entities array which are synonyms of the 
			//Entities at either end of this Relationship in the other diagram.
			Name[] synonym = otherRel.findOneToOneSynonyms(names);
			if (synonym[0] != null){
				//We have found a one-to-one synonym pair - make sure that the name
				//occurs only once among the other diagram's relationship ends
				int count=0;
				for (int i=0; i<other.getRelationships().size(); i++){
					Association assoc = ((Relationship)other.getRelationships().elementAt(i)).getAssociation();
					if (synonym[1].compareNounPhrase(assoc.getEntity(0).getName()) > 0.99) count++;
					if (synonym[1].compareNounPhrase(assoc.getEntity(1).getName()) > 0.99) count++;
				}
				// The swap is made only when the synonym name appears at exactly one relationship
				// end in the whole other diagram.
				if (count==1){
					synonymList.add(synonym);
					Association assoc = otherRel.getAssociation();
					Name tempName = assoc.getEntity(0).getName();
					assoc.getEntity(0).setName(assoc.getEntity(1).getName());
					assoc.getEntity(1).setName(tempName);
				}
			}
		}
		//Check versus the solution relationships and their matching pairs in the
		//Other diagram. Follow one synonym through at a time.
		for (int i=0; i<bestRelMatch.length; i++){
			//bestRelMatch[j][0] = solution relationship
			//    bestRelMatch[j][1] = first best_relationship score
			//bestRelMatch[j][2] = 1 if direction reversed; 0 otherwise
			//bestRelMatch[j][3] = second best solution relationship
			//    bestRelMatch[j][4] = second best relationship score
			if (bestRelMatch[i][0] >= 0){
				//Match any Synonyms between the other diagram's relationship and a best solution one
				Relationship thisRel = (Relationship)getRelationships().elementAt(bestRelMatch[i][0]);
				Relationship otherRel = (Relationship)other.getRelationships().elementAt(i);
				boolean change=true;
				// Repeats for the same relationship pair while a synonym found at more than one
				// end was applied.
				while (change){
					change=false;
					Name[] synonym = thisRel.findPotentialSynonyms(otherRel, names);
					if (synonym[0] != null){
						//Find where the synonym name occurs in the Other relationships' entities:
						//non-negative values for the first end, negative for the second end
						Vector synLocation = new Vector();
						for (int r=0; r<other.getRelationships().size(); r++){
							Association otherAssoc = ((Relationship)other.getRelationships().elementAt(r)).getAssociation();
							if (otherAssoc.getEntity(0).getName().equals(synonym[1])) synLocation.add(new Integer(r));
							// The second end is encoded as -r-1 so that relationship 0 still
							// differs from the first end. For example, r=0 gives -1 and r=3 gives
							// -4, and -(loc+1) decodes it.
							if (otherAssoc.getEntity(1).getName().equals(synonym[1])) synLocation.add(new Integer(-r-1));
						}
						if (synLocation.size() > 1){
							synonymList.add(synonym);
							for (int j=0; j<synLocation.size(); j++){
								int loc = ((Integer)synLocation.elementAt(j)).intValue();
								if (loc >= 0){
									Relationship oRel = (Relationship)other.getRelationships().elementAt(loc);
									Association otherAssoc = oRel.getAssociation();
									otherAssoc.getEntity(0).setName(synonym[0]);
								} else {
									loc = -(loc+1);
									Relationship oRel = (Relationship)other.getRelationships().elementAt(loc);
									Association otherAssoc = ((Relationship)other.getRelationships().elementAt(loc)).getAssociation();
									otherAssoc.getEntity(1).setName(synonym[0]);
								}
								change=true;
							}
						}
					}
				}
			}
		}
		return synonymList;
	}

	private int findRelIndex(Relationship rel, Vector rels){
		int pos=-1;
		boolean found=false;
		for (int i=0; i<rels.size() && !found; i++){
			Relationship r = (Relationship)rels.elementAt(i);
			if (r == rel){
				found = true;
				pos = i;
			}
		}
		return pos;
	}
	
	//Accessor method to markScheme
	public void setMarkScheme(MarkScheme markScheme){
		this.markScheme = markScheme;
	}
	public MarkScheme getMarkScheme(){
		return markScheme;
	}
	
	//Format the relationship similarity matrix
	public String formatRelationshipSimilarities(ERDiagram other, double[][] sim){
		if (sim == null) return "No similarities to show";
		//Format the similarity matrix for output
				DecimalFormat df = new DecimalFormat("0.000");
				String s = "             Relationships in Answer\n";
				s += "Solution   | ";
				// Uses noOfOtherRels and noOfRels from the last getRelationshipSimilarities call,
				// not from sim or other.
				for (int j=0; j<noOfOtherRels; j++){	
					String name = ((Relationship)other.getRelationships().elementAt(j)).getName().toString();
					if (name.equals(" ")) name = "NO_NAME";
					// Pads with 11 spaces and cuts to 12 characters so that columns line up. For
					// example, "Owns" becomes "Owns" plus 8 spaces.
					name += "           ";
					s += name.substring(0, 12) + " ";
				}
				s += "\n";
				for (int i=0; i<noOfRels; i++){
					String name = ((Relationship)relationships.elementAt(i)).getName().toString()+"           ";
					s += name.substring(0, 12) + " ";
					for (int j=0; j<noOfOtherRels; j++){
						s += df.format(sim[i][j])+"        ";
					}
					s+="\n";
				}
				return s;
	}
	
	//Show the relationship similarity matrix
		public void showRelationshipSimilarities(ERDiagram other, double[][] sim){
			System.out.println(formatRelationshipSimilarities(other, sim));			
		}
		
		//Format the entity similarity matrix
		public String formatEntitySimilarities(ERDiagram other, double[][] sim){
			if (sim == null) return "No similarities to show";
			//Format the similarity matrix for output
			DecimalFormat df = new DecimalFormat("0.000");
			String s = "             Entities in Answer\n";
			s += "Solution   | ";
			for (int j=0; j<sim[0].length; j++){	
				String name = ((Entity)other.getEntities().elementAt(j)).getName().toString();
				if (name.equals(" ")) name = "NO_NAME";
				name += "           ";
				s += name.substring(0, 12) + " ";
			}
			s += "\n";
			for (int i=0; i<sim.length; i++){
				String name = ((Entity)entities.elementAt(i)).getName().toString()+"           ";
				s += name.substring(0, 12) + " ";
				for (int j=0; j<sim[0].length; j++){
					s += df.format(sim[i][j])+"        ";
				}
				s+="\n";
			}
			return s;
	}
	
	//Show the entity similarity matrix
		public void showEntitySimilarities(ERDiagram other, double[][] sim){
			System.out.println(formatEntitySimilarities(other, sim));			
		}
		
	//Remove the specified relationship plus any entities no longer connected to another relationship
	public void removeRelationship(Relationship relationship) throws Exception{
		int pos=0;
		boolean found=false;
		//First find the relationship
		for (int i=0; i<relationships.size() && !found; i++){
			if ((Relationship)relationships.elementAt(i) == relationship){
				found = true;
				pos = i;
			}
		}
		// The relationship is found by identity, and an Exception is thrown if it is absent.
		if (!found) throw new Exception("Relationship not in ERDiagram: cannot remove ");
			Entity e0 = relationship.getAssociation().getEntity(0);
			Entity e1 = relationship.getAssociation().getEntity(1);
			//Check if e0 is connected to any relationship remaining
			found=false;
			for (int i=0; i<pos && !found; i++){
				Association a = ((Relationship)relationships.elementAt(i)).getAssociation();
				if (a.getEntity(0) == e0 || a.getEntity(1) == e0) found=true;
			}
			for (int i=pos+1; i<relationships.size() && !found; i++){
				Association a = ((Relationship)relationships.elementAt(i)).getAssociation();
				if (a.getEntity(0) == e0 || a.getEntity(1) == e0) found=true;
			}
			// An entity is removed only when no other relationship still uses it. For a
			// self-relationship, the second removal finds nothing.
			if (!found) entities.removeElement(e0);
			//Check if e1 is connected to any relationship remaining
			found=false;
			for (int i=0; i<pos && !found; i++){
				Association a = ((Relationship)relationships.elementAt(i)).getAssociation();
				if (a.getEntity(0) == e1 || a.getEntity(1) == e1) found=true;
			}
			for (int i=pos+1; i<relationships.size() && !found; i++){
				Association a = ((Relationship)relationships.elementAt(i)).getAssociation();
				if (a.getEntity(0) == e1 || a.getEntity(1) == e1) found=true;
			}
			if (!found) entities.removeElement(e1);
			relationships.removeElementAt(pos);
	}
	
	//Derive the Entity name associations from the best relationship matches
	private int[][] deduceEntityMatch(int[][] bestRelMatch, ERDiagram other, MarkScheme markScheme){
		int[][] entityMatch = new int[other.getEntities().size()][5];
		for (int i=0; i<other.getEntities().size(); i++){
			// A [1] value of -1 marks an answer entity whose relationships pointed to different
			// solution entities. The >= 0 test below then blocks it for the rest of this loop.
			entityMatch[i][0]=-1;
			entityMatch[i][1]=0;
		}
		MarkingCalculator mc = new MarkingCalculatorImpl(markScheme, this);
		for (int i=0; i<bestRelMatch.length; i++){
			Relationship otherRel = (Relationship)other.getRelationships().elementAt(i);
			//bestRelMatch[j][0] = solution relationship
			//    bestRelMatch[j][1] = first best_relationship score
			//bestRelMatch[j][2] = 1 if direction reversed; 0 otherwise
			//bestRelMatch[j][3] = second best solution relationship
			//    bestRelMatch[j][4] = second best relationship score
			if (bestRelMatch[i][0] >= 0){
				//Find the 2 entities of the other rel and the entity of each of these matching best
				Entity ansEnt0 = otherRel.getAssociation().getEntity(0);
				Entity ansEnt1 = otherRel.getAssociation().getEntity(1);
				//Find the 2 entities of the solution rel and the entity of each of these matching best
				Relationship solRel = (Relationship)getRelationships().elementAt(bestRelMatch[i][0]);
				Entity solEnt0 = solRel.getAssociation().getEntity(0);
				Entity solEnt1 = solRel.getAssociation().getEntity(1);			
				int ansEntIndex0 = findIndex(ansEnt0, other.getEntities());
				int ansEntIndex1 = findIndex(ansEnt1, other.getEntities());
				int solEntIndex0 = findIndex(solEnt0, getEntities());
				int solEntIndex1 = findIndex(solEnt1, getEntities());
				// A reversed match pairs answer end 0 with solution end 1, so the solution ends
				// are swapped.
				if (bestRelMatch[i][2] > 0){
					int tempIndex = solEntIndex0;
					solEntIndex0 = solEntIndex1;
					solEntIndex1 = tempIndex;
					Entity tempEnt = solEnt0;
					solEnt0 = solEnt1;
					solEnt1 = tempEnt;
				}
				//Examine the entity connected at the other ent 0 end and record the best match term
				//But only enter the entry if it is > than the threshold for this solution entity.
				if (	((entityMatch[ansEntIndex0][0] < 0) || 
						(entityMatch[ansEntIndex0][0] == solEntIndex0)) &&
						(entityMatch[ansEntIndex0][1] >= 0)){
					// Truncated, not rounded; for example, 0.876 gives 87. It must be strictly
					// above the solution entity's threshold.
					int sim = (int)(ansEnt0.compare(solEnt0, false) * 100);
					if (sim > Math.round(mc.getThreshold(solEnt0)*100)){
						entityMatch[ansEntIndex0][0] = solEntIndex0;
						entityMatch[ansEntIndex0][1] = sim;
					} else {
						entityMatch[ansEntIndex0][0] = -1;
						entityMatch[ansEntIndex0][1] = -1;
					}
				} else {
					entityMatch[ansEntIndex0][0] = -1;
					entityMatch[ansEntIndex0][1] = -1;
				}
				if (	((entityMatch[ansEntIndex1][0] < 0) || 
						(entityMatch[ansEntIndex1][0] == solEntIndex1)) &&
						(entityMatch[ansEntIndex1][1] >= 0)){
					int sim = (int)(ansEnt1.compare(solEnt1, false) * 100);
					if (sim > Math.round(mc.getThreshold(solEnt1)*100)){
						entityMatch[ansEntIndex1][0] = solEntIndex1;
						entityMatch[ansEntIndex1][1] = sim;
					} else {
						entityMatch[ansEntIndex1][0] = -1;
						entityMatch[ansEntIndex1][1] = -1;
					}				
				} else {
					entityMatch[ansEntIndex1][0] = -1;
					entityMatch[ansEntIndex1][1] = -1;
				}
			}
		}
		//Now look for matches on remaining entities that can use remaining solution entities
		Vector unusedAnsEnts = new Vector();
		Vector unusedSolEnts = new Vector();
		// Solution entities already claimed are excluded, and blocked or unmatched answer entities
		// get a second chance here with no threshold.
		for (int i=0; i<getEntities().size(); i++) unusedSolEnts.add((Entity)getEntities().elementAt(i));
		for (int i=0; i<entityMatch.length; i++){
			if (entityMatch[i][0] < 0){
				unusedAnsEnts.add((Entity)other.getEntities().elementAt(i));
			} else if (unusedSolEnts.contains(getEntities().elementAt(entityMatch[i][0]))){
				unusedSolEnts.removeElement(getEntities().elementAt(entityMatch[i][0]));
			}
		}
		if (unusedAnsEnts.size() >0 && unusedSolEnts.size() > 0){
			//Generate a sim matrix for end entity matching for those entities unused by the other entity match matrix
			int noOfSolEnts = unusedSolEnts.size();
			int noOfAnsEnts = unusedAnsEnts.size();
			double[][] sim = new double[noOfSolEnts][noOfAnsEnts];
			for (int i=0; i<noOfSolEnts; i++){
				for (int j=0; j<noOfAnsEnts; j++){
					Entity ansEnt = (Entity)unusedAnsEnts.elementAt(j);
					sim[i][j] = ((Entity)unusedSolEnts.elementAt(i)).compare(ansEnt, false);
				}
			}
			int[][] bestEntMatch = findBestMatch(sim, "Entity");
			for (int i=0; i<bestEntMatch.length; i++){
				if (bestEntMatch[i][0] >= 0){
					int ansEntIndex = findIndex((Entity)unusedAnsEnts.elementAt(i), other.getEntities());
					int solEntIndex = findIndex((Entity)unusedSolEnts.elementAt(bestEntMatch[i][0]), getEntities());
					entityMatch[ansEntIndex][0] = solEntIndex;
					// Only columns 0 and 1 are filled; columns 2 to 4 stay 0.
					entityMatch[ansEntIndex][1] = bestEntMatch[i][1];
				}
			}
		}
		return entityMatch;
	}
	
	//Find the index of the specified entity in the specified collection 
	private int findIndex(Entity ent, Vector entities){
		int pos = -1;
		for (int i=0; i<entities.size(); i++){
			Entity e = (Entity)entities.elementAt(i);
			if (ent == e) return i;
		}
		return pos;
	}
	
	public Object clone(){
		// Only the Vectors are copied; relationships and entities are shared, and keep their
		// supertypes. name, markScheme and entityLocations are not carried over.
		Vector rel = (Vector)relationships.clone();
		Vector ent = (Vector)entities.clone();
		return new ERDiagramImpl(rel, ent, mark);
	}
	
	public String toString(){
		// The header is relationship count, entity count, mark, which is not the layout fromString
		// reads.
		String s = relationships.size()+"|"+entities.size()+"|"+mark+"\n";
		for (int i=0; i<relationships.size(); i++){
			 s+= relationships.elementAt(i).toString()+"\n";
		}
		for (int i=0; i<entities.size(); i++){
			 s+= entities.elementAt(i).toString()+"\n";
		}	
		for (int i=0; i<entityLocations.size(); i++){
			s += ((Point)entityLocations.elementAt(i)).getX() + "|" + ((Point)entityLocations.elementAt(i)).getY() + "\n";
		}
		return s;
	}
	
	private static int findIndex(int no, int[] nos){
		boolean found = false;
		int pos = -1;
		for (int i=0; i<nos.length && !found; i++){
			if (nos[i] == no){ 
				pos = i;
				found = true;
			}
		}
		return pos;
	}
	
	public String getMessages(){
		return messages;
	}
	
	private void print(String heading, int[][] match){
		System.out.println(heading);
		if (match == null){
			System.out.println("No matches");
			return;
		}
		for (int i=0; i<match.length; i++){
			for (int j=0; j<match[0].length; j++){
				System.out.print(match[i][j]+" ");
			}
			System.out.println();
		}
	}
}
