/*
 * Turns identifier-like names into comparable word lists and scores how similar two names are. A
 * constructor splits the external text at separators and case or digit changes, stems each word,
 * and joins the stems with hyphens into the internal representation. Comparisons treat the last
 * stem as the head noun and the earlier stems as modifiers, mixing edit-distance closeness with
 * Synonym lookups and Similarity.findBestMatch. Setting a supertype strips words that match the
 * supertype chain from this name's stems and rebuilds the internal representation, so later
 * comparisons see only the remaining words.
 */
package zalmelio;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class NameImpl implements Name, Cloneable {
    /**
     * Shared root of every supertype chain: each new instance starts with superType pointing here,
     * and the recursive walks over supertypes stop when they reach it.
     */
    static Name obj = new NameImpl("Object", 0.0);
    Name superType = obj;
    String externalRepresentation = "";
    String internalRepresentation = "";
    /**
     * Lower-cased words produced by the two splitting passes, before stemming.
     */
    Vector parts = new Vector();
    /**
     * Stemmed form of parts; setSuperType may later remove entries, so it can be shorter than
     * parts.
     */
    Vector stemParts = new Vector();
    /**
     * Collects the stems of every supertype above this name, obj excluded, filled by setSuperType.
     */
    Vector qualifiedStemParts = new Vector();
    double mark = 0;
    static Properties synonyms = new Properties();
    static Prefix prefix = new Prefix();
    /**
     * Set by splitAtCharBoundary when the raw name starts with an underscore, and then used to
     * prefix the internal representation with "_".
     */
    boolean isVariable = false;

    /**
     * Derives parts, stemParts and the internal representation from the external text; the mark is
     * stored as given.
     */
    public NameImpl(String externalRepresentation, double mark) {
        this.externalRepresentation = externalRepresentation;
        this.internalRepresentation = toInternalRepresentation(externalRepresentation);
        this.mark = mark;
    }

    /**
     * Expects "name!mark", e.g. "orderItem!0.8" gives external "orderItem" and mark 0.8; without a
     * second token nextToken throws NoSuchElementException, and a non-numeric mark makes
     * parseDouble throw NumberFormatException.
     */
    public NameImpl(final String name) {
        StringTokenizer st = new StringTokenizer(name,"!");
        externalRepresentation = st.nextToken();
        internalRepresentation = toInternalRepresentation(externalRepresentation);
        mark = Double.parseDouble(st.nextToken());
    }

    /**
     * Takes both representations as given, so parts and stemParts stay empty and compareNounPhrase
     * returns 0 for this name unless identical matches first.
     */
    public NameImpl(final String internalRep, final String externalRep, double mark) {
        this.internalRepresentation = internalRep;
        this.externalRepresentation = externalRep;
        this.mark = mark;
    }

    /**
     * Order matters: the character split must run first because it sets isVariable, which is read
     * after the internal representation is built.
     */
    private String toInternalRepresentation(final String name) {
        externalRepresentation = name;
        Vector firstSplit = splitAtCharBoundary(name);
        parts = splitAtCaseChangeBoundary(firstSplit);
        stemParts = stemParts(parts);
        internalRepresentation = constructInternalRepresentation(stemParts);
        if (isVariable) {internalRepresentation = "_"+internalRepresentation;}
        return internalRepresentation;
    }

    // split at _, - and spaces; prefixes are joined to the following word

    public Vector splitAtCharBoundary(final String name) {
        // sc gathers prefix words waiting to be glued to the next word; s is the word currently
        // being read.
        Vector firstSplit = new Vector();
        String s = "";
        String sc = "";
        int nameLength = name.length();
        int k = 0;
        int startIndex = 0;
        if (nameLength > 0) {
            // A single leading underscore marks a variable and is skipped rather than treated as a
            // separator.
            if (name.charAt(0) == '_') {
                isVariable = true;
                startIndex = 1;
            }  
        }
 
        String mode = "start";
        boolean wasPrefix = false;
        for (int i=startIndex;i<nameLength;i++) {
            char c = name.charAt(i);
            // Any character other than ASCII letters, digits, space, underscore or hyphen is
            // dropped without ending the current word.
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ' || c == '_' || c == '-') {
                if (c == ' ' || c == '_' || c == '-') {
                    // In "start" mode no word is open, so runs of separators never produce empty
                    // words.
                    if (!mode.equals("start")) {
                        if (Prefix.isPrefix(s)) {
                            // A prefix word is lowercased and held back; wasPrefix makes the next
                            // word's first letter lowercase so the case-change pass does not split
                            // them again, e.g. "re_Order" becomes "reorder" if Prefix.isPrefix
                            // accepts "re".
                            sc+=s.toLowerCase();
                            wasPrefix = true;
                        }
                        else {
                            firstSplit.add(sc+s);
                            sc = "";
                        }
                        s = "";
                    }
                    mode = "start";
                }
                else {
                    String cs = ""+c;
                    if (wasPrefix) {
                        cs = cs.toLowerCase();
                        wasPrefix = false;
                    }                    
                    s+= cs;
                    mode = "word";
                }
            }
        }
        // Any held prefix without a following word is flushed together with the last word.
        sc+=s;
        if (sc.length() > 0) {
            firstSplit.add(sc);
        }
        return firstSplit;
    }

    /**
     * Splits each piece wherever the character class changes between upper case, digit and
     * anything else, lowercasing letters; e.g. "orderItem2" yields "order", "item", "2".
     */
    public Vector splitAtCaseChangeBoundary(final Vector split) {
        Vector newSplit = new Vector();
        for (int p=0;p<split.size();p++) {
            String s = "";
            String mode = "start";
            String partName = (String)split.elementAt(p);
            int partNameLength = partName.length();
            for (int i=0;i<partNameLength;i++) {
                char c = partName.charAt(i);
                if (Character.isUpperCase(c)) {
                    if (!mode.equals("upper") && !mode.equals("start")) {
                        newSplit.add(s);
                        s = ""+Character.toLowerCase(c);
                    } else s+=Character.toLowerCase(c);
                    mode = "upper";
                }
                else if (c >= '0' && c <= '9')  {
                    if (!mode.equals("number") && !mode.equals("start"))  {
                        newSplit.add(s);
                        s = ""+c;
                    } else s+=c;
                    mode = "number";
                }
                else {
                    if (!mode.equals("lower") && !mode.equals("start")) {
                        // One upper-case letter followed by lower case stays in the same word, so
                        // "Item" is kept whole instead of becoming "i" and "tem".
                        if (s.length() == 1 && mode.equals("upper")) {
                            s+=c;
                        }
                        else {
                            newSplit.add(s);
                            s = ""+c;
                        }
                    } else 
                        s+=c;
                    mode = "lower";
                }                
            }
	    if (s.length() > 0) newSplit.add(s);
        }    
        return newSplit;
    }


    public int length() {
        return internalRepresentation.length();
    }

    /**
     * The supertype factor can only lower the score, since compareSuperTypes returns a fraction of
     * matched chain entries; any result below Parameter.nameThreshold is reported as 0.
     */
    public double compare(final Name name, final boolean supertype) {
        double sim = compareNounPhrase(name);
        if (supertype) {
            double supertypeSim = compareSuperTypes(name);
            sim *= supertypeSim;
        }
        if (sim < Parameter.nameThreshold) sim = 0;
        return sim;
    }

    public double compareNounPhrase(final Name name) {
        // identical also succeeds on synonyms, so such pairs score 1 without looking at their
        // stems.
        if (identical(name)) return 1.0;
        if (name.getStemParts().size() == 0) {
            System.out.println("No stem parts in name; cannot compare noun phrase: "+name);
            return 0;
        }
        if (getStemParts().size() == 0) {
            System.out.println("No stem parts in this name; cannot compare noun phrase: "+getInternalRep());
            return 0;
        }
        String thisNoun = (String)stemParts.lastElement();
        Vector thisAdj = (Vector)stemParts.clone();
        thisAdj.removeElementAt(stemParts.size()-1);
        String nameNoun = (String)name.getStemParts().lastElement();
        Vector nameAdj = (Vector)name.getStemParts().clone();
        nameAdj.removeElementAt(name.getStemParts().size()-1);

        double result = 0;
        // In simple mode all stems are matched as an unordered set; otherwise head nouns and
        // modifiers are scored separately.
        if (Parameter.simpleNameCompare) {
            result = compareAllParts(stemParts,name.getStemParts(),false);
        }
        else {
            double maxSim = 0;
            int pos = -1;
            // Finds which stem of the other name is closest to this head noun; with equal scores
            // the earlier position wins because only a strictly larger value replaces maxSim.
            for (int i=0;i<name.getStemParts().size();i++)  {
                double s = editDistanceCloseness((String)name.getStemParts().elementAt(i),thisNoun);
                if (s > maxSim) {maxSim=s;pos=i;}
            }

            // If that closest stem is not the other name's last word and is more than half
            // similar, it takes the noun role and the old last word joins the modifiers, so "item
            // order" can still match a name whose head noun is "item".
            if (pos != name.getStemParts().size()-1 && maxSim > 0.5) {
                String noun = (String)name.getStemParts().elementAt(pos);
                nameAdj.remove(pos);
                nameAdj.add(nameNoun);
                nameNoun = noun;
            }
            double nounSim = compareNouns(thisNoun,nameNoun);
            double adjSim = compareAdjectives(thisAdj,nameAdj);
            // The square root softens weak modifier agreement: adjSim 0.25 with nounSim 1.0 gives
            // 0.5.
            result = Math.sqrt(adjSim)*nounSim;
        }

        return result;
    }

    public double compareVerb(final Name name) {
        return compareAllParts(stemParts,name.getStemParts(),false);
    }

    /**
     * Works on the raw external text, without splitting, stemming or synonyms.
     */
    public double baselineCompare(final Name name) {
        return editDistanceCloseness(externalRepresentation,name.getExternalRepresentation());
    }

    /**
     * Overloads rather than overrides Object.equals because its parameter is Name, so collections
     * using equals(Object) do not call it.
     */
    public boolean equals(final Name name) {
        if (identical(name)) return true;
        if (compareNounPhrase(name) >= 0.75 || compareVerb(name) >= 0.75) {
            return true;
        }
        return false;
    }

    public boolean identical(final Name name) {
        if (internalRepresentation.equals(name.getInternalRep())) return true;
        if (isSynonym(name)) {
            return true;
        }
        return false;
    }

    public boolean before(final Name name) {
        // Plain lexicographic order of the hyphen-joined internal strings.
        return internalRepresentation.compareTo(name.getInternalRep()) < 0;
    }

    private int [] toArray(String s) {
        int len  = 129;
        int [] anArray = new int[len];
        for (int i=0;i<len;i++) anArray[i] = 0;
        for (int i=0;i<s.length();i++) {
            char c = s.charAt(i);
            if (c == ' ' || c == '_') break;
            int val = Character.getNumericValue(c);
            if (val > 127) val = 128;
            anArray[val]++;
        }
        return anArray;
    }

    private double cosine(Name name) {
        int [] thisArray = toArray(internalRepresentation);
        int [] nameArray = toArray(name.getInternalRep());
        int len  = 129;
        double aSize = 0;
        double bSize = 0;
        double innerProduct = 0;
        for (int i=0;i<len;i++) {
            innerProduct += thisArray[i]*nameArray[i];
            aSize+=thisArray[i]*thisArray[i];
            bSize+=nameArray[i]*nameArray[i];
        }
        // cosine similarity
        if (aSize == 0 || bSize == 0) return 0;
        return innerProduct/(Math.sqrt(aSize)*Math.sqrt(bSize));
    }

    /**
     * Levenshtein distance with unit cost for substitution, insertion and deletion; "cat" against
     * "cart" gives 1.
     */
    public static int editDistance(String n1, String n2) {
        int len1 = n1.length()+1;
        int len2 = n2.length()+1;
        int [][] m = new int[len1][len2];
        m[0][0] = 0;
        for (int i=1;i<len1;i++) m[i][0] = i;
        for (int j=1;j<len2;j++) m[0][j] = j;
        for (int i=1;i<len1;i++) {
            for (int j=1;j<len2;j++) {
                int m1 = m[i-1][j-1] + (n1.charAt(i-1) == n2.charAt(j-1) ? 0:1);
                int m2 = m[i-1][j] + 1;
                int m3 = m[i][j-1] + 1;
                if (m1 < m2 && m1 < m3) 
                    m[i][j] = m1;
                else if (m2 < m3) 
                    m[i][j] = m2;
                else 
                    m[i][j] = m3;
            }
        }
        return m[len1-1][len2-1];
    }

    public double editDistanceCloseness(String n1, String n2) {
        int d = editDistance(n1,n2);
        // Normalises by the longer length, so "cat" and "cart" give 1 - 1/4 = 0.75; two empty
        // strings give 0.0/0, which is NaN.
        int divisor = n1.length() >= n2.length() ? n1.length():n2.length();
        return 1-d*1.0/divisor;
    }

    // best of edit distance closeness and prefix match, also over the synonyms of n1

    public double similarity(String n1, String n2) {
        // Takes the larger of edit closeness and a prefix score: for "customer" and "cust",
        // closeness is 1 - 4/8 = 0.5 and the prefix score is sqrt(4/8) ≈ 0.71, so about 0.71 is
        // returned.
        double sim = editDistanceCloseness(n1,n2);
        double sim3 = 0;
        if (n1.startsWith(n2))
            sim3 = Math.sqrt((n2.length()*1.0)/n1.length());
        if (sim3 > sim) sim = sim3;
        String list = Synonym.getSynonyms(n1); 
        if (list != null) {
            StringTokenizer st = new StringTokenizer(list);
            double sim2 = 0;
            sim3 = 0;
            boolean found = false;
            // found is never set, so every synonym of n1 is tried and the best score over all of
            // them is kept.
            while(st.hasMoreTokens() && !found) {
                String tok = st.nextToken();
                sim2 = editDistanceCloseness(tok,n2);
                if (sim2 > sim) sim=sim2;
                if (tok.startsWith(n2)) 
                    sim3 = Math.sqrt((n2.length()*1.0)/tok.length());
                if (sim3 > sim) sim = sim3;
            }
        }
        return sim;
    }


    private Vector stemParts(final Vector parts) {
        Vector stemParts = new Vector();
        for (int i=0;i<parts.size();i++) {
            stemParts.add(stem((String)parts.elementAt(i)));
        }
        return stemParts;
    }

    public Vector getStemParts() { return stemParts;}

    private String stem(String name) {
        // A fresh Stemmer per word, fed one character at a time before stem() is called.
        Stemmer stemmer = new Stemmer();
        char[] cc = name.toCharArray();
        for (int j = 0; j < cc.length; j++) {
            stemmer.add(cc[j]);
        }
        stemmer.stem();
        return stemmer.toString();
    }

    /**
     * Joins stems with "-", e.g. stems "order" and "item" give "order-item"; no stems give the
     * empty string.
     */
    private String constructInternalRepresentation(Vector stemParts) {
        String internalRepresentation = "";
        if (stemParts.size() > 0) 
        {
            internalRepresentation = (String)stemParts.elementAt(0);
            for (int i=1;i<stemParts.size();i++)
                internalRepresentation += "-"+stemParts.elementAt(i);
        }
        return internalRepresentation;
    }

    public String getNoun() {
        // lastElement throws NoSuchElementException when the stem list is empty.
        return (String)stemParts.lastElement();
    }

    private boolean isSynonym(final Name name) {
        return Synonym.isSynonym(internalRepresentation,name.getInternalRep());
    }

    private double compareNouns(final String n1, final String n2) {
        if (n1.equals(n2)) return 1;
        if (Synonym.isSynonym(n1,n2)) return 1;
        return editDistanceCloseness(n1,n2);
    }

    private double compareAdjectives(final Vector a1, final Vector a2) {
        return compareAllParts(a1,a2,true);
    }

    private double compareAllParts(final Vector a1, final Vector a2, boolean order) {
        // An empty first list counts as a full match even against a non-empty second list, while a
        // non-empty first list against an empty second one scores 0.
        if (a1.size() == 0 && a2.size() == 0) return 1;
        if (a1.size() == 0) return 1;
        if (a2.size() == 0) return 0;
        double sim [][] = new double[a1.size()][a2.size()];
        for (int i=0;i<a1.size();i++) {
            String s = (String)a1.elementAt(i);
            for (int j=0;j<a2.size();j++) { 
                String s2 = (String)a2.elementAt(j);
                if (Synonym.isSynonym(s,s2))
                    sim[i][j] = 1;
                else {
                    sim[i][j] = editDistanceCloseness(s,s2);
                }
            }
        }
        int bestMatch[] = Similarity.findBestMatch(sim);
        double sumSim = 0;

        // The sum is read by rows or by columns depending on whether findBestMatch returned one
        // index per entry of a1 or per entry of a2.
        if (bestMatch.length == a1.size()) {
            for (int i=0;i<bestMatch.length;i++) {
                sumSim+=sim[i][bestMatch[i]];
            }
        }
        else for (int i=0;i<bestMatch.length;i++) {
            sumSim+=sim[bestMatch[i]][i];
        }
        double siml;
        if (order) {
            int n = a1.size();
            int m = a2.size();
            double weight;
            // When order is set and a1 is longer, the score is scaled by (m+1)/((n+1)m); with n=3
            // and m=2 that is 3/8, otherwise the sum is divided by n.
            if (n > m) weight = 1.0*(m+1)/((n+1)*m);
            else weight = 1.0/n;
            siml = weight*sumSim;
        }
        else
            siml = (1.0*sumSim)/bestMatch.length;
        return siml;
    }

    public double compareSuperTypes(final Name name) {
        double sumSim = 0;
        // Both lists begin with the direct supertype, not the name itself, and end with obj.
        Vector thisNames = linearizeSupertypes(new Vector(),this);
        Vector otherNames = linearizeSupertypes(new Vector(),name);
        int minLen = thisNames.size() < otherNames.size() ? thisNames.size() : otherNames.size();
        int maxLen = thisNames.size() > otherNames.size() ? thisNames.size() : otherNames.size();
        int pos = 0;
        int sum = 0;
        for (int i=0;i<thisNames.size();i++) {
            Name thisName = (Name)thisNames.elementAt(i);
            boolean found = false;
            // Matching keeps order: each search resumes at the last matched position, so later
            // supertypes of this name can only match at or after earlier matches.
            for (int j=pos;j<otherNames.size() && !found;j++) {
                Name otherName = (Name)otherNames.elementAt(j);
                if (thisName.compareNounPhrase(otherName) > Parameter.closeness) {
                    found = true;
                    pos = j;
                    sum++;
                }
            }
        }

        // Dividing by the longer chain means extra unmatched supertypes on either side lower the
        // score.
        if (thisNames.size() > otherNames.size())
            sumSim = 1.0*sum/thisNames.size();
        else
            sumSim = 1.0*sum/otherNames.size();
        return sumSim;
    }

    private Vector linearizeSupertypes(final Vector names, final Name name) {
        Name supertype = name.getSuperType();
        names.add(supertype);
        if (supertype != obj) linearizeSupertypes(names, supertype);
        return names;
    }

    public Name getSuperType() {
        return superType;
    }


    private Vector splitAtKnownNames(Vector parts) {
        boolean changed = true;
        while (changed) {
            changed = false;
            for (int i=0;i<parts.size() && !changed;i++) {
                for (int j=0;j<KnownNames.names.size() && !changed;j++) {
                    Vector newParts = testIn((String)parts.elementAt(i),(String)KnownNames.names.elementAt(j));
                    if (newParts.size() > 0) {
                        parts.removeElementAt(i);
                        for (int kk=newParts.size()-1;kk >= 0;kk--)
                            parts.insertElementAt(newParts.elementAt(kk),i);
                        if (newParts.size() > 1) changed = true;
                    }
                }
            }
        }
        return parts;
    }

    /**
     * Finds the first case-insensitive occurrence of otherPart and returns the text before it, the
     * lowercased match, and the text after it, leaving out empty ends; "ShipOrderDate" with
     * "order" gives "Ship", "order", "Date", and no match gives an empty vector.
     */
    public Vector testIn(String thisPart, String otherPart) {
        String tp = thisPart.toLowerCase();
        String op = otherPart.toLowerCase();
        Vector subParts = new Vector();
        boolean found = false;
        if (op.length() > tp.length()) return subParts;
        String first = "";
        String middle = "";
        String last = "";
        for (int i=0;i<tp.length()-op.length()+1 && !found;i++) {
            if (tp.substring(i,i+op.length()).equals(op)) {
                found = true;

                first = thisPart.substring(0,i);
                middle = op;
                last = thisPart.substring(i+otherPart.length(),thisPart.length());
                if (first.length() > 0) subParts.add(first);
                subParts.add(middle);
                if (last.length() > 0) subParts.add(last);
            }
        }
        return subParts;
    }

    public String getInternalRep() {
        return internalRepresentation;
    }

    /**
     * Appends each supertype's internal representation after a hyphen, recursing until obj, whose
     * own representation ends the string.
     */
    public String getFullyQualifiedInternalRep() {
        if (this == obj) return internalRepresentation;
        return internalRepresentation+"-"+superType.getFullyQualifiedInternalRep();
    }

    public Vector getFullyQualifiedParts(Vector newStemParts, Name supertype) {
        // Mutates and returns the vector passed in, appending each supertype's stems from nearest
        // to farthest; obj contributes nothing.
        if (supertype == obj) return newStemParts;
        for (int i=0;i<supertype.getStemParts().size();i++)
            newStemParts.add(supertype.getStemParts().elementAt(i));
        newStemParts = getFullyQualifiedParts(newStemParts, supertype.getSuperType());
        return newStemParts;
    }

    public Vector getParts() {return parts;}

    public void setMark(double mark) {
        this.mark = mark;
    }

    public double getMark() {
        return(mark);
    }

    public String toString() {
        return externalRepresentation;
    }

    public Object clone() {
        // Builds a fresh instance from the external text, so the copy has obj as supertype and
        // stems that have not been reduced by setSuperType.
        return new NameImpl(externalRepresentation, mark);
    }

    public String getExternalRepresentation() {
        return externalRepresentation;}

    public String getFullyQualifiedExternalRepresentation() {
        if (this == obj) return externalRepresentation;
        // Unlike the internal form, supertype names are concatenated with no separator.
        return externalRepresentation+superType.getFullyQualifiedExternalRepresentation();
    }

    /**
     * Steps run in this order so the stems are reduced before the internal representation is
     * rebuilt; e.g. "orderItem" under a supertype named "order" ends with internal "item" when the
     * stems are "order" and "item".
     */
    public void setSuperType(final Name superTypeName) {
        superType = superTypeName;
        removeName(superType);
        qualifiedStemParts = getFullyQualifiedParts(qualifiedStemParts, superType);
        internalRepresentation = constructInternalRepresentation(stemParts);
    }
        
    /**
     * Returns the index of the part most similar to name, or -1 when even the best score is below
     * Parameter.closeness or the list is empty.
     */
    private int findPart(String name, Vector parts) {
        double maxSim = 0;
        int pos = -1;
        for (int i=0;i<parts.size();i++)  {
            double s = similarity((String)parts.elementAt(i),name);
            if (s > maxSim) {maxSim=s;pos=i;}
        }
        if (maxSim < Parameter.closeness) pos = -1;
        return pos;
    }

    private void removeName(Name superTypeName) {
        for (int i=0;i<superTypeName.getStemParts().size();i++) {
            // Each supertype stem removes at most one matching stem of this name; the search is
            // repeated after each removal so the indices stay valid.
            int pos = findPart((String)superTypeName.getStemParts().elementAt(i), stemParts);
            if (pos >= 0) stemParts.remove(pos);
        }
        // Recurses up the whole chain; obj's own stems are also checked before the recursion
        // stops.
        if (superTypeName != obj) removeName(superTypeName.getSuperType());     
    }

}
