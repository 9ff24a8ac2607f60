/*
 * Holds an integer interval whose start is no greater than its end. setRange throws on reversed
 * bounds; the constructor catches that, reports it through ErrorHandler and leaves both ends 0.
 * extend merges a range only when it covers this start: [5, 8] extended by [3, 6] becomes [3, 8],
 * while [6, 9] leaves it unchanged and returns false.
 */
package zalmelio;

public class Range {

    int start;
    int end;

    public Range(int start, int end)
            throws Exception {
        try {
            setRange(start, end);
        }
        catch (Exception bre) {
            ErrorHandler.displayMessage("Range error", bre, "Range");
        }
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public void setRange(int start, int end)
            throws Exception {
        if (start > end) {
            throw new Exception("Bad range error");
        }
        this.start = start;
        this.end = end;
    }

    /**
     * Checks only the given bounds; this range's fields play no part.
     */
    public boolean isRange(int start, int end) {
        return (start <= end);
    }

    // Grows this range only when the given range covers its start
    public boolean extend(int start, int end) {
        if ( (start <= this.start) && (end >= this.start)) {
            if (start < this.start) {
                this.start = start;
            }
            if (end > this.end) {
                this.end = end;
            }
            return true;
        }
        return false;
    }

}
