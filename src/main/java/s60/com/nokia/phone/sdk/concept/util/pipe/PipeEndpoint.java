package s60.com.nokia.phone.sdk.concept.util.pipe;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;
import s60.com.nokia.phone.sdk.concept.util.Log;

/**
 * A Simulator Pipe endpoint, with an input part and an output part.<br/><br/>
 *
 * Simulator Pipe <i>endpoints</i> can create <i>inner pipes</i> that are also
 * Java <code>PipedInputStream</code> and <code>PipedOutputStream</code> objects.
 *
 */

public class PipeEndpoint
{
    public static int activity = 0;
    private String decoratedPeer;
    private String peer;
    private int peerId;
    private int peerCount;
    private String decoratedName;
    private String name;
    private int nameCount;
    private int spare;

    private OutputStream output; 	//The part of the PipeEndpoint used in writing data into the pipe.
    private InputStream input;		//The part of the PipeEndpoint used in reading data from the pipe.
    private boolean connected; 		//Help variable for checking the status of the PipeEndpoint.
    private int bufferSize; 		//Buffer size.

    /**
     * Constructor.
     *
     * @param outPipeName The name of the output pipe of this endpoint.
     * @param inPipeName The name of the input pipe of this endpoint.
     * @param bufferSize The size of the buffer for input/output operations
     * with the pipe.
     */

    public PipeEndpoint (String outPipeName, String inPipeName, int bufferSize)
    {
        this.connected = false;
        this.name = outPipeName;
        this.decoratedName = this.name + transformString("") ;
        this.peer = inPipeName;
        this.decoratedPeer = this.peer + transformString("");
        this.bufferSize = bufferSize;
    }

    /**
     * Opens the endpoint with new, unconnected inner pipes.
     */

    public void open()
    {
        if (this.connected)
        {
            return;
        }
        else
        {
            SimulatorBase.signalStart();
            this.input = new PipeReader (this);
            this.output = new PipeWriter (this);
            this.connected = true;
            Log.info (transformString("") + this.decoratedName + transformString("") + this.name + transformString("") + this.nameCount );
            Log.info (transformString("") + this.decoratedPeer + transformString("") + this.peer + transformString("")+ this.peerId );
        }
    }

    /**
     * Opens the endpoint with inner pipes connected to the given pipes.
     * @param inputPipe The pipe that the output part of this endpoint writes to.
     * @param outputPipe The pipe that the input part of this endpoint reads from.
     */

    public void openPipes (PipedInputStream inputPipe, PipedOutputStream outputPipe)
    {
        if (this.connected)
        {
            return;
        }
        else
        {
            SimulatorBase.signalStart();
            this.input = new PipeReader (this, outputPipe);
            this.output = new PipeWriter (this, inputPipe);
            this.connected = true;
            Log.info (transformString("") + this.decoratedName + transformString("") + this.name + transformString("") + this.nameCount );
            Log.info (transformString("") + this.decoratedPeer + transformString("") + this.peer + transformString("")+ this.peerId );
        }
    }

    /**
     * Returns the input part of the inner pipe.
     *
     * @return The PipedInputStream of the input pipe.
     */

    public PipedInputStream getInputPipe()
    {
        return ((PipeReader)this.input).getPipe();
    }

    /**
     * Returns the output part of the inner pipe.
     *
     * @return The PipedOutputStream of the output pipe.
     */

    public PipedOutputStream getOutputPipe()
    {
        return ((PipeWriter)this.output).getPipe();
    }

    /**
     * Closes the communication with the peer.
     */

    public void close()
    {
        if (! this.connected)
        {
            return;
        }
        else
        {
            this.connected = false;
        }
    }

    /**
     * Returns the input part of the PipeEndpoint.
     *
     * @return The InputStream of the PipeEndpoint.
     */

    public InputStream getInput()
    {
        return this.input;
    }

    /**
     * Returns the output part of the PipeEndpoint.
     *
     * @return The OutputStream of the PipeEndpoint.
     */

    public OutputStream getOutput()
    {
        return this.output;
    }

    // Low byte of each character, followed by a terminating zero.
    private byte[] toBytes (String text)
    {
        byte[] array = new byte [text.toCharArray().length+1];
        for (int index=0; index<text.toCharArray().length ; ++index)
            array [index] = (byte)(text.toCharArray() [index] & 0xFF);
        array [array.length-1] = 0;
        return array;
    }

    static int getBufferSize(PipeEndpoint endPoint)
    {
        return endPoint.bufferSize;
    }

    // XORs each character with a repeating five-value key.
    private static String transformString (String name)
    {
        if (name.length() == 0) return name;
        char[] code = name.toCharArray();
        int length = code.length;
        int index = 0;
        do
        {
            int key;
            switch (index % 5)
            {
                case 0:                     key = 103;
                                        break;
                case 1:                     key = 108;
                                        break;
                case 2:                     key = 3;
                                        break;
                case 3:                     key = 81;
                                        break;
                default:                     key = 69;
            }
            code [index] = (char)(code [index] ^ key);
            ++index;
        }
        while (index < length);

        return new String (code);
    }
}
