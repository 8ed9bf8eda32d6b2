/*
 * Runs the device simulator window. main reads an install directory, two ports, a preferences flag
 * and an optional suite from the arguments, and loads the XML configuration. It then either shows
 * only the preferences dialog or builds the device view, menus, image codecs and services. The
 * single instance listens to its own DeviceState, so vibra events fired there shake the window on
 * a separate thread. A key-typed event that arrives with no key press before it is passed on as a
 * press.
 */
package s60.com.nokia.phone.sdk.concept;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import s60.com.nokia.phone.sdk.concept.cmp.CommandHandlerImpl;
import s60.com.nokia.phone.sdk.concept.deviceview.DeviceDisplay;
import s60.com.nokia.phone.sdk.concept.deviceview.DeviceView;
import s60.com.nokia.phone.sdk.concept.main.MIDPMain;
import s60.com.nokia.phone.sdk.concept.util.Log;
import s60.com.nokia.phone.sdk.concept.util.config.Configuration;
import s60.com.nokia.phone.sdk.concept.util.image.ImageDecoderFactory;
import s60.com.nokia.phone.sdk.concept.util.xml.XMLElement;

public class ConceptSimulator extends SimulatorBase implements DeviceStateListener{

	public static final String CMD_MIDP = "bin" + File.separator + "midp";
	public static final String CMD_MIDP_DEBUG = "bin" + File.separator + "midp_g";
	
	/**
	 * Joined to the first argument in main: for an install directory named sdk, the file is
	 * sdk/bin/concept_config.xml with Unix separators.
	 */
	public static final String CONFIG_FILE = "bin" + File.separator + "concept_config.xml";

	private DeviceView view;
	private DeviceDisplay display;

	private JDialog dlgPrefs;
	private EmulationPreferences pnlPrefs;
	private TabPanel pnlTab;

    /**
     * Set in main from the fourth argument. When it is true, startupPreferences ends the process
     * once the dialog closes.
     */
    public static boolean preferencesMode = false;

    private DeviceState deviceState;

    /** The manifest of the suite to run, the optional fifth argument. */
    private static String suite;
    
	/**
	 * The arguments are the install directory, the mirror port, the command port, a preferences
	 * flag (any value above 0 selects it) and, optionally, the suite manifest. With fewer than
	 * four arguments, no configuration is loaded here, and the startup methods fall back to
	 * reading concept_config.xml themselves. A port or flag that is not a number throws
	 * NumberFormatException.
	 */
	public static void main(String[] args) {
	
		preferencesMode = false;
        if (args != null){
			if (args.length >= 4) {
			
				String mirrorport=args[1];
				String commandport=args[2];
				preferencesMode = Integer.parseInt(args[3]) > 0;
				Configuration config = null;
				
				try {
					String confFile = args[0] + File.separator + CONFIG_FILE;
					File f = new File(confFile);
					config = new Configuration(new FileInputStream(f));
					config.setExecHomeDir(args[0]);
					config.setConfigurationFile(confFile);
					setConfiguration(config);
				}
				catch(Exception de) {
					// Any failure to open or parse the file is reported as this one
					// RuntimeException, and the cause is dropped.
					throw new RuntimeException("ConceptEmulator Failure! Could not load faceplate");
				}
				
				config.setMirrorPort(Integer.parseInt(mirrorport));
				config.setCommandPort(Integer.parseInt(commandport));
				if (args.length > 4) suite = args[4];
			}
		}
		
		if (ConceptSimulator.preferencesMode) {
			ConceptSimulator.getInstance().startupPreferences();
		} else {
			ConceptSimulator.getInstance().startupSimulator();
		}
	
	}
	
	private static ConceptSimulator INSTANCE = null;

	/**
	 * Creates the instance lazily on first call. The method is synchronized, so concurrent first
	 * calls build only one simulator.
	 */
	public synchronized static ConceptSimulator getInstance(){
		if (null == INSTANCE) {
			INSTANCE = new ConceptSimulator();
		}
		return INSTANCE;
	}

	/**
	 * The constructor also assigns INSTANCE, so constructing a simulator directly replaces the one
	 * that getInstance returns.
	 */
	public ConceptSimulator() {
		
		INSTANCE = this;
	}

	/**
	 * The dialog is modal, so setVisible blocks until the user closes it. In preferences mode the
	 * process then exits with status 0 without building the simulator frame.
	 */
	public void startupPreferences() {
		
		if (getConfiguration() == null)
                setConfiguration(new Configuration("concept_config.xml"));
		
		initializePrefsDialog();
		
		dlgPrefs.setVisible(true);
		
		if (preferencesMode) {
			System.exit(0);
		}
		
		
	}
	
	
	public void startupSimulator(){
		
        Log.info("ConceptSimulator.run(): Initializing simulator...");
        Log.info("ConceptSimulator.run(): Reading configuration...");
		if (getConfiguration() == null)
                setConfiguration(new Configuration("concept_config.xml"));
		
		// The state, display and view are created before super.startupSimulator because
		// initializeFrame and the menu listeners in this class dereference view and display.
		deviceState = new DeviceState();
		display = new DeviceDisplay();
        view = new DeviceView(display);
        view.setEventDispatcher(new CommandHandlerImpl());
		
		// Registering here routes the vibra events fired through this DeviceState to
		// deviceStateChanged.
		deviceState.addDeviceStateListener(this);
		
    	initializeCodecs();

        // The Preferences menu action uses dlgPrefs and pnlTab, so the dialog must exist before
        // the menus can be used.
        initializePrefsDialog();

		super.startupSimulator();
		view.skinChanged();
		pack();
		setVisible(true);

        startServices();
        // If the suite fails to start, the error is printed and the simulator stays open.
        if (suite != null) {
            try {
                MIDPMain.startSuite(suite);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}
	
	/**
	 * Does the same set-up as startupSimulator, except that it builds no preferences dialog, shows
	 * no frame and starts no suite. The frame is packed but stays hidden.
	 */
	public void startupNonVisibleSimulator(){
		
        Log.info("ConceptSimulator.run(): Initializing simulator...");
        Log.info("ConceptSimulator.run(): Reading configuration...");
		if (getConfiguration() == null)
                setConfiguration(new Configuration("concept_config.xml"));
		
		deviceState = new DeviceState();
		display = new DeviceDisplay();
        view = new DeviceView(display);
        view.setEventDispatcher(new CommandHandlerImpl());
		
		deviceState.addDeviceStateListener(this);
		
    	initializeCodecs();

		super.startupSimulator();
		view.skinChanged();
		pack();

        startServices();
	}	

	public Configuration getConfiguration(){
		return (Configuration)getConfigurationBase();
	}
	
    protected void initializeFrame(){
        
		getContentPane().setLayout(new BorderLayout());
        super.initializeFrame();
        
		// With a null layout, the display inside the view is placed only by its own bounds.
		view.setLayout(null);
		getContentPane().add(view, BorderLayout.CENTER);
        
		view.add(display);

        // The view receives key events from the frame after processKeyEvent below has rewritten
        // any unmatched typed events.
        addKeyListener(view);

        setResizable(false);
    }


    protected void initializeMenubar() {
        Log.info("ConceptSimulator.initializeMenuBar(): Initializing simulator menu bar...");
        JMenuItem item;
        
        JMenu mnuFile = new JMenu("File");
        
        item = new JMenuItem("Preferences...");
	    mnuFile.add(item);

        JMenuItem itemExit = new JMenuItem("Exit");
	    mnuFile.add(itemExit);
	
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
				pnlTab.preferences.loadSettings();
                dlgPrefs.setVisible(true);
            }
        });
        
		mbrMenuBar.add(mnuFile);
		
		itemExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                Log.info(decode(""));
                shutdown();
            }

            // XOR-decodes a string stored in obfuscated form
            private String decode(String in) {
                if (in.length() == 0) return in;
                char[] tochars = in.toCharArray();
                int len = tochars.length;
                int i = 0;
                do {
                    int k = (i % 5 == 0) ? 83 : (i % 5 == 1) ? 123 : (i % 5 == 2) ? 55 : (i % 5 == 3) ? 25 : 33;
                    tochars[i] = (char) (tochars[i] ^ k);
                    i++;
                } while (i < len);
                return new String(tochars);
            }
		});
		
		
		
        // add skin menu only in case there are skins to choose
        if (getConfiguration().getSkinCount() > 1) {
			
			// Each item carries its skin name as its action command, and the listener passes that
			// name to setCurrentSkin.
			JMenu mnuSkinChooser = new JMenu("Mode");
			String[] skinNames = getConfiguration().getSkinNames();
			
			for(int i=0; i < skinNames.length; i++) {
				item = new JMenuItem(skinNames[i]);
				item.setActionCommand(skinNames[i]);
	            item.addActionListener(new ActionListener() {
	                public void actionPerformed(ActionEvent e) {
	        				Log.info(decode(""));
	        				getConfiguration().setCurrentSkin(e.getActionCommand());
	        				view.skinChanged();
	        				// set view and display size and Title
	        				setTitle(getConfiguration().getCurrentSkin().getDisplayName());
	        				setIconImage(getConfiguration().getCurrentSkin().getIconImage());
	        				// pack runs after the view, title and icon follow the new skin, so the
	        				// frame resizes to the newly chosen faceplate.
	        				pack();
	        				repaint();
            		}

	                // XOR-decodes a string stored in obfuscated form
	                private String decode(String in) {
	                	if (in.length() == 0) return in;
	                	char[] tochars = in.toCharArray();
	                	int len = tochars.length;
	                	int i = 0;
	                	do {
	                		int k = (i % 5 == 0) ? 30 : (i % 5 == 1) ? 30 : (i % 5 == 2) ? 61 : (i % 5 == 3) ? 14 : 88;
	                		tochars[i] = (char) (tochars[i] ^ k);
	                		i++;
	                	} while (i < len);
	                	return new String(tochars);
	                }
            	});
			
				mnuSkinChooser.add(item);
			}		
			
			mbrMenuBar.add(mnuSkinChooser);
		}
		super.initializeMenubar();
    }
	
	/**
	 * Builds a new modal dialog, fixed at 390 by 470, around a new TabPanel on each call.
	 */
	private void initializePrefsDialog(){
	    dlgPrefs = new JDialog(this, "Preferences", true);
		pnlTab = new TabPanel();
		pnlPrefs = new EmulationPreferences();
		dlgPrefs.getContentPane().setLayout(new BorderLayout());
		dlgPrefs.getContentPane().add(BorderLayout.CENTER, pnlTab);
		dlgPrefs.setSize(390,470);
		Log.info("ConceptSimulator.initializePrefsDialog(): Initializing simulator preferences dialog...");
	}
	
	/**
	 * Reads device_info and then its codecs child from the configuration, and hands that element
	 * to the image and audio set-up. The audio set-up does nothing.
	 */
	private void initializeCodecs() {
    	XMLElement deviceinfo = getConfigurationBase().getXMLElement("device_info");
    	if (deviceinfo == null) Log.fatal(this, "initializeCodecs()", "No 'device_info' tag found from config");
		XMLElement codecs = deviceinfo.getChild("codecs");
    	if (codecs == null) Log.fatal(this, "initializeCodecs()", "No 'codecs' tag found from config 'device_info'");
		initializeImageCodecs(codecs);
		initializeAudioCodecs(codecs);
	}
	
	private void initializeAudioCodecs(XMLElement e) {
	}
	
	/**
	 * Only children named codec are registered, using the class name in their class attribute. The
	 * name attribute is used just for the log line, and other children are skipped.
	 */
	private void initializeImageCodecs(XMLElement e) {
		XMLElement image = e.getChild("image");
		XMLElement[] children = image.getChildren();
		for(int i = 0;i<children.length;i++){
			if(children[i].getName().equals("codec")){
				ImageDecoderFactory.addCodec(children[i].getAttributeValue("class"));
				Log.info("Adding image codec:" + children[i].getAttributeValue("name"));
			}
		}
	}
	
	public DeviceView getDeviceView() {
		return view;
	}
	
	public DeviceDisplay getDeviceDisplay() {
		return display;
	}
	public DeviceState getDeviceState() {
		return deviceState;
	}
	
	 /**
	  * Reacts only to vibra events. Mode BIT_1 starts a new shake and replaces one still running;
	  * mode NONE stops the current one. DeviceState.vibrate fires mode 1 and stopVibrate fires
	  * mode 0.
	  */
	 public void deviceStateChanged(DeviceEvent event) {
		
		
		if (event.getType() == DeviceEvent.TYPE_VIBRA) {
			if (event.getMode() == DeviceEvent.BIT_1) {
				DeviceVibraEvent vibraevent = (DeviceVibraEvent)event;
				getLocation();
				int freq = vibraevent.getFreq();
				long duration = vibraevent.getDuration();
				
				// A running shake is told to stop first, so its thread leaves its loop instead of
				// moving the frame alongside the new one.
				if (vibraInstance != null) {
					if (vibraInstance.isRunning()) {
						vibraInstance.stopVibra();
						vibraInstance = null;
						vibraThread = null;
					}
				}
				
				vibraInstance = new Vibra(this, freq, duration);
				
				vibraThread = new Thread(vibraInstance);
				vibraThread.start();
				
			}
		}

		if (event.getType() == DeviceEvent.TYPE_VIBRA) {
			if (event.getMode() == DeviceEvent.NONE) {
				if (vibraInstance != null) {
						vibraInstance.stopVibra();
				}
			}
		}
	 
	 }
	 
	 private Vibra vibraInstance;
	 private Thread vibraThread;
	 
	 
	/**
	 * Shakes a component by jumping it diagonally by the amplitude and back, both ways, every 40
	 * ms. It stops when the duration ends or when stopVibra clears running.
	 */
	class Vibra implements Runnable  {
		
		private Component target;
		private int amplitude; 
		private long duration; 
		private boolean running = false;
		
		public Vibra(Component c, int freq, long duration) {
	
			
			this.target = c;
			// The amplitude is freq/10 pixels, with a floor of 1 for small positive values. For
			// example, freq 25 gives 2, freq 5 gives 1, freq 0 gives 0 and freq -25 gives -2.
			if (freq > 0) {
				if (freq < 10) {
					amplitude = 1;
				} else {
					amplitude = freq / 10;
				}
			} else {
				amplitude = freq / 10;
			}
			
			this.duration = duration;
		}
		
		public void stopVibra() {
			running = false;
		}
		
		public boolean isRunning() {
			return running;		
		}
		
		public void run() {
			
			Point source = target.getLocation();
			Point p = new Point();
			long endTime = duration + System.currentTimeMillis();
			running = true;
			while (System.currentTimeMillis() < endTime && running) {
			
					if (running) {
						p.x = source.x + amplitude;
						p.y = source.y + amplitude;
						target.setLocation(p);
						target.setLocation(source);
						p.x = source.x - amplitude;
						p.y = source.y - amplitude;
						target.setLocation(p);
						target.setLocation(source);
						
						try {
							Thread.sleep(40);
						} catch (Exception e) {}
				}
			}
			
			running = false;
		
		}
	}
	
	/**
	 * Records whether a KEY_PRESSED has arrived since the last release; the value carries over
	 * from one processKeyEvent call to the next.
	 */
	boolean keyPressSeen = false;
	// a key typed event without a preceding key press is delivered as a key press
	protected void processKeyEvent(KeyEvent e) {
		// Typing with no press before it yields a KEY_PRESSED that keeps the typed char, timestamp
		// and modifiers. A normal press, typed, release sequence passes through unchanged.
		if (e.getID() == e.KEY_TYPED && !keyPressSeen) {
			e = new KeyEvent((Component)e.getSource(), KeyEvent.KEY_PRESSED, e.getWhen(), e.getModifiers(), e.getKeyCode(), e.getKeyChar());
			keyPressSeen = false;
		}else if(e.getID() == e.KEY_PRESSED) {
			keyPressSeen = true;
		}else if(e.getID() == e.KEY_RELEASED) {
			keyPressSeen = false;
		}
		super.processKeyEvent(e);
	};
}
