package s60.javax.microedition.lcdui;

import java.util.Timer;
import java.util.TimerTask;

import s60.com.nokia.phone.sdk.concept.ui.widgets.StatusZone;

/**
 * A screen showing a message for a time, then returning to the next screen.
 * Without commands of its own it has DISMISS_COMMAND; without a listener of
 * its own, choosing a command dismisses it. The listener gets DISMISS_COMMAND
 * when the time is up.
 */
public class Alert extends Screen {

    public static final int FOREVER = -2;

    public static final Command DISMISS_COMMAND = new Command("", 4, 0);

    private static final int DEFAULT_TIMEOUT = 2000;

    private String text;
    private Image image;
    private AlertType type;
    private int timeout = DEFAULT_TIMEOUT;

    /** The screen shown when the alert is dismissed; set by Display. */
    Displayable returnScreen;

    private Timer timer;

    private final CommandListener dismissListener = new CommandListener() {
        public void commandAction(Command c, Displayable d) {
            dismiss();
        }
    };

    public Alert(String title, String alertText, Image alertImage, AlertType alertType) {
        super(title);
        text = alertText;
        image = alertImage;
        type = alertType;
        super.addCommand(DISMISS_COMMAND);
        super.setCommandListener(dismissListener);
    }

    public void setTimeout(int time) {
        if (time <= 0 && time != FOREVER) {
            throw new IllegalArgumentException();
        }
        timeout = time;
    }

    public void addCommand(Command cmd) {
        if (cmd == null) {
            throw new NullPointerException();
        }
        if (cmd == DISMISS_COMMAND) {
            return;
        }
        synchronized (Display.LCDUILock) {
            super.removeCommand(DISMISS_COMMAND);
            super.addCommand(cmd);
        }
    }

    public void removeCommand(Command cmd) {
        if (cmd == DISMISS_COMMAND) {
            return;
        }
        synchronized (Display.LCDUILock) {
            super.removeCommand(cmd);
            if (commandCount == 0) {
                super.addCommand(DISMISS_COMMAND);
            }
        }
    }

    public void setCommandListener(CommandListener l) {
        super.setCommandListener(l == null ? dismissListener : l);
    }

    void callShowNotify(Display display) {
        super.callShowNotify(display);
        if (type != null) {
            type.playSound(display);
        }
        if (timeout != FOREVER && commandCount < 2) {
            timer = new Timer(true);
            timer.schedule(new TimerTask() {
                public void run() {
                    timer = null;
                    listener.commandAction(DISMISS_COMMAND, Alert.this);
                }
            }, timeout);
        }
    }

    void callHideNotify(Display display) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.callHideNotify(display);
    }

    void callPaint(Graphics g, Object target) {
        StatusZone.paintTitle(getTitle());
        g.setColor(-1);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(-16777216);
        int y = 0;
        if (image != null) {
            g.drawImage(image, getWidth() / 2, y, 17);
            y += image.getHeight();
        }
        if (text != null) {
            g.drawString(text, 0, y, 20);
        }
    }

    /**
     * Shows the return screen in place of the alert.
     */
    void dismiss() {
        Display display = currentDisplay;
        if (display != null && display.getCurrent() == this) {
            display.setCurrent(returnScreen);
        }
    }
}
