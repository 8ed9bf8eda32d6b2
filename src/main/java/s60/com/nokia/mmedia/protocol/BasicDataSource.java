/*
 * Abstract base for data sources that keeps a locator, a connected flag and a content type in
 * package-visible fields for subclasses to set, and offers no controls.
 */
package s60.com.nokia.mmedia.protocol;

import s60.javax.microedition.media.Control;
import s60.javax.microedition.media.protocol.DataSource;

public abstract class BasicDataSource extends DataSource {

    String  locator = null;
    boolean connected = false;
    String  contentType = null;


    public BasicDataSource() {
        super(null);
    }

    public void setLocator(String locator) {
        this.locator = locator;
    }

    public String getLocator() {
        return locator;
    }

    /**
     * The stored type is reported only after the source is connected, so it is null before
     * connecting and after a disconnect.
     */
    public String getContentType() {
        return connected ? contentType : null;
    }

    public void setContentType(String ct) {
        this.contentType = ct;
    }

    public Control[] getControls() {
        return new Control[0];
    }

    public Control getControl(String controlType) {
        return null;
    }

    public static String getProtocol(String loc) {
        String proto = "";
        int i = loc.indexOf(':');
        if (i != -1) {
            proto = loc.substring(0, i);
        }
        return proto;
    }
}
