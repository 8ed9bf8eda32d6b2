package s60.com.sun.midp.midletsuite;

import java.io.IOException;

import s60.com.sun.midp.io.StringConverter;
import s60.com.sun.midp.security.SecurityToken;

/**
 * Reads entries from JAR files.
 */
public class JarReader {
    /**
     * Reads some data from a file inside the JAR.
     *
     * @param token security token of caller
     * @param entryName the name of the entry in the jar file to be read
     * @param jar the jar file of the entry
     *
     * @return the bytes held in the entry specified
     * @exception IOException if an error occurs while reading the jar file
     */
    public static byte [] readJarEntry(SecurityToken token, String entryName,
                                String jar) throws IOException {
        token.checkPermission(1);
        return readJarEntry0(StringConverter.toBytes(entryName), StringConverter.toBytes(jar));
    }

    /**
     * Reads some data from a file inside the JAR.
     *
     * @param entryName the name of the entry in the jar file to be read
     * @param jar the jar file of the entry
     *
     * @return the bytes held in the entry specified
     * @exception IOException if an error occurs while reading the jar file
     */
    private static native byte [] readJarEntry0(byte [] entryName,
                                 byte [] jar) throws IOException;
}
