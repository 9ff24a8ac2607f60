/*
 * Builds a read-only text report of the boxes and links on a Canvas and shows it in a scrolling
 * window with a Cancel button that disposes the frame. The constructor stores the canvas and then
 * calls jbInit, which fills the text area from createText. createText splits each element's
 * toString on "|" and reads the tokens in a fixed order, so the token counts here must match those
 * strings. Any exception during setup goes to ErrorHandler and is printed.
 */
package zalmelio;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ShowRepFrame extends JFrame 
{
  BorderLayout borderLayout1 = new BorderLayout();
  JButton cancelButton = new JButton();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea showTextArea = new JTextArea();
  Canvas canvas;

  public ShowRepFrame(Canvas canvas)
  {
    // The canvas must be set before jbInit, because createText reads it while the text area is
    // filled.
    this.canvas = canvas;
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      ErrorHandler.displayMessage("Problem creating ShowRepFrame",e,"ShowRepFrame");
    	e.printStackTrace();
    }
  }
  /**
   * Component initialization.
   *
   * @throws java.lang.Exception
   */
  private void jbInit() throws Exception
  {
    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new ShowRepFrame_cancelButton_actionAdapter(this));
    showTextArea.setText(createText());
    // Moves the caret back to the start so the window opens at the top of the report, not at its
    // end.
    showTextArea.setCaretPosition(0);
    showTextArea.setEditable(false);
    showTextArea.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
    jScrollPane1.getViewport().add(showTextArea, null);
    getContentPane().setLayout(borderLayout1);
    getContentPane().add(cancelButton, BorderLayout.SOUTH);
    getContentPane().add(jScrollPane1,  BorderLayout.CENTER);
  }
  
  private String createText()
  {
    // The combined count of boxes and links decides between the full report and the "No elements
    // to show" message.
    int noOfElements = canvas.getBoxElements().size() + canvas.getLinkElements().size();
    String s;
    if (noOfElements > 0)
    { 
    	s = "No of elements: " + noOfElements;
    	s = s + "\nBoxes";
    	for (int i=0; i<canvas.getBoxElements().size(); i++)
    	{
        Box box = (Box)canvas.getBoxElements().elementAt(i);
        StringTokenizer st = new StringTokenizer(box.toString(),"|");
        // The first token is skipped. The rest are read in order: two header fields, four location
        // numbers, then the comment.
        st.nextToken();
    		// Boxes are numbered by their position i in the vector, while links below print a
    		// number parsed from their own string.
    		s = s + "\n" + i + "  " + "(" + st.nextToken() + ") " + st.nextToken() + "\n     Location: ";
    		// Parsing as a double and casting to int drops the fraction toward zero, so "12.7"
    		// shows as 12 and "-3.9" as -3.
    		s = s + (int)Double.parseDouble(st.nextToken());
    		for (int j=0; j<3; j++) {s = s + ", " + (int)Double.parseDouble(st.nextToken());}
    		s = s + "\n     Comment: " + st.nextToken();
    		s = s + "\n     Mark: " + box.mark;
    	}
    	s = s + "\nLinks";
    	for (int i=0; i<canvas.getLinkElements().size(); i++)
    	{
        Link link = (Link)canvas.getLinkElements().elementAt(i);
        StringTokenizer st = new StringTokenizer(link.toString(),"|");
        st.nextToken();
    		s = s + "\n" + Integer.parseInt(st.nextToken()) + "  " + "(" + st.nextToken() + ") " + st.nextToken() + 
    		    "\n     Location: ";
    		s = s + (int)Double.parseDouble(st.nextToken());
    		// Links carry six location numbers, against four for boxes.
    		for (int j=0; j<5; j++) {s = s + ", " + (int)Double.parseDouble(st.nextToken());}
    		// Other links consume four inner-point tokens here; a SelfLink consumes only one, its
    		// corner, so later tokens stay aligned in both cases.
    		if (!(link instanceof SelfLink))
    		{
    		  s = s + "\n     Inner points: ";
    		  s = s + (int)Double.parseDouble(st.nextToken());
	    	  for (int j=0; j<3; j++) {s = s + ", " + (int)Double.parseDouble(st.nextToken());}
    	  }
    	  else
    	  { 
    	  	s = s + "\n     self link at corner " + (int)Double.parseDouble(st.nextToken());
    	  }
    		s = s + "\n     Text location: ";
    		s = s + (int)Double.parseDouble(st.nextToken()) + ", " + (int)Double.parseDouble(st.nextToken());
    		// The label token is read but not shown; it must still be consumed so the comment and
    		// crow's-foot tokens line up.
    		String label = st.nextToken();
    		s = s + "\n     Comment: " + st.nextToken();
    		s = s + "\n     CrowsFoot 1: " + st.nextToken() + ", Blob 1 " + st.nextToken()
    		        + ", CrowsFoot 2: " + st.nextToken() + " Blob 2: " + st.nextToken();
    		s = s + "\n     Links box " + link.startBox.boxNo + " to box " + link.endBox.boxNo;
    		s = s + "\n     Mark: " + link.mark;
    	}
      // This line is fixed text and is not computed from any element.
      s = s + "\nMarker's Mark: 0.0";
    }
	  else
    {
    	s = "No elements to show";
    }
	  return s;
  }
	
	void cancelButton_actionPerformed(ActionEvent e)
	{
	  dispose();
	}
}
