package zalmelio;

import java.util.Vector;

// ties a solution element (Box or Link) to the Ranges of the question text that describe it
public class DQAssoc {

    Element element;
    Vector ranges;

    public DQAssoc(Element element, Vector ranges) {
        this.element = element;
        this.ranges = ranges;
    }

    public Element getElement() {
        return element;
    }

    /**
     * Elements are Range; returns the live Vector.
     */
    public Vector getRanges() {
        return ranges;
    }
}
