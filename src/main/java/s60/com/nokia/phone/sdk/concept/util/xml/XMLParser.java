/*
 * Builds an XMLElement tree from a character stream, using a one-character lookahead held in
 * currentChar. parseContent scans the input. At '<', readTag creates an element, reads its name
 * and attributes, attaches it to the element on top of the openElements stack (or makes it the
 * root) and pushes it. At '/', a closing tag or a self-closing end pops the stack. Text between
 * tags, processing instructions and declarations are skipped and not stored. The stream, stack,
 * root and lookahead live in fields, so one instance parses one document at a time.
 */
package s60.com.nokia.phone.sdk.concept.util.xml;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

import s60.com.nokia.phone.sdk.concept.util.ResourceLoader;

/**
 * Parser for an XML document. Uses an XMLElement to store the parsed
 * document. Note that this parser requires nested data so that child elements
 * must be completely within their parent elements.
 */
public class XMLParser {

    private DataInputStream input;
    private Stack openElements;
    private XMLElement root;
    /**
     * The lookahead: the next character not yet consumed, or -1 at end of stream; each helper
     * expects it loaded on entry and leaves it on the first character it did not use.
     */
    private int currentChar;

    public XMLParser() {
    }

    public XMLElement parse(final InputStream in) {
        return parseXMLData(in);
    }

    public XMLElement parseResource(final String res) {
        // Loads the named resource's bytes through ResourceLoader and parses them as parseBytes
        // does.
        return parseBytes(ResourceLoader.loadResource(res, this));
    }

    public XMLElement parseBytes(final byte[] data) {
        return parseXMLData(new ByteArrayInputStream(data));
    }

    /**
     * Parse a stream and return the root element.
     * 
     * @param in
     *            The stream containing valid XML.
     * @return XMLElement
     */
    public XMLElement parseXMLData(final InputStream in) {
        // Any exception is printed and swallowed, and the caller gets the root as it stands when
        // parsing stopped.
        try {
            input = new DataInputStream(in);
            openElements = new Stack();
            currentChar = input.read();
            skipWhitespace();
            parseContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;
    }

    protected void parseContent() throws IOException {
        while (true) {
            switch(currentChar) {

                 case '>' :
                    skipWhitespace();
                    currentChar = input.read();
                    break;

                 // A '/' here either starts a closing tag, left by readTag, or ends a self-closing
                 // tag, left by readAttributes. For a closing tag the name is read, the stack is
                 // popped only if that name equals the open element's name, and the extra read
                 // steps over the character that ended the name, normally '>'. For '/>' the
                 // element is popped directly.
                 case '/' :
                    currentChar = input.read();
                    if (currentChar != '>') {
                        XMLElement curr = (XMLElement) openElements.peek();
                        StringBuffer name = new StringBuffer(10);
                        readName(name);
                        if (name.toString().trim().equals(curr.getName())) {
                            openElements.pop();
                        }
                        currentChar = input.read();
                    } else {
                        openElements.pop();
                    }
                    break;

                 case '<' :
                    readTag();
                    break;

                 // Text content is skipped one character at a time, and parsing ends once
                 // available reports no more bytes; for a byte array stream that means the input
                 // is used up.
                 default:
                    // Skip other characters while input remains.
                    if (input.available() > 0) {
                        currentChar = input.read();
                    } else {
                        return;
                    }
            }
        }
    }

    protected void readTag() throws IOException {
        // 'currentChar' is the '<' so we move to the next char.
        currentChar = input.read();
        // After '<', a '/' returns at once so parseContent handles the closing tag, and a space
        // returns so the space is skipped as text.
        switch(currentChar) {
             case '/' :
                return;
             // Skips to the closing '>' or end of stream, leaving the '>' for parseContent to step
             // over.
             case '?' :
             case '!' :
                // process instruction, up to its end or the end of the stream
                while ((currentChar = input.read()) != '>' && currentChar != -1) {
                }
                return;
             case ' ' :
                return;
             default:
                StringBuffer name = new StringBuffer(10);
                readName(name);
                XMLElement node = new XMLElement(name.toString().trim());
                readAttributes(node);
                // The first element with no open ancestor becomes the root; later elements nest
                // under whichever element is still open.
                if (!openElements.isEmpty()) {
                    XMLElement parent = (XMLElement) openElements.peek();
                    parent.addChild(node);
                } else {
                    root = node;
                }
                // Pushed even when readAttributes stopped at '/', so a self-closing tag is popped
                // by parseContent's '/' case.
                openElements.push(node);
        }
    }

    protected void readName(final StringBuffer name) throws IOException {
        loop:
        while (true) {
            // Accepts only ASCII letters, digits and '_', '-', '.', ':'. Any other character ends
            // the name and stays in the lookahead, so the buffer stays empty if the first
            // character is already outside this set.
            switch(currentChar) {
                
                case '_' :
                case '-' :
                case '.' :
                case ':' :
                case 'a' :
                case 'b' :
                case 'c' :
                case 'd' :
                case 'e' :
                case 'f' :
                case 'g' :
                case 'h' :
                case 'i' :
                case 'j' :
                case 'k' :
                case 'l' :
                case 'm' :
                case 'n' :
                case 'o' :
                case 'p' :
                case 'q' :
                case 'r' :
                case 's' :
                case 't' :
                case 'u' :
                case 'v' :
                case 'w' :
                case 'x' :
                case 'y' :
                case 'z' :
                case 'A' :
                case 'B' :
                case 'C' :
                case 'D' :
                case 'E' :
                case 'F' :
                case 'G' :
                case 'H' :
                case 'I' :
                case 'J' :
                case 'K' :
                case 'L' :
                case 'M' :
                case 'N' :
                case 'O' :
                case 'P' :
                case 'Q' :
                case 'R' :
                case 'S' :
                case 'T' :
                case 'U' :
                case 'V' :
                case 'W' :
                case 'X' :
                case 'Y' :
                case 'Z' :
                case '0' :
                case '1' :
                case '2' :
                case '3' :
                case '4' :
                case '5' :
                case '6' :
                case '7' :
                case '8' :
                case '9' : {
                    name.append((char) currentChar);
                    currentChar = input.read();
                }
                   break;
                
                default:
                    break loop;
            }
        }
    }

    protected void readAttributes(final XMLElement node) throws IOException {

        while (true) {
            skipWhitespace();

            // Stops at the end of the start tag, a self-closing '/', a new '<' or end of stream,
            // leaving that character for parseContent.
            switch (currentChar) {

                case '>' :
                case '/' :
                case '<' :
                case -1:
                    return;

                default:
                    StringBuffer attributeName = new StringBuffer(10);
                    StringBuffer attributeValue = new StringBuffer(30);
                    readName(attributeName);
                    // With an empty name the loop would make no progress, so the offending
                    // character, such as a stray quote, is consumed before trying again.
                    if (attributeName.length() == 0) {
                        // a character no name takes: skip it
                        currentChar = input.read();
                        continue;
                    }
                    skipWhitespace();
                    // An attribute with no '=' is stored with an empty value.
                    if (currentChar == '=') {
                        currentChar = input.read();
                        skipWhitespace();
                        readQuotedValue(attributeValue);
                    }
                    // setAttribute replaces any earlier attribute of the same name, so the last
                    // occurrence in the tag wins.
                    node.setAttribute(attributeName.toString().trim(),
                            attributeValue.toString().trim());
            }
        }

    }

    protected void readQuotedValue(final StringBuffer value) throws IOException {
        // Only a double quote is consumed as an opening delimiter; a single quote is read as an
        // ordinary character of the value.
        switch(currentChar) {
            case '\"' :
                currentChar = input.read();
                break;
            default:
        }
        loop:
        while (true) {
            // Characters are collected up to the next double quote or end of stream.
            switch(currentChar) {
                 case '\"' :
                 case -1 :
                    break loop;

                 default:
                    value.append((char) currentChar);
                    currentChar = input.read();
            }
        }
        // Steps past the closing quote so the lookahead sits just after the value.
        currentChar = input.read();
    }

    protected void skipWhitespace() throws IOException {
        loop:
        while (true) {
            switch(currentChar) {
                default:
                    break loop;

                case ' ' :
                case '\t' :
                case '\r' :
                case '\n' :
                    currentChar = input.read();
            }
        }
    }
}
