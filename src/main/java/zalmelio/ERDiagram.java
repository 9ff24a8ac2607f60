package zalmelio;

import java.util.Vector;

// interface of an ER diagram, as used by the marking and feedback classes
public interface ERDiagram {

    public Vector getRelationships();

    public Vector getEntities();

    public Vector getSubTypes();

    /**
     * Elements are java.awt.Point, one per entity.
     */
    public Vector getEntityLocations();

    public int getNoOfRelationships();

    public int getNoOfEntities();

    public MarkScheme getMarkScheme();

    public String getMessages();
}
