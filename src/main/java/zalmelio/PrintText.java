package zalmelio;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.JobAttributes;
import java.awt.PageAttributes;
import java.awt.PrintJob;

import javax.swing.JTextArea;

//Class method converts a string to printable format and prints this string
//on printer
public class PrintText {

    /**
     * All printing happens inside the constructor; this field only keeps the last instance.
     */
    static PrintText pt;
    
    public PrintText(Frame parent, String text, String heading, 
                                             boolean pageNumbering){

        //printTextArea is used to matchup the chars on screen to the
        //characters on the printout from printer 
        JTextArea printTextArea = new JTextArea();
        
        //Line wrapping done at word boundaries
        printTextArea.setWrapStyleWord(true);

        //Line wrapping is enabled
        printTextArea.setLineWrap(true);

        //Changes values of width and height of text area to match as close 
        //as possible to the printing page specifications 
        printTextArea.setSize(600,1000);
        
        //Change the margins of the text area
        printTextArea.setMargin(new Insets(0,20,0,0));

        //set the font of the text area
        printTextArea.setFont( new Font("Arial", Font.PLAIN, 10) );
        
        //No of characters intended to be placed on one line 
        int charsPerLine = 100;

        //No of Lines intended to be placed on one page
        int linesPerPage = 50;

        //No of Paragraphs in text
        int noOfParas = 0;
 
        //Find how many paragraphs there are in the Text - this info is 
        //important because the text must be formatted in line with the 
        //paragraph division
        for (int index = 0; index < text.length(); index++)
            if ( text.charAt(index) == '\n' )     //newLine char
                noOfParas++;
        
        // Paragraphs are newlines plus one: "a\nb" gives 2, and empty text gives 1.
        noOfParas++;

        //Find out how many pages the text will occupy at printing time
        int noOfPages = (int) 
            Math.round(
                  ((Math.round(((text.length()/(charsPerLine*1.0))    //no of lines in TextArea
                     + .5)) + noOfParas)/(linesPerPage*1.0)) //no of pages
                  + .5);

        PageAttributes pAttributes = new PageAttributes();
        
        pAttributes.setOrigin(PageAttributes.OriginType.PRINTABLE);
        
        JobAttributes jAttributes = new JobAttributes();
        
        // The job is limited to pages 1 to noOfPages, so any page beyond the estimate may not be
        // printed.
        jAttributes.setPageRanges(new int[][] { { 1, noOfPages } });
        
        // Shows the platform print dialog, which returns null if the user cancels; then nothing is
        // printed.
        PrintJob pjob = parent.getToolkit().getPrintJob(parent,
                        "Help Text",jAttributes,pAttributes);
        
        if (pjob != null) {     //if print job is possible
        
            //get the words and paragraphs of the text in the textArea 
            String[] paras = text.split("\\n"); 
            
            String word = ""; 
            String line = ""; 
            String page = "";
          
            int noOfLines = 0;
            int pageNo = 1;
            
            if (heading != null){
                heading = '\n' + heading;     //add heading/title to page
                noOfLines++;

                if ( pageNumbering ){ 
                   heading += "        Page ";
                }

                page = heading + (pageNumbering ? pageNo + " of " + noOfPages : "") + "\n\n" + page;
                noOfLines += 2;
            }
            
            int noOfChars = 0;

            for (int i = 0; i < paras.length; i++) { 
                
                // Splits on single whitespace characters, so repeated spaces give empty words,
                // each costing one character.
                String words[] = paras[i].split("\\s"); 
                
                for (int ii = 0; ii < words.length; ii++) {
                   
                   // Each word costs its length plus one for the following space, and a line may
                   // hold up to 100 such characters.
                   if (noOfChars+words[ii].length() <= charsPerLine){ 
                       
                       word += words[ii];
                       line += word + " "; 
                       word = ""; 
                       noOfChars+=words[ii].length()+1; 
                    } else {
                       
                       // A word still carried from the last overflow fills the line that ends here.
                       // A word that does not fit is carried in word and begins the next line, so
                       // the counter restarts at that word's cost.
                       line += word; 
                       word = words[ii]+" "; 
                       noOfChars = words[ii].length()+1; 
                   
                       if (noOfLines < linesPerPage ){ 
                           page += line + "\n"; 
                           noOfLines++; 
                           line = ""; 
                        } else { 
                           
                           // Each getGraphics call starts a new printed page, and dispose sends
                           // it, so the two calls must be paired for every page.
                           Graphics g = pjob.getGraphics(); 
                           
                           if (g != null){ 
                               printTextArea.setText(page); 
                               printTextArea.print(g); 
                               g.dispose(); 
                           } 
                           
                           pageNo++;
                           page = ""; 
                           noOfLines = 0; 
                           
                           if ( heading != null ){ 
                               noOfLines++;
                               page = heading + (pageNumbering ? pageNo + " of " + 
                                      noOfPages : "") + "\n\n" + page; 
                               noOfLines += 2; 
                            }
                           
                           //the pending line starts the new page
                           page += line + "\n"; 
                           noOfLines++; 
                           line = ""; 
                        } 
                    } 
                }

                // A word carried over from the last overflow closes the paragraph's final line.
                if (word.length() > 0){ 
                    line += word; 
                    word = "";
                }

                // Every paragraph ends with a line break, so the next one always starts a fresh
                // line with the character count reset.
                page += line + "\n";
                line = ""; 
                noOfChars = 0;
                  
                   // This line is counted here, and the page is printed as soon as it reaches 50
                   // lines.
                   if ((++noOfLines) >= linesPerPage){ 

                        Graphics g = pjob.getGraphics();

                        if (g != null){ 
                            printTextArea.setText(page); 
                            printTextArea.print(g); 
                            g.dispose();

                        } 
                        
                        pageNo++;
                        noOfLines = 0; 
                        line = ""; 
                        page = ""; 
                        
                        if (heading != null){ 
                          
                            noOfLines++;
                            page = heading + (pageNumbering ? pageNo + " of " +
                                   noOfPages : "") + "\n\n" + page; 
                            noOfLines += 2; 
                        } 
                 } 
            }
            
            // Whatever remains after the last full page is printed as a final page, unless it
            // holds only the heading's three lines.
            if (noOfLines > ((heading != null) ? 3 : 0)){ 
                Graphics g = pjob.getGraphics();
            
                if (g != null){ 
                    printTextArea.setText(page); 
                    printTextArea.print(g); 
                    g.dispose(); 
                } 
            }
            
            // Ends the print job once every page has been drawn.
            pjob.end(); 
        }
    }
    
    /**
     * The entry point used to print; it constructs a PrintText, which does all the work.
     */
    static void print(Frame parent, String text, String heading, 
                                             boolean pageNumbering){

        pt = new PrintText(parent, text, heading, pageNumbering);
    }


}
