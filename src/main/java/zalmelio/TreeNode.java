/*
 * A node in a tree of entities. addChild creates, appends and returns the new node so callers can
 * keep building below it. printString renders the whole subtree recursively.
 */
package zalmelio;

import java.util.Vector;

public class TreeNode 
{
  Entity ent;
  Vector children = new Vector();
  
  public TreeNode(Entity ent)
  {
    this.ent = ent;
  }
  
  public Entity getEntity()
  {
    return ent;
  }
  
  public Vector getChildren()
  {
    return children;
  }
  
  public TreeNode addChild(Entity e)
  {
    TreeNode newNode = new TreeNode(e);
    children.add(newNode);
    return newNode;
  }
  
  public String printString(String indent)
  {
    String s = indent + ent.toString() + "\n";
    // Each level adds two spaces, so a root "A" with child "B" prints "A\n  B\n".
    indent = indent + "  ";
    for (int i=0; i<children.size(); i++)
    {
      TreeNode n = (TreeNode)children.elementAt(i);
      s += n.printString(indent); 
    }
    return s;
  }
}
