/*
 * Reports a fatal failure by building a message from the problem, the exception if any, the
 * location and DrawingFrame.version. It logs the message with Report.add before adding the closing
 * notice, then shows a blocking error dialog.
 */
package zalmelio;

import javax.swing.JOptionPane;

/**
 * Handles fatal errors that leave the program in an unable-to-continue state.
 */
public class ErrorHandler {
    static void displayMessage(String problem, Exception e, String location) {
        String message = "Sorry, the Exerciser application has failed.\n" + problem + "\n"
                + (e!=null ? e+"\n" : "")
                + "Please send email to\nsupport.example\n" 
            			+ "quoting location "+location+" and version "+DrawingFrame.version;
        Report.add("error", message);
        message = message + "\nThe application will close.";
        JOptionPane.showMessageDialog(null, message, "Fatal Error", JOptionPane.ERROR_MESSAGE);
    }
}
