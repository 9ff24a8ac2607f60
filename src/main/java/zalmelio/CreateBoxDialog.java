/*
 * Declares an empty dialog type that adds nothing to JDialog's own behaviour.
 */
package zalmelio;

import javax.swing.JDialog;

public class CreateBoxDialog extends JDialog {
}
