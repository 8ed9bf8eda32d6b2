package s60.com.nokia.phone.sdk.concept.util.pipe;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * The output stream class of the simulator pipe.<br/>
 *
 * This class is instantiated by the <code>PipeEndpoint</code> class in order to
 * create the output part of a simulator pipe endpoint.<br/>
 *
 * This class extends the java <code>OutputStream</code> class.
 * Writing operations on the simulator pipe endpoint are performed by
 * the class.
 *
 */

class PipeWriter extends OutputStream
{
    private final PipeEndpoint endpoint;		//Reference to the pipe endpoint.
    private PipedOutputStream pipe; 			//Inner pipe.
    private byte[] buffer; 						//Data buffer.
    private int count; 							//Fill position.
    private int capacity; 						//Buffer capacity.

    /**
     * The constructor. The inner pipe is created unconnected.
     *
     * @param endpoint The pipe endpoint that this stream serves.
     * See the <code>PipeEndpoint</code> class for more details.
     */

    PipeWriter (PipeEndpoint endpoint)
    {
        this.endpoint = endpoint;
        this.buffer = new byte [PipeEndpoint.getBufferSize(endpoint)];
        this.count = 0;
        this.capacity = this.buffer.length;
        this.pipe = new PipedOutputStream();
    }

    /**
     * The constructor.
     *
     * @param endpoint The simulator pipe endpoint that this stream serves.
     * See the <code>PipeEndpoint</code> class for more details.
     * @param inputPipe The input part of the inner pipe, to which
     * this output stream is connected.
     */

    PipeWriter (PipeEndpoint endpoint, PipedInputStream inputPipe)
    {
        this.endpoint = endpoint;
        this.buffer = new byte [PipeEndpoint.getBufferSize(endpoint)];
        this.count = 0;
        this.capacity = this.buffer.length;

        try
        {
            this.pipe = new PipedOutputStream (inputPipe);
        }
        catch (IOException anyException)
        {
            anyException.printStackTrace();
        }
    }

    /**
     * Gets the inner part of the pipe that is connected to this output stream.
     *
     * @return The <code>PipedOutputStream</code> that is connected to this
     * class.
     */

    PipedOutputStream getPipe()
    {
        return this.pipe;
    }

    /**
     * Write the contents of a byte array into the buffer and from there, into
     * the inner pipe.
     *
     * @param source The byte array to read the data from.
     * @throws IOException if an I/O error occurs.
     */

    public void write (byte[] source)
    throws IOException
    {
        write (source, 0, source.length);
    }

    /**
     * Write the contents of a byte array into the buffer and from there, into
     * the inner pipe.
     *
     * @param source The byte array to read the data from.
     * @param offset The offset in <i>source</i>.
     * @param howMuch The number of bytes to read from <i>source</i>.
     * @throws IndexOutOfBoundsException If <i>offset</i> or <i>howMuch</i> is less than 0,
     * or <i>offset</i> + <i>howMuch</i> is less than 0 or greater than the length of <i>source</i>.
     * @throws IOException if an I/O error occurs.
     */

    public void write (byte[] source, int offset, int howMuch)
    throws IOException
    {
        if (source == null)
            throw new NullPointerException();
        else
        {
            if (offset<0 || offset>source.length || howMuch<0 || offset+howMuch<0 || offset+howMuch>source.length)
                throw new IndexOutOfBoundsException();
            else
            {
                if (howMuch == 0)
                {
                    return;
                }
                else
                {
                    int sourceIndex = 0;
                    int destinationIndex = 0;

                    if (this.count > 0)
                    {
                        flush();
                    }

                    for (sourceIndex = 0; sourceIndex<howMuch; )
                    {
                        int howMuchRemaining = howMuch - sourceIndex;
                        int capacityLeft = (howMuchRemaining > this.capacity) ? this.capacity : howMuchRemaining;

                        System.arraycopy (source, (offset + sourceIndex), this.buffer, destinationIndex, capacityLeft);
                        this.count = capacityLeft;
                        flush();
                        sourceIndex += capacityLeft;
                    }
                }
            }
        }
    }

    /**
     * Write the contents of the integer parameter into the buffer and from there, into
     * the inner pipe. If the buffer is full, flush method is called to write the data into
     * the pipe.
     *
     * @param element The contents to be written into buffer and pipe.
     * @throws IOException if an I/O error occurs.
     */

    public void write (int element)
    throws IOException
    {
        if (this.count == this.capacity)
        {
            flush();
        }
        this.buffer [this.count++] = (byte)(element & 0xFF);
    }

    /**
     * Writes out the contents of the pipe buffer to the pipe.
     *
     * @throws IOException if an I/O error occurs.
     */

    public void flush()
    throws IOException
    {
        if (this.count != 0)
        {
            this.pipe.write (this.buffer, 0, this.count);
            this.pipe.flush();
            this.count = 0;
        }
    }

    /**
     * Writes out the contents of the pipe buffer and closes the pipe.
     *
     * @throws IOException if an I/O error occurs.
     */

    public void close()
    throws IOException
    {
        flush();
        this.pipe.close();
    }
}
