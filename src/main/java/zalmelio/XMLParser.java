/*
 * Reads an XML-like text with a hand-written recursive-descent parser. In drawing mode it builds
 * Box, Link and SelfLink objects on a Canvas, along with question text, associations, a mark
 * scheme and synonyms; in cliché mode it builds Entity and Relationship objects. nextToken turns
 * the input into XML tokens, and element walks nested elements, pushing each attribute value and
 * then its name onto one shared stack. addElement runs as each element closes and pops whatever
 * that element and its children left behind. Links record their box numbers on boxlinks, and the
 * closing Drawing element turns those numbers into objects. Call parse or parseCliche once after
 * construction, then read the results through the getters.
 */
package zalmelio;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.Properties;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public class XMLParser{

    /**
     * The whole source text; the tokenizer below reads from it and nothing else touches it
     * afterwards.
     */
    String inputString;
    StringTokenizer st;

    
    /**
     * currentTok is the raw token just read; nextTok holds a token read ahead while checking for a
     * two-character symbol, and it is handed out first on the next call.
     */
    String currentTok;
    String nextTok;
    
    
    /**
     * One-token lookahead shared by element, attribute, identifier and accept; each of them
     * expects it to already hold the next unconsumed token.
     */
    String token; //current token
    String next;
    /**
     * Overwritten by every element that has a body, so at close time an enclosing element sees the
     * body of its last child that had one.
     */
    String text; //holds text inside elements
    
    /**
     * True only while a comment body is being read; nextToken then keeps whitespace and quotes,
     * and element stops the body only at '</'.
     */
    boolean comment = false;
    
    Vector boxElements;
    
    Vector linkElements;
    
    /**
     * Both come from the Drawing element's own attributes.
     */
    double markersMark;
    
    String specimenSolutionName;
    
    Stack boxlinks; //for storing which boxes are joined by links when building to linkElements from source documents

    Vector relationships;
    
    Vector entities;
    
    Vector entIds; //for storing the ids used in the cliche file, to avoid having to search the entities themselves
    
    Vector relIds;

    Vector texts;
    
    Vector styles;
    
    Vector IDs;
    
    Vector IdTypes;
    
    Vector startPositions;
    
    Vector endPositions;
    
    Vector ranges;

    Vector associations;

    StyledDocument document;
    
    String word;
    String synList;
    
    Properties synonyms;
    
    MarkScheme markScheme;
    
    Stack attributes = new Stack(); //can store strings, Point2D and Dimension objects
    
    Graphics2D g2d;
    
    Graphics g;
    
    //info for drawing the boxes and links
    Canvas canvas;
   
    int lineCount = 1; //for error-reporting purposes
    
    /**
     * Set by parseCliche; addElement checks it to decide between entities and relationships or
     * boxes and links.
     */
    boolean isCliche = false;

	/**
	 * Every Box and Link built later draws with the Graphics taken from canvas.image here.
	 */
	public XMLParser(String inputString, Canvas canvas){
		this.inputString = inputString;
		this.canvas = canvas;
		g = canvas.image.getGraphics();
		g2d =  (Graphics2D)g;
		
		// The final true returns every delimiter as its own token, so spaces, tabs, returns, newlines,
		// quotes and the halves of '</' or '/>' all reach nextToken separately.
		st = new StringTokenizer(inputString, " \t\r\n<>/:\"=?",true);
		currentTok = "";
		nextTok = "";
	}
		
	/*Returns the next token of the xml document, joining '</', '<?', '/>' and '?>'
	into single tokens and returning quoted text whole. It also ignores spaces when these are not within comments. */
	public String nextToken(){
		// Returns null once the input is exhausted, so callers that compare the result with equals
		// need input that ends properly.
		if(!st.hasMoreTokens()) return null;
		
		// A token read ahead by an earlier call is returned before anything new is taken from the
		// tokenizer.
		if(!nextTok.equals("")){
			currentTok = nextTok;
			nextTok = "";
		}
		else{
			currentTok = st.nextToken();
		}
		
		if(currentTok.equals("\n")) lineCount++;
		
		// Outside a comment, spaces, tabs, returns and newlines are dropped, so element text other
		// than a comment body loses its spacing. Inside a comment they come back as tokens.
		if(!comment) while(currentTok.equals(" ")||currentTok.equals("\t")||currentTok.equals("\r")||currentTok.equals("\n")){
			if(!st.hasMoreTokens()) return null;
			currentTok = st.nextToken();
			if(currentTok.equals("\n")) lineCount++;
		}
		
		String tok = "";
		
		// Every token up to the closing quote is joined, spaces included, so a quoted value comes
		// back as one token without its quotes. In a comment body a quote is plain text.
		if(currentTok.equals("\"")&&!comment){
			// Everything up to the next quote token is consumed, so newlines inside a quoted value
			// still advance lineCount.
			currentTok = st.nextToken();
			while(!currentTok.equals("\"")){
				if(currentTok.equals("\n")) lineCount++;
				tok = tok+currentTok;
				currentTok = st.nextToken();
			}
			//in a text string, return everything inside the quotes
			return tok;
		}
		else if(currentTok.equals("<")){
			// Reads one token ahead; for "</box>" the raw tokens "<", "/" give "</", but for
			// "<box" the "box" stays in nextTok and is returned by the following call.
			nextTok = st.nextToken();
			
			if(nextTok.equals("/")){
				currentTok = nextTok;
				nextTok = "";
				return "</";
			}
			else if(nextTok.equals("?")){
				currentTok = nextTok;
				nextTok = "";
				return "<?";
			}
			else return "<";
		}
		else if(currentTok.equals("/")){
			// When '/' is not followed by '>', the message is shown outside comments, "/" itself
			// is returned, and the following token waits in nextTok.
			nextTok = st.nextToken();
			if(nextTok.equals(">")){
				currentTok = nextTok;
				nextTok = "";
				return "/>";
			}
			else if(!comment){
				String message = "Error in source file:\n'/' not followed by '>' in line "+lineCount;
				ErrorHandler.displayMessage(message, null, "XMLParser::addElement");
			}
		}
		else if(currentTok.equals("?")){
			nextTok = st.nextToken();
			if(nextTok.equals(">")){
				currentTok = nextTok;
				nextTok = "";
				return "?>";
			}
			else if(!comment){
				String message = "Error in source file:\n'?' not followed by '>' in line "+lineCount;
				ErrorHandler.displayMessage(message, null, "XMLParser::addElement");
			}
		}
		else if(currentTok.equals("=")){
			return "=";
		}
		else if(currentTok.equals(":")){
			return ":";
		}
		else if(currentTok.equals(">")){
			return ">";
		}
		
		return currentTok;
	}
	
	private void accept(String expected){
		// On a mismatch the message is shown but token is not advanced, so parsing goes on from
		// the same token.
		if(!token.equals(expected)){
			String message = 
				"Error in source file:\n" +
				"'"+token+"' found where '"+expected+"' expected" +
						" in line "+lineCount;
			ErrorHandler.displayMessage(message, null,"XMLParser::addElement");
		}
		else token = nextToken();
	}
	
	public void parse(){
		// Every result collection is recreated, so a second call starts from empty results rather
		// than adding to the first.
		boxElements = new Vector();
	    linkElements = new Vector();
	    boxlinks = new Stack();
	    texts = new Vector();
	    styles = new Vector();
	    IDs = new Vector();
	    IdTypes = new Vector();
	    startPositions = new Vector();
	    endPositions = new Vector();
	    ranges = new Vector();
	    document = new DefaultStyledDocument();
	    
	    // element starts by reading the current token, so one token must be loaded before it is
	    // called.
	    token = nextToken();

		associations = new Vector();
	    markScheme = new MarkScheme();
	    synonyms = new Properties();
	    synList = "";
	    
		element();
	}
	
	public void parseCliche(){
	    // Only the model collections are created here; boxElements, linkElements and associations
	    // stay null on a parser used only for clichés.
	    entities = new Vector();
	    relationships = new Vector();
	    entIds = new Vector();
	    relIds = new Vector();
	    boxlinks = new Stack();
	    IDs = new Vector();

	    token = nextToken();
	    
	    // Must be set before element runs, because addElement checks it as each element closes.
	    isCliche = true;
	    
		element();
	}
	
	/**
	 * Grammar: an optional declaration, then '<' name, then attributes, then either '/>' or '>'
	 * with text, child elements, '</' name '>'; addElement runs after all children have closed.
	 */
	private void element(){
		
		//ignore the xml declaration
		if(token.equals("<?")){
			// Everything between '<?' and '?>' is skipped, whatever tokens it contains.
			token = nextToken();
			while(!token.equals("?>")){
				token = nextToken();
			}
			token = nextToken();
		}
		
		accept("<");
		//e.g. Drawing
		String elementName = token;
		
		token = nextToken();
		//repeat this until you've read the name and value of all the attributes of this element
		while(!token.equals("/>")&&!token.equals(">")){
			attribute(elementName);
			token = nextToken();
		}
		
		// An element with no body does not reset text, so text still holds whatever the last
		// element with a body put there.
		if(token.equals("/>")){
			token = nextToken();
			addElement(elementName);
		}
		else{
			// Set before reading the body so nextToken keeps its spaces, newlines and quotes. A '<'
			// inside a comment does not end it; only '</' does.
			comment = elementName.equals("comment");
			//assume token is ">"
			accept(">");
			
			//have we a text element?
			if(token.equals("</")||(!comment&&token.equals("<"))) text = "";
			else{
				//note assuming there must be one token when tokenizing the text
				text = token;
				token = nextToken();
				// Text tokens are joined until a closing tag, or until a child element starts when
				// outside a comment.
				while(!token.equals("</")&&(comment||!token.equals("<"))){
					text = text+token;
					token = nextToken();
				}
			}
			// Cleared before the children are parsed, so their tokens are split normally again.
			comment = false;
			
			//may be finished, in which case token = "</"
			//or may be more elements beginning with "<"
			while(token.equals("<")){
				element();
			}
			
			//accept the closing bracket
			accept("</");
			
			//this should now be the name of the element
			String endName = token;
			// A mismatched closing name is reported, but parsing carries on and the element is
			// still created under its opening name.
			if(!endName.equals(elementName)){
				String message = 
					"Error in source file:\n" +
					"Incorrectly nested brackets: "+elementName+" and "+endName+" in line "+lineCount;
				ErrorHandler.displayMessage(message, null,"XMLParser::element");
			}
			
			token = nextToken();
			//this should now be the '>'
			accept(">");
			
			//create the element
			addElement(elementName);
		}
		
	}
	
	/**
	 * Expects token to be on the attribute name; on return token is the value, which the caller
	 * then steps past.
	 */
	private void attribute(String elementName){
		//should be 1/2 tokens for id and one for =
		String id = identifier();
		accept("=");
		//this token is the value
			String value = token;
		
		// The value goes in first, so the name sits on top and addElement pops the label and then
		// the value, starting from the last attribute pushed.
		attributes.push(value);
		attributes.push(id);

	}
	
	/**
	 * Joins names that have colons, so the tokens "xml", ":", "lang" give "xml:lang"; token ends
	 * on the first token after the name.
	 */
	private String identifier(){
		String id = token;
		token = nextToken();
		while(token.equals(":")){
			id = id+":"+nextToken();
			token = nextToken();
		}
		return id;
	}
	
	/**
	 * These start at -1 and rise with each box or link id read; when Drawing closes in drawing
	 * mode they are passed on so new numbers start from the highest used.
	 */
	private int maxLinkNo = -1;
	
	private int maxBoxNo = -1;
	
	private void addElement(String elementName){
		
		/**
		 * For Box and EntityImpl, the attributes are popped off the stack
		 * in reverse order to the order in which they were pushed onto the stack
		 * using push
		 */
//		add box
		if(elementName.equals("box")){
			// Pops in reverse push order: the size child, then the location child, then optional
			// threshold, then mark, name and id, so a box lists id, name, mark, an optional
			// threshold, then location, then size.
			String attributeName = (String)attributes.pop();

			Dimension size = (Dimension)attributes.pop();
			
			attributeName = (String)attributes.pop();
//			the attribute name is ignored (keeps in step with the attribute stack)
			
			Point2D location = (Point2D.Double)attributes.pop();
			
			attributeName = (String)attributes.pop();
			double threshold = 0.0;
			// Threshold is optional: if the label popped here is not "threshold", it is mark's
			// label and the mark value comes next.
			if(attributeName.equals("threshold")){
				threshold = Double.parseDouble((String)attributes.pop());
				attributeName = (String)attributes.pop();
			}
			
			double mark = Double.parseDouble((String)attributes.pop());
			
			attributeName = (String)attributes.pop();
			
			String name = (String)attributes.pop();
			
			attributeName = (String)attributes.pop();
			
			int id = Integer.parseInt((String)attributes.pop());
			
			if(isCliche){
				Name entName = new NameImpl(name, mark);
				// Location coordinates are cut to int for the Rectangle, so 10.9 becomes 10.
				Rectangle rect = new Rectangle(new Point((int)location.getX(), (int)location.getY()), size);

				Entity entity = new EntityImpl(entName, rect);
				entity.setMark(mark);
				entity.setThreshold(threshold);
				entity.setID(id);
				if(id > maxBoxNo) maxBoxNo = id;
				entIds.add(new Integer(id));

				entities.add(entity);
			}
			else{
				
				// The opposite corner is location plus size; location (10,20) with size 30x40
				// gives (40,60).
				Point2D p2 = new Point2D.Double(location.getX()+size.getWidth(), location.getY()+size.getHeight());
				Box box = new Box(canvas, g, location, p2);
				box.setFrame(location, size);
				box.setThreshold(threshold);
				box.setMark(mark);
				box.setName(name);
				// The name is drawn 2 pixels in from the box's top-left corner.
				box.nameLocation = new Point2D.Double(box.getX()+2, box.getY()+2);
				// Because the box's own text is read before its children, this is the body of its
				// last child that had one, which is normally its comment child.
				box.setComment(text);
				box.boxNo = id;
				box.setID(id);
				if(id > maxBoxNo) maxBoxNo = id;
				boxElements.add(box);
			}
		}
		
//		add link
		 else if (elementName.equals("link")||elementName.equals("selfLink")){
		    // The first five values popped are the end markers and flags, so they must be the last
		    // things a link pushes, after its point children.
		    String attributeName = (String)attributes.pop();
		    
		    String crowsfoot2 = (String)attributes.pop();
		    
		    attributeName = (String)attributes.pop();
			
			String blob2 = (String)attributes.pop();
			
			attributeName = (String)attributes.pop();
			
			String crowsfoot1 = (String)attributes.pop();
			
			attributeName = (String)attributes.pop();
			
			String blob1 = (String)attributes.pop();

			attributeName = (String)attributes.pop();
			
			String midMoved = (String)attributes.pop();
			
			Point2D endPoint = new Point2D.Double(0,0);
			
			Point2D midPoint = new Point2D.Double(0,0);
			
			Point2D startPoint = new Point2D.Double(0,0);
			
			Point2D endInnerPoint = new Point2D.Double(0,0);
			
			Point2D startInnerPoint = new Point2D.Double(0,0);
			
			int cornerNo = 0;
			
			// A plain link has five point children; a selfLink has three points plus a corner
			// number instead.
			if(elementName.equals("link")){

				attributeName = (String)attributes.pop();
			
				endInnerPoint = (Point2D.Double)attributes.pop();
			
				attributeName = (String)attributes.pop();
			
				endPoint = (Point2D.Double)attributes.pop();
			
				attributeName = (String)attributes.pop();
			
				midPoint = (Point2D.Double)attributes.pop();
			
				attributeName = (String)attributes.pop();
			
				startPoint = (Point2D.Double)attributes.pop();
				
				attributeName = (String)attributes.pop();
			
				startInnerPoint = (Point2D)attributes.pop();
				
			}
			else{
				
				attributeName = (String)attributes.pop();
						
				endPoint = (Point2D.Double)attributes.pop();
			
				attributeName = (String)attributes.pop();
			
				midPoint = (Point2D.Double)attributes.pop();
			
				attributeName = (String)attributes.pop();
			
				startPoint = (Point2D.Double)attributes.pop();

				attributeName = (String)attributes.pop();
				
				cornerNo = Integer.parseInt((String)attributes.pop());
			}
                
			attributeName = (String)attributes.pop();
			
			int endNo = Integer.parseInt((String)attributes.pop());
			
			attributeName = (String) attributes.pop();
			
			int startNo = Integer.parseInt((String)attributes.pop());
			
			attributeName = (String)attributes.pop();
			
			String converseName = "";
                
			// The converse name is optional; if the label here is not "name", it is the label of
			// the nameLocation object popped next.
			if(attributeName.equals("name")){
                        
				converseName = (String)attributes.pop();
				
				attributeName = (String)attributes.pop();
			
			}
			        
			Point2D nameLocation = (Point2D.Double)attributes.pop();

			attributeName = (String)attributes.pop();
                
			String nameMoved = "false";
			
			// Also optional: if "moved" is missing, the label popped is "name", the plain name
			// value follows, and nameMoved stays "false".
			if(attributeName.equals("moved")){
				
				nameMoved = (String)attributes.pop();
				
				attributeName = (String)attributes.pop();
				
			}
			
			String name = (String)attributes.pop();
			
			attributeName = (String)attributes.pop();

			double threshold = 0.0;
			
			if(attributeName.equals("threshold")){
				
				threshold = Double.parseDouble((String)attributes.pop());

				attributeName = (String)attributes.pop();
			
			}
			
			double mark = Double.parseDouble((String)attributes.pop());

			attributeName = (String)attributes.pop();
			
			int id = Integer.parseInt((String)attributes.pop());
			
			if(isCliche){
			    
				Degree degree = null;
				
				// The two crowsfoot flags choose the degree; for example "Yes" then "No" gives
				// START, and any value other than Yes or No leaves degree null.
				if(crowsfoot1.equals("No")&&crowsfoot2.equals("No"))
					degree = new Degree(DegreeType.NONE, 0);
				if(crowsfoot1.equals("No")&&crowsfoot2.equals("Yes"))
					degree = new Degree(DegreeType.END, 0);
				if(crowsfoot1.equals("Yes")&&crowsfoot2.equals("No"))
					degree = new Degree(DegreeType.START, 0);
				if(crowsfoot1.equals("Yes")&&crowsfoot2.equals("Yes"))
					degree = new Degree(DegreeType.BOTH, 0);
				
				Participation pA = null, pB = null;
				
				// Each blob is mapped on its own; a value outside None, Open, Closed and Any
				// leaves that participation null.
				if(blob1.equals("None"))
					pA = new Participation(ParticipationType.NONE, 0);
				if(blob1.equals("Open"))
					pA = new Participation(ParticipationType.OPEN, 0);
				if(blob1.equals("Closed"))
					pA = new Participation(ParticipationType.CLOSED, 0);
				if(blob1.equals("Any"))
					pA = new Participation(ParticipationType.ANY, 0);
				
				if(blob2.equals("None"))
					pB = new Participation(ParticipationType.NONE, 0);
				if(blob2.equals("Open"))
					pB = new Participation(ParticipationType.OPEN, 0);
				if(blob2.equals("Closed"))
					pB = new Participation(ParticipationType.CLOSED, 0);
				if(blob2.equals("Any"))
					pB = new Participation(ParticipationType.ANY, 0);
				
				// The association is created with no entities; they are filled in when the
				// enclosing Drawing closes.
				RelationshipImpl rel = new RelationshipImpl(new NameImpl(name,0),
						new AssociationImpl(null, null, 0), degree, pA, pB, 0);

				rel.setId(id);
				rel.setMark(mark);
				rel.setThreshold(threshold);

				relationships.add(rel);
				relIds.add(new Integer(id));
				
				// Pushed as id, start, end, so the Drawing branch pops them as end, start, id.
				boxlinks.push(new Integer(id));
				boxlinks.push(new Integer(startNo));
				boxlinks.push(new Integer(endNo));
			}
			else{
				Link link;
				if(elementName.equals("link")){
                
					link = new Link(canvas, g, startPoint, midPoint, endPoint);    
					link.startInnerPoint = startInnerPoint;
					link.endInnerPoint = endInnerPoint;
				}
				else link = new SelfLink(canvas, g, startPoint, midPoint, endPoint, cornerNo);

				link.midMoved = midMoved.equals("true");
				link.nameMoved = nameMoved.equals("true");
				
				link.comment = text;
				link.setName(name);
				link.setConverseName(converseName);
				// The name location is cut to int pixels.
				link.nameLocation = new Point((int)nameLocation.getX(),(int) nameLocation.getY());
				link.setMark(mark);
				link.setThreshold(threshold);
				link.linkNo = id;
				if(link.linkNo > maxLinkNo) maxLinkNo = link.linkNo;
				link.setStartCrowsFoot(crowsfoot1);
				link.setEndCrowsFoot(crowsfoot2);
				link.setStartBlob(blob1);
				link.setEndBlob(blob2);
				
				boxlinks.push(new Integer(id));
				boxlinks.push(new Integer(startNo));
				boxlinks.push(new Integer(endNo));
				linkElements.add(link);
			}
		}
		else if (elementName.equals("location")){
		    // Replaces the x and y attributes with one Point2D labelled "location"; <location
		    // x="10" y="20"/> pops "y", 20, "x", 10 and pushes (10,20) then "location".
		    String attributeName = (String)attributes.pop();
		    double y = Double.parseDouble((String)attributes.pop());
		    attributeName = (String)attributes.pop();
		    double x = Double.parseDouble((String)attributes.pop());
                
			attributes.push(new Point2D.Double(x,y));
			attributes.push("location");
		}
	
		else if (elementName.equals("size")){

			//parse the size attributes correctly
			String attributeName = (String)attributes.pop();
			double height = Double.parseDouble((String)attributes.pop());
			attributeName = (String)attributes.pop();
			double width = Double.parseDouble((String)attributes.pop());

			//create the element
			Dimension size = new Dimension((int)width,(int)height);

			attributes.push(size);
			attributes.push("size");
		}
		else if (elementName.equals("point")){
		    String attributeName = (String)attributes.pop();
		    double y = Double.parseDouble((String)attributes.pop());
		    attributeName = (String)attributes.pop();
		    double x = Double.parseDouble((String)attributes.pop());
		    // Same pattern as location, but labelled "point"; the enclosing link pops these as its
		    // start, mid, end and inner points.
		    Point2D point = new Point2D.Double(x,y);

			attributes.push(point);
			attributes.push("point");
		}
		else if (elementName.equals("comment")){
		    //comment set within 'text'
		}
		else if (elementName.equals("converseName")){
		}
		else if(elementName.equals("Drawing")){
			// Drawing's own attributes were pushed before all of its children, so this only works
			// if every child has already popped exactly what it pushed.
			String attributeName = (String)attributes.pop();
			markersMark = Double.parseDouble((String)attributes.pop());
			attributeName = (String)attributes.pop();
			specimenSolutionName = (String)attributes.pop();
			
			if(isCliche){
			    // One triple was pushed per relationship, so each pass pops one triple; lookups go
			    // through the parallel id vectors rather than the objects.
			    for(int i = 0; i < relationships.size(); i++){
			        int ent1No = ((Integer)boxlinks.pop()).intValue();
			        int ent0No = ((Integer)boxlinks.pop()).intValue();		        
			        int relNo = ((Integer)boxlinks.pop()).intValue();

					int relIndex = -1;
					boolean found = false;
					for(int r = 0; r < relIds.size() && !found; r++){
					    int id = ((Integer)relIds.elementAt(r)).intValue();
					    if(id == relNo){
					        found = true;
					        relIndex = r;
					    }
					}
					Relationship rel = null;
					if(!found) ErrorHandler.displayMessage("Error in source file:\nRelationship not found for relationship no "+relNo, null, "XMLParser::addElement");
					else rel = (Relationship) relationships.elementAt(relIndex);

					int ent0Index = -1;
					found = false;
					for(int e0 = 0; e0 < entities.size() && !found; e0++){
					    int id = ((Integer)entIds.elementAt(e0)).intValue();
						if(id == ent0No){
					        found = true;
					        ent0Index = e0;
					    }
					}
					Entity entity0 = null;
					if(!found) ErrorHandler.displayMessage("Error in source file:\nStart entity no "+ent0No+" not found for this rel: "+relNo, null, "XMLParser::addElement");
					else entity0 = (Entity) entities.elementAt(ent0Index);

					int ent1Index = -1;
					found = false;
					for(int e1 = 0; e1 < entities.size() && !found; e1++){
						int id = ((Integer)entIds.elementAt(e1)).intValue();
						if(id == ent1No){
					        found = true;
					        ent1Index = e1;
					    }
					}
					Entity entity1 = null;
					if(!found) ErrorHandler.displayMessage("Error in source file:\nEnd box no "+ent1No+" not found for this rel: "+relNo, null, "XMLParser::addElement");
					else entity1 = (Entity) entities.elementAt(ent1Index);

			        rel.getAssociation().setEntity(entity0, 0);
			        rel.getAssociation().setEntity(entity1, 1);
			    }
			}
			else{
				// Triples come off in reverse order of links, which does not matter because links
				// and boxes are found by number.
				for(int i = 0; i < linkElements.size(); i++){
		        int box2No = ((Integer)boxlinks.pop()).intValue();
		        int box1No = ((Integer)boxlinks.pop()).intValue();
		        int linkNo = ((Integer)boxlinks.pop()).intValue();

		        Link link = null;
		        boolean found = false;
		        // Linear search by number; the first match wins if numbers repeat.
		        for(int el = 0; el < linkElements.size() && !found; el++){
		            link = (Link) linkElements.elementAt(el);
		            if(link.linkNo == linkNo) found = true;
		        }
		        if(!found) ErrorHandler.displayMessage("Error in source file:\nLink not found for link no "+linkNo, null, "XMLParser::addElement");
		        Box box1 = null;
		        found = false;
		        for(int b = 0; b < boxElements.size() && !found; b++){
		            box1 = (Box) boxElements.elementAt(b);
		            if(box1.boxNo == box1No) found = true;
		        }
		        if(!found) ErrorHandler.displayMessage("Error in source file:\nStart box no "+box1No+" not found for this link: "+link.getLinkNo(), null, "XMLParser::addElement");
		        link.startBox = box1;
                
		        Box box2 = null;
		        found = false;
		        for(int b = 0; b < boxElements.size() && !found; b++){
		            box2 = (Box) boxElements.elementAt(b);
		            if(box2.boxNo == box2No) found = true;
		        }
		        if(!found) ErrorHandler.displayMessage("Error in source file:\nEnd box no "+box2No+" not found for this link: "+link.getLinkNo(), null, "XMLParser::addElement");
			    link.endBox = box2;
                
				try{
					// Each box's lm gets the link once; a SelfLink is added only through box1
					// because both of its ends are the same box.
					box1.lm.add(box2, link, false);
					if(!(link instanceof SelfLink))
						box2.lm.add(box1, link, false);
		        }catch(LinkException le){
					ErrorHandler.displayMessage("Problem adding to link manager", le, "XMLParser::addElement");
				}
                
				if(link instanceof SelfLink){
					SelfLink sl = (SelfLink)link;
					// The self link is also stored in its box under its corner number.
					box1.selfLink[sl.cornerNo] = sl;
				}                 
			}
			/**
			 * NB linkNo and boxNo are static members of Link and Box respectively
			 * by setting their values here, we can start numbering boxes and links
			 * from the highest no used in this evaluation
			 */
			Link.resetLinkNo(maxLinkNo);
			Box.resetBoxNo(maxBoxNo);
			}
			
		}
		else if(elementName.equals("element")){
		    // The first value popped belongs to the last attribute, so style is the last attribute
		    // and text the one before; both vectors grow in step, one entry per element.
		    String attributeName = (String)attributes.pop();

		    styles.add((String)attributes.pop());
		    
		    attributeName = (String)attributes.pop();
		    texts.add((String)attributes.pop());
		    
		}
		else if(elementName.equals("ERQuestion")){
		    //at this point, text is in texts and styles is in styles
			int fiddle = ((String)texts.lastElement()).equals("\n")? 1: 0;
		    for(int i = 0; i < texts.size()-fiddle; i++){
		        // Each piece gets a fresh style; a style value other than bold, italic or
		        // underline inserts plain text.
		        Style style = new StyleContext().addStyle(null, null);
		        String styleValue = (String)styles.elementAt(i);
		        if(styleValue.equals("bold")) StyleConstants.setBold(style, true);
		        if(styleValue.equals("italic")) StyleConstants.setItalic(style, true);
		        if(styleValue.equals("underline")) StyleConstants.setUnderline(style, true);
		        try{
					// Appending at the current length keeps the pieces in the order they were
					// read.
					document.insertString(document.getLength(), (String)texts.elementAt(i), style);
		        }catch(Exception ie){
					String message = "XML Parser error:";
					ErrorHandler.displayMessage(message, ie, "XMLParser::addElement");
		        }
		    }
		}
		else if(elementName.equals("range")){
		    try{
				// End is popped before start, so start is the earlier attribute; a bad number is
				// reported and that range is skipped.
				String attributeName = (String) attributes.pop();
				int end = Integer.parseInt((String)attributes.pop());
				attributeName = (String) attributes.pop();
				int start = Integer.parseInt((String) attributes.pop());
		    ranges.add(new Range(start, end));
		    }catch(Exception ex){
				ErrorHandler.displayMessage("Range error", ex, "XMLParser::addElement");
		    }
		}
		else if(elementName.equals("assoc")){
		        	
			// The id is the last attribute and idType the one before it; any idType other than
			// "Box" is searched among links.
			String attributeName = (String)attributes.pop();
			String id = (String)attributes.pop();
			attributeName = (String) attributes.pop();
			String idType = (String) attributes.pop();
			Element element = null;
			boolean found;
       	
			if(idType.equals("Box")){
				found = false;
				for(int b = 0; b < boxElements.size() && !found; b++){
					element = (Box) boxElements.elementAt(b);
					if(element.getID() == Integer.parseInt(id)) found = true;
				}
			}
			else{
				found = false;
				for(int el = 0; el < linkElements.size() && !found; el++){
					element = (Link) linkElements.elementAt(el);
					if(element.getID()==Integer.parseInt(id)) found = true;
				}			
			}
			if(!found){
				String message = "Error: Element not found";
				ErrorHandler.displayMessage(message, null, "XMLParser::addElement");
			}
			else{
				// The current ranges vector is handed to the association and a fresh one is
				// started, so each assoc takes the ranges read since the previous one; if the
				// element is not found, those ranges carry over to the next assoc.
				associations.add(new DQAssoc(element, ranges));
				ranges = new Vector();
			}
		
		}
		else if(!elementName.equals("Associations")){
	        if(elementName.equals("MarkingScheme")){
				// maxMark is the last attribute and type the one before; a maxMark that is not an
				// integer throws NumberFormatException here.
				String attributeName = (String)attributes.pop();
				String maxMark = (String)attributes.pop();
				markScheme.setMaxMark(Integer.parseInt(maxMark));
		        attributeName = (String)attributes.pop();
				String schemeType = (String)attributes.pop();
				markScheme.setType(schemeType);
			}
		    else if(elementName.equals("scheme")){
			//the values are popped in reverse order to the order pushed onto the stack
				String[] schemeValues = new String[5];
				
				String attributeName = (String)attributes.pop();
				// The values fill the array from the end, so schemeValues[0] is the first
				// attribute in the source.
				schemeValues[4] = (String)attributes.pop();
				attributeName = (String)attributes.pop();
				schemeValues[3] = (String)attributes.pop();
				attributeName = (String)attributes.pop();
				schemeValues[2] = (String)attributes.pop();
				attributeName = (String)attributes.pop();
				schemeValues[1] = (String)attributes.pop();
				attributeName = (String)attributes.pop();
				schemeValues[0] = (String)attributes.pop();
	            markScheme.addScheme(schemeValues[0],schemeValues[1],schemeValues[2],schemeValues[3],schemeValues[4]);
		    }
		    else if(elementName.equals("rounding")){
				String attributeName = (String)attributes.pop();	
				String roundingType = (String)attributes.pop();
				markScheme.setRounding(roundingType);
			}
		    else if(elementName.equals("synonym")){
				String attributeName = (String)attributes.pop();	
				String syn = (String)attributes.pop();
				// Synonyms build up as a space-separated list with a trailing space until a word
				// element uses them.
				synList = synList+syn+" ";
			}
			else if(elementName.equals("word")){
				String attributeName = (String)attributes.pop();	
				// Synonym children close before their word, so <word value="car"> holding synonyms
				// "auto" and "vehicle" stores "auto vehicle " under "car" and then clears the
				// list.
				word = (String)attributes.pop();
				synonyms.setProperty(word, synList);
				synList = "";
			}
			else if(elementName.equals("Synonyms")||elementName.equals("SpecimenSolution"));

		}
	}
	
	/**
	 * Getters for the results of parsing
	 */
	public Vector getBoxElements(){
		// These return the live collections filled by the last parse; the drawing ones stay null
		// if only parseCliche has run.
		return boxElements;
	}
	
	public Vector getLinkElements(){
		return linkElements;
	}
	
	/**
	 * Null unless parseCliche has run on this parser.
	 */
	public Vector getEntities(){
		return entities;
	}

	public Vector getRelationships(){
		return relationships;
	}

	public Vector getTexts(){
		return texts;
	}
	
	public Vector getStyles(){
		return styles;
	}
	
	public Vector getAssociations(){
		return associations;
	}
	
	public StyledDocument getDocument(){
		return document;
	}
	
	public double getMarkersMark(){
		return markersMark;
	}
	
	public String getSpecimenSolutionName(){
		return specimenSolutionName;
	}
	
	public MarkScheme getMarkScheme(){
		return markScheme;
	}
	
	public Properties getSynonyms(){
		return synonyms;
	}
	
	/*Used for diagnostics only*/
	public void output(){
		// Needs parse to have run first, since it reads boxElements, linkElements and
		// associations.
		System.out.println("No of boxes= "+boxElements.size());
		System.out.println("No of links= "+linkElements.size());
		for(int i = 0; i < boxElements.size(); i++){
		    Box box = (Box) boxElements.elementAt(i);
		    System.out.println("Box "+box.boxNo+" "+box.getName());
		}
		
		for(int i = 0; i < linkElements.size(); i++){
		    Link link = (Link) linkElements.elementAt(i);
		    System.out.println("Link "+link.linkNo+" "+link.getName());
		}
		
		System.out.println("No of associations= "+associations.size());
		for(int i = 0; i < associations.size(); i++){
		    DQAssoc dqAssoc = (DQAssoc)associations.elementAt(i);
		    System.out.println("DQ Assoc "+dqAssoc.getElement().getID());
		}
	}
	
}
