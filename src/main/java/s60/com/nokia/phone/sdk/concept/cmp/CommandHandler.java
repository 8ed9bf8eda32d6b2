package s60.com.nokia.phone.sdk.concept.cmp;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import s60.com.nokia.phone.sdk.concept.deviceview.EventDispatcher;
import s60.com.nokia.phone.sdk.concept.util.Protection;

/**
 * Base class for command handlers of the emulated device.
 */
public abstract class CommandHandler
                                implements EventDispatcher, Protection {
    /** Integer signalling that the menu was requested. */
    public static final int MENU_REQUESTED = -1;

    /** Integer signalling that the menu was dismissed. */
    public static final int MENU_DISMISSED = -2;

    /** Integer used to refer to the middle soft key of the emulated device. */
    public static final int DEVICE_MIDDLE_SOFTKEY = -5;
    
    /** Integer used to refer to the left soft key of the emulated device. */
    public static final int DEVICE_LEFT_SOFTKEY = -6;

    /** Integer used to refer to the right soft key of the emulated device. */
    public static final int DEVICE_RIGHT_SOFTKEY = -7;

    /**
     * Processes key events.
     *
     * @param e the key event being processed
     *
     * @return true if this event should no longer be processed
     *         false otherwise
     */
    public abstract boolean processKeyEvent(KeyEvent e);

    /**
     * Processes mouse events.
     *
     * @param e the mouse event being processed
     *
     * @return true if this event should no longer be processed
     *         false otherwise
     */
    public abstract boolean processMouseEvent(MouseEvent e);

    /**
     * Paints the menu.
     */
    public abstract void paintMenu();

    /**
     * Dismisses the menu.
     */
    public abstract void dismissMenu();

    /**
     * Sets new commands.
     * @param leftSoftKeyCommands Commands for the left softkey
     * @param rightSoftKeyCommands Commands for the right softkey
     * @param useDefaultMenu True if default menu should be used
     */
    public abstract void setCommands(Command[] leftSoftKeyCommands, 
                                     Command[] rightSoftKeyCommands, 
                                     boolean useDefaultMenu);
    /**
     * Set the left command to be used.
     * @param command left command
     */
    public abstract void setLeftCommand(Command command);

    /**
     * Set the right command to be used.
     * @param command right command
     */
    public abstract void setRightCommand(Command command);

    /**
     * Invoked to repaint softkeys.
     */
    public abstract void repaintSoftKeys();
}
