package s60.com.nokia.phone.sdk.concept.util.pipe;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;

/**
 *
 * The class SyncPipeInput extends <code>java.io.PipedInputStream</code> and provides
 * synchronised methods for writing to and reading from buffer. While the buffer
 * is full or empty, they wait in steps of one second.
 *
 */

public class SyncPipeInput
extends PipedInputStream
{

    /**
     * Constructor.
     * SyncPipeInput is not connected. <code>PipedOutputStream</code> must be
     * connected later.
     * @see java.io.PipedInputStream
     */

    public SyncPipeInput()
    {
    }

    /**
     * Constructor.
     * SyncPipeInput is connected to <code>PipedOutputStream</code> given as
     * parameter.
     * @param out A PipedOutputStream to which the new object is connected.
     * @exception IOException If an I/O error occurs.
     */

    public SyncPipeInput(PipedOutputStream out)
    throws IOException
    {
        super(out);
    }

    /**
     * Receives the next data to be read
     * @param element The data to be read.
     * @throws IOException If an I/O error occurs.
     */

    protected synchronized void receive(int element)
    throws IOException
    {
        while (this.in == this.out)
        {
            notifyAll();
            try
            {
                wait(1000L);
            }
            catch(InterruptedException interruptedException)
            {
                throw new InterruptedIOException();
            }
        }

        if (this.in < 0)
        {
            this.in = 0;
            this.out = 0;
        }

        this.buffer[this.in++] = (byte)(element & 0xFF);

        if (this.in >= this.buffer.length)
        {
            this.in = 0;
        }

        if (SimulatorBase.menuCount != 0)
            PipeEndpoint.activity++;
    }

    /**
     * Read data from buffer.
     * @return The data that is read.
     * @throws IOException If an I/O error occurs.
     */

    public synchronized int read()
    throws IOException
    {
        do
        {
            if (this.in >= 0)
            {
                break;
            }
            notifyAll();
            try
            {
                wait(1000L);
            }
            catch(InterruptedException E)
            {
                throw new InterruptedIOException();
            }
        }
        while(true);

        int element = this.buffer[this.out++] & 255;
        if (this.out >= this.buffer.length)
        {
            this.out = 0;
        }
        if (this.in == this.out)
        {
            this.in = -1;
        }

        if (PipeEndpoint.activity != 0)
            SimulatorBase.menuCount++;

        return element;
    }
}
