package s60.com.nokia.phone.sdk.concept.util.pipe;

import java.util.HashMap;

/**
 * This class is used to notify the pipe client when the pipes are
 * initialized and ready for use.<br/><br/>
 *
 * The registry holds the endpoints by identifier and a <code>CountLatch</code>
 * with a count of two. Each <code>release()</code> lowers the count; clients
 * wait in <code>await()</code> until it has reached zero.
 *
 */

public class PipeRegistry
{

    private static PipeRegistry instance = null;	//the single instance.
    private HashMap endpoints; 						//pipes are stored here.
    private CountLatch latch; 						//client is informed that pipes are ready for use.

    /**
     * Private constructor, creates PipeRegistry.
     */

    private PipeRegistry()
    {
        this.latch = new CountLatch(this, 2);
        this.endpoints = new HashMap();
    }

    /**
     * If PipeRegistry is not instantiated yet, PipeRegistry is created.
     * The instance is returned.
     */

    public synchronized static PipeRegistry getInstance()
    {
        if (instance == null)
        {
            PipeRegistry.instance = new PipeRegistry();
        }
        return instance;
    }

    /**
     * This method puts the endpoint into list. The Id is needed to be
     * able to later find the endpoint from the list.
     */

    public void register(PipeEndpoint endpoint, int identifier)
    {
        this.endpoints.put(new Integer(identifier), endpoint);
    }

    /**
     * This method searches the endpoint registered with the given identifier.
     *
     * @return The PipeEndpoint. If the endpoint cannot be found,
     * the value null is returned.
     */

    public PipeEndpoint lookup (int identifier)
    {
        return (PipeEndpoint)this.endpoints.get(new Integer(identifier));
    }

    /**
     * Lowers the count of the latch by one and wakes up waiting clients.
     */

    public void release()
    {
        this.latch.release();
    }

    /**
     * Waits until the latch has been released twice.
     */

    public void await()
    {
        this.latch.await();
    }
}
