package s60.com.nokia.phone.sdk.concept.ui;

/**
 * Receives the changes a helper UI (such as a character picker) makes to
 * the component that opened it.
 */
public interface UIChangeListener {
    public void setActive(boolean active);
    public void setFocused(boolean focused);
    public void insertChar(char c);
}
