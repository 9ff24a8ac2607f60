package zalmelio;

public class SubType extends Relation
{
	/**
	 * Constructs a SubType with sub type entity subEntity and super type entity superEntity. 
	 * @param subEntity
	 * @param superEntity
	 */
	public SubType(Entity subEntity, Entity superEntity)
	{
		// Entity 0 is the subtype and entity 1 the supertype, as the getters below rely on.
		assoc = new AssociationImpl(subEntity,superEntity,0.0);
	}

	boolean equals(Relation rel)
	{
		// Always returns false, whatever rel is.
		return false;
	}

	/**
	 * Compares r's association with this one's, replacing this super type by its own super type
	 * in turn until the super type is the dummy, and returns the highest similarity found.
	 */
	double compare(Relation r)
	{
	  // r must be a SubType, otherwise a ClassCastException is thrown.
	  SubType st = (SubType)r;
	  double sim = 0.0;
		SubType thisSubType = this;
		// Walks up this supertype chain, taking the best match at each level. Returns 0.0 if the
		// supertype is already the dummy. Each step builds a new SubType, so this one is left
		// unchanged.
		while (thisSubType.getSuperType() != ERDiagramImpl.dummy)
		{
			double val = thisSubType.getAssociation().compare(st.getAssociation(),true);
			if (val > sim) sim = val;
			thisSubType = new SubType(thisSubType.getSubType(),thisSubType.getSuperType().getSuperType());
		}
		return sim;
	}
	
	public Entity getSubType()
	{
	  return assoc.getEntity(0);  
	}
	
	public Entity getSuperType()
	{
	  return assoc.getEntity(1);
	}
	
	public String toString()
	{
	  return assoc.toString();
	}
}
