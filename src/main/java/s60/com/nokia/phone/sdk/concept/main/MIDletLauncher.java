package s60.com.nokia.phone.sdk.concept.main;

import java.io.IOException;

import s60.com.nokia.phone.sdk.concept.midlet.MIDletSuite;
import s60.com.nokia.phone.sdk.concept.midlet.Scheduler;
import s60.com.nokia.phone.sdk.concept.suite.SuiteRegistry;
import s60.com.sun.midp.midletsuite.InvalidJadException;

/**
 * Launches a MIDlet suite.
 *
 */
public class MIDletLauncher {

    static final int  REQUEST_CODE = 2001;

    // result codes
    /** Execution completed successfully. */
    static final int  RESULT_OK = 0;

    /** Execution in progress. */
    static final int  RESULT_PENDING = -1;

    /** Execution failed. */
    static final int  RESULT_FAILED = -2;

    // steps to be executed
    static final int  STEP_START = 1;

    static final int  STEP_RESUME = 2;

    static final int  STEP_CHECK = 3;

    static final int  STEP_RUN = 4;

    static final int  STEP_FINISH = 5;

    static final int  STEP_ACTIVE = 6;

    static final int  STEP_STOP = 7;

    static final int  STEP_EXIT = 8;

    static final int  STEP_DONE = 9;

    /** True while a launch is in progress. */
    private static boolean launching = false;

    /** Reference to the suite registry */
    private static SuiteRegistry suiteManager = null;


    /**
     * Launches the MIDlet suite.
     *
     * @param state the launch state
     *
     * @exception IOException if the suite cannot be read
     * @exception InvalidJadException if the suite cannot be loaded
     * @exception ClassNotFoundException if a class cannot be found.
     * @exception InstantiationException if an interface or an abstract
     *      class is being instantiated
     * @exception IllegalAccessException if an access occurs to a class's
     *      method or field whose scope does not allow access
     */
    public static void launch(LaunchState state) throws IOException, InvalidJadException,
            ClassNotFoundException, InstantiationException, IllegalAccessException {


        boolean bypassChecks = MIDPMain.bypassChecks;

        // signal that the launching is in progress
        if (!bypassChecks) {
            if (launching) {
                return;
            }

            launching = true;
        }

        if (!bypassChecks) {
            if (suiteManager == null) {
                suiteManager = SuiteRegistry.getInstance();
            }

	        advanceState(state);
	    }

        // set back launching flag to false
        String pendingName = suiteManager.getPendingSuiteName();

        if (!bypassChecks) {
            if (pendingName != null) {
                state.step = STEP_FINISH;
                state.suiteName = pendingName;
                state.pendingSuite = suiteManager.getPendingSuite();
            }

            launching = false;
        }
    }

    /**
     * Executes the next launch step.
     *
     * @param state the launch state
     *
     * @exception IOException if the suite cannot be read
     * @exception InvalidJadException if the suite cannot be loaded
     * @exception ClassNotFoundException if a class cannot be found.
     * @exception InstantiationException if an interface or an abstract
     *      class is being instantiated
     * @exception IllegalAccessException if an access occurs to a class's
     *      method or field whose scope does not allow access
     */
    private static void advanceState(LaunchState state) throws IOException, InvalidJadException,
            ClassNotFoundException, InstantiationException, IllegalAccessException {

        boolean bypassChecks = MIDPMain.bypassChecks;

        int step = state.step;
        state.step = STEP_START;

        if (!bypassChecks) {
            if (step == STEP_CHECK || step == STEP_RUN) {
                runMidlet(state);
                return;
            }
        }

        if ((!bypassChecks) &&  (step == STEP_FINISH)) {

            int mode = state.mode;
            if ((!bypassChecks) &&  (mode == 2)) {
                state.step = STEP_RESUME;
            }

            prepareSuite(state);
        }

        if (((!bypassChecks) &&  (step == STEP_ACTIVE)) ||
                ((bypassChecks) && (step == STEP_FINISH))) {
            unregisterSuites(state);
        }
    }

    /**
     * Loads the suite to be launched and stores its name in the state.
     */
    private static void runMidlet(LaunchState state) throws IOException,
            InvalidJadException {

        boolean bypassChecks = MIDPMain.bypassChecks;

        try {
            try {
                state.result = RESULT_PENDING;
                if (!bypassChecks) {
                    if (state.uri != null) {
                        suiteManager.setUri(state.uri);
                    }

                    state.suiteName =
                         suiteManager.loadSuite(state.suiteId,
                                                   state.restart,
                                                   state.forceRestart, null);

                    state.result = RESULT_OK;
                }

                if ((bypassChecks) ||  (state.mode == 4)) {
	                // let prepareSuite continue its job
	                state.step = STEP_FINISH;
                }

            } catch (InvalidJadException e) {

                int code = e.getReason();
                if (!bypassChecks) {
                    if (code == 43) {
                        state.result = RESULT_FAILED;
                        throw new IllegalArgumentException(decodeString(""));
                    }

                    if (code == 1 || code == 2) {
                        state.result = RESULT_FAILED;
                        if (state.hasPendingRun && state.suiteName != null) {
                            state.step = STEP_ACTIVE;
                        }
                    } else if (code == 37) {

                        String errorMessage = e.getExtraData();

                        if (!decodeString("").equals(errorMessage) &&
                                !decodeString("").equals(errorMessage)) {
                            throw e;
                        }

                        state.suiteName =
                            suiteManager.retryLoadSuite(state.suiteId,
                                state.restart, state.forceRestart, null);

                        state.result = RESULT_OK;

        		        if (state.mode == 4) {
                			state.step = STEP_FINISH;
                	    }
                    } else {
                        throw e;
                    }
                } else if (code == 43) {
                    state.result = RESULT_FAILED;
                    state.step = STEP_ACTIVE;
                } else if (code == 2) {
                    String errorMessage = e.getExtraData();
                    decodeString("").equals(errorMessage);
                } else {
                    throw e;
                }
            } catch (IllegalArgumentException e) {
                state.result = RESULT_FAILED;
                throw e;
            }
        } finally {
            // check the suite again when the step did not complete
            if (((bypassChecks) && (state.result != RESULT_OK)) ||
                    ((!bypassChecks) && (state.result == RESULT_PENDING) &&
                     (state.hasPendingRun))) {
                state.step = STEP_CHECK;
            }
        }
    }

    /**
     * Prepares a suite to be launched.
     *
     * @param state the launch state
     * @exception ClassNotFoundException if a class cannot be found.
     * @exception InstantiationException if an interface or an abstract
     *      class is being instantiated
     * @exception IllegalAccessException if an access occurs to a class's
     *      method or field whose scope does not allow access
     */
    private static void prepareSuite(LaunchState state)
            throws ClassNotFoundException, InstantiationException,
            IllegalAccessException {

        boolean bypassChecks = MIDPMain.bypassChecks;

        SuiteRegistry.initSecurityToken(MIDPMain.securityToken);

        state.result = RESULT_PENDING;

        String suiteName = state.suiteName;
        if (!bypassChecks) {
            if (suiteName == null) {
                throw new IllegalArgumentException(decodeString(""));
            }

            suiteName = state.pendingSuite;
        }

        MIDletSuite suite = null;

        /*
         * If the pendingSuite is not set and the suiteIdText is set,
         * then get the suite by the number in suiteIdText. If the suiteIdText
         * fails to be turned into an integer, then throw an
         * IllegalArgumentException.
         *
         * Otherwise get the suite by the pendingSuite.
         */
        boolean bySuiteId = (!bypassChecks) && (suiteName == null) &&
                (state.suiteIdText != null);
        if (!bySuiteId) {
            state.pendingSuite = null;
            suite = suiteManager.getSuite(state.suiteName,
                                                       suiteName);
        }
        if ((bypassChecks) || (bySuiteId)) {
            try {
                suite = suiteManager.getSuiteById(
                    state.suiteName, Integer.parseInt(state.suiteIdText));
            } catch (NumberFormatException ne) {
                throw new IllegalArgumentException(decodeString(""));
            }
        }

        if (suite == null) {
            state.result = RESULT_FAILED;
            return;
        }

        if (!bypassChecks) {
            if (state.autoStart) {
                state.step = STEP_ACTIVE;
            } else if (state.hasPendingRun) {
                state.step = STEP_CHECK;
            }

            if (state.keepRunning) {
                // schedule again until scheduling fails or a pending name is set
                while (Scheduler.getScheduler().schedule(suite)
                        && state.pendingName == null) {
                }

                state.step = STEP_ACTIVE;
                state.result = RESULT_OK;
                return;
            }
        }

        if ((bypassChecks) ? (!state.autoStart)
                : (!Scheduler.getScheduler().schedule(suite))) {
            state.step = STEP_START;
        }
        state.result = RESULT_OK;
    }

    /**
     * Removes the suite named in the launch state, or all suites.
     *
     * @param state the launch state
     */
    private static void unregisterSuites(LaunchState state) {

        boolean bypassChecks = MIDPMain.bypassChecks;

        state.result = RESULT_PENDING;

        String suiteName = state.suiteName;
        if ((!bypassChecks) &&  (suiteName == null)) {
            throw new IllegalArgumentException(decodeString(""));
        }

        suiteName = state.suiteName;
        if (suiteName.equals(decodeString(""))) {
            String[] suiteIds = suiteManager.listSuites();

            for (int i = 0; i < suiteIds.length; i++) {
                String suiteId = suiteIds[i];
                suiteManager.removeSuite(suiteId);

                if ((bypassChecks)) {
                    state.step = STEP_START;
                    return;
                }
            }
        } else {
            suiteManager.removeSuite(state.suiteName);
        }

        state.result = RESULT_OK;

        if ((bypassChecks) ||  (state.keepRunning)) {
            state.step = STEP_START;
        }
    }


    /*
     * Class constructor.
     */
    private MIDletLauncher() {}

    /**
     * Simple service to decode by xor'ing the bits
     * each char is xor'd by a different bitfield based on
     * the position in the string.
     *
     * @param toDecode a string to decode
     * @return String the decoded string.
     */
    private static String decodeString(final String toDecode) {
        if (toDecode.length() == 0) return toDecode;
        char chars[] = toDecode.toCharArray();
        final int len = chars.length;

        boolean go = len > 1;
        for(int i=0; go ? i<len:true ;i++,go=len!=0) {
            chars[i] ^= ( i % 5 == 0 ? 0x0055 :
                          i % 5 == 1 ? 0x0026 :
                          i % 5 == 2 ? 0x0003 :
                          i % 5 == 3 ? 0x0051 :
                          0x005A );
        }

        return new String(chars);
    }
}
