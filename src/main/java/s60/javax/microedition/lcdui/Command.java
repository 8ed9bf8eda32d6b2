package s60.javax.microedition.lcdui;

/**
 * A command: a label, a type and a priority. The id and the forced-right
 * flag are the state that the soft-key code reaches through CommandAccess.
 */
public class Command
{
    public static final int SCREEN = 1;
    public static final int ITEM = 8;

    private static int nextId = 0;

    private String shortLabel;
    private String longLabel;
    private int commandType;
    private int priority;

    /** The id the soft keys and the command events know this command by. */
    int id;

    /** Set when the command must go to the right soft key. */
    boolean forcedRight;

    public Command(String label, int commandType, int priority)
    {
        this(label, null, commandType, priority);
    }

    public Command(String shortLabel, String longLabel, int commandType, int priority)
    {
        if (shortLabel == null)
        {
            throw new NullPointerException();
        }
        if (commandType < SCREEN || commandType > ITEM)
        {
            throw new IllegalArgumentException();
        }
        this.shortLabel = shortLabel;
        this.longLabel = longLabel;
        this.commandType = commandType;
        this.priority = priority;
        synchronized (Command.class)
        {
            this.id = ++nextId;
        }
    }

    public String getLabel()
    {
        return shortLabel;
    }

    public String getLongLabel()
    {
        return longLabel;
    }

    public int getCommandType()
    {
        return commandType;
    }

    public int getPriority()
    {
        return priority;
    }
}
