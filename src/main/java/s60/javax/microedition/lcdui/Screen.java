package s60.javax.microedition.lcdui;

/**
 * The common base of the high-level screens.
 */
public abstract class Screen extends Displayable
{
    Screen(String title)
    {
        super(title);
    }
}
