/*
 * Shows marking feedback for a student's answer: a scrollable CanvasForFeedback draws the answer
 * against the specimen solution using the entity, relationship and subtype best-match tables from
 * the caller. Back closes this window and any frame given through setFrame, then re-enables
 * buttons on the drawing frame. More opens an OverlayFrame and is offered only when
 * Parameter.overlay is set. Marker Report builds its text from the canvas, a MarkingCalculatorImpl
 * and the relationship pairs, and Key shows a fixed legend. The drawing frame passed in must be a
 * DrawingFrame, since it is cast to one.
 */
package zalmelio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This is the feedback window that shows an overlayed answer and specimen solution diagram.
 */
public class FeedbackFrame extends JFrame {
    
    ERDiagram answer;
    ERDiagram solution;
    /**
     * Index tables from matching answer elements to solution elements; this class only hands them
     * on to the canvas and the overlay.
     */
    int[][] bestMatchForRelationships; 
    int[][] bestMatchForEntities;
    int[][] bestMatchForSubTypes;
    /**
     * Each element is an int[2] of indices into answer.getRelationships(), read by
     * processRelPairs.
     */
    Vector relPair;
    double score;
    
    JButton backButton = new JButton("Back");
    JButton moreButton = new JButton("More");
    JButton reportButton = new JButton("Marker Report");
    JButton keyButton = new JButton("Key");
    
    JPanel canvas;
    JPanel feedbackPanel = new JPanel();
    JPanel buttonPanel = new JPanel();
    JFrame drawingFrame;
    JFrame sf;
    Canvas solutionCanvas;
    Canvas answerCanvas;
    JScrollPane scrollPane = new JScrollPane();
    String scoreMessage;
    String messages = "";
    /**
     * Replaced by the constructor argument; any value other than "low" leaves out the
     * low-confidence line in the report.
     */
    String confidence = "low";
    
    public FeedbackFrame(JFrame drawingFrame, ERDiagram answer, ERDiagram solution,
        					int[][] bestMatchForRelationships, int[][] bestMatchForEntities, 
        					int[][] bestMatchForSubTypes, Vector relPair, Canvas solutionCanvas, 
        					Canvas answerCanvas, double score, String confidence) {
        this.drawingFrame = drawingFrame;
        this.answer = answer;
        this.solution = solution;
        this.bestMatchForRelationships = bestMatchForRelationships;
        this.bestMatchForEntities = bestMatchForEntities;
        this.bestMatchForSubTypes = bestMatchForSubTypes;
        this.relPair = relPair;
        this.solutionCanvas = solutionCanvas;
        this.answerCanvas = answerCanvas;
        this.score = score;
        this.confidence = confidence;
        
        // If building the window fails, the error dialog is shown and the stack trace printed, but
        // the constructor still returns the frame.
        try {
            jbInit();
        }
        catch(Exception e) {
            ErrorHandler.displayMessage("Problem creating feedback frame", e, "FeedbackFrame");
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setBackground(java.awt.Color.white);
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(scrollPane, BorderLayout.CENTER);
        this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        
        this.setSize(740,550);
        backButton.addActionListener(new FeedbackFrame_backButton_actionAdapter(this));
        moreButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moreButton_actionPerformed(e);
            }
        });
        reportButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                reportButton_actionPerformed(e);
            }
        });
        keyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                keyButton_actionPerformed(e);
            }
        });
        reportButton.setBackground(Color.green);
        
        if (Parameter.overlay) buttonPanel.add(moreButton);
        buttonPanel.add(backButton);
        buttonPanel.add(reportButton);
        buttonPanel.add(keyButton);
        
        // The canvas (1000 by 750) is larger than the viewport (740 by 550), so the scroll pane
        // shows scroll bars; checkScrolling is called once the canvas is in the viewport.
        canvas = new CanvasForFeedback((DrawingFrame)drawingFrame, answerCanvas, solution,
                                       bestMatchForEntities, bestMatchForRelationships, bestMatchForSubTypes);
        canvas.setBackground(java.awt.Color.white);
        canvas.setPreferredSize(new Dimension(1000,750));
        scrollPane.setPreferredSize(new Dimension(740,550));
        scrollPane.getViewport().add(canvas, null);
        ((Canvas)canvas).checkScrolling();
        
       	
        // For a score of 7.5 the title reads "Feedback with Score = 7.5 out of " followed by the
        // scheme's maximum mark, and the same line heads the report.
        scoreMessage = "Score = "+ score + " out of " + solution.getMarkScheme().getMaxMark();
        this.setTitle("Feedback with " + scoreMessage);      
        
        Report.add("level", "1:Feedback");
        
        MarkingCalculator mc = new MarkingCalculatorImpl(solution.getMarkScheme(), solution);
		mc.checkSuperTypes(bestMatchForEntities, solution, answer);
    }
    
    /**
     * sf is an extra frame that Back also disposes; it stays null unless this is called.
     */
    void setFrame(JFrame sf) {
        this.sf = sf;
    }
    void backButton_actionPerformed(ActionEvent e) {
        this.dispose();
        if (sf!=null) sf.dispose();
        ((DrawingFrame)drawingFrame).questionButton.setEnabled(true);
        ((DrawingFrame)drawingFrame).showSolutionButton.setEnabled(true);
    }
    
    void moreButton_actionPerformed(ActionEvent e) {
        // The overlay gets the entity and relationship match tables but not the subtype table.
        OverlayFrame of = new OverlayFrame(solutionCanvas, answerCanvas, 
                              bestMatchForEntities, bestMatchForRelationships);
        of.setBounds(100,20,740,550);
        of.setTitle("Overlaying diagram on solution");
        of.show();
    }
    
    /**
     * Sections go in a fixed order: score line, canvas messages, the low-confidence line only when
     * confidence equals "low", then entity checks, supertype checks and intersection-relation
     * hints. The checks come from a new MarkingCalculatorImpl over the solution's mark scheme.
     */
    void reportButton_actionPerformed(ActionEvent e) {
        String canvasMessage = ((CanvasForFeedback)canvas).getMessages();	
		messages = scoreMessage + "\n" + canvasMessage;
		if (confidence.equals("low")) messages = messages+"\nThe marker has low confidence in the accuracy of its marking.";
		MarkingCalculator mc = new MarkingCalculatorImpl(solution.getMarkScheme(), solution);
		messages = messages + "\n" + mc.checkEntities(answer);
        messages = messages + "\n\n" + mc.checkSuperTypes(bestMatchForEntities, solution, answer);
        messages = messages + "\n" + processRelPairs(relPair);
        Report.add("level", "1:Show Information");
        FeedbackReport.showReport(this, "Auto Marker's Report", true, messages);
    }
    
    /**
     * Returns "" for a null or empty vector.
     */
    String processRelPairs(Vector relPairs) {
        // For each pair it reads entity 0 and entity 1 of each relationship's association. For
        // example, pair {0,2}, where relationship 0 links Student and Enrolment and relationship 2
        // links Course and Enrolment, gives "(Student, Enrolment) and (Course, Enrolment)".
        String message = "";
        
        if (relPairs!=null) {
            for (int p = 0; p < relPairs.size(); p++) {
                int[] pair = (int[])relPairs.elementAt(p);
                int rel0Index = pair[0];
                int rel1Index = pair[1];
                Relationship rel0 = (Relationship)answer.getRelationships().elementAt(rel0Index);
                Relationship rel1 = (Relationship)answer.getRelationships().elementAt(rel1Index);
                Entity ent00 = rel0.getAssociation().getEntity(0);
                Entity ent01 = rel0.getAssociation().getEntity(1);
                Entity ent10 = rel1.getAssociation().getEntity(0);
                Entity ent11 = rel1.getAssociation().getEntity(1);
                
                message += "\n\nPossible intersection relation where a" + "\n"
	              			+ "many-many relationship would be more appropriate:" + "\n"
	              			+ "(" + ent00.getName()+", "+ent01.getName()
	              			+ ") and (" + ent10.getName()+", "+ent11.getName() + ")";
            }
        }
        return message; 
    }
    
    void keyButton_actionPerformed(ActionEvent e) {
        // A local string hides the messages field, so showing the key leaves the report text built
        // by reportButton_actionPerformed unchanged.
        String messages = "Correct element: _______  Not needed or could be improved: _ _ _ _ _"
        					+ "\n\n\nKEY Explanation\n"
        					+ "In the diagram, those elements drawn with a solid line match\n"
        					+ "elements in the solution, and both your answer label and the \n"
        					+ "specimen solution label (in italics) are shown.\n\n"
        					+ "Elements drawn with short dashed lines are incorrect in some way.\n"
        					+ "They may not be required (do not appear in the solution) or have\n"
        					+ "incorrect adornments (crowsfeet and or blobs).\n\n"
        					+ "If an adornment (a crows foot and/or circle) is shown dashed or\n"
        					+ "shaded, both the crowsfoot and the circle may be in error.\n\n"
        					+ "If a box is shown dotted, it's label is incorrect and this may\n"
        					+ "result in the marker reporting that:\n"
        					+ "  (a) there is a missing entity, and\n"
        					+ "  (b) any links to the box are incorrect.\n"
        					+ "with a resultant loss of marks in both cases.\n\n"
        					+ "If a name (of an entity or relationship) is shown in square\n"
        					+ "brackets, it represents a hint from the marker about changing the name.";
        FeedbackReport.showReport(this, "Key", true, messages);
    }
}
