/*
 * Joins a pipe endpoint to the mirror data streams. The creating side opens its pipes and
 * registers itself under pipeId. The other side polls the registry every 100 ms until that id
 * appears, passes the registered endpoint's input and output pipes to openPipes, then calls
 * release on the registry. Both sides then wrap getInput and getOutput in MirrorInputStream and
 * MirrorOutputStream.
 */
package s60.com.nokia.phone.sdk.concept.gateway.mirror;

import s60.com.nokia.phone.sdk.concept.util.pipe.PipeEndpoint;
import s60.com.nokia.phone.sdk.concept.util.pipe.PipeRegistry;

public class MirrorConnection extends PipeEndpoint {

    private MirrorInputStream mirrorInput;
    private MirrorOutputStream mirrorOutput;
    private boolean reserved;

    public MirrorConnection(int pipeId, String inputPipeName, String outputPipeName, int bufferSize, boolean create) {
        super(inputPipeName, outputPipeName, bufferSize);

        if (create) {
            super.open();
            PipeRegistry.getInstance().register(this, pipeId);
        } else {
            PipeRegistry reg = PipeRegistry.getInstance();
            PipeEndpoint remoteEnd = null;

            // Wait until the creating side has registered its endpoint
            while ((remoteEnd = reg.lookup(pipeId)) == null) {
                try {
                    Thread.currentThread().sleep(100L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            super.openPipes(remoteEnd.getInputPipe(), remoteEnd.getOutputPipe());
            reg.release();
        }

        this.reserved = false;
        this.mirrorInput = new MirrorInputStream(this.getInput());
        this.mirrorOutput = new MirrorOutputStream(this.getOutput());
    }

    public MirrorInputStream getMirrorInput() {
        return this.mirrorInput;
    }

    public MirrorOutputStream getMirrorOutput() {
        return this.mirrorOutput;
    }

    /**
     * Monitor lock over the streams. Each reserve must be matched by release, or later callers
     * wait forever.
     */
    public synchronized void reserve() {
        while (this.reserved) {
            try {
                this.wait();
            } catch (Exception e) {
            }
        }
        this.reserved = true;
    }

    public synchronized void release() {
        this.reserved = false;
        // notify wakes only one waiter, which checks the flag again before it takes the lock.
        this.notify();
    }

    public static int instanceCount = 0;
}
