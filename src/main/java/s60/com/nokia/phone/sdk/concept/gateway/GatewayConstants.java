/*
 * Holds four families of integer constants, each numbered upward from 1: KIND_ and SIZE_ run from
 * 1 to 4, LEVEL_ from 1 to 5, and PHASE_ from 1 to 6.
 */
package s60.com.nokia.phone.sdk.concept.gateway;

public interface GatewayConstants {
    public static final int KIND_ONE = 1;

    public static final int KIND_TWO = 2;

    public static final int KIND_THREE = 3;

    public static final int KIND_FOUR = 4;

    public static final int LEVEL_ONE = 1;

    public static final int LEVEL_TWO = 2;

    public static final int LEVEL_THREE = 3;

    /**
     * Shares the value 3 with LEVEL_THREE, so comparisons cannot tell the two apart and one switch
     * cannot list both as case labels.
     */
    public static final int LEVEL_THREE_B = 3;

    public static final int LEVEL_FOUR = 4;

    public static final int LEVEL_FIVE = 5;

    public static final int SIZE_ONE = 1;

    public static final int SIZE_TWO = 2;

    public static final int SIZE_THREE = 3;

    public static final int SIZE_FOUR = 4;

    public static final int PHASE_ONE = 1;

    public static final int PHASE_TWO = 2;

    public static final int PHASE_THREE = 3;

    public static final int PHASE_FOUR = 4;

    public static final int PHASE_FIVE = 5;

    public static final int PHASE_SIX = 6;
}
