package zalmelio;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This dialog displays a set of clich&eacute;s on the screen in a text area.
 */
public class ClicheSetDialog extends JDialog {
    JPanel panel1 = new JPanel();
BorderLayout borderLayout1 = new BorderLayout();
JScrollPane jScrollPane1 = new JScrollPane();
JTextArea textArea = new JTextArea();
String text;

/**
 * Constructs the dialog and shows the given text in it.
 */
public ClicheSetDialog(Frame frame, String title, boolean modal,String text) {
    super(frame, title, modal);
    this.text = text;
    try {
        jbInit();
        pack();
        // Sized after pack, so a long text scrolls inside this size; shown once built.
        setBounds(20,20,600,500);          //position and size of the dialog
        this.setVisible(true);
    }catch(Exception ex) {
        ex.printStackTrace();
    }
}
public ClicheSetDialog() { this(null, "", false,""); }
/**
 * Builds the content; the constructor then sizes and shows the dialog.
 */
void jbInit() throws Exception {
    panel1.setLayout(borderLayout1);
    this.getContentPane().add(panel1); //adds panel to dialog
    panel1.add(jScrollPane1, BorderLayout.CENTER); //adds scroll-pane which incorporates the text-area
    jScrollPane1.getViewport().add(textArea,null); //adds text-area to scroll-pane
    textArea.setText(text);
    }
}
