/*
 * Checked exception that LinkManager throws for duplicate or absent links and boxes.
 */
package zalmelio;

public class LinkException extends Exception
{
    public LinkException()
    {
	super();
    }
    public LinkException(String s)
    {
	super(s);
    }
}
