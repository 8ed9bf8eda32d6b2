package s60.com.nokia.phone.sdk.concept.deviceview;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Timer;

import javax.swing.JPanel;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;
import s60.com.nokia.phone.sdk.concept.gateway.DeviceGateway;
import s60.com.nokia.phone.sdk.concept.util.config.Skin;

/**
 * The view of the device: the skin image with the device display placed on
 * its display area. Keys of the keyboard and mouse presses on the key areas
 * of the skin are sent to the device as device keys.
 */
public class DeviceView extends JPanel implements KeyListener, MouseListener {

    /**
     * Text input of the device that may take the typed characters itself.
     */
    interface TextInput {
        boolean handlesKeys();
    }

    private DeviceDisplay display;

    private EventDispatcher eventDispatcher;

    private Image skinImage;

    /**
     * Image of the skin with its keys pressed, drawn over a pressed key.
     */
    private Image overlayImage;

    /**
     * Delay between the key repeats, in milliseconds.
     */
    int repeatDelay = 200;

    TextInput textInput;

    private int inputMode;

    private DeviceKeyArea pressedKey;

    private KeyRepeater repeater;

    private Timer refreshTimer;

    private boolean refreshPending;

    public DeviceView(DeviceDisplay display) {
        this.display = display;
        addMouseListener(this);
    }

    /**
     * Sets the handler that sees the key and mouse input first, such as the
     * command handler of the soft keys, and hands it to the display too.
     */
    public void setEventDispatcher(EventDispatcher dispatcher) {
        eventDispatcher = dispatcher;
        display.setEventDispatcher(dispatcher);
    }

    /**
     * Lays the view out for the current skin.
     */
    public void skinChanged() {
        Skin skin = SimulatorBase.getConfigurationBase().getCurrentSkin();
        skinImage = skin.getSkinImage();
        overlayImage = skin.getOverlayImage();
        setPreferredSize(new Dimension(skinImage.getWidth(null), skinImage.getHeight(null)));
        Rectangle area = skin.getDisplayArea();
        display.resize(area.width, area.height);
        display.setLocation(area.x, area.y);
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.drawImage(skinImage, 0, 0, null);
        DeviceKeyArea key = pressedKey;
        if (key != null && overlayImage != null) {
            Graphics keyGraphics = g.create();
            keyGraphics.clipRect(key.x, key.y, key.width, key.height);
            keyGraphics.drawImage(overlayImage, 0, 0, null);
            keyGraphics.dispose();
        }
    }

    /**
     * Shows the display contents now.
     */
    void refresh() {
        synchronized (this) {
            refreshPending = false;
        }
        display.refresh(0, 0, display.getWidth(), display.getHeight());
    }

    /**
     * Shows the display contents after the given delay.
     */
    public synchronized void refreshLater(long delay) {
        if (refreshPending) {
            return;
        }
        if (refreshTimer == null) {
            refreshTimer = new Timer(true);
        }
        refreshPending = true;
        refreshTimer.schedule(new RefreshTask(this), delay);
    }

    static int getInputMode(DeviceView view) {
        return view.inputMode;
    }

    private DeviceKeyArea[] getKeys() {
        return SimulatorBase.getConfigurationBase().getCurrentSkin().getKeys();
    }

    public void keyPressed(KeyEvent e) {
        DeviceKeyArea[] keys = getKeys();
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].getScanCode() == e.getKeyCode()) {
                pressKey(keys[i]);
                return;
            }
        }
    }

    public void keyReleased(KeyEvent e) {
        DeviceKeyArea key = pressedKey;
        if (key != null && key.getScanCode() == e.getKeyCode()) {
            releaseKey();
        }
    }

    public void keyTyped(KeyEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        DeviceKeyArea[] keys = getKeys();
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].contains(e.getX(), e.getY())) {
                pressKey(keys[i]);
                return;
            }
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (pressedKey != null) {
            releaseKey();
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Presses a device key: the event dispatcher may take it, otherwise it
     * goes to the device and repeats until it is released. The keyboard's own
     * repeats of a held key are left out.
     */
    private void pressKey(DeviceKeyArea key) {
        if (pressedKey != null) {
            return;
        }
        pressedKey = key;
        repaint(key);
        int keyCode = key.getKeyCode();
        if (eventDispatcher != null
                && eventDispatcher.processKeyEvent(new KeyEvent(this, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED))) {
            return;
        }
        DeviceGateway.getInstance().sendKeyEvent(keyCode, 1);
        repeater = new KeyRepeater(this, keyCode);
    }

    /**
     * Releases the pressed key; the device gets the release of a key whose
     * press it got.
     */
    private void releaseKey() {
        DeviceKeyArea key = pressedKey;
        pressedKey = null;
        repaint(key);
        if (repeater != null) {
            repeater.stop();
            repeater = null;
            DeviceGateway.getInstance().sendKeyEvent(key.getKeyCode(), 2);
        }
    }

    void repeatKey(int keyCode) {
        DeviceGateway.getInstance().sendKeyEvent(keyCode, 3);
    }

    void typeChar(char c) {
        DeviceGateway.getInstance().sendKeyEvent(c, 4);
    }
}
