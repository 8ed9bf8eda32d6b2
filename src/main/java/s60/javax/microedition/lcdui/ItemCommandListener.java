package s60.javax.microedition.lcdui;

public interface ItemCommandListener
{
	void commandAction(Command command, Item item);
}
