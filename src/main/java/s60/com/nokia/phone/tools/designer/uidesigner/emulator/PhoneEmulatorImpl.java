/*
 * Implements the designer's PhoneEmulator by running the S60 concept simulator without a visible
 * window and hosting a DesignerMIDlet inside it. The constructor loads the configuration, starts
 * the simulator, installs internal security, creates the MIDlet, starts it on a separate thread
 * and waits for activation; the remaining methods rely on midlet, deviceDisplay and
 * layoutAssistant set there. Designer class names are mapped onto "s60."-prefixed classes for
 * reflection, bean info and live instances. A parentless Displayable passed to insert becomes root
 * and the current screen, while other nodes go through LayoutAssistant, which also answers hit
 * tests and bounds with a fixed 45-pixel vertical shift.
 */
package s60.com.nokia.phone.tools.designer.uidesigner.emulator;

import com.nokia.phone.tools.designer.uidesigner.PhoneEmulator;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Constructor;
import java.util.Vector;

import javax.swing.JComponent;

import s60.com.nokia.phone.sdk.concept.ConceptSimulator;
import s60.com.nokia.phone.sdk.concept.main.MIDPMain;
import s60.com.nokia.phone.sdk.concept.midlet.MIDletState;
import s60.com.nokia.phone.sdk.concept.midlet.Scheduler;
import s60.com.nokia.phone.sdk.concept.ui.DisplayManagerBin;
import s60.com.nokia.phone.sdk.concept.ui.widgets.ModalAlert;
import s60.com.nokia.phone.sdk.concept.util.config.Configuration;
import s60.com.sun.midp.security.Permissions;
import s60.com.sun.midp.security.SecurityToken;
import s60.javax.microedition.lcdui.Choice;
import s60.javax.microedition.lcdui.ChoiceGroup;
import s60.javax.microedition.lcdui.Command;
import s60.javax.microedition.lcdui.DateField;
import s60.javax.microedition.lcdui.Display;
import s60.javax.microedition.lcdui.Displayable;
import s60.javax.microedition.lcdui.Form;
import s60.javax.microedition.lcdui.Gauge;
import s60.javax.microedition.lcdui.ImageItem;
import s60.javax.microedition.lcdui.LayoutAssistant;
import s60.javax.microedition.lcdui.Spacer;
import s60.javax.microedition.lcdui.StringItem;
import s60.javax.microedition.lcdui.TextField;
import s60.javax.microedition.lcdui.Ticker;

public class PhoneEmulatorImpl implements PhoneEmulator {

    /**
     * Swing component drawing the simulated screen, taken from the simulator after startup;
     * getDisplaySize, setLocation and getLocation all act on it.
     */
    private JComponent deviceDisplay;

    private DesignerMIDlet midlet;

    /**
     * Top-level Displayable from the last insert with a null parent; null until then, and reset,
     * getViewBounds, getElementAt and shutdown use it.
     */
    private Object root;
    private String homeDir;

    private LayoutAssistant layoutAssistant;

    /** If non-null, a SecurityToken with Permissions that allow an internal MIDlet to access core MIDP functions */
    private static SecurityToken internalSecurityToken;

    /**
     * Vertical viewport offset in pixels, changed in 20-pixel steps by scrollDown and scrollUp and
     * added to the viewport's y.
     */
    private int scroll;

/******************************************************************************/

    public PhoneEmulatorImpl(String homeDir) {
        try {
            // Configuration comes from bin/concept_config.xml under homeDir; any exception in this
            // block becomes a RuntimeException, so construction stops before the simulator is
            // started.
            String configName = homeDir + File.separator + "bin" + File.separator + "concept_config.xml";
            File configFile = new File(configName);
            FileInputStream fis = new FileInputStream(configFile);
            Configuration config = new s60.com.nokia.phone.sdk.concept.util.config.Configuration(fis);
            config.setExecHomeDir(homeDir);
            config.setConfigurationFile(configName);
            ConceptSimulator.setConfiguration(config);

        } catch (Exception ex) {
            throw new RuntimeException("ConceptEmulator Failure! Could not load faceplate");
        }

        ConceptSimulator.getInstance().startupNonVisibleSimulator();

        deviceDisplay = ConceptSimulator.getInstance().getDeviceDisplay();

        // Security tokens are handed to the MIDP classes before the event dispatcher is obtained
        // and the MIDlet is created.
        initializeInternalSecurity();
        MIDPMain.getEventDispatcher();

        try {
            // An exception here is printed and not rethrown, and midlet then stays null.
            midlet = (DesignerMIDlet) MIDletState.createMIDlet("s60.com.nokia.phone.tools.designer.uidesigner.emulator.DesignerMIDlet");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Start the midlet
        Thread t = new Thread() {
            public void run() {
                try {
                    if(!Scheduler.getScheduler().startMIDlet(midlet)) {
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        };
        t.start();

        layoutAssistant = new LayoutAssistant();

        // The constructor does not return until the scheduler's activation wait ends, after the
        // starter thread is launched.
        Scheduler.getScheduler().waitForActivation();

    }

/******************************************************************************/

    public void reset() {
        // Acts only when root is a Form: its items are deleted and the MIDlet shows its blank Form
        // again, while root itself is kept.
        if (root instanceof Form) {
            ((Form)root).deleteAll();
            midlet.reset();
        }
    }

/******************************************************************************/

    public java.lang.Class mapTypeToClass(String classname) {
        // Names under javax.microedition are redirected to the s60 copies, e.g.
        // javax.microedition.lcdui.Form loads s60.javax.microedition.lcdui.Form, with no retry of
        // the plain name; other names load as given, and null or an unloadable name gives null.
        if ( (classname != null) && classname.startsWith("javax.microedition") ) {
            classname = "s60." + classname;
            try {
                return java.lang.Class.forName(classname);
            } catch (Exception cnfe) {
                return null;
            }
        }

        if (classname != null) {
            try {
                return java.lang.Class.forName(classname);
            } catch (Exception cnfe) {
                return null;
            }
        }

        return null;
    }

/******************************************************************************/

    public BeanInfo getBeanInfo(String className) {
        // Bean info is looked up as s60.<className>BeanInfo, e.g. javax.microedition.lcdui.Gauge
        // gives s60.javax.microedition.lcdui.GaugeBeanInfo; a load or instantiation failure
        // returns null.
        className = "s60." + className + "BeanInfo";
        try {
            return (BeanInfo)Class.forName(className).newInstance();
        } catch (Exception e) {
            return null;
        }
    }

/******************************************************************************/

    public PropertyDescriptor [] getPropertyDescriptors( String className ) {
        Vector vect                     = new Vector();
        java.lang.Class cls             = null;

        // Unlike getBeanInfo, a name that already starts with s60 is not prefixed again.
        className = ( className.startsWith( "s60" ) ? className : ( "s60." + className ) );

        Class clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            // An unknown class gives null, whereas a known class without any bean info gives an
            // empty array.
            return null;
        }

        // Walks the class and then each superclass, adding descriptors from every <name>BeanInfo
        // that loads; classes without one are skipped by the empty catch, subclass properties come
        // before inherited ones, and same-named descriptors are all kept.
        for(cls = clazz; cls != null; cls = cls.getSuperclass()) {
            try {
                java.lang.Class c = java.lang.Class.forName( cls.getName() + "BeanInfo" );
                if( c != null ) {
                    PropertyDescriptor properties[] = ((BeanInfo)c.newInstance()).getPropertyDescriptors();
                    if( properties != null ) {
                        for( int i=0 ; i<properties.length ; i++ ) {
                            vect.add( properties[i] );
                        }
                    }
                }
            } catch( Exception ex ) {
            }
        }

        PropertyDescriptor[] propertyDescriptors = new PropertyDescriptor[vect.size()];
        vect.copyInto(propertyDescriptors);

        return propertyDescriptors;
    }

/******************************************************************************/

    public Object getLiveInstance(String classname, Object [] parms) {
        // Returns null whenever a step throws, since every exception is swallowed.
        Object retval = null;
        try {
            classname = "s60." + classname;
            // With arguments the constructor is matched on the exact runtime class of each
            // element, so a null element, or a constructor declared with a supertype or primitive
            // parameter, ends in an exception and a null result.
            if (parms != null) {
                Class [] parmsClasses = new Class[parms.length];
                for (int i=0; i<parms.length; i++)
                    parmsClasses[i] = parms[i].getClass();

                    java.lang.Class clazz = Class.forName(classname);
                    Constructor c = clazz.getConstructor(parmsClasses);
                    retval = c.newInstance(parms);
            } else {
                if(classname.equals("s60.javax.microedition.lcdui.Form")) retval = new Form("");
                // Without arguments, the listed lcdui types get fixed sample contents, e.g. a
                // Gauge titled Gauge with maximum 100 and value 0; any other name falls to the
                // public no-argument constructor.
                if(classname.equals("s60.javax.microedition.lcdui.ChoiceGroup"))
                    retval = new ChoiceGroup("ChoiceGroup", Choice.MULTIPLE);
                else if(classname.equals("s60.javax.microedition.lcdui.DateField"))
                    retval = new DateField("DateField", DateField.DATE);
                else if(classname.equals("s60.javax.microedition.lcdui.Gauge"))
                    retval = new Gauge("Gauge", false, 100, 0);
                else if(classname.equals("s60.javax.microedition.lcdui.ImageItem"))
                    retval = new ImageItem("ImageItem", null, ImageItem.LAYOUT_DEFAULT, "altText", ImageItem.PLAIN);
                else if(classname.equals("s60.javax.microedition.lcdui.Spacer"))
                    retval = new Spacer(0,0);
                else if(classname.equals("s60.javax.microedition.lcdui.StringItem"))
                    retval = new StringItem("StringItem", "N/A", StringItem.PLAIN);
                else if(classname.equals("s60.javax.microedition.lcdui.TextField"))
                    retval = new TextField("TextField", "", 50, TextField.ANY);
                else if(classname.equals("s60.javax.microedition.lcdui.Ticker"))
                    retval = new Ticker("");
                else if(classname.equals("s60.javax.microedition.lcdui.Command"))
                    retval = new Command("command", null, Command.SCREEN, 1);
                else
                    retval = Class.forName(classname).newInstance();
            }
        } catch (Exception ex) {
        }
        return retval;
    }

/******************************************************************************/

    public JComponent getEmulatorComponent() {
        return deviceDisplay;
    }

/******************************************************************************/

    public Dimension getDisplaySize() {
        return deviceDisplay.getSize();
    }

/******************************************************************************/

    public void setLocation(int x, int y) {
        deviceDisplay.setLocation(x, y);
    }

/******************************************************************************/

    public Point getLocation() {
        return deviceDisplay.getLocation();
    }

/******************************************************************************/

    public void insert(Object parent, Object child, Object constraint) {
        // A Displayable with no parent becomes root and is shown at once; anything else, including
        // a Displayable with a parent, goes to the layout assistant.
        if (parent == null && child instanceof Displayable) {
            root = child;
            midlet.getDisplay().setCurrent((Displayable)child);
        } else {
            layoutAssistant.insert(parent, child, constraint);
        }
    }

/******************************************************************************/

    public void remove(Object parent, Object child) {
        layoutAssistant.remove(parent, child);
    }

/******************************************************************************/

    public void refresh() {
        // Refreshes what the display currently shows, which after reset is the MIDlet's blank
        // Form, not root.
        layoutAssistant.refresh(midlet.getDisplay().getCurrent());
    }

/******************************************************************************/

    public java.awt.Rectangle getViewportBounds() {
        // A 176 by 144 window whose y starts at 44 plus scroll; e.g. scroll 20 gives y 64.
        return new Rectangle(0, 44+scroll, 176, 144);
    }

/******************************************************************************/

    public java.awt.Rectangle getViewBounds() {
        return layoutAssistant.getViewBounds(root);
    }

/******************************************************************************/

    public Object getElementAt(int x, int y) {
        // scroll: -45
        y -= 45;
        // Designer y is moved up 45 pixels before hit testing, the inverse of getElementBounds;
        // e.g. y 100 is tested at 55. A miss falls back to root.
        Object result = layoutAssistant.getElementAt(midlet.getDisplay().getCurrent(), x, y);
        if (result == null) result = root;
        return result;
    }

/******************************************************************************/

    public java.awt.Rectangle getElementBounds(Object element) {
        // Layout bounds are moved down 45 pixels into designer coordinates; an element the
        // assistant cannot place gets the whole display area from the origin.
        Rectangle bounds = layoutAssistant.getElementBounds(element);
        if (bounds != null) {
            bounds.y += 45;
        } else {
            Dimension d = getDisplaySize();
            bounds = new Rectangle(0, 0, d.width, d.height);
        }
        return bounds;
    }

/******************************************************************************/

    public static void initializeInternalSecurity() {
        // Each call builds a token for the internal domain, replaces the static one and shares it
        // with MIDPMain, MIDletState, DisplayManagerBin and ModalAlert.
        internalSecurityToken = new SecurityToken(null, Permissions.forDomain(null,
                "internal"));

        MIDPMain.initSecurityToken(internalSecurityToken);
        MIDletState.initSecurityToken(internalSecurityToken);
        DisplayManagerBin.initSecurityToken(internalSecurityToken);
        ModalAlert.initSecurityToken(internalSecurityToken);
    }

/******************************************************************************/

    public String getPackagePrefix()
    {
        // The same prefix the other methods prepend when mapping designer class names to simulator
        // classes.
        return "s60";
    }

/******************************************************************************/

    public void scrollDown() {
        // Steps down 20 pixels and caps scroll so scroll plus 188 stays within the display height;
        // e.g. height 300 caps scroll at 112, and a display shorter than 188 makes the cap
        // negative.
        int scrollMax = getDisplaySize().height;
        scroll += 20;
        if (scroll+188 > scrollMax)
            scroll = scrollMax-188;
    }

/******************************************************************************/

    public void scrollUp() {
        // Steps up 20 pixels and never goes below 0.
        scroll -= 20;
        if (scroll < 0) scroll = 0;
    }

/******************************************************************************/

    public void startup() {
    }

/******************************************************************************/

    public void shutdown() {
        // Clears the layout under root, blanks the display and exits MIDP; the first exception
        // stops the remaining steps without being reported.
        try {
            Display d = midlet.getDisplay();
            layoutAssistant.removeAll(root);
            d.setCurrent(null);
            MIDPMain.exitInternal();
        } catch (Exception e) { }
    }

/******************************************************************************/
}
