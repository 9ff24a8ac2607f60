/*
 * Collects word parts of entity names from a diagram into one list that all instances share. Each
 * name is split at character boundaries, then at case changes. Parts are appended with duplicates
 * kept, and the list is never cleared.
 */
package zalmelio;

import java.util.Vector;

public class KnownNames
{
    /**
     * Static, so every instance adds to and returns this same Vector.
     */
    static Vector names = new Vector();

    public void extractKnownNames(ERDiagram solution)
    {
	for(int i = 0; i < solution.getEntities().size(); i++)
	{
	    Name name = ((Entity)solution.getEntities().elementAt(i)).getName();
	    Vector firstSplit = name.splitAtCharBoundary(name.getExternalRepresentation());
	    Vector parts = name.splitAtCaseChangeBoundary(firstSplit);
	    for(int j = 0; j < parts.size(); j++)
		names.add((String)parts.elementAt(j));
	}
    }

    public void printKnownNames()
    {
	System.out.println("Known Names:");
	for(int i = 0; i < names.size(); i++)
	    System.out.println((String)names.elementAt(i));
    }

    public Vector getNames()
    {
	return names;
    }
}
