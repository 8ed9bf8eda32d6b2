/*
 * Launcher that always passes true for exitWhenDone to the base constructor.
 */
package s60.com.nokia.phone.sdk.concept.launcher;

public class DefaultMidletLauncher extends MidletLauncher {

    public DefaultMidletLauncher() {
        super(true);
    }

}
