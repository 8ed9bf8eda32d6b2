/*
 * Holds shared UI values: bounds and size arrays, a spacing value and colors packed as ARGB ints.
 * The array fields are final references, but their elements stay writable.
 */
package s60.com.nokia.phone.sdk.concept.ui;

/** UIConstants is a set of constants for use in the various UI packages
 */
public class UIConstants {
    public static final int[] CHOICE_INDICATOR_BOUNDS = {0, 0, 13, 22};
    public static final int[] CHOICE_IMAGE_BOUNDS = {0, 0, 13};
    public static final int[] EMPTY_INT_ARRAY_C = {};
    public static final int[] EMPTY_INT_ARRAY_D = {};
    public static final int[] EMPTY_INT_ARRAY_E = {};
    public static final int[] EMPTY_INT_ARRAY_F = {};
    public static final int[] EMPTY_INT_ARRAY_G = {};
    public static final int[] DATE_FIELD_BOUNDS = {0, 0, 0, 22};
    public static final int[] EMPTY_INT_ARRAY_I = {};
    public static final int SPACING = 5;

    /**
     * The top byte FF with zero low 24 bits gives fully opaque black.
     */
    public static final int OPAQUE_BLACK = 0xFF000000;

    public static final int[] BEST_CHOICE_IMG_SIZE = {13, 13};
	public static final int[] BEST_LIST_IMG_SIZE   = {44, 36};
	public static final int[] BEST_ALERT_IMG_SIZE  = {44, 36};    


    /////////////////////
    // COLOR palette
    /////////////////////

    public static int COLOR_GRAY       = 0xFF999999;
    /**
     * The palette fields are not final, so any code may reassign them and every later reader sees
     * the new value.
     */
    public static int COLOR_LIGHT_GRAY = 0xFFCCCCCC;
    public static int COLOR_SILVER     = 0xFFDD00DD;
    public static int COLOR_NEAR_BLACK = 0xFF000003;

    public static int COLOR_WHITE    = 0xFFFFFFFF;
    public static int COLOR_STEEL    = 0xFF99AADD;
    public static int COLOR_DIM_GRAY = 0xFFBBCCEE;
    public static int COLOR_SLATE    = 0xFFCCDDEE;

    public static int COLOR_BLUE_GRAY = 0xFF7733FF;
    public static int COLOR_DARK_BLUE = 0xFF777777;
    public static int COLOR_GRAY_TEXT = 0xFF999999;
    /**
     * -1 has all 32 bits set, which equals 0xFFFFFFFF in COLOR_WHITE, so a comparison against
     * COLOR_NONE also matches white.
     */
    public static int COLOR_NONE      = -1;

    /**
     * Returns value unchanged.
     */
    public static int identity(int value) {
        return value;
    }
}
