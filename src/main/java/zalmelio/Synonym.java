package zalmelio;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class Synonym 
{
	/**
	 * Maps the internal rep of a name to a space-separated list of internal reps. It is static, so
	 * all callers share one table. valueStore and nameStore are separate tables filled only by
	 * add().
	 */
	static Properties synonyms = new Properties();
	
	static HashMap valueStore = new HashMap();
	static HashMap nameStore = new HashMap();
	
	/** Fill the Synonyms table (Properties synonyms) with synonyms from syns, in which the key is a name
	 * and the value string is a list of words, all synonyms of the key name. The key and the words are
	 * converted to internal reps for use.
	 */
	public static void setSynonyms(Properties syns) 
	{
		// Replaces the whole table; earlier entries are lost.
		synonyms.clear();
		String s = "";
	  //create an internal rep of the synonyms
		Enumeration keys = syns.keys();
		while (keys.hasMoreElements())
		{
			String key = (String)keys.nextElement();
			String synstring = syns.getProperty(key);
			// An empty value string makes nextToken() throw NoSuchElementException.
			StringTokenizer st = new StringTokenizer(synstring);
			s = new NameImpl(st.nextToken(),0.0).getInternalRep();
			while (st.hasMoreTokens())
			{
				s = s + " " + new NameImpl(st.nextToken(),0.0).getInternalRep();
			}
			key = new NameImpl(key,0.0).getInternalRep();
			synonyms.setProperty(key,s);
		}
	}

	/** Add the key-value pairs in syns to the valueStore and nameStore synonym tables. */
  public static void add(Properties syns) 
  {
    //create an internal rep of the synonyms
    Enumeration keys = syns.keys();
    while (keys.hasMoreElements())
    {
      String keyValue = (String)keys.nextElement();
      String synstring = syns.getProperty(keyValue);
      StringTokenizer st = new StringTokenizer(synstring);
      Vector values = new Vector();
      Vector names = new Vector();
      
      // tokens come in pairs: a value followed by a name
      while (st.hasMoreTokens())
      {
      	String tok = st.nextToken();
        values.add(tok);
        names.add(new NameImpl(st.nextToken(),0.0).getInternalRep());
      }
      String key = new NameImpl(keyValue,0.0).getInternalRep();
      // valueStore is keyed by the raw key, nameStore by its internal rep, so lookups must use the
      // matching form. A repeated key replaces the earlier lists.
      valueStore.put(keyValue, values);
      nameStore.put(key, names);
    }
  }

	/** Returns the space-separated list of the words identified as synonyms of name, or null if there
	 * are none.
	 */
	public static String getSynonyms(String name)
	{
		// name must already be in internal rep form.
		return synonyms.getProperty(name);
	}
	
	/** Determine whether strings s1 and s2 are synonyms, i.e., s1 is found in synonyms(s2) and/or s2 in 
	 * synonyms(s1).
	 */
	public static boolean isSynonym(String s1, String s2)
	{
		boolean isSyn = false;
		String value = synonyms.getProperty(s1);
		if ((value != null) && isInList(s2,value))
		  isSyn = true;
		else
		{ 
			value = synonyms.getProperty(s2);
			if ((value != null) && isInList(s1,value))
			  isSyn = true;
			else 
			  isSyn = false;
		}
		return isSyn;
	}
	
	/**
	 * Checks only nameStore, and only from s1 to s2.
	 */
	public static boolean isSyn(String s1, String s2)
	{
	  boolean found = false;
	  if (nameStore.containsKey(s1))
	  {
	    Vector values = (Vector)nameStore.get(s1);
	    return values.contains(s2);
	  }
	  else return false;	  
	}
	
	/** Rebuilds the synonyms table from its current entries, dropping keys that have no synonyms. */
	public static void checkSynonymUsage(ERDiagram erd)
	{
		Properties newProps = new Properties();
		Vector entities = erd.getEntities();
		Vector relationships = erd.getRelationships(); //not used
		Enumeration en = synonyms.propertyNames();
		while (en.hasMoreElements())
		{
			String key = (String)en.nextElement();
			String oldProp = synonyms.getProperty(key);
			//build the new prop from the tokens of the old one
			String prop = "";
			StringTokenizer st = new StringTokenizer(oldProp);
			while (st.hasMoreTokens())
			{
				String tok = st.nextToken();
				String entName = "";
				//search through entities
				boolean found = false;
				for (int e=0; e<entities.size() && !found; e++)
			  {
			  	Entity ent = (Entity)entities.elementAt(e);
			  	entName = ent.getName().toString();
			  	Vector stemParts = ent.getName().getStemParts();
			  	for (int p=0; p < stemParts.size() && !found; p++)
			  	{
			  	  String part = (String)stemParts.elementAt(p);
			  	  if (part.equals(tok)) found = true;
			  	}				  	
			  }
				if (found)
				{
				  //search through entities to find matches with the key that have only
				  //one name.
				  boolean discovered = false;
				  for (int e=0; e<entities.size() && !discovered; e++)
				  {
				    Entity ent = (Entity)entities.elementAt(e);
				  	Vector stemParts = ent.getName().getStemParts();
				  	if (stemParts.size() == 1)
				  	{
  				  	for (int p=0; p < stemParts.size() && !discovered; p++)
  				  	{
  				  	  String part = (String)stemParts.elementAt(p);
  				  	  if (part.equals(key)) discovered = true;
  				  	}				  	  
				  	}
				  }
				  prop += tok + " ";
				}
				else prop += tok + " ";
			}
			// prop carries a trailing space, e.g. "b c ". A key is kept only if it had at least
			// one token.
			if (!prop.equals("")) newProps.setProperty(key,prop);
		}
		// Swaps in the new table as a whole.
		synonyms = newProps;
	}

	/** Returns true iff word is present in list */
	private static boolean isInList(String word, String list)
	{
	  // Matches whole tokens only, so "car" is not found in "cars".
	  StringTokenizer st = new StringTokenizer(list);
	  boolean found = false;
	  while (st.hasMoreTokens() && !found)
	  {
	    String tok = st.nextToken();
	    if (tok.equals(word)) found = true;
	  }
	  return found;
	}
	
	public static void print()
	{
		Enumeration keys = synonyms.keys();
		System.out.println("Synonym table");
		while (keys.hasMoreElements())
		{
		  String key = (String)keys.nextElement();
		  System.out.println(key+": "+synonyms.getProperty(key));
		}
	}	
}
