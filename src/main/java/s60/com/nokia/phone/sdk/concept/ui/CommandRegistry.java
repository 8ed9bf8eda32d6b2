/*
 * Keeps one process-wide table from command objects to their CommandAccess; register adds or
 * replaces an entry and lookup reads it back.
 */
package s60.com.nokia.phone.sdk.concept.ui;

import java.util.Hashtable;

/** CommandRegistry stores mappings between commands and CommandAccess
 * objects.
 */
public class CommandRegistry {
    private static Hashtable commands = new Hashtable();
    
    public static void register(Object command, CommandAccess access) {
        // Hashtable throws NullPointerException when either the command or the access is null.
        commands.put(command, access);
    }
    
    public static CommandAccess lookup(Object command) {
        // Either branch yields null for an unregistered command, since Hashtable.get also returns
        // null for a missing key.
        if(Device.B == 0 && !commands.containsKey(command)) {
            return null;
        }
        return (CommandAccess) commands.get(command);
    }
}
