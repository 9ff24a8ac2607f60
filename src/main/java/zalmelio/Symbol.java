/*
 * A 12-pixel square label placed at (x,y) that shows an icon loaded as a class resource. It also
 * keeps four edit points at its corners.
 */
package zalmelio;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class Symbol extends JLabel
{
	EditPoint[] editPoints = new EditPoint[4];
	int d = 12;	
	
	/** Create a Symbol with its point at (x,y), and an image loaded from the resource imageName.
	 */
	public Symbol(String imageName, int x, int y)
	{
		setLocation(x,y);
		setSize(d,d);
		// Corners go clockwise from the top-left: (x,y), (x+d,y), (x+d,y+d), (x,y+d).
		editPoints[0] = new EditPoint(x,y,0);
		editPoints[1] = new EditPoint(x+d,y,0);
		editPoints[2] = new EditPoint(x+d,y+d,0);
		editPoints[3] = new EditPoint(x,y+d,0);
		
  	// The Class is looked up on first use and cached in symbolClass. getResource resolves
  	// imageName relative to the zalmelio package.
  	this.setIcon(new ImageIcon((symbolClass == null ? (symbolClass = classForName("zalmelio.Symbol")) : symbolClass).getResource(imageName)));	
	}
	
	static Class symbolClass;
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch(ClassNotFoundException e)
    {
      // Wraps the checked exception in an unchecked Error, so callers need not declare it.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
