/*
 * Holds one box together with a vector of its links; toString writes the box number, the link
 * count and each link's number, separated by pipes.
 */
package zalmelio;

import java.util.Vector;

public class BoxLinks {
   Vector links=new Vector();
   Box box;
   public BoxLinks(Box box){
      this.box=box;
   }
   public void add(Link link){links.add(link);}
   /**
    * Replaces the box but keeps the list of links.
    */
   public void amend(Box box){this.box=box;}
   public void remove(Link link){links.remove(link);}
   public boolean isEmpty(){ return links.isEmpty();}
   public int size(){return links.size();}
   public Box getBox(){return box;}
   public Vector getLinks(){return links;}
   public String toString(){
      String s="";
      s=""+box.boxNo;
      s+="|"+links.size();
      for (int i=0;i<links.size();i++){
         Link link=(Link)links.elementAt(i);
         s+="|"+link.linkNo;
      }
      return s;
   }
}
