package s60.com.nokia.phone.sdk.concept.util.pipe;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * The input stream class of the simulator pipe.<br/>
 *
 * This class is instantiated by the <code>PipeEndpoint</code> class in order to
 * create the input part of a simulator pipe endpoint.<br/>
 *
 * This class extends the java <code>InputStream</code> class.
 * Reading operations on the simulator pipe endpoint are performed by
 * the class.
 *
 */
class PipeReader extends InputStream
{
    private final PipeEndpoint endpoint;		//Reference to the pipe endpoint.
    private PipedInputStream pipe; 				//Inner pipe.
    private byte[] buffer; 						//Data buffer.
    private int position; 						//Current read position.
    private int limit; 							//Data buffer fill limit.

    /**
     * The constructor. The inner pipe is created unconnected.
     *
     * @param endpoint The pipe endpoint that this stream serves.
     * See the <code>PipeEndpoint</code> class for more details.
     */

    PipeReader (PipeEndpoint endpoint)
    {
        this.endpoint = endpoint;
        this.buffer = new byte [PipeEndpoint.getBufferSize(endpoint)];
        this.position = 0;
        this.limit = 0;

        this.pipe = new SyncPipeInput();
    }

    /**
     * The constructor.
     *
     * @param endpoint The simulator pipe endpoint that this stream serves.
     * See the <code>PipeEndpoint</code> class for more details.
     * @param outputPipe The output part of the inner pipe, to which
     * this input stream is connected.
     */

    PipeReader (PipeEndpoint endpoint, PipedOutputStream outputPipe)
    {
        this.endpoint = endpoint;
        this.buffer = new byte [PipeEndpoint.getBufferSize(endpoint)];
        this.position = 0;
        this.limit = 0;

        try
        {
            this.pipe = new SyncPipeInput(outputPipe);
        }
        catch (Exception anyException)
        {
            anyException.printStackTrace();
        }
    }

    /**
     * Gets the inner part of the pipe that is connected to this input stream.
     *
     * @return The <code>PipedInputStream</code> that is connected to this
     * class.
     */

    PipedInputStream getPipe()
    {
        return this.pipe;
    }

    /**
     * Fills the buffer array with data that is stored into this object's
     * inner pipe.
     *
     * @throws IOException If an I/O error occurs.
     */

    private void fill()
    throws IOException
    {
        this.limit = this.pipe.read (this.buffer, 0, this.buffer.length);
        this.position = 0;
        if (this.limit < 0)
        {
            //EOF
        }
    }

    /**
     * Reads and returns the next byte of data from the input stream.
     *
     * @return The next byte of data, or -1 if the end of the stream is reached.
     * @throws IOException If an I/O error occurs.
     */


    public int read ()
    throws IOException
    {
        do
        {
            if (this.position < this.limit)
            {
                return this.buffer [this.position++] & 0xFF;
            }
            else
            {
                fill();
            }
        }
        while (this.limit>=0);

        return -1;
    }

    /**
     * Reads data from the input stream into a byte array. At most the bytes
     * currently held in the data buffer are returned; the buffer is refilled
     * from the inner pipe when it has been read out.
     *
     * @return The number of bytes read, or -1 if the end of the stream is reached.
     * @throws IOException If an I/O error occurs.
     */

    public int read (byte[] destination, int offset, int howMuch)
    throws IOException
    {
        if (destination == null)
            throw new NullPointerException();

        else if (offset<0 || offset>destination.length || howMuch<0 || offset+howMuch<0 || offset+howMuch>destination.length)
        {
            throw new IndexOutOfBoundsException();
        }

        else if (howMuch == 0)
        {
            return 0;
        }

        while (true)
        {
            if (this.position >= this.limit)
            {
                fill();
                if (this.limit < 0)
                {
                    return -1;
                }
            }
            else
            {
                int available = this.limit - this.position;
                int howLargeChunk = (howMuch < available) ? howMuch : available;
                System.arraycopy (this.buffer, this.position, destination, offset, howLargeChunk);
                this.position += howLargeChunk;
                return howLargeChunk;
            }
        }
    }
}
