/*
 * Receives numbered suite events and decides whether a suite may be installed, removed or updated.
 */
package s60.com.nokia.phone.sdk.concept.suite;

public abstract interface SuiteListener {
    public abstract void onEvent(int n, SuiteInfo info);

    abstract boolean canInstall(SuiteInfo info);

    abstract boolean canRemove(SuiteInfo info);

    abstract boolean canUpdate(SuiteInfo info);
}
