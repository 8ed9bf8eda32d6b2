package s60.com.nokia.phone.sdk.concept.main;

/**
 * Launching state.
 */
class LaunchState  {

    /** The ID of the suite to launch. */
    String suiteId;

    /** The name of the midlet suite to launch. */
    String suiteName;

    boolean restart;

    boolean forceRestart;

    boolean autoStart;

    boolean hasPendingRun;

    String nextMidlet;

    /** Suite looked up by name when the suite is prepared; cleared once used. */
    String pendingSuite;

    String pendingName;

    /** The launch mode. */
    int mode;

    boolean keepRunning;

    /** The internal launch step */
    int step;

    /**
     * Stores the result of the current step;
     * could be RESULT_PENDING while in progress.
     */
    int result;

    String lastMessage;

    /** The Uri for the application to launch */
    String uri;

    /**
     * The text of ID of the suite to launch;
     * could be null
     */
    String suiteIdText;

    boolean killed;
}
