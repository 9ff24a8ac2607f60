package zalmelio;

/**
 * Interface for mark calculator algorithms
 */

public interface MarkingCalculator {

    /**
     * score returns a double, so a mark may be fractional. The check methods report their findings
     * as text.
     */
    public double score( int[][] ida, int[][] studentda, int[][] scheme, ERDiagram referenceDiagram );
    public String checkSuperTypes( int[][] studentda, ERDiagram studentDiagram, ERDiagram referenceDiagram );
    public String checkEntities(ERDiagram studentDiagram);
    public String getMessages();
    public double getThreshold( Object o );

}
