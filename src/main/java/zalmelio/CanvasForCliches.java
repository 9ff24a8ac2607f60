/*
 * Paints each cliche diagram beside its replacement. For pair i, the cliche's first relationship
 * is drawn at x 10 and the replacement's at x 500, with an "equivalent to" label between them, and
 * any second relationships go 80 pixels lower. Each pair takes 160 pixels starting at y 35, so
 * pair two starts at y 195. Both vectors must hold ERDiagramImpl objects in matching order.
 */
package zalmelio;

import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class CanvasForCliches extends JPanel {

  Vector cliches, replacements;
  JLabel lab1 = new JLabel("Cliches"), lab2;
  ERDiagram erdCliche;
  ERDiagram erdReplacement;
  Relationship rel;

  public CanvasForCliches (Vector cliches, Vector replacements){
    this.cliches = cliches;
    this.replacements = replacements;
  }

  protected void paintComponent(Graphics g){
    super.paintComponent(g);
    // The labels are added on the first paint only, so repaints don't pile up copies.
    boolean firstPaint = getComponentCount() == 0;
    lab1.setLocation(10,5);
    lab1.setSize(100,20);
    if (firstPaint) add(lab1);
    int x = 10;
    int y = 35;
    // Each diagram needs at least one relationship, and replacements needs at least as many
    // entries as cliches, or elementAt throws.
    for (int i = 0; i<cliches.size(); i++){
      erdCliche = (ERDiagramImpl) cliches.elementAt(i);
      rel = (Relationship) erdCliche.getRelationships().elementAt(0);
      rel.draw(x, y, g, this, false);
      if (firstPaint) {
        lab2 = new JLabel("equivalent to");
        lab2.setLocation(375,y+10);
        lab2.setSize(80,20);
        add(lab2);
      }
      erdReplacement = (ERDiagramImpl) replacements.elementAt(i);
      rel = (Relationship) erdReplacement.getRelationships().elementAt(0);
      rel.draw(500, y, g, this, false);
      y+=80;
      if (erdCliche.getRelationships().size() >1 ){
	rel = (Relationship) erdCliche.getRelationships().elementAt(1);
	rel.draw(10, y, g, this, false);
      }
      if (erdReplacement.getRelationships().size() > 1){
	rel = (Relationship) erdReplacement.getRelationships().elementAt(1);
	rel.draw(500, y, g, this, false);
      }
      y+=80;
    }
  }
}
