/*
 * Plain text document that accepts an insertion only when the whole inserted string parses as an
 * int; other input is dropped without error.
 */
package s60.com.nokia.phone.sdk.concept;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class NumericDocument extends PlainDocument {

    @Override
	public void insertString(int offset, String str, AttributeSet attrs) throws BadLocationException {
        try {
            // A paste of "12a" or "99999999999" throws here and nothing is inserted, while "-5"
            // passes.
            Integer.parseInt(str);
            super.insertString(offset, str, attrs);
        } catch (NumberFormatException e) {
            // non-numeric input is ignored
        }
    }
}
