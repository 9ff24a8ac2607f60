/*
 * Opens a frame that shows a CanvasForOverlay, built from a solution canvas, an answer canvas and
 * two int[][] match tables, above a button panel holding Back. The constructor stores all four
 * arguments in fields before calling jbInit, because jbInit hands those fields to
 * CanvasForOverlay; calling jbInit first would build the canvas from nulls. A layout failure is
 * reported through ErrorHandler, and the constructor still returns the frame. Back only hides the
 * frame, so it can be shown again.
 */
package zalmelio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class OverlayFrame extends JFrame
{
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel buttonPanel = new JPanel();
  JButton backButton = new JButton();
  JButton moreButton = new JButton();

  CanvasForOverlay canvasForOverlay;
  Canvas answerCanvas, solutionCanvas;
  int[][] bestEntityMatch;
  int[][] bestRelMatch;



  public OverlayFrame(Canvas solutionCanvas,  Canvas answerCanvas, 
                      int[][] bestEntityMatch, int[][] bestRelMatch)
  {
    this.solutionCanvas = solutionCanvas;
    this.answerCanvas = answerCanvas;
    this.bestEntityMatch = bestEntityMatch;
    this.bestRelMatch = bestRelMatch;
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ErrorHandler.displayMessage("Problem Overlay frame object", ex, "OverlayFrame");
    }
  }

  private void jbInit() throws Exception
  {
    this.getContentPane().setLayout(borderLayout1);
    backButton.setText("Back");
    backButton.addActionListener(new OverlayFrame_backButton_actionAdapter(this));
    moreButton.setText("More");
    moreButton.addActionListener(new OverlayFrame_backButton_actionAdapter(this));
    canvasForOverlay = new CanvasForOverlay(solutionCanvas, answerCanvas,
                                            bestEntityMatch, bestRelMatch);
    this.getContentPane().add(canvasForOverlay, BorderLayout.CENTER);
    this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    buttonPanel.add(backButton);
    canvasForOverlay.setBackground(Color.white);
    canvasForOverlay.repaint();
    Report.add("level", "2:Overlay");
  }

  public void backButton_actionPerformed(ActionEvent e)
  {
    this.setVisible(false);
  }

  void moreButton_actionPerformed(ActionEvent e)
  {

  }

 
}
