package s60.com.nokia.phone.sdk.concept.util;

/**
 * Runs simple commands.
 */
public class CommandRunner {

    /**
     * Executes the command with the given arguments. On wrong arguments the
     * usage of the command is printed.
     * @return the result of the command, -1 on wrong arguments
     */
    static int runCommand(Command cmd, String[] args) {
        try {
            return cmd.execute(args);
        } catch (IllegalArgumentException e) {
            System.out.println(cmd.getUsage());
            return -1;
        }
    }
}
