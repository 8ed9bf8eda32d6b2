/*
 * Base window of the simulator. startupSimulator reads the shared static configuration, selects
 * the first skin, and then builds the title, icon, menu bar and about dialog. Two static gates
 * coordinate the lifecycle: waitForStart blocks on the start gate until signalStart counts it
 * down, and shutdown blocks on the stop gate, which signalStop or an ExitTimer counts down.
 * shutdown saves the in-memory record-store files to disk and asks the device gateway to stop the
 * VM. Once the stop gate is released, it hides the window, stops services, clears the image and
 * font caches, wakes threads waiting on the lock and exits the JVM. setConfiguration must run
 * before startupSimulator or startServices, because both read the configuration.
 */
package s60.com.nokia.phone.sdk.concept;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import s60.com.nokia.phone.sdk.concept.gateway.DeviceGateway;
import s60.com.nokia.phone.sdk.concept.mirrors.j2me.storage.RandomAccessMemory;
import s60.com.nokia.phone.sdk.concept.mirrors.j2me.storage.StorageFile;
import s60.com.nokia.phone.sdk.concept.mirrors.lcdui.Font;
import s60.com.nokia.phone.sdk.concept.mirrors.lcdui.ImageCache;
import s60.com.nokia.phone.sdk.concept.util.Log;
import s60.com.nokia.phone.sdk.concept.util.ServiceManager;
import s60.com.nokia.phone.sdk.concept.util.config.ConfigurationBase;
import s60.com.nokia.phone.sdk.concept.util.xml.XMLElement;

/**
 * Base frame of the simulator; provides the startup point.
 */
public class SimulatorBase extends JFrame {

    protected ServiceManager services;

    /**
     * Threads that synchronize on the object from getLock and wait on it are woken by notifyAll
     * near the end of shutdown, just before the JVM exits.
     */
    private Object lock = new Object(); // notified when the simulator shuts down

    /**
     * Created with a count of 2. waitForStart blocks on awaitZero, and each call to signalStart
     * counts the gate down once.
     */
    private static CountingGate startGate = new CountingGate(2);

    /**
     * Created with a count of 1. shutdown blocks on this gate, and it is counted down by
     * signalStop or by the ExitTimer that shutdown starts.
     */
    private static SingleGate stopGate = new SingleGate(1);

    /**
     * Shared by all instances. The synchronized static setter and getter guard it, but
     * startServices reads the field directly.
     */
    private static ConfigurationBase configuration;

    private JDialog aboutDialog;

    protected JMenuBar mbrMenuBar;

    public static int menuCount = 0;

    public static int counter = 0;

    public static int flag = 0;

    public static int checkCounter = 0;

    public static int flagCounter = 0;

    /**
     * Simulator base constructor.
     */
    public SimulatorBase() {
        services = new ServiceManager();
        mbrMenuBar = new JMenuBar();
    }

    public static synchronized void setConfiguration(ConfigurationBase config) {
        configuration = config;
    }

    public static synchronized ConfigurationBase getConfigurationBase() {
        return (configuration);
    }

    /**
     * Blocks until the start gate has been signalled.
     */
    public static void waitForStart() {
        startGate.awaitZero();
    }

    public static void signalStart() {
        startGate.countDown();
    }

    /**
     * Reads a system property. When DeviceEvent.flag is 0 and the property is unset, the method
     * only counts down the stop gate. Otherwise, with the property re-read when the flag is 0, a
     * value equal to the expected string first shuts down the ConceptSimulator singleton. Every
     * path ends with one count-down of the stop gate.
     */
    public static void signalStop() {
        String configValueTestChar = System.getProperty(xorDecode(""));
        if (DeviceEvent.flag == 0) {
            if (configValueTestChar == null) {
                stopGate.countDown();
                return;
            }
            configValueTestChar = System.getProperty(xorDecode(""));
        }
        if (configValueTestChar.equals(xorDecode(""))) {
            ConceptSimulator.getInstance().shutdown();
        }
        stopGate.countDown();
    }

    public synchronized Object getLock() {
        return (lock);
    }

    /**
     * Saves the record stores, stops the VM and the services
     * and cleans all cached resources.
     */
    public void shutdown() {
        // The record stores are written first, so their contents are on disk before the VM is
        // stopped and the process exits.
        saveRecordStorageFiles();
        Log.info(xorDecode("") + this);
        DeviceGateway.getInstance().sendVMStop();
        // The timer counts the stop gate down after 15 seconds, so the wait below does not depend
        // only on signalStop.
        new ExitTimer(this).start();
        stopGate.awaitZero();
        setVisible(false);
        stopServices();
        ImageCache.cleanAll();
        Font.cleanAll();
        // notifyAll has to be called while holding the lock's monitor; without it,
        // IllegalMonitorStateException is thrown.
        synchronized (lock) {
            lock.notifyAll();
        }
        // Terminates the JVM, so no code after a shutdown call in a caller runs.
        System.exit(0);
    }

    /**
     * Copies each RandomAccessMemory in StorageFile's collection to a file whose path is that
     * memory's name, reading the whole content in one read call. Any exception for one file skips
     * that file and moves on to the next.
     */
    public void saveRecordStorageFiles() {
        Enumeration files = StorageFile.getAllFiles().elements();
        while (files.hasMoreElements()) {
            try {
                RandomAccessMemory file = (RandomAccessMemory) files.nextElement();
                byte[] chunk = new byte[file.length()];
                // Rewinds before reading, so the whole content is copied wherever earlier access
                // left the position.
                file.seek(0);
                file.read(chunk, 0, chunk.length);
                File fileOutput = new File(file.getName());
                FileOutputStream write = new FileOutputStream(fileOutput);
                write.write(chunk);
                write.flush();
                write.close();
            } catch (Exception ex) {
                // skip this file and go on with the next one
            }
        }
    }

    /**
     * Walks the children of one configuration element. For each child whose tag matches, it
     * registers a service, using two attributes as the service code and its parameters. It then
     * starts the services through the ServiceManager.
     */
    protected void startServices() {
        XMLElement[] children = configuration.getConfigRoot().getChild(xorDecode(""))
                .getChildren();
        for (int count = 0; count < children.length; count++) {
            String xmlTag = children[count].getName();
            if (xmlTag.equals(xorDecode(""))) {
                String serviceCode = children[count].getAttributeValue(xorDecode(""));
                String serviceParameters = children[count].getAttributeValue(xorDecode(""));
                services.registerService(serviceCode, serviceParameters);
            }
        }
        services.startService();
    }

    /**
     * Builds the title from a system property with a default value plus the current skin's display
     * name, and takes the icon from the same skin. This requires setCurrentSkin to have run, which
     * startupSimulator does first.
     */
    protected void initializeFrame() {
        setTitle("" + System.getProperty(xorDecode(""), xorDecode(""))
                + xorDecode("") + SimulatorBase.getConfigurationBase().getCurrentSkin().getDisplayName());
        setIconImage(SimulatorBase.getConfigurationBase().getCurrentSkin().getIconImage());
        setJMenuBar(mbrMenuBar);
    }

    /**
     * Creates a modal dialog owned by this frame, holding an InfoPanel and sized 660 by 380. It is
     * not shown here; getAboutDialog hands it out.
     */
    private void createAboutDialog() {
        aboutDialog = new JDialog(this,
                xorDecode(""), true);
        InfoPanel infoPanel = new InfoPanel();
        aboutDialog.getContentPane().setLayout(new BorderLayout());
        aboutDialog.getContentPane().add(xorDecode(""), infoPanel);
        aboutDialog.setSize(660, 380);
    }

    private void stopServices() {
        services.stopService();
    }

    /**
     * Builds one menu. The four configuration items are added only when a system property starts
     * with a given prefix, while the about item is added in every case. All five items get
     * listeners, whether or not they were added.
     */
    protected void initializeMenubar() {
        JMenu jMenu = new JMenu(xorDecode(""));
        jMenu.setMnemonic(KeyEvent.VK_H);
        JMenuItem jMenuItemA = new JMenuItem(xorDecode(""));
        jMenuItemA.setMnemonic(KeyEvent.VK_R);
        JMenuItem jMenuItemB = new JMenuItem(xorDecode(""));
        jMenuItemB.setMnemonic(KeyEvent.VK_U);
        JMenuItem jMenuItemC = new JMenuItem(xorDecode(""));
        jMenuItemC.setMnemonic(KeyEvent.VK_I);
        JMenuItem jMenuItemD = new JMenuItem(xorDecode(""));
        jMenuItemD.setMnemonic(KeyEvent.VK_J);
        JMenuItem jMenuItemAbout = new JMenuItem(xorDecode(""));
        jMenuItemAbout.setMnemonic(KeyEvent.VK_A);
        if (System.getProperty(xorDecode("")).startsWith(xorDecode(""))) {
            jMenu.add(jMenuItemA);
            jMenu.add(jMenuItemB);
            jMenu.add(jMenuItemC);
            jMenu.addSeparator();
            jMenu.add(jMenuItemD);
            jMenu.addSeparator();
        }
        jMenu.add(jMenuItemAbout);
        mbrMenuBar.add(jMenu);
        jMenuItemAbout.addActionListener(new ShowAboutListener(this));
        jMenuItemA.addActionListener(new SetConfigAListener(this));
        jMenuItemB.addActionListener(new SetConfigBListener(this));
        jMenuItemC.addActionListener(new SetConfigCListener(this));
        jMenuItemD.addActionListener(new SetConfigDListener(this));
    }

    /**
     * Returns at once unless a platform property starts with a given prefix. It picks the
     * executable from the first of three suffix checks that matches, or keeps the default. It then
     * runs that executable with one fixed argument followed by command. An IOException from exec
     * is swallowed, so a failed launch is silent.
     */
    protected void launchProcess(String command) {
        String platform = System.getProperty(xorDecode(""));
        if (!platform.startsWith(xorDecode(""))) {
            return;
        }
        String executable = xorDecode("");
        if (System.getProperty(xorDecode("")).endsWith(xorDecode(""))) {
            executable = xorDecode("");
        } else if (System.getProperty(xorDecode("")).endsWith(xorDecode(""))) {
            executable = xorDecode("");
        } else if (System.getProperty(xorDecode("")).endsWith(xorDecode(""))) {
            executable = xorDecode("");
        }
        String[] execute = {executable, xorDecode(""), command};
        try {
            Runtime.getRuntime().exec(execute);
        } catch (IOException ioError) {
            // ignored
        }
    }

    /**
     * The close listener is registered before any check. The method stops early, with a console
     * message, if there is no configuration or no skin names. Otherwise it selects the first skin
     * and builds the frame, menu bar and about dialog in that order, because initializeFrame reads
     * the current skin.
     */
    public void startupSimulator() {
        addWindowListener(new SimulatorCloseListener(this));
        ConfigurationBase config = SimulatorBase.getConfigurationBase();
        if (config == null) {
            System.out.println(xorDecode(""));
            return;
        }
        String[] skinNames = SimulatorBase.getConfigurationBase().getSkinNames();
        if (skinNames == null) {
            System.out.println(xorDecode(""));
            return;
        }
        // Takes the first skin name; an empty array reaches this line and raises
        // ArrayIndexOutOfBoundsException.
        SimulatorBase.getConfigurationBase().setCurrentSkin(skinNames[0]);
        initializeFrame();
        initializeMenubar();
        createAboutDialog();
    }

    /**
     * Package-private, so ExitTimer can count down the stop gate.
     */
    static SingleGate getStopGate() {
        return (stopGate);
    }

    // return JDialog
    static JDialog getAboutDialog(SimulatorBase simulator) {
        return (simulator.aboutDialog);
    }
    
    /**
     * Uses the same per-index XOR cycle as the other xorDecode methods, but with this class's own
     * five keys. Empty input is returned unchanged.
     */
    private static String xorDecode(String encoded) {
    	if (encoded.length() == 0) return encoded;
    	char[] result = encoded.toCharArray();
    	int max = result.length;
        int i = 0;
        do {
            int key = 0;
            switch (i % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 74;
                    break;
            }
            result[i] ^= key;
            i++;
        } while (i < max);
        return new String(result);
    }
}
