/*
 * Declares one callback that takes a Command and a Displayable.
 */
package s60.javax.microedition.lcdui;

public interface CommandListener
{
	void commandAction(Command command, Displayable displayable);
}
