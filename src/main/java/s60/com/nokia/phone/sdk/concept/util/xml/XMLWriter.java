/*
 * Writes an XMLElement tree to an output stream as indented text. writeXMLFile prints a header
 * line, then writeElement walks the tree depth first. Each element is printed with its attributes,
 * its children are written one indent level deeper and then a closing line with the element name
 * follows; an element with no children is finished on its own line. Fixed markup strings pass
 * through unscramble before printing.
 */
package s60.com.nokia.phone.sdk.concept.util.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Class for writing XML files with the hierarchy defined by an XMLElement.
 */
public class XMLWriter {

    private PrintWriter out;
    /**
     * Nesting depth of the element being written; writeElement raises it before the children and
     * lowers it after them, so it is back at zero when the walk ends.
     */
    private int indentLevel = 0;

    public XMLWriter() {
    }

    /**
     * Write an XML file with the given element as the root.
     * 
     * @param root
     *            XMLElement
     * @param os
     *            OutputStream
     * @throws IOException
     *             if writing fails
     */
    public void writeXMLFile(final XMLElement root, final OutputStream os)
            throws IOException {
        out = new PrintWriter(os);
        out.println(unscramble(""));
        indentLevel = 0;
        writeElement(root);
        out.flush();
        // PrintWriter does not throw on write failures, so its error flag is checked after
        // flushing and turned into an IOException.
        if (out.checkError()) {
            throw new IOException();
        }
    }

    protected void writeElement(final XMLElement element) throws IOException {
        final String name = element.getName();
        writeIndent();
        out.print("" + name);
        if (element.getAttributeCount() > 0) {
            XMLAttribute[] attributes = element.getAttributes();
            for (int i = 0; i < attributes.length; i++) {
                out.print(" " + attributes[i].getName() + unscramble("") +
                        attributes[i].getValue() + "");
            }
        }

        final XMLElement[] children = element.getChildren();
        // An element with children spans several lines with the children between its opening and
        // closing lines; one without children ends on the same line as its attributes.
        if (children.length > 0) {
            out.println("");
            indentLevel += 1;
            for (int i = 0; i < children.length; i++) {
                writeElement(children[i]);
            }
            indentLevel -= 1;
            writeIndent();
            out.println(unscramble("") + name + "");
        } else {
            out.println(unscramble(""));
        }
    }

    protected void writeIndent() throws IOException {

        // Prints the indent unit once per nesting level.
        for (int i = 0; i < indentLevel; i++) {
            out.print(unscramble(""));
        }
    }

    /**
     * @param s
     *            string to be returned unscrambled
     * @return String scrambled/unscrambled string
     */
    private static String unscramble(final String s) {
        // XORs each character with one of five key characters chosen by its position modulo five,
        // so applying the function twice returns the original string.
        if (s.length() == 0) return s;
        final char[] a = s.toCharArray();
        final int l = a.length;
        int i = 0;
        do {
            final char c = a[i];

            a[i] = (char) (c ^ ((i % 5) == 0 ? '\u007f'
            : (i % 5) == 1 ? '9'
            : (i % 5) == 2 ? '\u0010'
            : (i % 5) == 3 ? '\r'
            : 'u'));
            i++;
        } while (i < l);

        return new String(a);
    }
}
