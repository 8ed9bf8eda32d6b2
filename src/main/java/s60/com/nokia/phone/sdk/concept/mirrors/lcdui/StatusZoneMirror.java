/*
 * Paints the simulated status pane through the static Graphics calls into the STATUS_PANE region.
 * paintTitle does a full redraw, while other methods repaint only the space indicator, the
 * input-mode icons or the security-domain letter. Each painter stores what it drew (savedTitle,
 * savedSpaceIndicatorText, savedInputMode), so refresh can repaint them all after another part
 * changes, such as a new MIDlet icon or the ticker being removed. The ticker is composed
 * off-screen by updateTicker on a java.util.Timer thread that setTicker starts and removeTicker
 * cancels. tickerActive also tells paintTitle to keep its background off the ticker strip.
 */
package s60.com.nokia.phone.sdk.concept.mirrors.lcdui;

import java.awt.Rectangle;
import java.util.Timer;
import java.util.TimerTask;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;
import s60.com.nokia.phone.sdk.concept.deviceview.gdi.GDIFont;
import s60.com.nokia.phone.sdk.concept.deviceview.gdi.GDIGraphics;
import s60.com.nokia.phone.sdk.concept.deviceview.gdi.TextBreaker;
import s60.com.nokia.phone.sdk.concept.deviceview.gdi.WindowManager;
import s60.com.nokia.phone.sdk.concept.util.Protection;
import s60.com.nokia.phone.sdk.concept.util.ResourceLoader;

/**
 * Paints the simulated S60 status pane: title, context icon, ticker and navi indicators.
 */
public class StatusZoneMirror implements Protection {

    // input modes
    protected static final int IM_NONE = 0x00000000;
    /**
     * Mode codes read by paintInputMode; only the caps, small and numeric values select an
     * indicator icon.
     */
    protected static final int IM_ROMAN_CAPS = 0x00000001;
    protected static final int IM_ROMAN_SMALL = 0x00000002;
    protected static final int IM_NUMERIC = 0x00000003;
    protected static final int IM_SYMBOL = 0x00000004;

    //helper aliases
    public static final short X = 0;
    /**
     * Indices into the four-element pane arrays below, each laid out as x, y, width, height.
     */
    public static final short Y = 1;
    public static final short WIDTH = 2;
    public static final short HEIGHT = 3;
    //some sizes/locations
    public static final short[] STATUS_PANE = {0, 0, 176, 44};
    /**
     * Pane rectangles in pixels of the 176-wide status area. The navi wipe image is drawn with its
     * origin at NAVI_PANE's corner (1, 29) in every call, so clipping it to a smaller pane shows
     * the matching slice of the same background.
     */
    public static final short[] NAVI_PANE = {1, 29, 174, 15};
    public static final short[] TITLE_PANE = {56, 0, 108, 28};
    public static final short[] CONTEXT_PANE = {12, 0, 44, 44};
    public static final short[] NAVI_SPACE_PANE = {1 + 55, 29+1, 60,16}; //first is location, rest are width, height (of bg)
    public static final short[] NAVI_INPUTMODE_PANE = {1 + 55 + 60, 29+1, 60,16}; //first is location, rest are width, height (of bg)
    /**
     * Held as int rather than short, so its uses are cast; the ticker covers the navi strip right
     * of the context pane, x 56 to 175.
     */
    public static final int[] TICKER_PANE = {56, 29, 120, 15};

    /*
     * small version of a clip
     */
    private static final short[] clip = {X, Y, WIDTH, HEIGHT};
    //standard line color
    private static final int LINE_COLOR = 0xff8899dd;
    /* S60 status pane standard image handles */
    private static final int navi_wipe_img;
    private static final int signal_strength_img;
    private static final int signal_icon_img;
    /* MIDlet related images */
    private static int midlet_icon = -1;
    /* ticker */
    private static boolean tickerActive = false;
    private static String ticker_msg = null;
    /**
     * Current x of the message's left edge inside the ticker buffer; setTicker resets it to 120,
     * the buffer width, so the text enters from the right.
     */
    private static short ticker_msg_loc = 175;
    private static short ticker_msg_width = 0;
    private static Timer tickerTimer;
    /**
     * Off-screen image handle and the GDI context drawing into it; each ticker frame is composed
     * here, then copied onto the status pane with one drawImage.
     */
    private static final int tickerbuffer;
    private static final GDIGraphics gdiTicker;
    private static final GDIFont tickerFont;
    //fonts
    private static final int primaryFont,  secondaryFont,  spaceIndFont;
    // input mode indicator images
    private final static int qqn_query_img;
    private final static int qqn_numeric_img;
    private final static int qqn_text_caps_img;
    private final static int qqn_text_small_img;
    private final static int qqn_text_init_caps_word_img;
    private final static int qqn_text_init_caps_sentence_img;

    // security domain names
    private static final String UNTRUSTED_DOMAIN_NAME = "untrusted";
    private static final String TRUSTED_DOMAIN_NAME = "trusted_3rd_party";
    private static final String MANUFACTURER_DOMAIN_NAME = "manufacturer";
    private static final String REAL_LIFE_DOMAIN_NAME = "real_life";
    private static final String CUSTOM_DOMAIN_NAME = "custom";
    private static final String MIMIMUM_DOMAIN_NAME = "minimum";
    private static boolean isDomainPainted = false;

    /* loads the images, the ticker buffer and the fonts */
    static {
        navi_wipe_img = createImage("skin/qgn_graf_navi_wipe_blue.png");
        signal_strength_img = createImage("skin/qgn_indi_signal_strength.png");
        signal_icon_img = createImage("skin/qgn_prop_signal_icon.png");
        /* init default MIDlet icon */
        midlet_icon = createImage("skin/qgn_menu_midlet_cxt.png");
        
        qqn_query_img = createImage("skin/qgn_stat_query.png");
        qqn_numeric_img = createImage("skin/qgn_stat_case_numeric.png");
        qqn_text_caps_img = createImage("skin/qgn_stat_case_capital.png");
        qqn_text_small_img = createImage("skin/qgn_stat_case_small.png");
        qqn_text_init_caps_word_img = createImage("skin/qgn_stat_case_initcapword.png");
        qqn_text_init_caps_sentence_img = createImage("skin/qgn_stat_case_initcapsent.png");
        
        /* ticker */
        tickerbuffer = createImage(TICKER_PANE[WIDTH], TICKER_PANE[HEIGHT]);
        gdiTicker = new GDIGraphics(ImageCache.getBufferedGraphics(tickerbuffer), 0,0, TICKER_PANE[WIDTH], TICKER_PANE[HEIGHT]);
        tickerFont = new GDIFont(0,0,0);
        //fonts for status pane text
        primaryFont = Font.createFont2("status_primary")[0];
        secondaryFont = Font.createFont2("status_secondary")[0];
        spaceIndFont = Font.createFont2("navi_space")[0];
    }
    /**
     * Used in wrapping lines onto titlebar, indicates top line of text
     */
    private static String firstTitleLine = null;
    /**
     * Used in wrapping lines onto titlebar, indicates bottom line of text
     */
    private static String secondTitleLine = null;

    /**
     * Saves current contents of titlebar for later use
     * Usable e.g. after painting ticker onto titlebar
     */
    private static String savedTitle;
    /**
     * Saves current SpaceIndicator for later use
     * Usable e.g. after painting ticker onto indicator pane
     */
    private static String savedSpaceIndicatorText;
    /**
     * A value of -1 means no mode has been painted yet; refresh still passes it on, and
     * paintInputMode then paints only the wipe background.
     */
    private static int savedInputMode = -1;

    /**
     * The title and the space indicator are skipped until each has been painted once, while the
     * input mode is repainted on every call.
     */
    public static void refresh() {
        if (savedTitle != null) paintTitle(savedTitle);
        if (savedSpaceIndicatorText != null) paintSpaceIndicatorText(savedSpaceIndicatorText);
        paintInputMode(savedInputMode);
    }

    /**
     * Paint default title with area
     */
    public static void paintTitle(String firstTitleLine) {


        //fill the whole status pane so that when switching from a title that has two lines
        //the titlebar is not displayed incorrectly
        Graphics.fillRect(0, -1, STATUS_PANE, STATUS_PANE[X], STATUS_PANE[Y], STATUS_PANE[WIDTH], STATUS_PANE[HEIGHT]);
        
        // The parameter shadows the static field, so the static is written with the class prefix.
        // When the same String object as the last title is passed again, the two lines cached by
        // the previous call are reused without measuring again.
        if (firstTitleLine != savedTitle) {
            //Check the width of the firstTitleLine
            int i = Font.charsWidth(primaryFont, firstTitleLine.toCharArray(), 0, firstTitleLine.length());
            // A title wider than 104 px in the primary font is rewrapped onto two lines in the
            // secondary font, each limited to (108 - 1) - 3 = 104 px. For example, a title
            // measuring 130 px takes this branch, while one of 100 px stays a single primary-font
            // line at baseline 22.
            if (i > (TITLE_PANE[WIDTH] - 4)) {
                TextBreaker breaker = TextBreaker.getBreaker();
                breaker.enableWordWrapping(true);
                breaker.setFont(secondaryFont);
                breaker.setText(firstTitleLine);
                //Check width of words
                try {
                    // If even the first word is too wide, word wrapping is switched off, so
                    // getNextLine fills the line without keeping whole words.
                    if (!breaker.doesNextWordFitInto((TITLE_PANE[WIDTH] - 1) - 3)) {
                        breaker.enableWordWrapping(false);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                StatusZoneMirror.firstTitleLine = breaker.getNextLine((TITLE_PANE[WIDTH] - 1) - 3);
                // This is checked again after the first line is taken: if the next word would not
                // fit, the text is split again from the start with wrapping off.
                if (!breaker.doesNextWordFitInto((TITLE_PANE[WIDTH] - 1) - 3)) {
                    //try to fit one word on a line
                    breaker.enableWordWrapping(false);
                    breaker.setText(firstTitleLine);
                    StatusZoneMirror.firstTitleLine = breaker.getNextLine((TITLE_PANE[WIDTH] - 1) - 3);
                }
                // The remainder is read at an effectively unlimited width and then truncated to
                // 104 px, so any text past two lines is cut off rather than wrapped onto a third
                // line.
                secondTitleLine = breaker.getNextLine(9999);
                secondTitleLine = TextBreaker.getTruncatedString(secondTitleLine.toCharArray(), secondaryFont, (TITLE_PANE[WIDTH] - 1) - 3);
                breaker.release();
            } else {
                StatusZoneMirror.firstTitleLine = firstTitleLine;
                secondTitleLine = null;
            }
        }

        Graphics.drawImage(0, signal_strength_img, STATUS_PANE, (short) 0, (short) 0, 0);

        //draw navi wipe as background
        if (tickerActive == false) {
            Graphics.drawImage(0, navi_wipe_img, STATUS_PANE, NAVI_PANE[0], NAVI_PANE[1], 0);
        } else { //just draw layer behind menuicon and signalstrength indi
            // While a ticker runs, the wipe is clipped to the 56-px strip left of it, so the
            // scrolling text at x 56 is not painted over; the next ticker frame repaints its own
            // 120 x 15 strip.
            Graphics.drawImage(0, navi_wipe_img, new short[]{0, 0, 56, STATUS_PANE[3]},
                    NAVI_PANE[0], NAVI_PANE[1], 0);
        }

        if (midlet_icon != -1) {
            int width = ImageCache.getImage(midlet_icon).getImage().getWidth(null);
            int height = ImageCache.getImage(midlet_icon).getImage().getHeight(null);
            // Centre of the context pane: 12 + 44 / 2 = 34 and 44 / 2 = 22. Icons wider than 44
            // are instead left-anchored at x 12, and taller ones top-anchored at y 0.
            int x = CONTEXT_PANE[0] + CONTEXT_PANE[2] / 2;
            int anchorX = 1; // HCENTER
            int y = CONTEXT_PANE[3] / 2;
            int anchorY = 2; // VCENTER
            if (width > CONTEXT_PANE[2]){
                x = CONTEXT_PANE[0];
                anchorX = 4; // LEFT
            }
            if ( height > CONTEXT_PANE[3]){
                y = 0;
                anchorY = 16; // TOP
            }
            Graphics.drawImage(0, midlet_icon, CONTEXT_PANE, (short) x,(short) y, anchorX|anchorY);

        }
        
        Graphics.drawImage(0, signal_icon_img, STATUS_PANE, (short) 0, (short) 29, 0);

        // anchor 68 = LEFT | BASELINE
        if (secondTitleLine != null) {
            Graphics.drawChars(0, secondaryFont, 0, 0xFF000000, STATUS_PANE, StatusZoneMirror.firstTitleLine.toCharArray(), (short) 0, (short) StatusZoneMirror.firstTitleLine.length(), (short) (TITLE_PANE[X] + 1), (short) (TITLE_PANE[Y] + 11), 68);
            Graphics.drawChars(0, secondaryFont, 0, 0xFF000000, STATUS_PANE, secondTitleLine.toCharArray(), (short) 0, (short) secondTitleLine.length(), (short) (TITLE_PANE[X] + 1), (short) (TITLE_PANE[Y] + 25), 68);
        } else {
            Graphics.drawChars(0, primaryFont, 0, 0xFF000000, STATUS_PANE, StatusZoneMirror.firstTitleLine.toCharArray(), (short) 0, (short) StatusZoneMirror.firstTitleLine.length(), (short) (TITLE_PANE[X] + 1), (short) (TITLE_PANE[Y] + 22), 68);
        }

        savedTitle = firstTitleLine;
    }

    public static void immediateRefresh() {
        Graphics.refresh((short) 0, (short) 0, (short) 0, (short) 0);
    }

    public static void paintIndexNumber(int number){
    }

    /**
     * Maps the domain name to one letter, drawn right-aligned at x 171 on the second title
     * baseline, y 25. Any other name, including real_life, draws an empty string. The letter is
     * not saved, so refresh does not redraw it, and the old letter disappears only when paintTitle
     * fills the pane again.
     */
    public static void setSecurityDomain(String securityDomain) {
        String ind = "";
        if (securityDomain.equals(MANUFACTURER_DOMAIN_NAME)) {
            ind = "M";
        } else if (securityDomain.equals(TRUSTED_DOMAIN_NAME)) {
            ind = "T";
        } else if (securityDomain.equals(UNTRUSTED_DOMAIN_NAME)) {
            ind = "U";
        } else if (securityDomain.equals(CUSTOM_DOMAIN_NAME)) {
            ind = "C";
        } else if (securityDomain.equals(MIMIMUM_DOMAIN_NAME)) {
            ind = "m";
        }

        // anchor 72 = RIGHT | BASELINE
        Graphics.drawChars(0, secondaryFont, 0, 0xFF000000, STATUS_PANE, ind.toCharArray(), (short) 0, (short) ind.length(), (short) (TITLE_PANE[X]+115), (short) (TITLE_PANE[Y] + 25), 72);
    }

    public static void setMIDletIcon(int resource) {
        // A value of -1 reloads the default skin icon. refresh then redraws the context pane
        // through paintTitle, but only once a title has been painted.
        if (resource != -1) {
            midlet_icon = resource;
        } else { //get the default midlet icon
            midlet_icon = createImage("skin/qgn_menu_midlet_cxt.png");
        }
        refresh();
    }

    /**
     * The message, start position and width are static fields that every updateTicker call reads.
     * So when a timer is already running, the new text is picked up on its next frame and the
     * newly built task is not scheduled. A timer is created only by the first call or by the first
     * call after removeTicker.
     */
    public static void setTicker(String msg) {
        tickerActive = true;
        ticker_msg = msg;
        ticker_msg_loc = (short) TICKER_PANE[WIDTH];
        ticker_msg_width = (short) tickerFont.stringWidth(msg);

        TickerUpdateTask updateTicker = new TickerUpdateTask();
        
        if (tickerTimer == null) {
            tickerTimer = new Timer();
            // No delay and a 40 ms period: one pixel of scroll per run, about 25 px per second.
            tickerTimer.schedule(updateTicker, 0, 40);
        }

    }

    /**
     * This method paints space indicator text into NAVI_SPACE_PANE
     */
    public static void paintSpaceIndicatorText(String text) {
        // anchor 20 = LEFT | TOP
        if (text.length() == 0) {
            // Empty text shows the plain wipe background in this slot; non-empty text gets a dark
            // blue box (0xff001166) with white text at (56, 30).
            Graphics.drawImage(0, navi_wipe_img, NAVI_SPACE_PANE, NAVI_PANE[0], NAVI_PANE[1], 20);
        } else {
            //this will of course paint the background
            Graphics.fillRect(0, 0xff001166, NAVI_SPACE_PANE, NAVI_PANE[0], NAVI_PANE[1], NAVI_PANE[WIDTH], NAVI_PANE[HEIGHT]);
        }

        Graphics.drawChars(0, spaceIndFont, 0, 0xFFFFFFFF, NAVI_SPACE_PANE, text.toCharArray(), (short) 0, (short) text.length(), NAVI_SPACE_PANE[0], NAVI_SPACE_PANE[1], 20);

        savedSpaceIndicatorText = text;
    }

    /**
     * Any non-negative mode gets the dark box, but icons are drawn only for IM_ROMAN_CAPS,
     * IM_ROMAN_SMALL and IM_NUMERIC: the query icon at x 116 + 12 = 128 and the case icon at x
     * 148, both at y 30. IM_NONE, IM_SYMBOL and unknown codes leave the box empty.
     */
    public static void paintInputMode(int mode) {
        // anchor 20 = LEFT | TOP
        if (mode < 0) {
            Graphics.drawImage(0, navi_wipe_img, NAVI_INPUTMODE_PANE, NAVI_PANE[0], NAVI_PANE[1], 20);
        } else {
            //this will of course paint the background
            Graphics.fillRect(0, 0xff001166, NAVI_INPUTMODE_PANE, NAVI_PANE[0], NAVI_PANE[1], NAVI_PANE[WIDTH], NAVI_PANE[HEIGHT]);
        }

        // input modes: IM_NONE, IM_ROMAN_CAPS, IM_ROMAN_SMALL, IM_NUMERIC, IM_SYMBOL
        int resourceID = -1;
        switch (mode) {
            case IM_ROMAN_CAPS:
                resourceID = qqn_text_caps_img;
                break;
            case IM_ROMAN_SMALL:
                resourceID = qqn_text_small_img;
                break;
            case IM_NUMERIC:
                resourceID = qqn_numeric_img;
                break;
            default:
                //do nothing
        }
        if (resourceID != -1) {
            Graphics.drawImage(0, qqn_query_img, NAVI_INPUTMODE_PANE, (short)(NAVI_INPUTMODE_PANE[0] + 12), NAVI_INPUTMODE_PANE[1], 20);
            Graphics.drawImage(0, resourceID, NAVI_INPUTMODE_PANE, (short)(NAVI_INPUTMODE_PANE[0] + 32), NAVI_INPUTMODE_PANE[1], 20);
        }

        savedInputMode = mode;
    }

    /**
     * Synchronized with updateTicker, so clearing the flag waits for any frame in progress.
     * Nulling the timer lets the next setTicker start a new one, and refresh repaints the title,
     * which now draws the full-width wipe over the old ticker strip.
     */
    public static synchronized void removeTicker() {
        tickerActive = false;
        if (tickerTimer != null) {
            tickerTimer.cancel();
            tickerTimer = null;
        }

        refresh();
    }

    /**
     * Runs on the timer thread every 40 ms and needs ticker_msg set by setTicker; a frame due
     * after removeTicker paints nothing.
     */
    public static synchronized void updateTicker() {
        if (!tickerActive) {
            return;
        }

        // The text moves one pixel left per frame and restarts at x 120 once its right edge passes
        // x 0. For example, a 200-px message goes from 120 to -200, which is 320 frames or 12.8 s
        // at 40 ms each.
        ticker_msg_loc--;
        if (ticker_msg_loc <= -ticker_msg_width) {
            ticker_msg_loc = (short) TICKER_PANE[WIDTH];
        }

        int brWidth = tickerFont.stringWidth("[");
        gdiTicker.setClip(0,0,TICKER_PANE[WIDTH], TICKER_PANE[HEIGHT]);
        //wipe
        gdiTicker.setColor(0xff001166);
        gdiTicker.fillRect(0,0,TICKER_PANE[WIDTH], TICKER_PANE[HEIGHT]);
        //brackets
        gdiTicker.setColor(0xffffffff);
        gdiTicker.setFont(tickerFont);
        gdiTicker.drawString("[", 0, 1, 0);
        // Anchor 24 = RIGHT | TOP, so the closing bracket ends at the buffer's right edge, x 120.
        gdiTicker.drawString("]", TICKER_PANE[WIDTH], 1, 24);
        
        // The text is clipped to the space between the brackets, starting at x brWidth and 120 - 2
        // * brWidth wide, so it never covers them.
        gdiTicker.setClip(brWidth,0,TICKER_PANE[WIDTH] - 2*brWidth, TICKER_PANE[HEIGHT]);
        gdiTicker.drawChars(ticker_msg.toCharArray(), 0, ticker_msg.length(), ticker_msg_loc, 12, 68);
        
        Graphics.drawImage(0, tickerbuffer, STATUS_PANE, (short)TICKER_PANE[X], (short)TICKER_PANE[Y], 0);

        // When windows are visible, the ticker rectangle is marked dirty on the WindowManager
        // instead of being refreshed directly on screen.
        if (WindowManager.getInstance().hasVisibleWindows()){
            WindowManager.getInstance().markDirty(new Rectangle(TICKER_PANE[X], TICKER_PANE[Y], TICKER_PANE[WIDTH], TICKER_PANE[HEIGHT]));
        }else{
            Graphics.refresh((short)TICKER_PANE[X], (short)TICKER_PANE[Y], (short)TICKER_PANE[WIDTH], (short)TICKER_PANE[HEIGHT]);
        }
    }

    private static int createImage(int width, int height) {
        return ImageCache.createMutableImage1(width, height, 0xffffffff)[0];
    }

    private static int createImage(String name) {
        // Loads the named skin resource relative to the simulator's configuration base and returns
        // the first element of the cache's result array as the image handle.
        return ImageCache.createImmutableImage(ResourceLoader.loadResource(name, SimulatorBase.getConfigurationBase()))[0];
    }

    static class TickerUpdateTask extends TimerTask {

        public void run() {
            try {
                // Catching here keeps the java.util.Timer thread alive, since an exception
                // escaping run would end the timer and stop all later frames.
                updateTicker();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
