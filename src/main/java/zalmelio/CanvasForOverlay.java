/*
 * Paints a comparison of a solution diagram and an answer diagram on one panel. It first draws
 * every solution box and link dashed. It then redraws solid each solution box or relation that an
 * answer element matches well enough, labelled in italics with the answer's name. Answer entities
 * with no good match are listed in a column to the right. Answer relations that are new, but whose
 * two end entities both match, are drawn with a long dash between the matched solution boxes. The
 * key is drawn last, below the drawing, through the same g2d field that paintComponent sets.
 */
package zalmelio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JPanel;

public class CanvasForOverlay extends JPanel
{
	/**
	 * Dash pattern of 4 on and 4 off, used for solution-only outlines and the key's "solution
	 * only" sample.
	 */
	static final float dash1[] = {4.0f};
	static final BasicStroke dashed = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, dash1, 5.0f);
	/**
	 * A null dash array gives a solid stroke with the same caps, joins and width as the dashed
	 * one.
	 */
	static final BasicStroke full = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, null, 5.0f);
	Graphics2D g2d;
	float dash[] = {5.0f};
	/**
	 * A 10 on, 10 off pattern marks relations found only in the answer, both on the canvas and in
	 * the key.
	 */
	float longDash[] = {10.0f};
	Canvas solutionCanvas;
	Canvas answerCanvas;
	/**
	 * One row per answer box, in answerCanvas order: column 0 is an index into
	 * solutionCanvas.boxElements (negative for none) and column 1 is a score checked against 45
	 * and 49.
	 */
	int bestEntityMatch[][];
	/**
	 * One row per answer link: column 0 is an index into solutionCanvas.linkElements and column 1
	 * is a score checked against 50.
	 */
	int bestRelMatch[][];
	int score;
	String heading = "Entity Types not in Solution";
	/**
	 * Right and bottom extent of the solution drawing, used to place the missing-entity column and
	 * the key.
	 */
	double maxX=0, maxY=0;

	public CanvasForOverlay(Canvas solutionCanvas, Canvas answerCanvas,
		int[][] bestEntityMatch, int[][] bestRelMatch)
	{
		this.solutionCanvas = solutionCanvas;
		this.answerCanvas = answerCanvas;
		this.bestEntityMatch = bestEntityMatch;
		this.bestRelMatch = bestRelMatch;
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		try
		{
			g2d = (Graphics2D) g;
			g2d.setStroke(dashed);
			//for all the given solution elements
			for (int i = 0; i < solutionCanvas.boxElements.size(); i++)
			{
				//draw a dashed box
				Box box = (Box) solutionCanvas.boxElements.elementAt(i);
				// The element's own graphics are swapped out so it draws on this panel, then
				// restored so it keeps drawing on its own canvas.
				Graphics2D oldG = box.g2d;
				box.setGraphics(g2d);
				box.draw(true);
				box.setGraphics(oldG);
				if(box.getMaxX() > maxX) maxX = box.getMaxX();
				if(box.getMaxY() > maxY) maxY = box.getMaxY();
			}
			for (int i = 0; i < solutionCanvas.linkElements.size(); i++)
			{
				//draw a dashed line
				Link link = (Link) solutionCanvas.linkElements.elementAt(i);
				Graphics2D oldG = link.g2d;
				link.setGraphics(g2d);
				link.draw(true);
				link.setGraphics(oldG);
				// Only self links reach past their boxes through their mid point, so only they can
				// widen the extent.
				if(link instanceof SelfLink && link.mid.getX() > maxX) maxX = link.mid.getX();
				if(link instanceof SelfLink && link.mid.getY() > maxY) maxY = link.mid.getY();
			}
			// The column starts 70 px right of the drawing; with maxX 300, boxes sit at x 370 and
			// the heading at 350.
			int x = (int) maxX+70, y = 15;
			int noOfSolEnts = solutionCanvas.boxElements.size();
			int noOfAnsEnts = answerCanvas.boxElements.size();
			boolean missingEntities = false;
			for(int j=0; j<noOfAnsEnts; j++)
			{
				Box ansEnt = (Box) answerCanvas.boxElements.elementAt(j);
				// An answer entity counts as matched only with a solution index and a score of at
				// least 45.
				if(bestEntityMatch[j][0] >= 0 && bestEntityMatch[j][1] >= 45)
				{
					Box solEnt = (Box) solutionCanvas.boxElements.elementAt(bestEntityMatch[j][0]);
					Graphics2D oldG = solEnt.g2d;
					g2d.setStroke(dashed);
					// Painting the box in the background colour wipes its dashed outline, so the
					// solid redraw marks it as present in both diagrams.
					g2d.setColor(g2d.getBackground());
					solEnt.setGraphics(g2d);
					solEnt.erase(false);
					g2d.setColor(Color.black);
					solEnt.draw(false);
					g2d.setFont(new Font("Dialog", Font.ITALIC, 11));
		      g2d.drawString(ansEnt.getName(), (int) (solEnt.nameLocation.getX() + 5d), (int) (solEnt.nameLocation.getY() + 12d));
					g2d.setFont(new Font("Dialog", Font.PLAIN, 11));

					solEnt.setGraphics(oldG);
				}
				else
				{
					// The heading is written only once, just before the first unmatched entity,
					// which then starts 15 px lower.
					if(!missingEntities)
					{
						g2d.drawString(heading, x-20, y);
						missingEntities = true;
						y += 15;
					}
					// Each box is 80 by 40, and the 50 px step leaves a 10 px gap between boxes.
					g2d.drawRoundRect(x, y, 80, 40, 24, 24);
					g2d.drawString(ansEnt.getName(), x+5, y+20);
					y += 50;
				}
			}
			noOfSolEnts = solutionCanvas.linkElements.size();
			int noOfAnsRels = answerCanvas.linkElements.size();
			for(int j=0; j<noOfAnsRels; j++)
			{
				boolean dealtwith = false;
				//ok one of 3 cases: match exactly, it's like a solution one, or it's just new
				Link ansRel = (Link) answerCanvas.linkElements.elementAt(j);
				Box ansEntA = ansRel.startBox;
				// End entities are located by name, so an answer relation maps to answer-box rows
				// of bestEntityMatch.
				int ansEntAIndex = findEntityIndex(ansEntA, answerCanvas.boxElements);
				int bestEntAMatchIndex = bestEntityMatch[ansEntAIndex][0];
				Box ansEntB = ansRel.endBox;
				int ansEntBIndex = findEntityIndex(ansEntB, answerCanvas.boxElements);
				int bestEntBMatchIndex = bestEntityMatch[ansEntBIndex][0];
				if(bestRelMatch[j][0] >= 0)
				{
					Link solRel = (Link) solutionCanvas.linkElements.elementAt(bestRelMatch[j][0]);
					Graphics2D oldG = solRel.g2d;
					Box solEntA = solRel.startBox;
					int solEntAIndex = findEntityIndex(solEntA, solutionCanvas.boxElements);
					Box solEntB = solRel.endBox;
					int solEntBIndex = findEntityIndex(solEntB, solutionCanvas.boxElements);
					// The relation's ends may match in either order, so both pairings are
					// accepted.
					boolean entityMatch =
						bestEntAMatchIndex == solEntAIndex && bestEntBMatchIndex == solEntBIndex
					||
				  bestEntAMatchIndex == solEntBIndex && bestEntBMatchIndex == solEntAIndex;
					if(entityMatch && bestRelMatch[j][1] >= 50)	    	//remove any solution ones
					{
						g2d.setStroke(dashed);
						g2d.setColor(g2d.getBackground());
						solRel.setGraphics(g2d);
						solRel.erase(false);
						// Self links are redrawn solid but get no name label and no end
						// comparison.
						if(solRel instanceof SelfLink && ansRel instanceof SelfLink)
						{
							g2d.setStroke(full);
							g2d.setColor(Color.black);
							solRel.draw(false);
						}
						else
						{
							g2d.setStroke(full);
							g2d.setColor(Color.black);
							solRel.draw(false);
							g2d.setFont(new Font("Dialog", Font.ITALIC, 11));
					    g2d.drawString(ansRel.getName().toString(), (int) (solRel.nameLocation.getX() + 5d), (int) (solRel.nameLocation.getY() + 12d));
							g2d.setFont(new Font("Dialog", Font.PLAIN, 11));
							//these compare types of images
							boolean start = solRel.getStartBlob().getType().equals(ansRel.getStartBlob().getType());
							boolean end = solRel.getEndBlob().getType().equals(ansRel.getEndBlob().getType());
							start = start && solRel.getStartCrowsFoot().equals(ansRel.getStartCrowsFoot());
							end = end && solRel.getEndCrowsFoot().equals(ansRel.getEndCrowsFoot());
							solRel.drawCompared(start, end);
						}
						dealtwith = true;
					}
					// The relation's own graphics are restored whether or not it was redrawn.
					solRel.setGraphics(oldG);
				}
				//last chance! If it's new...
				if(!dealtwith && bestEntityMatch[ansEntAIndex][1] >= 49 &&
					bestEntityMatch[ansEntBIndex][1] >= 49)
				{
				    int solEntAIndex = bestEntityMatch[ansEntAIndex][0];
				    int solEntBIndex = bestEntityMatch[ansEntBIndex][0];
				    double pAX, pAY, pBX, pBY;
				    if(ansRel instanceof SelfLink)
				    {
				   		// For a self link with its corner at (100,50), the four lines run (110,50)
				   		// to (110,40) to (90,40) to (90,60) to (100,60), a loop around the box's
				   		// top-left corner.
				   		pAX = ((Box) solutionCanvas.boxElements.elementAt(solEntAIndex)).getX();
				   		pAY = ((Box) solutionCanvas.boxElements.elementAt(solEntBIndex)).getY();
					  	g2d.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, longDash, 5.0f));
							g2d.setColor(Color.black);
							int len = 10;
							g2d.drawLine((int) pAX+len, (int) pAY, (int) pAX+len, (int) pAY-len);
							g2d.drawLine((int) pAX+len, (int) pAY-len, (int) pAX-len, (int) pAY-len);
							g2d.drawLine((int) pAX-len, (int) pAY-len, (int) pAX-len, (int) pAY+len);
							g2d.drawLine((int) pAX-len, (int) pAY+len, (int) pAX, (int) pAY+len);
				    }
				    else
				    {
				   		// A centre-to-centre line is cut back to each box's border so the dashes
				   		// run only between the boxes.
				   		pAX = ((Box) solutionCanvas.boxElements.elementAt(solEntAIndex)).getCenterX();
				   		pAY = ((Box) solutionCanvas.boxElements.elementAt(solEntAIndex)).getCenterY();
				   		pBX = ((Box) solutionCanvas.boxElements.elementAt(solEntBIndex)).getCenterX();
				   		pBY = ((Box) solutionCanvas.boxElements.elementAt(solEntBIndex)).getCenterY();
				   		Line2D.Double line = new Line2D.Double(pAX, pAY, pBX, pBY);
				    	Box boxA = ((Box) solutionCanvas.boxElements.elementAt(solEntAIndex));
				    	Box boxB = ((Box) solutionCanvas.boxElements.elementAt(solEntBIndex));	
				    	Rectangle rectA = new Rectangle((int) boxA.getX(), (int) boxA.getY(), (int) boxA.getWidth(), (int) boxA.getHeight());
				    	Rectangle rectB = new Rectangle((int) boxB.getX(), (int) boxB.getY(), (int) boxB.getWidth(), (int) boxB.getHeight());
				    	Point pA = intersects(rectA, line);
				    	Point pB = intersects(rectB, line);
				    	g2d.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, longDash, 5.0f));
							g2d.setColor(Color.black);
							g2d.drawLine((int) pA.getX(), (int) pA.getY(), (int) pB.getX(), (int) pB.getY());
				    }
				}
			}
			// The key goes 30 px below the lowest part of the solution drawing.
			drawKey(10, (int) maxY + 30);
		}
		catch (Exception e)
		{
			// Any exception while painting shows a message and ends the program.
			ErrorHandler.displayMessage("Problem creating object.", e, "CanvasForOverlay::paintComponent");
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * Linear search by name that returns the first box with an equal name, or -1 when none has it.
	 */
	private int findEntityIndex(Box ent, Vector boxes)
	{
		for(int i=0; i<boxes.size(); i++)
		{
			Box e = (Box) boxes.elementAt(i);
			if(ent.getName().equals(e.getName())) return i;
		}
		return -1;
	}
	
	/**
	 * Finds where a line leaves a rectangle. The endpoint inside the rectangle (P2 if P1 is not)
	 * is the back point b and the other is the far point f. The side is chosen by checking whether
	 * f lies in the wedge formed by the lines from b to that side's two corners, and the crossing
	 * is then found by similar triangles. For example, rect (0,0,100,50) and line (50,25) to
	 * (250,25): east bounds are -75 and 125, so the result is (100,25).
	 */
	public Point intersects(Rectangle rect, Line2D line)
	{
		double xw = rect.getX();
		double yn = rect.getY();
		double xe = rect.getMaxX();
		double ys = rect.getMaxY();
		double xb, yb, xf, yf; //f=further from centre b=back
		if(rect.contains(line.getP1()))
		{
			xb = line.getP1().getX();
			yb = line.getP1().getY();
			xf = line.getP2().getX();
			yf = line.getP2().getY();
		}
		else
		{
			xb = line.getP2().getX();
			yb = line.getP2().getY();
			xf = line.getP1().getX();
			yf = line.getP1().getY();
		}
		double ybn = yb-yn;
		double ybs = yb-ys;
		double xfb = xf-xb;
		double xeb = xe-xb;
		double xwb = xw-xb;
		double yfb = yf-yb;
		double xx, yy;
		// The east wedge spans from the line through the north-east corner (ybn) to the line
		// through the south-east corner (ybs), both scaled by xfb/xeb.
		if(xf > xe && yf > yb-ybn*xfb/xeb && yf < yb-ybs*xfb/xeb)
		{
			xx = xe;
			// A vertical line has xfb of zero, so it keeps b's y instead of dividing by zero.
			yy = yb+(xfb != 0 ? yfb*(xx-xb)/xfb : 0);
		}
		else
		if(xf<xw && yf > yb-ybn*xfb/xwb && yf<yb-ybs*xfb/xwb)
		{
			xx = xw;
			yy = yb+(xfb != 0 ? yfb*(xx-xb)/xfb : 0);
		}
		else
		if(yf<yn && xf > xb-xwb*yfb/ybn && xf<xb-xeb*yfb/ybn)
		{
			yy = yn;
			xx = xb-(yfb != 0 ? xfb*(yb-yy)/yfb : 0);
		}
		else
		{
			yy = ys;
			xx =  xb-(yfb != 0 ? xfb*(yb-yy)/yfb: 0);
		}
		return new Point((int) xx, (int) yy);
	}
	
	/**
	 * Draws "KEY:" and then one row of three 50 px stroke samples, each placed after its label's
	 * measured width, with 10 px before the next label. It uses the g2d field, so it is valid only
	 * during painting, and it leaves the stroke solid and the font plain.
	 */
	void drawKey(int x, int y)
	{
		g2d.setColor(Color.black);
		g2d.setStroke(new BasicStroke(1.0f));
		g2d.setFont(new Font("Arial", Font.ITALIC, 11));
		g2d.drawString("KEY:", x, y);
		y += 15;
		// This local shadows the heading field, so the missing-entities heading is unchanged.
		String heading = "In drawing and solution: ";
		g2d.drawString(heading, x, y);
		Rectangle2D rect = g2d.getFont().getStringBounds(heading, g2d.getFontRenderContext()); 
		x += (int) rect.getWidth();
		g2d.drawLine(x, y, x+50, y);
		x += 60;
		heading = "In solution only: ";
		g2d.drawString(heading, x, y);
		rect = g2d.getFont().getStringBounds(heading, g2d.getFontRenderContext()); 
		x += (int) rect.getWidth();
		g2d.setStroke(dashed);
		g2d.drawLine(x, y, x+50, y);
		x += 60;
		heading = "In answer only: ";
		g2d.drawString(heading, x, y);
		rect = g2d.getFont().getStringBounds(heading, g2d.getFontRenderContext()); 
		x += (int) rect.getWidth();
		g2d.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, longDash, 5.0f));
		g2d.drawLine(x, y, x+50, y);
		g2d.setStroke(full);
		g2d.setFont(new Font("Dialog", Font.PLAIN, 11));
	}

}
