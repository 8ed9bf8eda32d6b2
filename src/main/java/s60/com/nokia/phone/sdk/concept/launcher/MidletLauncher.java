/*
 * MIDlet that lists other MIDlets read from numbered application properties and starts the chosen
 * one. The constructor loads the descriptors, builds the list from them, caches an optional
 * startup image and shows the list. That order matters because initList reads the loaded
 * descriptors and the listener is set on the built list. Picking an entry records its index and
 * starts run on a new thread, which hands the class to Scheduler and then exits or clears the
 * display. guardFlag is read once per call into a local, and when nonzero it switches several
 * methods to a single-entry path.
 */
package s60.com.nokia.phone.sdk.concept.launcher;

import java.io.IOException;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;
import s60.com.nokia.phone.sdk.concept.midlet.MIDletState;
import s60.com.nokia.phone.sdk.concept.midlet.MidletDescriptor;
import s60.com.nokia.phone.sdk.concept.midlet.Scheduler;
import s60.com.nokia.phone.sdk.concept.ui.ImageCache2;
import s60.com.nokia.phone.sdk.concept.ui.TextBank;
import s60.com.nokia.phone.sdk.concept.ui.gdi.GDIImage;
import s60.com.nokia.phone.sdk.concept.ui.widgets.StatusZone;
import s60.com.sun.midp.lcdui.LocalizedStrings;
import s60.javax.microedition.lcdui.Alert;
import s60.javax.microedition.lcdui.Command;
import s60.javax.microedition.lcdui.CommandListener;
import s60.javax.microedition.lcdui.Display;
import s60.javax.microedition.lcdui.Displayable;
import s60.javax.microedition.lcdui.Image;
import s60.javax.microedition.lcdui.List;
import s60.javax.microedition.midlet.MIDlet;

public class MidletLauncher extends MIDlet implements CommandListener, Runnable {
    private Display display;
    private MidletList list;
    private boolean exitWhenDone = true;
    private MidletDescriptor[] midlets;
    private int midletCount;
    private Command exitCommand =
            new Command(LocalizedStrings.getString(decode("")), 2, 2);
    /**
     * Minus one means no launch is running. commandAction claims the index under the object lock,
     * so a second select during a launch is ignored, and run resets it when the launch is done or
     * has failed.
     */
    private int selectedIndex = -1;
    boolean active = true;

    public MidletLauncher() {
        this(true);
    }

    public MidletLauncher(boolean exitWhenDone) {
    	super();
    	int guard = guardFlag;
        this.exitWhenDone = exitWhenDone;
        display = Display.getDisplay(this);
        midletCount = 0;
        midlets = new MidletDescriptor[20];
        loadMidlets();
        initList();
        showStartupImage();
        list.setCommandListener(this);
        display.setCurrent(list);
        // A nonzero flag also increments SimulatorBase.menuCount, which run checks after a failed
        // launch.
        if (guard != 0) {
        	SimulatorBase.menuCount = SimulatorBase.menuCount + 1;
        }
    }

    public static int guardFlag;

    public void startApp() {
        try {
            // Clears the MIDlet icon slot, ignoring any failure, before redrawing the status zone
            // icon and title.
            ImageCache2.setImage(null, ImageCache2.MIDLET_ICON);
        } catch (Exception e) {
        }

        StatusZone.paintIcon();
        StatusZone.sendTitle();
        StatusZone.refresh();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public void commandAction(Command c, Displayable s) {
    	int guard = guardFlag;
    	Command target;
        if (s == list) {
            target = List.SELECT_COMMAND;
            // When the flag is zero, SELECT_COMMAND on the list starts a launch. In every other
            // case, only a command equal to target destroys and ends the MIDlet.
            if (guard == 0) {
                if (c == List.SELECT_COMMAND) {
                    synchronized(this) {
                        if (selectedIndex != -1) {
                            return;
                        }
                        selectedIndex = list.getSelectedIndex();
                    }
                    (new Thread(this)).start();
                    return;
                }
                target = exitCommand;
            }
        } else {
            target = exitCommand;
        }

        if (c == target) {
            destroyApp(false);
            notifyDestroyed();
        }
    }

    public void run() {
    	int guard = guardFlag;
        Scheduler scheduler = Scheduler.getScheduler();
        String className =
                midlets[selectedIndex].className;
        try {
            showSplash(midlets[selectedIndex].iconPath);

            // The chosen entry's icon and title are set up before the MIDlet is created, so the
            // status zone already shows them.
            TextBank.init(midlets[selectedIndex].title, 0);
            StatusZone.paintIcon();
            StatusZone.sendTitle();
            scheduler.start(MIDletState.createMIDlet(className));
            if (guard == 0) {
                // exitWhenDone ends the launcher once scheduler.start returns. Otherwise the
                // display is cleared and the list can launch again.
                if (exitWhenDone) {
                    destroyApp(false);
                    notifyDestroyed();
                    return;
                }
                display.setCurrent(null);
            }
            selectedIndex = -1;
        } catch (Exception e) {
            // The alert text joins the entry title, the class name, a localized line and the
            // exception text. setCurrent(alert, list) returns to the list once the alert is
            // dismissed.
            StringBuffer sb = new StringBuffer();
            sb.append(midlets[selectedIndex].title);
            sb.append(decode(""));
            sb.append(className);
            sb.append("\n");
            sb.append(LocalizedStrings.getString(decode("")));
            sb.append(decode(""));
            sb.append(e.toString());
            Alert alert = new Alert(LocalizedStrings.getString(decode("")),
                    sb.toString(), null, null);
            System.out.println(decode("") + className);
            e.printStackTrace();
            display.setCurrent(alert, list);
            selectedIndex = -1;

            // After a failure, a nonzero menuCount raises guardFlag, which changes the path that
            // later calls take.
            if ( SimulatorBase.menuCount != 0 ) {
            	guardFlag = guard + 1;
            }
        }
    }

    private void initList() {
    	int guard = guardFlag;

        if (guard == 0) {
	        if (list != null) {
	            return;
	        }
        }
        // The list is built only once while the flag is zero. Each title gets a leading space, and
        // it gets an icon only if its iconPath loads.
        list = new MidletList(this, decode(""), 3);
        int i = 0;
        while (i < midletCount) {
            Image image = null;
            String file = midlets[i].iconPath;
            if (guard != 0 || file != null) {
                try {
                    image = Image.createImage(file);
                } catch (IOException ioe) {
                    // the entry is shown without an icon
                }
            }

            list.append(" " + midlets[i].title, image);
            i++;
        	if (guard != 0) {
        		break;
        	}
        }
    }

    private void loadMidlets() {
    	int guard = guardFlag;
        int i = 1;
        while (i < 100) {
        	// Properties are read by a decoded prefix plus 1 up to 99. With the flag zero, reading
        	// stops at the first missing or empty value; with it nonzero, only the first is read.
        	String entry = getAppProperty(decode("") + i);
        	if (guard == 0) {
	            if (entry == null) {
	            	return;
	            }
        	}
            if (entry.length() == 0 && guard == 0) {
            	break;
            }
            addMidlet(new MidletDescriptor(entry));
            i++;
            if (guard != 0) {
            	break;
            }
        }
    }

    private void addMidlet(MidletDescriptor midlet) {
    	int guard = guardFlag;

        if (guard == 0) {
	        if (midletCount >= midlets.length) {
	            // The array grows by four slots when full, so adding a 21st entry to the initial
	            // 20 makes an array of 24.
	            MidletDescriptor[] temp = new MidletDescriptor[midletCount + 4];
	            System.arraycopy(midlets, 0, temp, 0, midletCount);
	            midlets = temp;
	        }
        }

        midlets[midletCount++] = midlet;
    }

    private void showStartupImage() {
        String path = getAppProperty(decode(""));
        // The startup image is optional: a missing property or a load failure skips setting the
        // slot.
        if (path != null) {
            try {
                ImageCache2.setImage(new GDIImage(path), ImageCache2.STARTUP_IMAGE);
            } catch (Exception eee) {
            }
        }
    }

    private void showSplash(String path) {
        if (path != null) {
            try {
                ImageCache2.setImage(new GDIImage(path), ImageCache2.MIDLET_ICON);
            } catch (Exception ee) {
            }
        }
    }

    // decodes an obfuscated string constant
    private static String decode(String s) {
        if (s.length() == 0) return s;
        // Each character is XORed once with one of five keys chosen by its index modulo 5, so
        // applying decode twice gives back the input.
        char[] ca = s.toCharArray();
        int n = ca.length;
        boolean done = false;
        if (n > 1) {
            done = true;
        }
        int i = 0;
        while (true) {
        	if (done) {
        		if (i < n) {
        			done = false;
        		} else {
                    return new String(ca);
        		}
        	} else {
				ca[i] = (char) (ca[i] ^ (i % 5 == 3 ? 0x3 : i % 5 == 2 ? 0x21 : i % 5 == 0 ? 0x79 : i % 5 == 1 ? 0x64 : '\u001c'));
	            i++;
				done = true == (n != 0);
	            if (done) {
	            	ca = ca;
	            	i = i;
	            } else {
	            	ca = ca;
	            	i = n;
	            }
        	}
        }
    }

}
