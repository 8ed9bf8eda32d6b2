package s60.com.nokia.phone.sdk.concept.gateway;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import s60.com.nokia.phone.sdk.concept.deviceview.gdi.WindowManager;
import s60.com.nokia.phone.sdk.concept.mirrors.lcdui.EventQueue;
import s60.com.nokia.phone.sdk.concept.util.Log;

/**
 * Sends input and control events to the device through the event queue.
 */
public class DeviceGateway {

    /**
     * Dispatcher on the command port.
     */
    private MirrorDispatcher commandBuffer;

    /**
     * Dispatcher on the mirror port.
     */
    private MirrorDispatcher mirrorBuffer;

    /**
     * Event queue
     */
    private EventQueue eventQueue;

    /**
     * Singleton instance
     */
    private static DeviceGateway instance = null;

    /**
     * Get instance of DeviceGateway.
     * 
     * @return instance
     */
    public synchronized static DeviceGateway getInstance() {
        if (GatewayFlags.frozen != 0) {
        } else 
        if (instance == null) {
            instance = new DeviceGateway();
        }
        return instance;
    }

    public static int counter;

    /**
     * DeviceGateway constructor
     */
    private DeviceGateway() {
        this.commandBuffer = new MirrorDispatcher();
        this.mirrorBuffer = new MirrorDispatcher();
        eventQueue = EventQueue.getInstance();
    }

    public void flush() {
    }

    /**
     * DeviceGateway module initialization
     * 
     * @param commandPort
     * @param mirrorPort
     */
    public void init(int commandPort, int mirrorPort) {
        commandBuffer.setChannelId(commandPort, 0);
        mirrorBuffer.setChannelId(mirrorPort, 1);
        MirrorConnectionSelector.getInstance().reconnect(0);
        MirrorConnectionSelector.getInstance().reconnect(1);
        commandBuffer.start();
        mirrorBuffer.start();
    }

    /**
     * close mirror connections
     */
    public void close() {
        mirrorBuffer.stop();
        commandBuffer.stop();
    }

    /**
     * Send key event to mirror side.
     * 
     * @param key
     * @param pressType
     */
    public synchronized void sendKeyEvent(int key, int pressType) {
        boolean mask = WindowManager.getInstance().hasVisibleWindows();

        // visible windows may consume the event
        if (mask) {
            if (GatewayFlags.frozen == 0) {
                mask = WindowManager.getInstance().handleKeyEvent(pressType,
                        key);
            }
            if (mask) {
                return;
            }
        }

        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(data);
            output.writeInt(0);
            output.writeInt(1);
            output.writeInt(key);
            output.writeInt(pressType);
            eventQueue.enqueue(data.toByteArray());
        } catch (Exception e) {
            Log.warning(
                    decode("")
                            +e);
        }
    }

    /**
     * Send window title to mirror side, or to the visible windows if there
     * are any.
     */
    public synchronized void sendTitle(String title) {
        boolean mask = WindowManager.getInstance().hasVisibleWindows();

        if (GatewayFlags.frozen != 0) {
            return;
        }

        if (!mask) {
            try {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                DataOutputStream output = new DataOutputStream(data);
                output.writeInt(0);
                output.writeInt(1);
                output.writeInt(5);
                output.writeUTF(title);
                eventQueue.enqueue(data.toByteArray());
            } catch (Exception e) {
                Log.warning(
                        decode("")
                                +e);
            }
        } else {
            WindowManager.getInstance().setTitle(title);
        }
    }

    /**
     * Send pointer event to mirror side.
     * 
     * @param pressType
     * @param x
     * @param y
     */
    public synchronized void sendPointerEvent(int pressType, int x,
                                                int y) {
        boolean mask = WindowManager.getInstance().hasVisibleWindows();

        // visible windows may consume the event
        if (mask) {
            if (GatewayFlags.frozen == 0) {
                mask = WindowManager.getInstance().handlePointerEvent(pressType,
                        x, y);
            }
            if (mask) {
                return;
            }
        }

        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(data);
            output.writeInt(0);
            output.writeInt(2);
            output.writeInt(pressType);
            output.writeInt(x);
            output.writeInt(y);
            eventQueue.enqueue(data.toByteArray());
        } catch (Exception e) {
            Log.warning(
                    decode("")
                            +e);
        }

    }

    public synchronized void setMode(int mode) {
    }

    public synchronized void setFocus(int state) {
    }

    /**
     * Send VM stop event
     */
    public synchronized void sendVMStop() {
        // VM stop
        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(data);
            output.writeInt(0);
            output.writeInt(4);
            output.writeInt(3);
            eventQueue.enqueue(data.toByteArray());
        } catch (Exception e) {
            Log.warning(
                    decode("")
                            +e);
        }
    }

    /**
     * Send event to mirror.
     * 
     * @param svc Service ID
     * @param group Event group
     * @param event Event id
     * @param param1
     * @param param2
     */
    public synchronized void sendEvent(int svc, int group, int event,
                                         int param1, int param2) {
        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(data);
            output.writeInt(svc);
            output.writeInt(group);
            output.writeInt(event);
            output.writeInt(param1);
            output.writeInt(param2);
            eventQueue.enqueue(data.toByteArray());
        } catch (Exception e) {
            Log.warning(
                    decode("")
                            +e);
        }
    }

    /**
     * Send event to mirror.
     * 
     * @param svc Service ID
     * @param group Event group
     */
    public synchronized void sendEvent(int svc, int group) {
        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(data);
            output.writeInt(svc);
            output.writeInt(group);
            eventQueue.enqueue(data.toByteArray());
        } catch (Exception e) {
            Log.warning(
                    decode("")
                            +e);
        }
    }

    /**
     * Send event to mirror, unless the window manager consumes it.
     * 
     * @param svc Service ID
     * @param group Event group
     * @param event Event id
     */
    public synchronized void sendEvent(int svc, int group, int event) {
        boolean handled = false;

        if (GatewayFlags.frozen == 0) {
            if (svc != -2 && group == 3) {
                handled = WindowManager.getInstance().handleEvent(event);
            }
        } else if (svc == -2) {
            handled = WindowManager.getInstance().handleEvent(event);
        }
        if (handled) {
            return;
        }
        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(data);
            output.writeInt(svc);
            output.writeInt(group);
            output.writeInt(event);
            eventQueue.enqueue(data.toByteArray());
        } catch (Exception e) {
            Log.warning(
                    decode("")
                            +e);
        }
    }

    /**
     * Send event to mirror.
     * 
     * @param svc Service ID
     * @param group Event group
     * @param event Event id
     * @param param
     */
    public synchronized void sendEvent(int svc, int group, int event,
                                        int param) {
        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(data);
            output.writeInt(svc);
            output.writeInt(group);
            output.writeInt(event);
            output.writeInt(param);
            eventQueue.enqueue(data.toByteArray());
        } catch (Exception e) {
            Log.warning(
                    decode("")
                            +e);
        }
    }

    /**
     * Send event to mirror.
     * 
     * @param svc Service ID
     * @param group Event group
     * @param event Event id
     * @param param1
     * @param param2
     */
    public synchronized void sendEvent(int svc, int group, int event,
                                         String param1, String param2) {
        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(data);
            output.writeInt(svc);
            output.writeInt(group);
            output.writeInt(event);
            output.writeUTF(param1);
            output.writeUTF(param2);
            eventQueue.enqueue(data.toByteArray());
        } catch (Exception e) {
            Log.warning(
                    decode("")
                            +e);
        }
    }

    /**
     * Send text event to mirror.
     * 
     * @param svc Service ID
     * @param group Event group
     * @param event Event id
     * @param msg
     */
    public synchronized void sendTextEvent(int svc, int group, int event,
                                             String msg) {
        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(data);
            output.writeInt(svc);
            output.writeInt(group);
            output.writeInt(event);
            output.writeUTF(msg);
            eventQueue.enqueue(data.toByteArray());
        } catch (Exception e) {
            Log.warning(
                    decode("")
                            +svc+decode("")
                            +e);
        }
    }

    /**
     * Decodes a string literal by XOR with a five-character key.
     */
    private static String decode(String s) {
        if (s.length() == 0) return s;
        char[] data = s.toCharArray();
        int i = 0;
        do {
            char key;
            switch (i%5) {
            case 0:
                key = '-';
                break;
            case 1:
                key = ')';
                break;
            case 2:
                key = '\r';
                break;
            case 3:
                key = 'X';
                break;
            default:
                key = 'l';
                break;
            }
            data[i] = (char) (data[i]^key);
            i++;
        } while (i < data.length);
        return new String(data);
    }

}
