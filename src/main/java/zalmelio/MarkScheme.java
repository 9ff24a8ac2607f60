/*
 * Holds a marking scheme: its type, rounding mode and maximum mark, plus two separate lists of
 * per-element entries. addScheme stores Scheme objects, which toXML and printScheme output;
 * addDetail stores the same five values as raw string arrays that neither output includes.
 */
package zalmelio;

import java.util.Vector;

/**
 * Class for mark schemes
 */

public class MarkScheme {

    /**
     * Defaults used until the setters run, and written out by toXML as they stand.
     */
    String type = "Unset";
    Vector schemes = new Vector();
    Vector details = new Vector();
    String rounding = "halfMark";
    int maxMark = 0;

    public MarkScheme() {
        schemes.clear();
        details.clear();
    }

    public void setType( String type ) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setRounding( String rounding ) {
        this.rounding = rounding;
    }

    public String getRounding() {
        return rounding;
    }

    public void setMaxMark( int maxMark ) {
        this.maxMark = maxMark;
    }

    public int getMaxMark() {
        return maxMark;
    }

    public void addScheme( String elementId, String elementType, String mark, String limit, String threshold ) {
        Scheme s = new Scheme( elementId, elementType, mark, limit, threshold);
        schemes.add( s );
    }

    /**
     * Returns the list itself, so changes made by the caller alter this scheme.
     */
    public Vector getSchemes() {
        return schemes;
    }

    public void addDetail( String elementId, String elementType, String mark, String limit, String threshold ) {
        // The array order is element id, element type, mark, limit and threshold.
        String[] detail = new String[] {elementId, elementType, mark, limit, threshold};
        details.add( detail );
    }

    public Vector getDetail() {
        return details;
    }

    /**
     * An empty default scheme gives a leading newline, then <MarkingScheme type="Unset"
     * maxmark="0">, <rounding type="halfMark"/> and </MarkingScheme>, each on its own line. Scheme
     * elements go between the opening tag and the rounding element, in the order they were added.
     */
    public String toXML() {
        String s = "\n<MarkingScheme type=\""+type+"\" maxmark=\""+maxMark+"\">";
        for (int i=0; i<schemes.size(); i++) {
            Scheme scheme = (Scheme)schemes.elementAt(i);
            s = s + "\n  <scheme elementID=\""+scheme.getId()+"\" elementType=\""+scheme.getType()+"\" mark=\""+scheme.getMark()+
                    "\" limit=\""+scheme.getLimit()+"\" threshold=\""+scheme.getThreshold()+"\"/>";
        }
        s = s + "\n<rounding type=\""+rounding+"\"/>";
        s = s + "\n</MarkingScheme>";
        return s;
    }

    public void printScheme() {
        System.out.println( "Mark Scheme Type: "+type+" with "+rounding+" rounding and maximum mark "+maxMark );
        for (int i=0; i<schemes.size(); i++) {
            Scheme s = (Scheme)schemes.elementAt(i);
            System.out.println( "ID: "+s.getId()+", Elem type: "+s.getType()+
                    ", Mark: "+s.getMark()+
                    ", Limit: "+s.getLimit()+
                    ", Threshold: "+s.getThreshold() );
        }
    }
}
