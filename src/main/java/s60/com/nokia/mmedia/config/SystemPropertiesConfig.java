/*
 * Holds one name/value property pair, saves and restores it as two UTF strings in name-then-value
 * order, and renders it as text; rendering also raises a counter shared through
 * ControlConfig.debugCount whenever SimulatorBase.flag is nonzero.
 */
package s60.com.nokia.mmedia.config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;

public class SystemPropertiesConfig {
    private String name;
    private String value;

    /**
     * Starts both fields as empty strings, so writeObj on a fresh instance has non-null values to
     * write.
     */
    public SystemPropertiesConfig() {
        this("","");
    }
    public SystemPropertiesConfig(String property, String value) {
        name = property;
        this.value = value;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }

    public void writeObj(DataOutputStream out) throws IOException {
        out.writeUTF(name);
        out.writeUTF(value);
    }

    /**
     * Reads in the exact order writeObj writes, name first, then value.
     */
    public void readObj(DataInputStream src) throws IOException {
        name = src.readUTF();
        value = src.readUTF();
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        int count = ControlConfig.debugCount;
        String out = decodeString("") + name + decodeString("") +
            value;
        // The counter grows by one per call only while the flag is nonzero.
        if (SimulatorBase.flag != 0) {
            count++;
            ControlConfig.debugCount = count;
        }

        return out;
    }

    /** Decodes an obfuscated string literal. */
    private static String
    decodeString(String string)
    {
        // Empty input returns unchanged, since the loop below always touches index zero.
        if (string.length() == 0) return string;
        char[] enc = string.toCharArray();
        int len_1 = enc.length - 1;

        // Each char is XORed with one of five fixed keys, picked by its position modulo 5.
        for (int i = 0;; i++) {
            enc[i] ^= (i%5) == 0 ? 39 :
                (i%5) == 1 ? 35 :
                (i%5) == 2 ? 52 :
                (i%5) == 3 ? 40 :
                90 ;
            if (i >= len_1) { break; }
        }

        return new String(enc);
    }
}
