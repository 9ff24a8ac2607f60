/*
 * Normalises an entity name after NameImpl has split it into parts. It reorders the parts around a
 * preposition, drops stop words and moves a last part that starts with a digit to the front. It
 * can then re-stem the parts, and it joins the stems with "-" into internalRepresentation.
 */
package zalmelio;

import java.util.Vector;

/**
 * EntityName is a subclass of Name that applies heuristics specific to Entity names.
 */
public class EntityName extends NameImpl {
    
    EntityName(String name, double mark) {
        super(name, mark);
		// Only a preposition strictly inside the name counts, and the first one wins. The words
		// after it move in front of the words before it and the preposition is dropped, so if
		// isPrep accepts "of", [date, of, birth] becomes [birth, date].
		if (parts.size() >1) {
			boolean found = false;
			int pos = 0;
			for (int i = 1; i < parts.size()-1 && !found; i++) {
				String st = (String)parts.elementAt(i);
				Preposition prep = new Preposition();
				if (prep.isPrep(st)) {
					pos = i;
					found = true;
				}
			}
			if (found) {
				Vector parts2 = new Vector();
				for (int i = pos+1; i < parts.size(); i++) parts2.add(parts.elementAt(i));
				for (int i = 0; i < pos; i++) parts2.add(parts.elementAt(i));
				parts = parts2;		
			}
		}
		
 		// Filtering runs only when there is more than one part, so a one-word stop word is kept,
 		// while a longer name can still end up with no parts.
 		if (parts.size() >1) {
 		    StopWords sw = new StopWords();
 		    Vector parts3 = new Vector();
 		    for (int i = 0; i < parts.size(); i++) {
 		        String token = (String)parts.elementAt(i);
 		        if (!sw.isStopWord(token)) parts3.add(token);
 		    }
 		    parts = parts3;
 		}
 		
 		// A last part starting with a digit moves to the front, so [room, 101] becomes [101,
 		// room].
 		if (parts.size()>1) {
		    String lastPart = (String)parts.lastElement();
		    char ch = lastPart.charAt(0);
		    if (ch>='0' && ch<='9') {
		        parts.remove(parts.size()-1);
		        parts.add(0, lastPart);
		    }
 		}
		
		if (Parameter.stemmingEnabled) { 
			stemParts.clear();	//Replace the stems made by super from the unedited parts
			for (int i = 0; i < parts.size(); i++) {
				Stemmer stemmer = new Stemmer();
				char[] cc = ((String)parts.elementAt(i)).toCharArray();
				for (int j = 0; j < cc.length; j++) {
				    stemmer.add(cc[j]);
				}
				stemmer.stem();  //Now, the buffer contains the stemmed word
				stemParts.add(stemmer.toString());
			}
		} 
			
		// An empty stem list gets a single space, so neither stemParts nor internalRepresentation
		// is left empty.
		if (stemParts.size() == 0) {
		    stemParts.add(" ");
		    internalRepresentation = " ";  
		} else {
		    internalRepresentation = (String)stemParts.elementAt(0);
		    for (int i = 1; i < stemParts.size(); i++) 
			internalRepresentation = internalRepresentation + "-" + stemParts.elementAt(i);
		}
    }
}
