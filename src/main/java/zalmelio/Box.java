/*
 * Represents a diagram box as a rounded rectangle that draws itself on a shared Graphics2D, with
 * its name centred inside, and shows eight square handles while it is selected. Mouse events are
 * shifted by the box's top-left corner and passed on to the canvas. Moving, resizing and adding or
 * removing links all go through a LinkManager, so link ends follow the box. intersects finds where
 * a line crosses the box edge. The box can be written out as a pipe-separated record or as XML,
 * and its numbers come from a static counter that all boxes share.
 */
package zalmelio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.Vector;

import javax.swing.JComponent;

public class Box extends RoundRectangle2D.Double implements Element {
   // number of the last box created
   static int nextBoxNo=-1;
   /**
    * Every draw and erase paints through this context; setGraphics replaces it.
    */
   Graphics2D g2d;
   // diagonal points of the box
   Point2D start=new Point2D.Double();
   Point2D end=new Point2D.Double();
   // characteristics
   String name;
   /**
    * Baseline of the name as last drawn; erase paints over the text at exactly this spot.
    */
   Point2D nameLocation=new Point2D.Double();
   String comment;
   double mark;
   double threshold;
   Vector links=new Vector();
   LinkManager lm;
   // define the points on the box that are used for moving
   Rectangle2D[] editPoint=new Rectangle2D.Double[8];
   // define the points on the box that are used for connecting it to other boxes
   // the points are numbered clockwise
   SelfLink[] selfLink=new SelfLink[4];
   /**
    * Used as the id in toString, toXML and toClicheXML.
    */
   int boxNo;
   boolean selected;
   boolean changed;
   Canvas canvas;

   public Box(Canvas canvas, Graphics g,Point2D startPoint,Point2D endPoint) {
      this.canvas=canvas;
      g2d=(Graphics2D)g;
      // Sets the canvas font so that getStringBounds in draw measures the name in the font it is
      // drawn with.
      g2d.setFont(canvas.getFont());
      start=new Point2D.Double(startPoint.getX(),startPoint.getY());
      end=new Point2D.Double(endPoint.getX(),endPoint.getY());
      setFrameFromDiagonal(start,end);
      // Both corner arcs are 24 times Parameter.standardBoxProportion.
      archeight=Parameter.standardBoxProportion*24;
      arcwidth=Parameter.standardBoxProportion*24;
      // getBoxNo returns this same field, so boxNo keeps its default 0 here; only setBoxNo
      // advances the shared counter, and setID can set a number directly.
      boxNo=getBoxNo();
      comment="";
      mark=0.0;
      name="";
      changed=false;
      selected=false;
      lm= new LinkManager(this);
      // The handles start as empty frames and are placed only when drawn or erased.
      for (int i=0;i<8;i++)
         editPoint[i]=new Rectangle2D.Double();
   }
   /**
    * Turns box-relative coordinates into canvas coordinates by adding the box's top-left corner,
    * cut to int: a press at (10,5) on a box at (100.7,50) reaches the canvas as (110,55). The same
    * shift is used by the four handlers below.
    */
   public void this_mousePressed(MouseEvent e){
     canvas.this_mousePressed(new MouseEvent((Component)e.getSource(),e.getID(),
             e.getWhen(),e.getModifiers(),e.getX()+(int)getX(),e.getY()+(int)getY(),e.getClickCount(),e.isPopupTrigger()));
   }
   public void this_mouseReleased(MouseEvent e){
     canvas.this_mouseReleased(new MouseEvent((Component)e.getSource(),e.getID(),
             e.getWhen(),e.getModifiers(),e.getX()+(int)getX(),e.getY()+(int)getY(),e.getClickCount(),e.isPopupTrigger()));
   }
   public void this_mouseClicked(MouseEvent e){
    canvas.this_mouseClicked(new MouseEvent((Component)e.getSource(),e.getID(),
             e.getWhen(),e.getModifiers(),e.getX()+(int)getX(),e.getY()+(int)getY(),e.getClickCount(),e.isPopupTrigger()));
   }
   public void this_mouseMoved(MouseEvent e){
    canvas.this_mouseMoved(new MouseEvent((Component)e.getSource(),e.getID(),
             e.getWhen(),e.getModifiers(),e.getX()+(int)getX(),e.getY()+(int)getY(),e.getClickCount(),e.isPopupTrigger()));
   }
   public void this_mouseDragged(MouseEvent e){
    canvas.this_mouseDragged(new MouseEvent((Component)e.getSource(),e.getID(),
             e.getWhen(),e.getModifiers(),e.getX()+(int)getX(),e.getY()+(int)getY(),e.getClickCount(),e.isPopupTrigger()));
   }
   // define the stroke effects for dashed and full drawing
   final static float dash1[]={4f};
   /**
    * Dashes 4 pixels on and 4 off, starting 5 pixels into the pattern; full has the same settings
    * with no dash.
    */
   final static BasicStroke dashed =new BasicStroke(1.0f,BasicStroke.CAP_SQUARE,
            BasicStroke.JOIN_MITER,10.0f,dash1,5f);
   final static BasicStroke full =new BasicStroke(1.0f,BasicStroke.CAP_SQUARE,
            BasicStroke.JOIN_MITER,10.0f,null,5f);
   /**
    * If the name plus 6 pixels is wider than the box, the box grows to name width plus 8 and keeps
    * its left edge. For a 60-pixel name in a 50-pixel box, 66 > 50, so the width becomes 68. The
    * name is centred across the width with its baseline 18 pixels below the top.
    */
   public void draw(boolean dash){
      g2d.setPaint(Color.black);
      g2d.setStroke(dash?dashed:full);
      Rectangle2D rect=g2d.getFont().getStringBounds(name,g2d.getFontRenderContext());
      // widen the box if the name does not fit
      if (rect.getWidth()+6>getWidth()){
         // The old outline is erased before widening, otherwise its right edge would stay on
         // screen. Erasing leaves the background paint, so black is set again.
         erase(dash);
         setFrame(getX(),getY(),rect.getWidth()+8,getHeight());
         g2d.setPaint(Color.black);
      }
      g2d.draw(this);
      double x=getX()+(getWidth()-rect.getWidth())/2;
      nameLocation=new Point2D.Double(x,getY()+18);
      g2d.drawString(name,(int)nameLocation.getX(),(int)nameLocation.getY());
      // Restores the solid stroke so that later drawing on the shared context is not dashed.
      if (dash)
         g2d.setStroke(full);
      if (selected)
         drawEditPoints(g2d);
   }
   /**
    * Paints the outline and the name in the background colour with whatever stroke is current. It
    * relies on nameLocation and on the frame being the same as at the last draw.
    */
   public void erase(boolean dash){
      g2d.setPaint(g2d.getBackground());
      g2d.draw(this);
      g2d.drawString(name,(int)nameLocation.getX(),(int)nameLocation.getY());
      if (selected)
         eraseEditPoints();
   }
   /**
    * Places 6x6 squares centred on the corners and edge midpoints, numbered clockwise from
    * top-left: 0 top-left, 1 top middle, 2 top-right, 3 right middle, 4 bottom-right, 5 bottom
    * middle, 6 bottom-left, 7 left middle. They are filled with the current paint.
    */
   private void drawEditPoints(Graphics2D g2d){
      double rad=3;
      double diam=2*rad;
      editPoint[0].setFrame(getX()-rad,getY()-rad,diam,diam);
      editPoint[1].setFrame((getX()+getMaxX())/2-rad,getY()-rad,diam,diam);
      editPoint[2].setFrame(getMaxX()-rad,getY()-rad,diam,diam);
      editPoint[3].setFrame(getMaxX()-rad,(getY()+getMaxY())/2-rad,diam,diam);
      editPoint[4].setFrame(getMaxX()-rad,getMaxY()-rad,diam,diam);
      editPoint[5].setFrame((getX()+getMaxX())/2-rad,getMaxY()-rad,diam,diam);
      editPoint[6].setFrame(getX()-rad,getMaxY()-rad,diam,diam);
      editPoint[7].setFrame(getX()-rad,(getY()+getMaxY())/2-rad,diam,diam);
      for (int i=0;i<8;i++)
         g2d.fill(editPoint[i]);
   }
   /**
    * Works out the handles from the current frame, so it must run before the frame changes, or the
    * handles at the old place stay on screen.
    */
   public void eraseEditPoints(){
      double rad=3;
      double diam=2*rad;
      editPoint[0].setFrame(getX()-rad,getY()-rad,diam,diam);
      editPoint[1].setFrame((getX()+getMaxX())/2-rad,getY()-rad,diam,diam);
      editPoint[2].setFrame(getMaxX()-rad,getY()-rad,diam,diam);
      editPoint[3].setFrame(getMaxX()-rad,(getY()+getMaxY())/2-rad,diam,diam);
      editPoint[4].setFrame(getMaxX()-rad,getMaxY()-rad,diam,diam);
      editPoint[5].setFrame((getX()+getMaxX())/2-rad,getMaxY()-rad,diam,diam);
      editPoint[6].setFrame(getX()-rad,getMaxY()-rad,diam,diam);
      editPoint[7].setFrame(getX()-rad,(getY()+getMaxY())/2-rad,diam,diam);
      g2d.setPaint(g2d.getBackground());
      for (int i=0;i<8;i++)
         g2d.fill(editPoint[i]);
   }
   /**
    * Tests the plain bounding rectangle with its edges included, so it ignores the rounded
    * corners.
    */
   public boolean contains(Point2D p) {
      return ((p.getX()>=getX())&&(p.getX()<=getMaxX())&&(p.getY()>=getY())&&(p.getY()<=getMaxY()));
   }
   /**
    * Tests each box's four corners, each moved 5 pixels up and to the left, against the other box.
    * The two-argument contains is the inherited RoundRectangle2D test, not the Point2D version
    * above.
    */
   public boolean overlaps(Box b2){
      return contains(b2.getX()-5,b2.getY()-5)||
                  contains(b2.getMaxX()-5,b2.getMaxY()-5)||
                  contains(b2.getMaxX()-5,b2.getY()-5)||
                  contains(b2.getX()-5,b2.getMaxY()-5)||
                  b2.contains(getX()-5,getY()-5)||
                  b2.contains(getMaxX()-5,getMaxY()-5)||
                  b2.contains(getMaxX()-5,getY()-5)||
                  b2.contains(getX()-5,getMaxY()-5);
   }
   /**
    * Gives the index (0-7, numbered as in drawEditPoints) of the first handle that holds p, or -1
    * if none does. It uses the handle positions from the last time they were drawn or erased.
    */
   public int inEditPoint(Point2D p){
      boolean found=false;
      int point=-1;
      for (int i=0;i<8&&!found;i++)
         if (editPoint[i].contains(p)){
            found=true;
            point=i;
         }
      return point;
   }
   public boolean isinEditPoint(Point2D p){
      boolean found=false;
      for (int i=0;i<8&&!found;i++)
         if (editPoint[i].contains(p))
            found=true;
      return found;
   }
   /**
    * Keeps start where it is and spans the frame from start to p, so dragging to the upper left
    * also works.
    */
   public void setEndPoint(Point2D p){
      end=p;
      setFrameFromDiagonal(start,end);
   }
   /**
    * Shifts the box by (x,y) and then shifts its links through the link manager with the group
    * flag false.
    */
   public void move(double x,double y){
      // move the box and then move its links
      start=new Point2D.Double(getX()+x,getY()+y);
      end=new Point2D.Double(getMaxX()+x,getMaxY()+y);
      setFrameFromDiagonal(start,end);
      // adjust the link position
      lm.moveLinks(x,y,false);
   }
   /**
    * Same as move, but passes true to moveLinks because the box is moving as part of a group.
    */
   public void moveGroup(double x,double y){
      // move the box as one member in the group being dragged
      start=new Point2D.Double(getX()+x,getY()+y);
      end=new Point2D.Double(getMaxX()+x,getMaxY()+y);
      setFrameFromDiagonal(start,end);
      // adjust the link position
      lm.moveLinks(x,y,true);
   }
   /**
    * Rebuilds start and end from the shifted frame and leaves the links where they are.
    */
   public void translate(double x,double y){
      // translate the box without changing the links
      start=new Point2D.Double(getX()+x,getY()+y);
      end=new Point2D.Double(getMaxX()+x,getMaxY()+y);
      setFrameFromDiagonal(start,end);
   }
   /**
    * Rebuilds start as the top-left and end as the bottom-right corner whatever order p1 and p2
    * come in, then calls moveLinks with a zero offset so the links are handled after the new
    * frame.
    */
   public void resize(Point2D p1, Point2D p2) {
      setFrameFromDiagonal(p1,p2);
      // set two end points
      start=new Point2D.Double(getX(),getY());
      end=new Point2D.Double(getX()+getWidth(),getY()+getHeight());
      lm.moveLinks(0,0,false);
   }
   /**
    * Acts only when the state changes: handles are erased when deselecting and drawn when
    * selecting. A repeat call with the same value does nothing.
    */
   public void setSelected(boolean b){
      if (selected&&!b){
         eraseEditPoints();
         selected=b;
      }
      else if ((!selected)&&b){
         drawEditPoints(g2d);
         selected=b;
      }
   }
   public boolean isSelected(){
      return selected;
   }
   /**
    * The link is added to the local vector before the manager; if the manager throws, the error is
    * shown and the link stays in the vector.
    */
   public void setLink(Link link,Box box){
      links.add(link);
      try{
         lm.add(box,link,true);
      }catch(LinkException le){
         ErrorHandler.displayMessage("Problem adding link to link manager",le,"Box::setLink");
      }
   }
   public void amendLink(Link link,Box newBox,Box oldBox){
      lm.amend(newBox,oldBox,link);
   }
   /**
    * Takes the end point that lies inside the box as the box end and the other as the free end. It
    * compares the free end with the lines from the box end toward each corner to choose the exit
    * edge, then cuts the line with that edge. For example, the east test checks yf against the
    * lines toward the north-east and south-east corners, carried out to x = xf. Any case that
    * fails east, west and north is treated as south.
    */
   public Point2D.Double intersectsOLD(Line2D ln){
      double xw=getX();
      double yn=getY();
      double xe=getMaxX();
      double ys=getMaxY();
      // get the box end point and free point of the link
      double xb,yb,xf,yf;
      if (contains(ln.getP1())){
         xb=ln.getP1().getX();
         yb=ln.getP1().getY();
         xf=ln.getP2().getX();
         yf=ln.getP2().getY();
      }
      else{
         xb=ln.getP2().getX();
         yb=ln.getP2().getY();
         xf=ln.getP1().getX();
         yf=ln.getP1().getY();
      }
      // get the directions to the edges
      double ybn=yb-yn;
      double ybs=yb-ys;
      double xfb=xf-xb;
      double xeb=xe-xb;
      double xwb=xw-xb;
      double yfb=yf-yb;
      double xx,yy;
      if (xf>xe&&yf>yb-ybn*xfb/xeb&&yf<yb-ybs*xfb/xeb){
         // exit from the east edge
         xx=xe;
         yy=yb+(xfb!=0?yfb*(xx-xb)/xfb:0);
      }
      else if (xf<xw&&yf>yb-ybn*xfb/xwb&&yf<yb-ybs*xfb/xwb){
         // exit from the west edge
         xx=xw;
         yy=yb+(xfb!=0?yfb*(xx-xb)/xfb:0);
      }
      else if (yf<yn&&xf>xb-xwb*yfb/ybn&&xf<xb-xeb*yfb/ybn){
         // exit from the north edge
         yy=yn;
         xx=xb-(yfb!=0?xfb*(yb-yy)/yfb:0);
      }
      else{
         // exit from the south edge
         yy=ys;
         xx=xb-(yfb!=0?xfb*(yb-yy)/yfb:0);
      }
      return new Point2D.Double(xx,yy);
   }
   /**
    * Writes the line through P1 and P2 as y = m*x + c and cuts it with the four edges. Distances
    * are measured from P2; min picks the nearest hit and !min the farthest. For the box
    * (0,0)-(100,50) and the line (50,25)-(250,25), m = 0, so the top and bottom tests give
    * infinite x and miss. The right edge gives (100,25) at distance 150 and the left edge gives
    * (0,25) at distance 250; with min, (100,25) is returned.
    */
   public Point2D.Double intersects(Line2D ln, boolean min){
      double xw=getX();
      double yn=getY();
      double xe=getMaxX();
      double ys=getMaxY();
      // get the two end points of the line
      double xb=ln.getP1().getX();
      double yb=ln.getP1().getY();
      double xf=ln.getP2().getX();
      double yf=ln.getP2().getY();
      double m=-(yb-yf)/(xf-xb);
      // Any slope steeper than 1000 in either direction, including the infinite slope of a
      // vertical line, is replaced by +1000.
      if (Math.abs(m)>1000)
         m=1000;
      double c=yb-m*xb;

      Point2D[] intersectionPoint={null,null,null,null};
      double[] dist=new double[4];
      double x,y;
      // check the intersection with the top edge
      x=(yn-c)/m;y=yn;
      if ((x>=xw)&&(x<=xe))
         intersectionPoint[0]=new Point2D.Double(x,y);
         if (intersectionPoint[0]!=null)
            dist[0]=distance(ln.getP2(),intersectionPoint[0]);
      // check the intersection with the bottom edge
      x=(ys-c)/m;y=ys;
      if ((x>=xw)&&(x<=xe))
         intersectionPoint[1]=new Point2D.Double(x,y);
      if (intersectionPoint[1]!=null)
         dist[1]=distance(ln.getP2(),intersectionPoint[1]);
      // check the intersection with the right edge
      x=xe;y=m*x+c;
      if ((y>=yn)&&(y<=ys))
         intersectionPoint[2]=new Point2D.Double(x,y);
      if (intersectionPoint[2]!=null)
         dist[2]=distance(ln.getP2(),intersectionPoint[2]);
      // check the intersection with the left edge
      x=xw; y=m*x+c;
      if ((y>=yn)&&(y<=ys))
         intersectionPoint[3]=new Point2D.Double(x,y);
      if (intersectionPoint[3]!=null)
         dist[3]=distance(ln.getP2(),intersectionPoint[3]);
      // pick the nearest (or farthest) intersection point
      int pos=0;
      boolean found=false;
      for (int i=0;i<4&&!found;i++)
         if (intersectionPoint[i]!=null){
            pos=i;
            found=true;
         }
      Point2D result=new Point2D.Double(0.0,0.0);
      double minDist=0;
      if (found){
         result=intersectionPoint[pos];
         minDist=dist[pos];
         for (int i=pos+1;i<4;i++)
            if (intersectionPoint[i]!=null&&
               (((min)&&(dist[i]<minDist))||((!min)&&(dist[i]>minDist)))){
               result=intersectionPoint[i];
               minDist=dist[i];
            }
         // The cast holds because every entry is created as a Point2D.Double.
         return (Point2D.Double)result;
      }
      else
         return new Point2D.Double(getCenterX(),getCenterY());
   }
   private double distance(Point2D p1,Point2D p2){
      return Math.sqrt((p1.getX()-p2.getX())*(p1.getX()-p2.getX())
                       +(p1.getY()-p2.getY())*(p1.getY()-p2.getY()));
   }
   public void add(Box box, Link link){
      try{
         lm.add(box,link,true);
      }catch(LinkException le){
         ErrorHandler.displayMessage("Error adding link by link manager",le,"Box::add");
      }
   }
   /**
    * Finds the other box of the link from whether this box is its start box. Removing a self link
    * frees its corner slot (if cornerNo >= 0) so getCornerNo can hand that corner out again. Other
    * links make the manager relocate the links of the other box.
    */
   public void removeLink(Link link){
      // find the other side of the link, remove the link
      // and relocate the remaining links
      try{
         Box box2= this==link.startBox?link.endBox:link.startBox;
         lm.removeLink(link);
         if (link instanceof SelfLink){
            if (((SelfLink)link).cornerNo>=0)
               selfLink[((SelfLink)link).cornerNo]=null;
         }
         else
            lm.relocateLinks(box2,0,0,true);
      }catch(LinkException le){
         ErrorHandler.displayMessage("Error removing link by link manager",le,"Box::removeLink");
      }
   }
   public void removeBox(Box box){
      // call the lm for removing the (related) link(s) of the box
      try{
         lm.removeBox(box);
      }catch(LinkException le){
         ErrorHandler.displayMessage("Error removing box by link manager",le,"Box::removeBox");
      }
   }
   /**
    * Opens the modal properties dialog on this box and returns its int result.
    */
   public int setAttributes(JComponent c, boolean editable, boolean expanded){
      return BoxPropertiesDialog.showBoxProperties(c,"Box Properties",true,editable,this,expanded);
   }
   public void select(){}
   public boolean changed(){return changed;}
   public Point2D getNameLocation(){
      return nameLocation;
   }
   /**
    * Fields in order: tag, number, name, x, y, width, height, comment, link manager text, mark and
    * selected. An empty name or comment becomes one space so no field between pipes is empty.
    */
   public String toString(){
      String s="";
      String str=getName();
      if (str.equals(""))
         str=" ";
      s="box"+"|"+boxNo+"|"+str+"|"+getX()+"|"+getY()+"|"+getWidth()+"|"+getHeight()+"|";
      if (comment.equals(""))
         s+=" ";
      else
         s+=comment;
      s+="|"+lm.toString();
      s+="|"+mark;
      s+="|"+selected;
      return s;
   }
   /**
    * Double quotes in the name become apostrophes so they cannot end the attribute; the comment is
    * placed between the tags as it is.
    */
   public String toXML(){
    String newName=name;
    newName=name.replace('"','\'');
    String s="\n<box id=\""+boxNo+"\" name=\""+newName+"\" mark=\""+mark+"\" threshold=\""+threshold+"\">";
      s+="\n  <location x=\""+getX()+"\" y=\""+getY()+"\"/>";
      s+="\n  <size width=\""+getWidth()+"\" height=\""+getHeight()+"\"/>";
      s+="\n  <comment>"+comment+"</comment>";
      s+="\n</box>";
      return s;
   }
   /**
    * Same record as toXML, but without location and size.
    */
   public String toClicheXML(){
    String newName=name;
    newName=name.replace('"','\'');
    String s="\n<box id=\""+boxNo+"\" name=\""+newName+"\" mark=\""+mark+"\" threshold=\""+threshold+"\">";
    s+="\n  <comment>"+comment+"</comment>";
    s+="\n</box>";
    return s;
   }

   /**
    * True when all four corner slots already hold a self link.
    */
   public boolean hasEnoughSelfLinks(){
      return getCornerNo()<0;
   }
   /**
    * Increments first, then returns, so after resetBoxNo(n) the next call gives n+1.
    */
   private int getNextBoxNo(){
      nextBoxNo++;
      return nextBoxNo;
   }
   public void setBoxNo(){boxNo=getNextBoxNo();}
   public int getBoxNo(){return boxNo;}
   public static void resetBoxNo(int n){nextBoxNo=n;}
   public int getID(){return boxNo;}
   public void setID(int id){boxNo=id;}
   public void setName(String name){this.name=name;}
   public String getName(){return name;}
   public void setComment(String comment){this.comment=comment;}
   public String getComment(){return comment;}
   public void setMark(double mark){this.mark=mark;}
   public double getMark(){return mark;}
   public void setThreshold(double threshold){this.threshold=threshold;}
   public double getThreshold(){return threshold;}

   // returns the first corner without a self link, or -1 if all are taken
   public int getCornerNo(){
      int corner=-1;
      boolean found=false;
      for (int i=0;i<4&&!found;i++){
         if (selfLink[i]==null){
            corner=i;
            found=true;
         }
      }
      return corner;
   }

   /**
    * Corners numbered clockwise from top-left, as the self-link slots are; any other number gives
    * null.
    */
   public Point2D getCorner(int cornerNo){
      switch (cornerNo){
         case 0:
            return new Point2D.Double(getX(),getY());
         case 1:
            return new Point2D.Double(getX()+getWidth(),getY());
         case 2:
            return new Point2D.Double(getX()+getWidth(),getY()+getHeight());
         case 3:
            return new Point2D.Double(getX(),getY()+getHeight());
      }
      return null;
   }

   public void setGraphics(Graphics2D g2d){this.g2d=g2d;}
   /**
    * Copies the frame, name, comment, mark and name location. The copy has the constructor's
    * number, a new link manager, no links and is not selected.
    */
   public Object clone(){
      Box box=new Box(canvas,g2d,new Point2D.Double(start.getX(),start.getY()),new Point2D.Double(end.getX(),end.getY()));
      box.name=new String(name);
      box.comment=new String(comment);
      box.mark=mark;
      box.nameLocation=new Point2D.Double(nameLocation.getX(),nameLocation.getY());
      return box;
   }
}
