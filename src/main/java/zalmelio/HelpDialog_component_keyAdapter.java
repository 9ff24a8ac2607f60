/*
 * Moves focus to a given component when Tab is pressed, consuming the key so the source component
 * does not handle it.
 */
package zalmelio;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;

class HelpDialog_component_keyAdapter extends KeyAdapter
{
    JComponent component;
    HelpDialog_component_keyAdapter(JComponent component)
    {
	this.component = component;
    }

    public void keyPressed(KeyEvent e)
    {
	if(e.getKeyCode() == KeyEvent.VK_TAB)
	{
	    e.consume();
	    component.requestFocus();
	}
    }
}
