package s60.com.nokia.phone.sdk.concept.ui;

/**
 * TextBank keeps texts of the running application by index.
 */
public class TextBank {

    private static String[] texts = new String[1];

    public static synchronized void init(String text, int index) {
        if (index >= texts.length) {
            String[] grown = new String[index + 1];
            System.arraycopy(texts, 0, grown, 0, texts.length);
            texts = grown;
        }
        texts[index] = text;
    }
}
