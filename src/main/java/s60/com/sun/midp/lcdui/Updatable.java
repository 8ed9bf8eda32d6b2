/*
 * Declares one no-argument update method for implementing classes to supply.
 */
package s60.com.sun.midp.lcdui;

public interface Updatable {
    public abstract void update();
}
