package s60.com.nokia.phone.sdk.concept.util.pipe;

/**
 * CountLatch helps to start communication when pipes are ready.<br/><br/>
 *
 * The initial count is two.<br/><br/>
 *
 * Each call of <code>release()</code> lowers the count. <code>await()</code>
 * returns when the count has reached zero.
 *
 */


class CountLatch
{
    private final PipeRegistry registry;	//Reference to the registry class.
    private int count;						//Number of releases still awaited.

    /**
     * Constructor. The count always starts at two.
     */

    CountLatch(PipeRegistry registry, int initialCount)
    {
        this.registry = registry;
        this.count = 2;
    }

    /**
     * Waits until the count has reached zero.
     */

    synchronized void await()
    {
        while (this.count > 0)
        {
            try
            {
                wait();
            }
            catch (Exception anyException)
            {
                anyException.printStackTrace();
                if (PipeEndpoint.activity != 0)
                    break;
            }
        }
    }

    /**
     * Lowers the count by one and wakes up waiting threads.
     */

    synchronized void release()
    {
        --this.count;
        notifyAll();
    }
}
