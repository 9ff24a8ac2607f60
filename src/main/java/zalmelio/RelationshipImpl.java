package zalmelio;

import java.awt.Color;
import java.awt.Graphics;
import java.util.StringTokenizer;

import javax.swing.JPanel;

/**
 *This class is used to create instances of Relationship's for use in
 *implementation.
 */

public class RelationshipImpl extends Relation implements Relationship, Cloneable
{
   Association assoc;
   Name name;
   Degree degree;

   Participation []participation;
   int id;
   double degreeMark = 0.0;
   double pAMark = 0.0;
   double pBMark = 0.0;

   /**
    *The amount this matches the current answer model
    */
   double mark = 1.0;

   /**
    *The threshold for detection
    */
   double threshold = 0.0;

   /**
    * Both participations are stored in entity order, so index 0 belongs to the association's
    * entity 0 and index 1 to entity 1.
    */
   public RelationshipImpl(Name name, Association assoc, Degree degree, Participation pA, Participation pB, double mark)
   {
      participation = new Participation[2];
      this.name = name;
      this.assoc = assoc;
      this.degree = degree;
      participation[0] = pA;
      participation[1] = pB;
      this.mark = mark;
   }

   public RelationshipImpl(String s)
   {
      participation = new Participation[2];
      fromString(s);
   }

   public boolean equals(Relation rel)
   {
      // This overloads rather than overrides Object.equals. It ignores name and mark. rel must be
      // a Relationship or the cast throws ClassCastException.
      return assoc.equals(((Relationship)rel).getAssociation())
         && degree.equals(((Relationship)rel).getDegree())
         && participation[0].equals(((Relationship)rel).getParticipation(0))
         && participation[1].equals(((Relationship)rel).getParticipation(1));
   }

   boolean reversed = false;
   /**
    *Compares both ways round; a better match against the reverse of rel is
    *returned negated.
    */
   public double compare (Relation rel)
   {
      // A positive result means this relationship lines up with rel as given. A negative result
      // means it lines up better with rel reversed. On a tie the forward reading wins, because the
      // test is >=.
      double measure1 = compareOneWay((Relationship)rel);
      double measure2 = compareOneWay(((Relationship)rel).reverse());
      if (measure1 >= measure2)
      {
         return measure1;
      }
      else
      {
         return -measure2;
      }
   }

   /**
    *Compares against rel in one direction only, combining association, name
    *and adornment (degree and participation) similarity.
    */
   public double compareOneWay(Relationship rel)
   {
      //if selfRel must be associated to a self relationship
      if ((isSelfRel() && !rel.isSelfRel())
          || (!isSelfRel() && rel.isSelfRel()))
      {
         return 0.0;
      }
      //use weightings to bias actual compare
      double result = 0.0;

      // Weighted blend, then a second blend with the adornments. If relNameWeight were 0.2, the
      // association scored 1.0 and the name 0.5, this gives 0.9. If assocAdornWeight were 0.8 and
      // the adornments scored 0.5, the total would be 0.9*0.8 + 0.5*0.2 = 0.82.
      result = getAssociation().compareOneWay(rel.getAssociation(), false)
               * (1 - Parameter.relNameWeight)
               + compareNames(rel) * Parameter.relNameWeight;
      double weight = Parameter.assocAdornWeight;
      result = result * weight + compareAdornments(rel) * (1 - weight);
      return result;
   }

   public boolean isRecursive()
   {
      return assoc.isRecursive();
   }

   public boolean isReversed()
   {
      return reversed;
   }

   public Relationship reverse()
   {
      // The name is shared and not reversed. The participations swap ends so they stay with their
      // entities.
      return new RelationshipImpl(name, assoc.reverse(), degree.reverse(),
                                  participation[1], participation[0], mark);
   }
   public boolean isSelfRel()
   {
      // Reference identity, so two distinct entity objects with equal names do not count as a self
      // relationship.
      return assoc.getEntity(0) == assoc.getEntity(1);
   }
   /**
    *compareAdornments
    *Uses weighting for degree and another weighting for participations
    */
   private double compareAdornments(Relationship rel)
   {
      double m = 0.0;
      double weight = Parameter.degreeParticWeight;
      m += degree.compareOneWay(rel.getDegree()) * weight;
      // The two participations share the non-degree weight equally. For example, weight 0.5 with
      // degree 1, pA 1 and pB 0 gives 0.5 + 0.25 + 0 = 0.75.
      m += participation[0].compare(rel.getParticipation(0)) * (1-weight)/2;
      m += participation[1].compare(rel.getParticipation(1)) * (1-weight)/2;
      return m;
   }
   private double compareNames(Relationship rel)
   {
      return name.compareVerb(rel.getName());
   }
   /**
    This is the VERY important Plausible definition.This is what determines if
    something that doesn't match the answer model is judged to be plausible as
    representing the same thing. We must take great care in this and ensure it
    is set correctly as results rely on this.
    *@param  rel  the relation to compare against
    */
   public double comparePlausible(Relation rel)
   {
      //if selfRel must be associated to a self relationship
      if (isSelfRel() && !rel.isSelfRel()
          || !isSelfRel() && rel.isSelfRel())
      {
         return 0.0;
      }
      double marks = 0.0;
      // Unlike compareOneWay, this score leaves out degree and participation, so only association
      // and verb name count. A negative association score means a reverse match. Its sign is taken
      // off for the blend and put back on the result.
      double measure = getAssociation().compare(((Relationship)rel).getAssociation(), false);
      double signed = 1.0;
      //taking the modulus of measure ensures can recognise as a plausible relationship
      if (measure < 0.0)
      {
         measure = Math.abs(measure);
         signed = -1.0;
      }
      measure = measure * (1 - Parameter.relNameWeight)
            + name.compareVerb(((Relationship)rel).getName()) * Parameter.relNameWeight;
      marks = signed * measure; //change sign
      return marks;
   }

   public Association getAssociation()
   {
      return assoc;
   }

   public Degree getDegree()
   {
      return degree;
   }
   public Name getName()
   {
      return name;
   }
   public void setID(int id)
   {
      this.id = id;
   }
   public int getID()
   {
      return id;
   }
   public Participation getParticipation(int index)
   {
      return participation[index];
   }
   public void setDegreeMark(double mark)
   {
      degreeMark = mark;
   }
   public double getDegreeMark()
   {
      return degreeMark;
   }
   public void setPAMark(double mark)
   {
      pAMark = mark;
   }
   public double getPAMark()
   {
      return pAMark;
   }
   public void setPBMark(double mark)
   {
      pBMark = mark;
   }
   /**
    *The amount this matches the current answer model
    */
   public double getMark()
   {
      return mark;
   }
   public void setMark(double mark)
   {
      this.mark = mark;
   }
   /**
    *The threshold for detection
    */
   public double getThreshold()
   {
      return threshold;
   }
   public void setThreshold(double threshold)
   {
      this.threshold = threshold;
   }
   /**
    *findPotentialSynonyms
    *Determine the synonym name pair, or return a pair of nulls if there is none
    */
   public Name [] findPotentialSynonyms(Relationship rel, Name [] names)
   {
      Name [] synonym = new Name[2];
      synonym[0] = null;
      synonym[1] = null;
      //if adornment marks not perfect, they are not synonyms
      if (compareAdornments(rel) < 0.999)
      {
         return synonym;
      }
      Name thisFirstName = assoc.getEntity(0).getName();
      Name thisSecondName = assoc.getEntity(1).getName();
      Name relFirstName = rel.getAssociation().getEntity(0).getName();
      Name relSecondName = rel.getAssociation().getEntity(1).getName();
      // Exactly one entity name must be equal and the other must score below 0.5 as a noun phrase.
      // The first branch that matches wins. The pair is returned as (this relationship's name,
      // rel's name).
      if (thisFirstName.equals(relFirstName)
          && thisSecondName.compareNounPhrase(relSecondName) < 0.5)
      {
         synonym[0]=thisSecondName;
         synonym[1]=relSecondName;
      }
      else if (thisFirstName.equals(relSecondName)
               && thisSecondName.compareNounPhrase(relFirstName) < 0.5)
      {
         synonym[0]=thisSecondName;
         synonym[1]=relFirstName;
      }
      else if (thisSecondName.equals(relFirstName)
               && thisFirstName.compareNounPhrase(relSecondName) < 0.5)
      {
         synonym[0]=thisFirstName;
         synonym[1]=relSecondName;
      }
      else if (thisSecondName.equals(relSecondName)
               && thisFirstName.compareNounPhrase(relFirstName) < 0.5)
      {
         synonym[0]=thisFirstName;
         synonym[1]=relFirstName;
      }
      //check if not already in model (if not valid)
      if (synonym[0]!= null || synonym[1]!= null)
      {
         boolean found = false;
         for (int i=0; i<names.length&&!found; i++)
         {
            // The pair is dropped when rel's name is already among names.
            if (synonym[1].identical(names[i]))
            {
               found = true;
               synonym[0] = null;
               synonym[1] = null;
            }
         }
      }
      return synonym;
   }

   /**
    *findOneToOneSynonyms
    **Synonym detection method when relationships marked as perfect/identical.
    **This indicates synonyms in one-to-one relationships where one entity is
    **not in the current model.
    *@return an array with the first two entries populated if a synonym is found.
    *	The format is: EntityNotInModel, EntityInModel. If no synonym found the
    *	array is returned with null null as the first 2 entries.
    */
   public Name[] findOneToOneSynonyms(Name[] names)
   {
      Name [] synonym = new Name[2];
      synonym[0] = null;
      synonym[1] = null;
      //must be a one to one rel with mandatory participation on both sides
      if (degree.getDegreeType() != DegreeType.NONE)
      {
         return synonym;
      }
      if (getParticipation(0).getParticipationType()
          != ParticipationType.CLOSED)
      {
         return synonym;
      }
      if (getParticipation(1).getParticipationType()
          != ParticipationType.CLOSED)
      {
         return synonym;
      }
      // The pair is reordered so that the name missing from names comes first.
      synonym[0] = getAssociation().getEntity(0).getName();
      synonym[1] = getAssociation().getEntity(1).getName();
      if (isInNames(synonym[1], names)
          && !isInNames(synonym[0], names))
      {
         return synonym;
      }
      else if (isInNames(synonym[0], names)
               && !isInNames(synonym[1], names))
      {
         //we'll now say this one (see above) is the synonym
         Name temp = synonym[0];
         synonym[0] = synonym[1];
         synonym[1] = temp;
         return synonym;
      }
      synonym[0] = null;
      synonym[1] = null;
      return synonym;
   }

   private boolean isInNames(Name name, Name [] names)
   {
      boolean found = false;
      for (int i=0; i<names.length && !found; i++)
      {
         if (name.identical(names[i]))
         {
            found = true;
         }
      }
      return found;
   }

   public Object clone()
   {
      // Association, degree and both participations are cloned. The name is passed by reference
      // and so is shared with the copy.
      Association assoc = (Association)this.assoc.clone();
      Degree degree = (Degree)this.degree.clone();
      Participation pA = (Participation)participation[0].clone();
      Participation pB = (Participation)participation[1].clone();
      return new RelationshipImpl(name, assoc, degree,
                                            pA, pB, mark);
   }

   public String toString()
   {
      // Six "~"-separated fields, in the order fromString reads them. No field may contain "~".
      String s = name.toString() + "~"
                 + assoc.toString() + "~"
                 + degree.toString() + "~"
                 + participation[0].toString() + "~"
                 + participation[1] + "~" + mark;
      return s;
   }

   private void fromString(String s)
   {
      // StringTokenizer skips empty tokens, so an empty field shifts every later field. Too few
      // fields throws NoSuchElementException.
      StringTokenizer st = new StringTokenizer(s,"~");
      name = new NameImpl(st.nextToken());
      assoc = new AssociationImpl(st.nextToken());
      degree = new Degree(st.nextToken());
      participation[0] = new Participation(st.nextToken());
      participation[1] = new Participation(st.nextToken());
      mark = Double.parseDouble(st.nextToken());
   }
   public void draw(int x, int y, Graphics g, JPanel canvas, boolean reversed)
   {
      g.drawString(name.toString(), x+110, y+10);
      // The reversed flag swaps which entity is drawn on each side. It also swaps the ends that
      // degree types 1 and 2 put a crow's foot on. Type 3 gets feet at both ends.
      if (!reversed)
      {
         g.drawString(assoc.getEntity(0).getName().toString(), x+5, y+20);
         g.drawString(assoc.getEntity(1).getName().toString(), x+205, y+20);
      }
      else
      {
         g.drawString(assoc.getEntity(1).getName().toString(), x+5, y+20);
         g.drawString(assoc.getEntity(0).getName().toString(), x+205, y+20);
      }
      // Entity boxes are 80x40 at x and x+200, joined by a line at y+20.
      g.drawRoundRect(x, y, 80, 40, 15, 15);
      g.drawRoundRect(x+200, y, 80, 40, 15, 15);
      g.drawLine(x+80, y+20, x+200, y+20);
      //crow's foot at the right-hand entity
      if (degree.getDegreeType() == DegreeType.BOTH
          || (degree.getDegreeType() == DegreeType.END && !reversed)
          || (degree.getDegreeType() == DegreeType.START && reversed))
      {
         g.drawLine(x+190, y+20, x+200, y+10);
         g.drawLine(x+190, y+20, x+200, y+30);
      }
      //crow's foot at the left-hand entity
      if (degree.getDegreeType() == DegreeType.BOTH
          || (degree.getDegreeType() == DegreeType.START && !reversed) 
          || (degree.getDegreeType() == DegreeType.END && reversed)) 
      {
         g.drawLine(x+90, y+20, x+80, y+10);
         g.drawLine(x+90, y+20, x+80, y+30);
      }

      // participation[0] is always drawn at the left end, even when reversed. Where a crow's foot
      // is present, the circle moves inward so that it sits beyond the foot.
      if (participation[0].getParticipationType() == ParticipationType.OPEN)
      {
         if (degree.getDegreeType() == DegreeType.BOTH
          || (degree.getDegreeType() == DegreeType.START && !reversed) 
          || (degree.getDegreeType() == DegreeType.END && reversed)) 
         {
            // The circle is filled white and then outlined, leaving the colour black for the
            // drawing that follows.
            g.setColor(Color.white);
            g.fillOval(x+88, y+14, 12, 12);
            g.setColor(Color.black);
            g.drawOval(x+88, y+14, 12, 12);
         }
         else
         {
            //White background for non-mandatory participation
            g.setColor(Color.white);
            g.fillOval(x+80, y+14, 12, 12);
            g.setColor(Color.black);
            g.drawOval(x+80, y+14, 12, 12);
         }
      }
      else if (participation[0].getParticipationType() == ParticipationType.CLOSED)
      {
         if (degree.getDegreeType() == DegreeType.BOTH
             || (degree.getDegreeType() == DegreeType.START && !reversed) 
             || (degree.getDegreeType() == DegreeType.END && reversed)) 
         {
            g.fillOval(x+88, y+14, 13, 13);
         }
         else
         {
            //Black background for mandatory participation
            g.fillOval(x+80, y+14, 13, 13);
         }
      }
      if (participation[1].getParticipationType() == ParticipationType.OPEN)
      {
         if (degree.getDegreeType() == DegreeType.BOTH
          || (degree.getDegreeType() == DegreeType.END && !reversed) 
          || (degree.getDegreeType() == DegreeType.START && reversed)) 
         {
            g.setColor(Color.white);
            g.fillOval(x+182, y+14, 12, 12);
            g.setColor(Color.black);
            g.drawOval(x+182, y+14, 12, 12);
         }
         else
         {
            //White background for non-mandatory participation
            g.setColor(Color.white);
            g.fillOval(x+187, y+14, 12, 12);
            g.setColor(Color.black);
            g.drawOval(x+187, y+14, 12, 12);
         }
      }
      else if (participation[1].getParticipationType() == ParticipationType.CLOSED)
      {
         if (degree.getDegreeType() == DegreeType.BOTH
             || (degree.getDegreeType() == DegreeType.END && !reversed) 
             || (degree.getDegreeType() == DegreeType.START && reversed)) 
         {
            g.fillOval(x+182, y+14, 13, 13);
         }
         else
         {
            //Black background for mandatory participation
            g.fillOval(x+187, y+14, 13, 13);
         }
      }
   }

}
