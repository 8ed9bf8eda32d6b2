/*
 * Wraps a command and its arguments as a Runnable, so running it on any thread hands both to
 * CommandRunner.runCommand.
 */
package s60.com.nokia.phone.sdk.concept.util;

class CommandTask  implements Runnable {
    private Command cmd;
    private String[] args;
    private final CommandRunner dispatcher;

    public CommandTask(CommandRunner dispatcher, Command cmd, String[] args) {
        this.dispatcher = dispatcher;
        this.cmd = cmd;
        this.args = args;
    }

    public void run() {
        CommandRunner.runCommand(cmd, args);
    }
}
