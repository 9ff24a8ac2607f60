package zalmelio;

import java.util.HashSet;
import java.util.Vector;

//Ds potted Preposition handler
public class Preposition extends HashSet { /* this class is basically
                                              a hashset, with extra methods
                                              to provide various preposition
                                              matching functionality */

    public Preposition (){
        // Each instance loads its own copy of the word list.
        loadSet();   //load the hashset with all prepositions
    }


    /* The following method loads the hashset with the relevant preposition
     * names*/

    private void loadSet(){

        // All entries are lower case, and isPrep does not lower-case its argument, so "With" is
        // not found.
        add("against");
        add("amongst");
        add("beneath");
        add("besides");
        add("between");
        add("despite");
        add("nearest");
        add("outside");
        add("through");
        add("towards");
        add("without");
        add("aboard");
        add("absent");
        add("across");
        add("amidst");
        add("around");
        add("before");
        add("behind");
        add("beside");
        add("beyond");
        add("during");
        add("except");
        add("inside");
        add("toward");
        add("unlike");
        add("versus");
        add("within");
        add("about");
        add("above");
        add("after");
        add("along");
        add("among");
        add("below");
        add("circa");
        add("round");
        add("since");
        add("till");
        add("under");
        add("until");
        add("amid");
        add("anti");
        add("atop");
        add("down");
        add("from");
        add("into");
        add("like");
        add("near");
        add("onto");
        add("past");
        add("upon");
        add("with");
        add("but");
        add("cum");
        add("for");
        add("mid");
        add("off");
        add("out");
        add("over");
        add("per");
        add("via");
        add("as");
        add("at");
        add("by");
        add("in");
        add("of");
        add("on");
        add("re");
        add("to");
        add("up");
    }

    public boolean isPrep(String token){

        // An exact, case-sensitive whole-token lookup.
        return contains(token);
    }

    /**
     * Peels known prepositions off the end of a token, longest ending first. For example,
     * "dropoff" becomes ["drop", "off"]. A token that is itself a preposition, such as "within",
     * comes back whole.
     */
    public Vector split (String token){

        Vector parts = new Vector();    /* vector to contain all words that
                                           will make up split word   */

        int tokenLength = token.length();

        //If number of chars in token < 4, its too small to be split
        if (tokenLength < 4){

            // Tokens under 4 characters are never split and are returned as a one-element list.
            parts.add(token);
            return parts;
        }

        String reducedToken = token;

        int start;

        //Longest ending to test: the whole token, but at most 7 chars
        start = tokenLength > 7 ? 7 : tokenLength;

        // Endings are tried from 7 characters down to 2; a 1-character ending is never tested.
        for (int i =start; i > 1; i--){

            /* endOfToken contains i chars from end of token*/

            String endOfToken =
               token.substring(tokenLength - i, token.length());

            if (contains(endOfToken)){

                /* if the ending is a preposition preceded by at least
                 * 2 chars, split it off and split the rest recursively */

                if ((token.length()-endOfToken.length()) > 1){

                    /* reducedToken contains token minus the substring
                     * (the preposition) */
                    reducedToken =
                       token.substring(0, tokenLength - i);

                    // The remainder is at least 2 characters shorter than the token, so the
                    // recursion ends. Parts come back in left-to-right order.
                    parts =  split(reducedToken);

                    parts.add(endOfToken);

                    return parts;
                }

                else {

                    //case : difference in lengths <=1.

                    parts.add(reducedToken);

                    // The first, longest matching ending decides the outcome. If it leaves 0 or 1
                    // leading characters, the whole token is returned and shorter endings are not
                    // tried: "xout" stays ["xout"].
                    return parts;
                }
            }
        }

        parts.add(reducedToken);

        return parts;
    }
}
