package s60.com.nokia.phone.sdk.concept.util;

/**
* Interface for simple command
* Command has its name and usage
*/
public interface Command {
    /**
    * command name
    * @return String
    */
    public String getName();

    /**
    * Executes the command
    * @param args
    * @return int result of the command
    */
    public int execute(String[] args) throws IllegalArgumentException;

    /**
    * @return boolean true if the command runs asynchronously
    */
    public boolean isAsync();

    /**
    * Desribes the different arguments which command has to have set
    */
    public String getUsage();
}
