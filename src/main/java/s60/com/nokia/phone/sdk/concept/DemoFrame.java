/*
 * Opens a fixed-size Swing window, 752 by 482, that holds a single MainPanel. main only constructs
 * the frame, and the constructor makes the frame visible as its last step.
 */
package s60.com.nokia.phone.sdk.concept;

import java.awt.BorderLayout;

import javax.swing.JFrame;

/**
 * Frame showing the main panel.
 */
public class DemoFrame extends JFrame {

    private MainPanel panel;

    /**
     * Creates a new frame with the default title.
     */
    public DemoFrame() {
        // Delegates to the titled constructor and passes the title through xorDecode.
        this(xorDecode(""));
    }
    
    /**
     * Creates new application frame with specific title.
     * 
     * @param title
     *            the title of the frame.
     */
    public DemoFrame(String title) {
        super(title);
        panel = new MainPanel();
        setSize(752, 482);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, xorDecode(""));
        // The frame is shown only after its size is set and the panel is added, so the first paint
        // already has the laid-out content.
        setVisible(true);
    }

    /**
     * The main-method.
     */
    public static void main(String[] args) {
        new DemoFrame();
    }
    
    /**
     * XORs each character with one of five fixed keys, chosen by the index modulo 5, so indexes 0
     * and 5 share a key. Empty input is returned before the do-while loop, which would otherwise
     * read index 0 of an empty array.
     */
    private static String xorDecode(String encoded) {
    	if (encoded.length() == 0) return encoded;
    	char[] result = encoded.toCharArray();
    	int max = result.length;
        int i = 0;
        do {
            int key = 0;
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 19;
                    break;
            }
            result[i] ^= key;
            i++;
        } while (i < max);
        return new String(result);
    }
}
