/*
 * Declares what a marking algorithm provides: a score from best entity, relationship and subtype
 * match arrays, supertype and entity checks, messages and thresholds.
 */
package zalmelio;

/**
 * Interface for mark calculator algorithms
 */

public interface MarkingCalculator {

    public double score( int[][] bestEntMatch, int[][] bestRelMatch, int[][] bestSubTypeMatch, ERDiagram answer );
    public String checkSuperTypes( int[][] bestEntityMatch, ERDiagram solution, ERDiagram answer );
    public String checkEntities(ERDiagram studentDiagram);
    public String getMessages();
    public double getThreshold( Object o );

}
