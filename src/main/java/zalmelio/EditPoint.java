package zalmelio;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A class representing a point used for dragging an Element on the Canvas
 */
public class EditPoint {
	private final int side = 4;
	private int x, y;
	private int cursor;
	
	public EditPoint(int X, int Y, int cursor) {
		// The corner is offset by half the side so the square is centred on (X, Y); with side 4,
		// (10,10) gives corner (8,8).
		x = X - side/2; 
		y = Y - side/2;
		this.cursor = cursor;
	}
	
	public void drawEditPoint(Graphics g) {
		g.setColor(Color.black);
		g.fillRect(x,y,side,side);
	}
	
	public void eraseEditPoint(Graphics g){
		g.setColor(Color.white);
		g.fillRect(x,y,side,side);
	}
	
	public boolean isIn(int X,int Y) {
		// Both bounds are inclusive, so the hit area is side+1 pixels across.
		return (X >= x && X <= x+side && Y >= y && Y <= y+side);
	}
	
	public int getCursor() {
	    return cursor;
	}
}
