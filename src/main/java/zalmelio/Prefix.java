/*
 * Answers whether a whole word, ignoring case, is one of the prefixes in the static array. The
 * array is copied into a shared static set only when a Prefix is constructed, so isPrefix, though
 * static, returns false for every word until at least one instance exists. Building more instances
 * adds the same strings again, which the set ignores.
 */
package zalmelio;

import java.util.HashSet;

//Ds potted prefix handler
public class Prefix{

    /**
     * Fills the shared set, so callers must construct one Prefix before relying on isPrefix.
     */
    public Prefix(){
        this.addToHashSet();
    }

    /**
     * Matches only the whole word, not its start: "Anti" lowers to "anti" and is found, while
     * "antibody" is not. A null word throws NullPointerException from toLowerCase.
     */
    public static boolean isPrefix(String wordNoun){

        return (prefixSet.contains(wordNoun.toLowerCase()));

        }

    /**
     * Shared by all instances and by the static check, and empty until the first constructor call.
     */
    static HashSet prefixSet = new HashSet();   /* hash set in which
                                                   prefixes are put into */

    private void addToHashSet(){

        // Walks every entry of the array in order. The entries are all lowercase, which the
        // lowercasing in isPrefix relies on to match.
        for (int i=0; i < prefix.length; i ++){

            prefixSet.add(prefix[i]);
        }
    }

    /* String array that contains all recognised prefixes */

    static String [] prefix = {"a","ab","acro","adeno","aero","agro",
                               "alt", "alter","am","ambi","an","ana",
                               "andr","anem","anglo","ante","anthropo",
                               "anti","auto","baro","bathy","be","ben",
                               "bi","bio","biblio","blasto","brady",
                               "bromo","broncho","caco","cad","cardio",
                               "cas","cent","centi","cephalo","chromato",
                               "chrono","circum","co","colpo","con",
                               "contra","cosmo","counter","crino",
                               "cryo","crypto","culp","cyto",
                               "dactylo","de","deca","deka","deci",
                               "demo","dermat","di","dia","didacto",
                               "dis","dok","doxo","dynamo","dys",
                               "eco","ecto","edapho","electro",
                               "embryo","endo","ento","ennea","entero",
                               "eo","eph","epi","ergo","eroto",
                               "erythro","ethno","eu","euro","ex","exo",
                               "extra","flor","fore","geo","glosso",
                               "gyn","hemi","hemo","hetero","hexa",
                               "homo","hydro","hyper","hypo","in",
                               "inter","intra","kilo","litho","luso",
                               "mac","macro","mal","maxi","mc",
                               "mega","meso","meta","micro","mid",
                               "milli","mini","mis","mono","multi",
                               "myco","myriad","non","o","octo","octa",
                               "omni","oo","out","over","penta",
                               "perio","phyto","post","pre","pro",
                                "psycho","pyro","quadr","quart",
                               "quinque","quinti","re","recti","retro",
                               "sclero","semi","septa","sexi","sino",
                               "spasmo","sperm","sphero","sphygm",
                               "spleno","splanchno","schisto","schizo",
                               "staphylo","stomto","styl","sub",
                               "super","syn","tachy","tele","telo",
                               "theo","trans","tri","twi","ultra",
                               "un","under","uni","up","ur","uro",
                               "vita","with","zoo"};

}
