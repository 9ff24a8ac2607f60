/*
 * Holds the fixed help content for the diagram exerciser and hands it out through accessors. The
 * content is a two-column index table that pairs each term with its help text, plus five long
 * topic texts: the exerciser guide, the drawing guide, limitations, keyboard shortcuts and quick
 * tips. Every field is filled by its initializer when an instance is constructed, and no method
 * writes to any field. Repeated calls in any order therefore give the same content, unless the
 * shared table is changed through getIndex or a field is reassigned from within the package.
 * getIndexTerms and getIndexDescriptions split the table into two parallel arrays in table order,
 * so the term and the text at one position come from the same row.
 */
package zalmelio;

/**
 * BuildHelp.java
 *
 * Holds the text for the help.
 */

public class BuildHelp {
  
  // Each entry pairs an index term with its help text.
  String[][] index = {
			      {"Accessibility preference", "Switch on accessibility features.\nSee: Preferences." },
			      {"Add Blob", "To add/remove a blob to/from a link:\n" +
			       " 1 If the Link Properties pop-up window is not visible:\n" +
			       "   (a) Press the 'Select' button (if not already pressed);\n" +
			       "   (b) Left-click on the link (if not already selected).\n" +
			       "   (c) Right-click on the link.\n" +
			       " 2 In the pop-up window, use the drop-down menu to\n" +
			       "   select:\n" + 
			       "   (a) the type of blob (None, Open, Closed or Any);\n" +
			       "   (b) the end of the link to which the blob should\n" +
			       "       be added to (or removed from).\n" +
			       " 3 Click OK to close pop-up window;\n" +
                      "\n"+
			       "See also: <Blob>." },

			      {"Add Box", "To draw a box:\n" +
			       " 1 Press the 'Box' button (if not already pressed);\n" +
			       " 2 Move cursor to where you want the box drawn.\n" +
			       " 3 Either\n" +
			       "     Right-click the mouse to obtain a \n" +
			       "     standard size box\n" +
			       "   Or\n" +
			       "     Press and drag the mouse to obtain a\n" +
			       "     box of your own size.\n" +
			       "     Release the mouse.\n" +
			       " 4 Type a name for the box in the Box Properties\n" +
			       "   pop-up window and click OK.\n" +
                      "\n"+
			       "See also: <Box>." },

			      {"Add Box Property", "To add information to a box:\n" + 
			       " 1 Press the 'Select' button (if not already pressed);\n" + 
			       " 2 Left-click on the box (if not already selected).\n" + 
			       " 3 Right-click on the box.\n" +
			       " 4 In the pop-up window, enter the required\n" +
			       "   information (name or description).\n" + 
			       " 5 Click OK to close pop-up window;\n" +
                      "\n"+
			       "See also: <Box Property>." },

			      {"Add Cliche Button", "Used to add a cliche to the diagram in \nthe Drawing pane.\n(Not enabled in this version of the tool).\n"},

			      {"Add Crowsfoot", "To add a crowsfoot to a link:\n" +
			       "\n" +
			       " 1 If the Link Properties pop-up window is not visible:\n" +
			       "   (a) Press the 'Select' button (if not already pressed);\n" +
			       "   (b) Left-click on the link (if not already selected).\n" +
			       "   (c) Right-click on the link.\n" +
			       " 2 In the pop-up window, use the drop-down menu to\n" +
			       "   select the end of link to which the crowsfoot\n" +
			       "   should be added to or removed from.\n" + 
			       " 3 Click OK to close pop-up window.\n" +
                      "\n"+
                      "See also: <Crowsfoot>" },

			      {"Add Link", "To draw a link between two boxes:\n" +
			       "\n" +
			       " 1 Either:\n" +
			       "     (a) Press the 'Link' button (if not already pressed).\n" +
			       "     (b) Press mouse inside first box.\n" +
			       "     (c) Drag mouse into second box.\n" +
			       "     (d) Release mouse.\n" +
			       "   Or:\n" +
			       "     (a) Select 'Tools' menu;\n" +
			       "     (b) Select 'Create Link';\n" +
			       "     (c) In the pop-up window, use the drop-down menus\n" +
			       "         to select the boxes between which the link is\n" +
			       "         to be drawn;\n" +
			       "     (d) Click Create.\n" +
			       " 2 In the Link Properties pop-up window:\n" +
			       "    Type a name for the link;\n" +
			       "    Enter other properties using the pull-down\n"+
			       "    menus;\n"+
			       "    Click OK.\n" +
                      "\n"+
                      "See also <Self Link> for links from one box to itself." },

			      {"Add Link Property", "To add information to a link:\n" +
			       "\n" +
			       " 1 Press the 'Select' button (if not already pressed);\n" +
			       " 2 Left-click on the link (if not already selected);\n" +
			       " 3 Right-click on the link;\n" +
			       " 4 In the pop-up window, use the drop-down menus\n" +
			       "   to select items of information;\n" +
			       " 5 Click OK to close pop-up window.\n" +
                      "\n"+
			       "See also: <Link Property>" },


			      {"Add Self Link" , "To draw a self-link for one box: \n"+
			       "\n" +
			       " 1 Press the Link button (if not already pressed).\n"+
			       " 2 Either:\n"+
			       "     Left-click inside the box;\n"+
			       "   Or:\n"+
			       "     (a) Press mouse inside the box;\n"+
			       "     (b) Drag mouse to another position inside the\n"+
			       "         same box;\n"+
			       "     (c) Release mouse;\n"+
			       "   Or:\n"+
			       "     (a) Select 'Tools' menu;\n"+
			       "     (b) Select 'Create Link';\n"+
			       "     (c) In the pop-up window, use the drop-down menus\n"+
			       "         to select the boxes between which the link is\n"+
			       "         to be drawn;\n"+
			       "     (d) Click Create.\n"+
			       " 3 In the Link Properties pop-up window:\n"+
			       "     (a) Type a name for the link.\n"+
			       "     (b) Select the corner of the box to attach\n"+
			       "         self link to.\n"+
			       "     (c) Enter other properties using the pull-down\n"+
			       "         menus;\n"+
			       "     (d) Click OK.\n" +
                      "\n"+
			       "See also: <Self Link>" },

			      {"Align", "To align boxes on a diagram:\n" +
			       " 1 Select the boxes to be aligned \n" +
			       "   (see 'Select Multiple Elements').\n" +
			       " 2 Either:\n" +
			       "     (a) Select 'Format' menu.\n" +
			       "     (b) Select 'Align'\n" +
			       "   Or:\n" +
			       "      Left-click on 'Align' button.\n" +
			       " 3 Choose whether to align horizontally (at the top, \n" +
			       "   middle or bottom) or vertically (left, centre or \n" +
			       "   right).\n"},

			      {"Background Colour", "To change the background colour of the question text:\n\n" +
			       " 1 Select 'Tools' menu.\n"+
			       " 2 Choose 'Background.\n"+
			       " 3 Choose the colour from the colour chooser menu."},

			      {"Bend links", "To re-route a link: see <Re-route Link>.\n"},

			      {"Blob","A blob is a round circle added to one end of a link.\n" +
                     "It can be either 'open' or 'closed'\n" },

			      {"Box","A box is a rectangle with rounded corners.\n" +
				   "It has two properties: a name and a description.\n"},

			      {"Box Button", "The box button must be pressed before a box can \nbe drawn.\n"},

			      {"Box Property","Boxes can have the following properties:\n\n " +
			       "1 A name;\n " +
			       "2 A description."},

			      {"Box size preference","Change the standard size of a box:\n\nSee: Preferences."},

			      {"Clear Button","Used to delete the whole of a diagram from the \nDrawing pane.\n"},	

			      {"Cliche", "A (small) diagram\n" +
			       "Primarily used for searching for patterns in a\n" +
			       "diagram.\n" +
			       "Can have 'anonymous' box and link names to aid\n" +
			       "searching.\n"+
			       "Can be saved to disk and then used to build up \n" +
			       "larger diagrams.\n" +
			       "\n" +
			       "WARNING: This feature is under development: use with care!\n" +
			       "\n" +
			       "To enable cliche mode:\n"+
			       " 1 Select the 'Tools' menu\n"+
			       " 2 Select 'Options'\n"+
			       " 3 Click 'Yes'.\n" +
			       "\n" +
			       "Note: the Options or the Cliche features are not available in\n"+
			       "      all versions."},

			      {"Configure","To change a variety of parameters in the system\n"+
			       "including: \n\n"+
			       "  Marking weights;\n"+
			       "  Thresholds;\n"+
			       "  Rounding method;\n"+
			       "  Marking mechanism methods;\n"+
			       "  Symbols used on drawing.\n"+
			       "\n"+
			       "Only available in certain versions."},

			      {"Copy Button", "To copy a selected part of a diagram so that it can \nbe copied either to another part of the diagram or to another \napplication.\n"},	

			      {"Copy Drawing", "To copy the diagram to the clipboard:\n\n "+
			       "1 Select that part of the drawing to be copied \n" +
			       "   (see: <Select Multiple Elements>).\n" +
			       " 2 Select the 'Edit' menu.\n" +
			       " 3 Select 'Copy Drawing'.\n"+
			       "\n"+
			       "The contents of the clipboard can then be pasted into another application such as Microsoft Word or another part of the diagram using the Paste facility.\n" },

			      {"Copy Drawing to TMA", "To copy the diagram to your TMA document:\n\n" + 
			       " 1 From the 'Edit' menu select 'SelectAll'.\n" +
			       "   (this selects all the elements in the drawing).\n" +
			       " 2 From the 'Edit' menu select 'Copy'.\n" +
			       "   (this copies the diagram to the System Clipboard).\n"+
			       " 3 In your TMA document (an MS Word document), put \n" +
			       "   the cursor at the place where you want the diagram\n" +
			       "   inserted.\n" +
			       " 4 Paste (from Word's 'Edit' menu or use ctrl-V) the\n" +
			       "   diagram into the Word document.\n" +
                     "\n"},

			      {"Create box","See <Add box>."},

			      {"Create link","See <Add link> and <Add Self Link>."},	

			      {"Crowsfoot" , "A crowsfoot consists of three short lines added to one end of a link\n"},

			      {"Cursor shapes", "The mouse cursor changes shape as follows:\n" +
			       "\n" +
			       "An arrow is the usual shape and is used to indicate where a drawing element is to be located.\n" +
			       "\n" +
			       "A hand is used to indicate that the cursor is located over an element and that it is possible to select or deselect that element.\n" +
			       "\n" +
			       "A cross with arrow heads is used to indicate that the element can be moved (dragged) or resized (if a box)."},

			      {"Cut", "To delete the selected part of a diagram.\n" +
			       "\n" +
			       "See also: <Delete Button>'\n"},          

                    {"Delete Blob" , "See: <Add Blob>\n" },


			      {"Delete Box", "To remove one box from the diagram:\n\n " +
			       "1 Either:\n" +
			       "    (a) Press the 'Select' button (if not already presed)\n"+
			       "    (b) Click on the box (if not already selected).\n"+
			       "    (c) Press the 'Delete/Cut' button.\n"+
			       "   Or:\n"+
			       "    (a) Right-click in the box.\n"+
			       "    (b) Select the 'Delete' item.\n"+
			       " 2 If asked, confirm the deletion as it will clear all\n"+
			       "   attached links.\n" },

			      {"Delete Button","Used to delete the selected element(s) of \nthe user's diagram "+
			       "(in the Drawing pane).\n"+
			       "\n"+
			       "See also: <Cut>"},

                    {"Delete Crowsfoot","See: <Add Crowsfoot>\n" },

			      {"Delete Link","To remove a link from the diagram:\n\n " +
			       "1 Either:\n" +
			       "    (a) Press the 'Select' button (if not already pressed).\n"+
			       "    (b) Click on the link (if not already selected).\n"+
			       "    (c) Press the 'Delete' button.\n"+
			       "   Or:\n"+
			       "    (a) Right-click in the box.\n"+
			       "    (b) Select the 'Delete' item.\n"},

			      {"Draw box", "To draw a box:\n\n " +
			       "1 Press  the 'Box' button (if not already pressed);\n" +
			       " 2 Move the cursor to where you want the box drawn.\n" +
			       " 3 Either\n" +
			       "     Right-click the mouse to obtain a \n" +
			       "     standard size box\n" +
			       "   Or\n" +
			       "     Press and drag the mouse to obtain a\n" +
			       "     box of your own size.\n" +
			       "     Release the mouse.\n" +
			       " 4 Type a name for the box in the Box Properties\n" +
			       "   pop-up window and click OK.\n" },

			      {"Draw Link","To draw a link between two boxes:\n\n " +
			       "1 Press the 'Link' button (if not already pressed).\n"+
			       " 2 Press mouse inside first box.\n"+
			       " 3 Drag mouse into second box.\n"+
			       " 4 Release mouse.\n"+
			       " 5 In the Link Properties pop-up window:\n"+
			       "    Type a name for the link;\n"+
			       "    Enter other properties using the pull-down\n"+
			       "    menus;\n"+
			       "    Click OK.\n"+
                     "\n"+
			       "The centre of a link can be moved to a new position:\n"+
			       " 1 Press the Select button (if not already pressed).\n"+
			       " 2 Click on the link (to select it).\n"+
			       " 3 Press on the edit point at the centre of the link.\n"+
			       " 4 Drag the edit point to a new location.\n"+
			       "Notes: \n"+ 
			       " 1 If one of the boxes joined by a link is moved, the\n"+
			       "   link reverts to a straight line.\n"+
			       " 2 The link name can be moved independently to another\n"+
			       "   position (press mouse on name and drag to new location).\n"},

			      {"Draw Self Link","To draw a self-link for one box: \n " +
			       "1 Press the 'Link' button (if not already pressed).\n"+
			       " 2 Either:\n"+
			       "    (a) Press mouse inside the box;\n"+
			       "    (b) Drag mouse to another position inside the\n"+
			       "        same box.\n"+
			       "    (c) Release mouse.\n"+
			       "   Or:\n"+
			       "    Left-click in the box.\n"+
			       " 3 In the Link Properties pop-up window:\n"+
			       "    (a) Type a name for the link;\n"+
			       "    (b) Choose the corner to which the link is to\n"+
			       "        be attached to.\n"+
			       "    (c) Enter other properties using the pull-down\n"+
			       "        menus;\n"+
			       "    (d) Click OK.\n" +
                     "\n"+
			       "See also: <Self Link>"},

			      {"Drawing mode", "In which the tool can be used as a drawing tool only.\n"+
			       "\n"+
			       "See also: <Revision mode>" },

			      {"Erase Diagram", "To erase the whole drawing:\n " +
			       "1 Press the 'Clear' button.\n" },

			      {"Font", "To change the font of the text in the question and drawing:\n\n "+
			       "1 Select 'Format' menu.\n "+
			       "2 Select 'Font'.\n "+
			       "3 In the Font Chooser dialog window, select the font, \n" +
			       "   its style and size for all text.\n "+
			       "4 Click OK.\n"},

			      {"Format Menu", "To format the question or drawing.\n"},

			      {"Get Question Button", "Used to obtain another question.\n"},

			      {"Help", "To obtain help:\n\n"+
			       "Either:\n"+
			       " 1 Select 'Help' menu.\n"+
			       " 2 Select 'Help'."+
			       "Or:\n"+
			       " 1 Press the F1 key.\n"},

			      {"How to ...", "To obtain tips on how to carry out routine drawing operations, click on the 'How to...' tab in the Help menu."},

			      {"Information Button", "Used to obtain further information from the marker.\n"},

			      {"Lay out of diagram", "To lay-out a diagram in a pretty way:\n\n"+
			       "Use one of the several ways of moving either a single link, several links, or all links:\n"+
			       "\n"+
			       " 1 The mid point of a link can be moved, see 'Move a link'.\n"+
			       " 2 A link whose mid point has been moved can be 'straightened',\n"+ 
			       "   see 'Straighten Link'\n"+
			       " 3 A selection of boxes, together with their links, can be \n"+ 
			       "   moved together, see 'Move Box'.\n"+
			       " 4 A link can be drawn rectilinearly (only using horizontal\n"+
			       "   and vertical lines, see 'Rectilinear Links'\n"+
			       " 5 All links in a diagram can be made rectilinear, see \n"+
			       "   'Rectilinear Links'.\n"},
                    {"Left-click","Clicking the left button on the mouse:\n" + 
                     "(a) creates a new, standard size box.\n" + 
                     "(b) selects the element if tool in select mode.\n"},
			      {"Link", "A link is a line joining two boxes.\n"+
			       "\n"+
			       "There can be more than one link between the same boxes.\n"+
			       "\n"+
			       "A link can have the following properties:\n"+
			       "  a name, a description, and a set of ardornments\n"+
			       "  (blobs and crowsfeet at either end of the link).\n"+
			       "\n"+
			       "The line can be re-routed by:\n"+
			       " 1 Click on the link (to select it).\n"+
			       " 2 Press on the middle edit point of the link.\n"+
			       " 3 Drag the middle edit point to a new location.\n"+
			       "\n"+
			       "The link's name can be moved independently by pressing on\n"+
			       "the name and dragging it to another location.\n"+
			       "\n"+
			       "Note: \n"+
			       " If one of the boxes joined by a link is moved, the\n"+
			       " link reverts to a straight line.\n"},

			      {"Link button", "The link button must be pressed before a link can be drawn.\n"},


			      {"Link Names", "To move link names to a different location:\n\n"+
			       " 1 Press on the link's name.\n"+
			       " 2 Drag the name to a new location.\n"+
			       " 3 Release the mouse.\n"+
			       "\n"+
			       "If the link is subsequently moved, the name will be automatically re-located."},

			      {"Link properties", "A link has a number of properties that can be set in the Link Properties dialog box. They include:\n\n "+
			       " the name of the link;\n  a description of the link\n "+
			       " a blob at either end of the link;\n "+
			       " a crowsfoot at either end of the link;\n "+
			       " (for a self link only) which corner of the box (NW, NE, SE or SW) \n "+
			       " the link should be attached."},

			      {"Mark Button", "Used to obtain feedback on the accuracy of the user's diagram when compared to the solution diagram.\n"},	

			      {"Move a link", "To move a link:\n\n"+
			       "The centre of a link can be moved to a new position:\n"+	
			       " 1 Press the 'Select' button (if not already pressed).\n"+
			       " 2 Move the cursor over the link (the cursor shape\n"+
			       "   will change to a hand).\n"+
			       " 3 Click on the link (if not already selected).\n"+
			       " 4 Press on the edit point at the centre of the link.\n"+
			       " 5 Drag the edit point to a new location.\n"+
			       "\n"+
			       "Note: Whenever a box that is connected to a link is moved, the \n"+
			       "link reverts to a straight line.\n"+
			       "\n"+
			       "See also: <Relocate link> - to connect a link to a\n"+
			       "different box.\n"},

			      {"Move Box", "To move a box: \n\n" +
			       " 1 Press the 'Select' button (if not already pressed);\n"+
			       "   (or, right-click on the box and choose 'Select'.\n"+    
			       " 2 Move the cursor over the box (the cursor shape\n"+ 
			       "   will change to a hand or a cross with arrow heads);\n"+
			       " 3 Click on the box (if not already selected);\n"+
			       " 4 Press the mouse inside the box,\n"+
			       " 5 Drag the box to a new location;\n"+
			       " 6 Release the mouse.\n" +
                     "\n"+
			       "Note: Whenever a box is moved, all connected links revert to \n"+ 
			       "straight lines if they have had their centre point moved.\n"},

			      {"Move Link Name", "To move a link's name:\n\n"+
			       "Press on the name and drag to a new location\n"+
			       "Note:\n "+
			       "Whenever the link is moved (either by dragging its middle \n "+
			       "edit point or moving one of the boxes to which the link is \n"+ 
			       " connected) will cause the link name to jump back to a \n "+
			       "position close to the centre of the link. (To avoid the \n"+
			       " the name becomming too remote from the link.)"},

			      {"Multi-element selection", "To select multiple elements:\n" +
			       "see: <Select Multiple Elements>\n"},

			      {"Multiple Links", "More than one link can be drawn between two boxes.\nSee: <Add Link>\n"},

			      {"Name a Box", "To give a box a name\n  See: <Add Box Property>.\n"},

			      {"Name a Link", "To give a link a name:\n\n"+
			       "Either:\n "+
			       "1 Press the 'Select' button (if not already pressed).\n"+
			       " 2 Left-click on the link (if not already selected).\n"+
			       " 3 Right-click on the link.\n"+
			       "or:\n "+
			       "1 Right-click on the link.\n"+
			       " 2 Choose 'Select'.\n"+
			       "Then:\n "+
			       "1 Type the name in the Link Properties pop-up\n "+
			       "  window.\n "+
			       "2 Click OK.\n"},

			      {"New Drawing", "To clear the drawing window ready for a new drawing to be started:\n\n "+
			       "1 Select 'File' menu;\n "+
			       "2 Select 'New Drawing'."},

			      {"Open a drawing", "To retrieve an existing diagram:\n\n"+
			       " 1 Select the 'File' menu\n"+
			       " 2 Select 'Open Drawing'.\n"+
			       " 3 Navigate to the folder where the diagram is\n"+
			       "   stored.\n"+
			       " 4 Select the required drawing.\n"+
			       " 5 Click 'OK'."	},

			      {"Open a Question", "To retrieve an existing question:\n\n"+
			       "Either:\n "+
			       "1 Select 'File' menu.\n "+
			       "2 Select 'Open Question...'.\n"+
			       "Or:\n "+
			       "1 Click the 'Question' button.\n"+
			       "Then\n "+
			       "  Choose, from the drop down menu, the number\n"+
			       "   of the question to be retrieved.\n"+
			       "\n"+
			       "Note: the system maintains a record of which "+
			       "questions have been attempted (i.e. marked by the "+
			       "system) and a list of questions attempted is displayed "+
			       "when this command is used."},

			      {"Options", "To set options:\n\n"+
			       "Currently the only option available is the "+
			       "ability to switch on/off the Cliche processing capabilities.\n"+
			       "\n"+
			       "Note: not available in all versions."},

			      {"Paste","To add a part of a diagram previously copied, to another\n"+
			       "part of the diagram.\n"+
			       "\n"+
			       " Having copied a selected part of the diagram (see Copy):\n"+
			       " 1 Ensure that the 'Select', 'Box' and 'Link' buttons are not\n"+
			       "   pressed by pressing the 'Paste' button.\n "+
			       "2 Move the mouse cursor to that part of the canvas where the \n"+
			       "   position where the copied diagram is to be placed.\n"+
			       " 3 Click the mouse.\n"},

			      {"Preferences","To change the behaviour of the tool:\n\n"+
			       " 1 Select the 'Tools' menu.\n"+
			       " 2 Choose the 'Preferences' item.\n"+	
			       " 3 Choose the behaviour to change.\n"+
			       "\n"+
			       "The current preferences are:\n"+
			       "  Continue element drawing after creation\n"+
			       "    (sticky drawing buttons).\n"+
			       "  Small standard size boxes.\n"+	
			       "  Switch on accessibility features.\n"},

			      {"Print a drawing","To print the current Drawing:\n\n "+
			       "1 Select the 'File' menu\n "+
			       "2 Select 'Print'. \n "+
			       "3 Choose printer.\n"},

			      {"Properties","To change the properties of a box or link:\n\n"+
			       "Either:\n "+
			       "1 Press the select button (if not already selected).\n "+
			       "2 Click on the box or link.\n "+
			       "3 Right click on the selected box or link.\n"+
				   "Or:\n "+
			       "1 Right click on the box or link,\n "+
			       "2 Select 'Properties' from the pop-up menu.\n"+
			       "Or:\n "+
			       "1 Press the select button (if not already selected).\n "+
			       "2 Double click on the on the box or link.\n"+
			       "Then:  A Properties dialog box will appear. Change the properties \n"+
			       "  as required. Press 'OK'. \n"},
				   
			     {"Re-route Link","To re-route a link\n\n" + 
						  " 1 Press the 'Select' button (if not already pressed);\n" + 
						  " 2 Click on the link (if not already selected);\n" + 
						  " 3 Press and drag the middle edit point to a \n" + 
						  "   new location;\n" + 
						  " 4 Release the mouse. \n" +
                     "\n"+
						  "See also: 'Rectilinear links'. \n" },

			      {"Re-size Box","To re-size a box:\n\n "+
			       "1 Press the 'Select' button (if not already pressed);\n "+
			       "2 Click on the box (if not already selected);\n "+
			       "3 Press and drag an edit point to a new location;\n "+
			       "4 Release the mouse. \n"},		

			      {"Read", "To obtain a <reading> of a relationship:\n\n"+
			       " 1 Press the 'Show' button, if not already pressed,\n"+
			       " 2 Reveal the link's properties diaglog box by:\n"+
			       "   either:\n"+
			       "     Pressing the Select button (if not already selected);\n"+
			       "     Clicking on the link;\n"+
			       "     Right-clicking on the link\n"+
			       "   or:\n"+
			       "     Right-clicking on the link\n"+
			       "     Selecting 'Properties' from the pop-up menu.\n"+
			       " 3 Press the 'Read' button.\n"},

			      {"Rectilinear Links", "To route links horizontally and vertically:\n" +
			       "\n" +
			       " 1 To make a single link rectilinear:\n" +
			       "   (a) Click on the link to select it.\n" +
			       "   (b) Select the 'Tools' menu.\n" +
			       "   (c) Select 'Rectilinear Link'\n" +
			       "\n" +
			       " 2 To make all links rectilinear:\n" +
			       "   (b) Select the 'Tools' menu.\n" +
			       "   (b) Select 'All Rectilinear Link'\n" +
			       "\n"},


			      {"Redo", "To undo previous Undo actions:\n\nEither:\n "+
			       "  Press 'Redo button'.\nOr:\n "+
			       "1 Select the 'Edit' menu;\n "+
			       "2 Select 'Redo'.\n"},

			      {"Refresh Diagram","To refresh a diagram:\n\n"+
			       " Click on any diagram element (box or link).\n"},
			      {"Relocate Link","To connect link to a different box:\n\n" +
			       " 1 Either:\n"+
			       "    (a) Press the 'Select' button (if not already pressed).\n"+
			       "    (b) Click on the link.\n"+
			       "   Or:\n"+
			       "    (a) Right-click on the link.\n"+
			       "    (b) Choose 'Select'.\n"+
			       " 2 Place cursor over the edit point at the end of the link\n"+
			       "   to be moved. (The cursor changes to a cross with 4 arrows.\n"+
			       " 3 Drag link end-point into new box.\n"+
				   " 4 Release mouse button."},

			      {"Remove Blob", "See: <Add Blob>"},

                    {"Remove Crowsfoot","See: <Add Crowsfoot>."},

			      {"Reset Question","To reset the tool's memory of which questions have been attempted by the user:\n"+
			       "\n"+
			       "1. Click on 'Get Question ' button.\n"+
			       "2. Click on 'Reset' button in the pop-up box.\n"+
			       "3. Select a question number and click 'OK' or\n"+
			       "   click 'Cancel'.\n"},

			      {"Revision mode","In which the tool can be used in its full revision mode."},

			      {"Right-click","When drawing a diagram, the mouse's right button is used for:\n\n"+
			       "  (a) revealing the properties box for the selected\n"+
			       "      element.\n"+
			       "  (b) revealing a context pop-up menu\n"+
			       "      either for the element clicked on or\n"+
			       "      a for general actions.\n"},


			      {"Save a diagram", "To save a diagram:\n\n"+
			       " 1 Select 'File' menu\n"+
			       " 2 Select 'Save As'.\n"+
			       " 3 Navigate to the folder where the diagram\n"+
			       "   is to be saved.\n"+
			       " 4 Enter a name for the diagram.\n"+
			       " 5 Click OK."},

			      {"Select All", "To select all the elements of a drawing:\n\n "+
			       "1 Select 'Edit' menu;\n "+
			       "2 Select 'Select All'."},

			      {"Select Button","Must be depressed to enable a box or link to be selected.\n"},		

			      {"Select element","To select an individual element:\n\n"+
			       " Either:\n"+
			       "  (a) Right-click on element (reveals pop-up menu).\n"+
			       "  (b) Choose 'Select'.\n"+
			       " Or:\n"+
			       "  (a) Press 'Select' button (if not already pressed).\n"+
			       "  (b) Left-click on the element."},

			      {"Select Multiple Elements", "To select multiple elements:\n"+
			       "Either:\n "+
			       "Draw a rectangle around the elements to be selected by:\n"+
			       "\n "+
			       " 1 Press the 'Select' button (if not already pressed);\n "+
			       " 2 Press the mouse outside the elements to be \n"+
			       "    selected;\n "+
			       " 3 Drag the mouse so that all the required elements \n"+
			       "    are inside the dotted rectangle that appears.\n"+
			       "\n"+
			       "Or:\n "+
			       "Select individual elements by clicking on the element while\n"+
			       " the 'Ctrl' key is pressed.\n"+
                     "\n"+
                     "All selected elements will be shown highlighted with 'edit points'.\n"+
                     "See also: <Select All>"},

			      {"Self Link", "A self link is a link that joins a box to itself.\n"+
			       "Also known as a recursive link.\n"+
			       "\n"+
			       "Note: a box can have up to 4 self links, each attached to one \n"+
			       "of the corners of the box (selectable in the <Link Properties>."},


			      {"Short cuts","To obtain quick access to drawing features using either \n"+ 
			       "the mouse or keyboard.\n"+
			       "\n"+
			       "See also: <Right click>\n"},

			      {"Show Button", "Used to reveal or hide the specimen solution in the Solution Diagram pane.\n"},


			      {"Show Mark","Shows the mark available for a totally correct answer:\n\n "+
			       "1 Select the 'Tools' menu.\n "+
			       "2 Choose 'Show Mark'."},


			      {"Show XML", "To see the contents of the XML encoding of the diagram:\n\n "+
			       "1 Select 'Tools' menu.\n "+
			       "2 Select 'Show XML'.\n"+
			       "\n"+
			       "Note: not available in all versions." },

			      {"Sticky drawing buttons","Switch on/off sticky buttons.\n"+ 
			       "If sticky selected, drawing buttons for Boxes and Links remain selected.\n" +
                     "See: Preferences."},

			      {"Straighten link","A link that has had it's mid point moved is redrawn\nas a straight line."},


			      {"TMA (Tutor Marked Assignment)", "To copy diagram into TMA document:\n\n"+
			       "It is possible to copy a drawing (or just part of one) from the tool into a Microsoft Word document. \n"+
			       "\n"+
			       "For details, See <Copy Diagram to TMA>.\n"},


			      {"Tool Bars","To re-position tool bars:\n\n"+
			       "All tool bars can be moved from their original positions by:\n"+
			       " 1 Click on the vertical bar at the left-hand end \n" +
			       "   of the bar;\n"+
			       " 2 Drag the tool bar to required position.\n"},

			      {"Tool Mode","The tool can be used either as a Drawing Tool ('Drawing') or a Revision Tool ('Revision').\n"+
			       "\n"+
			       "Select the mode by selecting from the pull-down menu on the right-hand side of the tool bar.\n"},

			      {"Tools menu","To invoke the marking tool or alter parameters:\n\n"+
			       "The Tools menu gives access to:\n"+
			       "\n"+
			       "  The marking tool (Mark Diagram);\n"+
			       "  The marks available to a fully correct answer (Show Mark);\n"+
			       "  Setting preferences:\n"+
			       "    To allow multiple boxes or links to be drawn without having \n"+
			       "    to press the Box or Link button each time;\n"+
			       "    To alter the size of the standard size box (between 'normal' \n"+
			       "    and 'small'.\n"+
			       "\n"+
			       "Note: Other tools are available - depends on version."},	

			      {"Undo","To undo previous editing actions:\n\n"+
			       "Either:\n"+
			       "   Press 'Redo button'.\n"+
			       "Or:\n "+
			       "1 Select the 'Edit' menu;\n "+
			       "2 Select 'Undo'.\n"}, 

			      {"Windows","Used to switch between <Drawing> mode and <Exerciser> mode."}
			  };
  /**
   * The exerciser guide opens with a tab-indented title and a tab-indented underscore rule, then
   * runs as paragraphs separated by a blank line ("\n\n"). Each paragraph is one unbroken line, so
   * wrapping is left to whatever component shows it. The pieces are joined with +, so each piece
   * has to end with the space that separates it from the next word; a piece without that trailing
   * space runs two words together at the join. getExerciserDescription returns this text
   * unchanged.
   */
  String howToUseExerciserText = "\tHow to use the Exerciser Tool\n\t________________________\n\n" +
    "The ER diagram Exerciser enables you to practice drawing ER diagrams. "+
    "The Tool can be configured to work in one of two modes: Drawing mode or "+
    "Revision mode. When launched, the tool is in Drawing mode and you can use " +
    "its drawing facilities, only. Changing to its Revision mode (by using the " +
    "pull-down menu on the right-hand side of the tool bar) enables the full " +
    "revision tool capabilities.\n\n" +
    "In Revision mode, start by choosing a question to answer - " +
    "click on the  'Question' button on the tool bar. The Exerciser contains " +
    "several questions and you choose one by selecting the question number and " +
    "clicking 'OK'. The tool remembers which questions you have already " +
    "attempted so you can stop at any time and resume at a later time.\n\n" +
    "The question appears in the left-hand 'Question' panel.\n\n" +
    "You draw your attempt at answering the question in the top right-hand " +
    "'Diagram' panel.\n\n" +
    "Once you have drawn a diagram you can ask the system to mark it by clicking on " +
    "the button labelled 'Mark'. The system responds by displaying a small window " +
    "in which the system reports how well it thinks your answer corresponds to the " +
    "specimen solution by awarding a grade (a mark). \n\n" +
    "The system will ask you whether you want further details. If you do, the system " +
    "will provide an additional window that indicates where your diagram matches the " +
    "solution diagram in.\n\n" +
    "The feedback window has a button labelled 'Marker Report' which, when clicked, reveals " +
    "a small text window containing a report from the automatic marker on a range of issues " +
    "that it has found during the marking process." +
    "At any stage you can view the specimen solution by clicking on the " +
    "button labelled 'Show'. The solution will appear in the bottom right-hand " +
    "'Solution' window.\n\n"+
    "Additional help is available in the form of explanations of how the specimen " +
    "solution was arrived at. When you left-click on any of the components in the " +
    "specimen solution, the relevant part(s) of the question that relate to that " +
    "component will be highlighted. Right-clicking on a component will cause a " +
    "window to appear containing an explanation of the derivation of that component.\n\n" +
    "Whenever you use the Exerciser, it records brief details of whatever you do in a" +
    " file named 'report' (saved in the application folder). We would appreciate it " +
    "if, once you have finished your revision, you would email this file to us " + 
    "for analysis to enable us to develop an understanding of problems that students " +
    "encounter and hence to improve both the tool and the course.\n\n";

    /**
     * The drawing guide uses the same title, rule and blank-line paragraph layout, and also ends
     * with a closing underscore rule on its own line. The short attribute list inside one
     * paragraph uses two leading spaces and single "\n" breaks, so it stays grouped under the
     * sentence before it. Much of this prose repeats steps held in index rows such as "Add Box",
     * "Draw Link", "Self Link", "Move a link" and "Select Multiple Elements". Nothing ties those
     * strings to this one, so a change in how the tool behaves has to be written into each place
     * that describes it for the help to agree with itself.
     */
    String  howToUseDrawingToolText = "\tHow to draw a diagram in the Exerciser\n\t_______________________________\n\n" +
      "In Drawing mode, there is a single drawing canvas. In Exercise mode, " +
      "diagrams are drawn in the top right hand 'Drawing' pane.\n\n" +
      "A diagram consists of a collection of 'boxes' and 'links'.\n\n" +
      "To add a new box or link to a diagram, the 'Box' or "+
      "'Link' button must be pressed. A box can be drawn in one of two ways. " + 
      "Either by pressing the mouse when the cursor is at the appropriate place " + 
      "on the canas and dragging to give a box of the required size, or by " + 
      "right-clicking with the mouse at the appropriate place to obtain a box of " +
      "a standard size. Once the mouse is released, a 'Box Properties' window will " + 
      "pop up to enable a name and a description to be given to the box.\n\n" +
      "Once pressed, the 'Box' or 'Link' button remains selected so " + 
      "that you can draw multiple boxes (or links) without hving to press the box " + 
      "or link  button each time.\n\n" +
    "You can change this behaviour to allow only one box or link to be drawn " +
    "(and have to press the 'Box' or 'Link' button each time) by selecting the " + 
    "'Options' item from the 'Tools' menu and de-selecting 'Keep in Box mode after " +
    "creation'.\n\n" +
    "To add a new link between two boxes on the diagram, "+
    "press the 'Link' button, press in one of the boxes "+
    "and drag to the second box. A line will be drawn." +
    " Once the mouse is released, a 'Link Properties' window will pop up " +
    "enabling various attributes to be added to the link. Link attributes include:\n\n" +
    "  a name and a description;\n" +
    "  a 'crowsfoot' at each end of the link;\n" +
    "  a 'blob', which can be open or closed, at each end of the link.\n\n" +
    "A 'self-link', that is, a link between a box and itself (also known as a " +
    "recursive link), is drawn either by pressing in the box and drawing a short " +
    "line within that box, or by right-clicking in the required box. Once the mouse " + 
    "is released a 'Link Properties' window will pop up. In addition to the link " +
    "properties described above, you can select which corner of the box the self " + 
    "link is to be drawn (NW, NE, SE or SW). A maximum of 4 self-links per box is " + 
    "permitted.\n\n" +
    "A link can also be drawn without dragging the mouse. Choose 'Create Link' " + 
    "from the 'Tools' menu and a popup box will appear listing all boxes currently " + 
    "in the diagram. Choose the boxes between which a link is to be drawn from " + 
    "the two pull-down menus.\n\n" +
    "Individual boxes and links can be selected either by first pressing " + 
    "the 'Select' button and then clicking on the box or link, or by right-clicking " + 
    "and choosing 'Select' from the drop-down menu. Whenever the cursor is over a " + 
    "link, it changes to a 'hand' icon.\n\n" +
    "Once selected, a box will have 8 small square 'edit points' which can be used " + 
    "to re-size the box. Press the mouse on an edit point and drag the point to " + 
    "re-size the box. A box can be moved by first pressing the 'Select' button, " + 
    "then pressing the left-hand mouse button inside the box (the cursor will be " + 
    "a cross of arrows) and finally dragging the box to a new location.\n\n" +
    "A link can be moved (re-positioned) by first selecting it and then dragging " + 
    "it's middle 'edit point' to a new location. A link that has had its mid " + 
    "point moved can be returned to a straight line by selecting the 'Straighten "+
    "Link' item from the 'Tools' menu.\n\n"+
    "A self-link can be moved to another corner of its box by first clicking " + 
    "on the link to display the 'Link Properties' window and selecting the " + 
    "required corner.\n\n" +
    "The name of the link can be moved independently to a new location by pressing " + 
    "on the name and dragging it to a new location. If the link is subsequently " + 
    "moved, the name will move to a location close to the middle edit point.\n\n" +
    "A link that joins two boxes can be moved to join other boxes without changing its other " + 
    "properties by first selecting the link and then pressing on one of the link's " + 
    "end edit points and dragging it to a different box.\n\n" +
    "Right-clicking on a box or link will cause a small pop-up window to appear " + 
    "giving quick access to common operations such as select, delete and properties.\n\n" +
    "It is also possible to copy selected parts of a diagram (use the copy button) and " + 
    "paste either to a different part of the diagram (by placing the mouse cursor at the insertion " + 
    "point and clicking) or to the clipboard where it can be copied into another application.\n\n" +
    "Multiple boxes and/or links can be selected in one of two ways. First, select " + 
    "a box and then select further boxes by holding down the Ctrl key and clicking on " + 
    "the required elements. Second, by drawing a dashed rectangle aroud the required " +
    "elements. This is achieved by pressing the 'Select' button and then pressing the " + 
    "mouse on an unoccupied place on the drawing canvas and dragging to another position.\n\n" +
    "Several boxes can be aligned horizontally or vertically using the align tool. Begin by " + 
    "selecting the boxes to be aligned, then press the 'Align' button and select the form " + 
    "of alignment required from the popup menu that appears. Note: it is not possible to " + 
    "make links automatically horizontal or vertical. The only mechanism to obtain horizontal or " + 
    "vertical links is by moving boxes manually (select a box then drag it to another position).\n" +
    "A box or a link can be moved horizontally or vertically by a small amount by first selecting " + 
    "the box or link and pressing one of the arrow keys with the CTRL key held down.\n"+			       
    "__________________________________\n";



/**
 * The limitations text holds two headed, numbered lists. Each break is written as "\n " with a
 * trailing space, so every following line starts one column in and the item numbers sit at column
 * one. A continuation line adds three more spaces after that break, giving four in all, which
 * lines its words up under the text after "2. " rather than under the number. The first list ends
 * with three newlines, which leaves two blank lines before the second heading.
 */
String limitationsToolText = "\tKnown Faults and Limitations in the Tool\n\t_________________________________\n\n "+
    "Limitations:\n "+
    "1. Links cannot be made horizontal or vertical automatically\n "+
    "2. There must be at least one link in a diagram to enable marking\n "+
    "   to be performed.\n "+
    "3. A box may have no more than 4 self links.\n "+
    "4. It is not possible to change the background colour of the\n "+
    "   drawing canvas.\n\n"+
    "\n"+
    "Known Faults:\n "+
    "1. The drawing tool does not deal correctly with multiple links \n "+
    "   between two boxes when one box is totally inside the other box. \n";

/**
 * The shortcuts are laid out as three tab-separated columns: the key, a verb such as "to press" or
 * "to reveal", and the target. The columns line up only where the display expands tab characters
 * to tab stops. Lines that start with "\t\t" continue the previous entry in the third column.
 * Blank lines split the table into groups: Alt keys, arrow keys, Tab and Enter, Ctrl keys with F1,
 * and then closing notes on arrow-key focus. The string only describes the bindings and registers
 * none of them, so it has to be kept in step by hand with the tool's real key handling.
 */
String keyboardShortcutsText = "\tKeyBoard Shortcuts\n\t________________\n\n"+
    "Alt\tto select\tFile menu\n" + 
    "Alt-B\tto press\tBox button\n" + 
    "Alt-D\tto press\tDelete button\n" + 
    "Alt-F\tto reveal\tFile menu\n" + 
    "Alt-L\tto press\tLink button\n" + 
    "Alt-M\tto press\tMark Diagram button\n" + 
    "Alt-O\tto reveal\tFormat menu\n" + 
    "Alt-Q\tto press\tGet Question button\n" + 
    "Alt-R\tto press\tClear button\n" + 
    "Alt-S\tto press\tSelect button\n" + 
    "Alt-T\tto reveal\tTools menu\n" + 
    "Alt-H\tto press\tShow/Hide Specimen Solution\n\n" + 
    "Right-arrow\tto go to next menu to the right in menu bar\n" + 
    "Left-arrow\tto go to previous menu to the left in menu bar\n" + 
    "Up-arrow, Down-arrow\tto change values in combo box\n"+
    "\t\tor select menu item\n"+
    "\t\tor toggle between drawing canvases\n"+
    "\t\t(see below)\n"+
    "\n" + 
    "Tab\tto move to next component in a window\n" + 
    "Enter\tto press selected button or menu item\n" + 
    "\n" + 
    "Ctrl-A\tto select all elements in a drawing\n"+
    "Ctrl-B\tto create a new box\n" + 
    "Ctrl-C\tto copy a selected diagram element\n"+
    "Ctrl-E\tto exit the application\n" + 
    "Ctrl-G\tto straighten a link\n" + 
    "Ctrl-L\tto create a new link\n" + 
    "Ctrl-M\tto toggle between 'Drawing' and 'Revision' mode\n" + 
    "Ctrl-N\tto start a new drawing\n" + 
    "Ctrl-O\tto open a drawing\n" + 
    "Ctrl-P\tto print the current drawing\n" + 
    "Ctrl-Q\tto open a question\n" + 
    "Ctrl-R\tto reveal pop-up menu\n" + 
    "Ctrl-S\tto save a drawing\n" + 
    "Ctrl-V\tto paste a diagram element previously selected\n" + 
    "Ctrl-X\tto delete a selected diagram element\n" + 
    "Ctrl-Y\tto redo a previous undo\n" + 
    "Ctrl-Z\tto undo the previous action\n" + 
    "F1\tto obtain help\n" + 
    "\n" + 
    "The left-arrow and right-arrow keys toggle through the elements (boxes and links) on either the 'Drawing' or 'Solution' canvases.\n" + 
    "The up-arrow and down-arrow keys toggle the focus between the 'Drawing' and 'Solution' canvases.\n" + 
    "\n" + 
    "Ctrl-arrow-key moves the selected element a short distance in the direction of the arrow.\n";



/**
 * Each quick tip is a heading line at the left margin ending in a colon, followed by its steps,
 * each indented by one tab. Alternatives are written as separate "Either" and "Or" lines at the
 * same tab depth rather than being nested further. The lone semicolon on the last line ends the
 * field declaration after the final + piece.
 */
String howToText = "\tHow to ... (tips)\n\t____________\n\n" +
		"Draw a box:\n"+
		"\tPress box button;\n" +
		"\tClick where box is to be drawn.\n" +
		"Draw a link:\n"+
		"\tPress link button;\n"+
		"\tDrag cursor from inside on box to another box.\n"+
		"Make lines straight:\n"+
		"\tPress Select button;\n"+
		"\tClick on link;\n"+
		"\tDrag middle edit point to new location.\n"+
		"Align boxes:\n"+
		"\tPress Select button;\n"+
		"\tSelect boxes to be aligned;\n"+
		"\tChoose Align from Format menu.\n" +
		"Select boxes:\n" +
		"\tPress Select button;\n" +
		"\tEither\n" +
		"\tDrag cursor around boxes to be selected.\n" +
		"\tOr\n" +
		"\tHold Ctrl button down and click on boxes to be selected.\n" 
		;

	/**
	 * Returns the index table itself, not a copy, so the caller shares it with this instance.
	 * Replacing a row or a cell through the returned array changes what later calls to
	 * getIndexTerms and getIndexDescriptions produce. Each row is expected to hold the term at
	 * position 0 and its help text at position 1.
	 */
	public String[][] getIndex(){
		// The field is read at call time. If code in the package reassigns index, later calls
		// return the new table, while earlier callers keep a reference to the old one.
		return index;
	}

	/**
	 * Builds a fresh array from the first column of the index, in table order; for example,
	 * position 0 holds "Accessibility preference" and position 1 holds "Add Blob". Position i
	 * matches position i of getIndexDescriptions for the same table. This lets a caller list the
	 * terms and fetch a text by the selected position.
	 */
	public String[] getIndexTerms(){
		// The array is sized from the row count at call time, so if index is reassigned to a table
		// of another size, the length follows it. An empty table gives a zero-length array, and a
		// null index field makes this line throw NullPointerException.
		final String[] indexTerms = new String[index.length];
		// Walks the rows from first to last, so the result keeps the table's literal order.
		// Nothing is sorted or filtered here, so any ordering the user sees comes from how the
		// rows are written, and a duplicate or blank term would appear as it stands.
		for (int i = 0 ; i < index.length ; i++) {
			// Only the reference to the term string is copied. Strings cannot be changed, so the
			// caller and the table see the same characters. A row with no elements would throw
			// ArrayIndexOutOfBoundsException here.
			indexTerms[i] = index[i][0];
		}
		// A new array is made on every call, so a caller may sort or overwrite its entries without
		// affecting the index table. Two calls return distinct arrays with equal contents.
		return indexTerms;
	}

	/**
	 * Runs the same walk as getIndexTerms over the second column. For example, position 0 holds
	 * "Switch on accessibility features.\nSee: Preferences.", which is the text of the
	 * "Accessibility preference" row. Texts keep their embedded "\n" breaks and angle-bracketed
	 * names such as "<Blob>"; this method interprets neither of them.
	 */
	public String[] getIndexDescriptions(){
		// The length equals the row count, so it matches the array getIndexTerms builds from the
		// same table. That equal length is what keeps the two arrays usable side by side.
		final String[] indexDescriptions = new String[index.length];
		// The loop uses the same order as getIndexTerms. A text therefore lands at the same
		// position as its term; for example, position 1 pairs "Add Blob" with the text beginning
		// "To add/remove a blob".
		for (int i = 0 ; i < index.length ; i++) {
			// Requires each row to have at least two elements; a row with only a term would throw
			// ArrayIndexOutOfBoundsException here. Every row in the table as written has exactly a
			// term and a text.
			indexDescriptions[i] = index[i][1];
		}
		// A fresh array is returned on each call, just as getIndexTerms does. Changes a caller
		// makes to it do not reach the index table.
		return indexDescriptions;
	}

	/**
	 * Returns the exerciser guide as stored, including its leading tab, title and underscore rule.
	 * A caller can show the result directly without adding its own heading.
	 */
	public String getExerciserDescription(){
		// The field is package-private and not final, so code in the same package can replace the
		// text. Calls made after that return the new value, because the field is read on each
		// call.
		return howToUseExerciserText;
	}

	/**
	 * Returns the drawing guide, whose closing underscore rule is part of the string itself. A
	 * caller that adds its own footer will show both.
	 */
	public String getDrawingDescription(){
		return howToUseDrawingToolText;
	}

	/**
	 * Returns the limitations text. Its one-space line indents and four-space continuation indents
	 * are part of the string, so a display that trims leading spaces loses the alignment of the
	 * continuation lines.
	 */
	public String getLimitationsDescription(){
		return limitationsToolText;
	}

	/**
	 * Returns the shortcut table with its tab characters intact. How far the three columns line up
	 * depends on the tab stops of whatever component shows the text.
	 */
	public String getKeyboardShortcutsDescription(){
		return keyboardShortcutsText;
	}

	/**
	 * Returns the quick tips, whose headings and tab-indented steps are all held in the single
	 * string.
	 */
	public String getHowToDescription(){
		// No defensive copy is needed here, because a String cannot be changed through the
		// reference the caller receives.
		return howToText;
	}

}
