/*
 * Implements the stop-time control by sending each call as a request over a connection from the
 * shared mirror pool, taken with getConnection(1). Both methods follow the same order: reserve the
 * connection, then write a header, the inherited controlId and any argument. They then flush, read
 * the response header, check for a reported error or read the result, and release the connection.
 */
package s60.com.nokia.mmedia.control;

import s60.com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s60.javax.microedition.media.control.StopTimeControl;

public class MirrorStopTimeControl
    extends ControlBase
    implements StopTimeControl
{
    public MirrorStopTimeControl(int id)
    {
        super(id);
    }

    /**
     * Sends the stop time as a long after the control id. A reported error whose class name ends
     * with the decoded suffix surfaces as IllegalStateException. Any other failure is printed
     * here, and the method returns normally.
     */
    public void setStopTime(long stoptime)
    {
        MirrorOutputStream out;
        MirrorConnection connection = null;
        try
        {
            try
            {
                connection = MEMirrorConnectionPool.getInstance().
                             getConnection(1);
                connection.reserve();
                MirrorInputStream in = connection.getMirrorInput();
                out = connection.getMirrorOutput();
                out.writeRequestHeader(decodeString(""), decodeString(""), false);
                out.writeInt(controlId);
                out.writeLong(stoptime);
                out.flush();
                in.readResponseHeader();
                // leaves the connection reserved
                if (flowFlag != 0)
                    return;
                if(in.isError())
                {
                    if(in.getErrorClassName().endsWith(decodeString("")))
                        throw new IllegalStateException(in.getErrorMsg());
                    throw new RuntimeException(in.getErrorClassName() + "" + in.getErrorMsg());
                }
            }
            catch(IllegalStateException e)
            {
                // Rethrown past the generic handler so that the outer catch releases the
                // connection before the caller sees it.
                throw e;
            }
            catch(Exception e)
            {
                // Every other exception ends here and is only logged, including the
                // RuntimeException built from a reported error. Execution then falls through to
                // the release below.
                System.out.println(decodeString("") + getClass().getName() +
                                   decodeString(""));
                System.out.flush();
                e.printStackTrace();
            }
        }
        catch(Throwable t)
        {
            connection.release();
            // Only unchecked exceptions can arrive here, so rethrowing the Throwable compiles
            // without a throws clause.
            throw t;
        }
        connection.release();
    }

    /**
     * Returns the long read from the reply. If any exception occurs, it is logged and stopTime
     * keeps its initial value of 0.
     */
    public long getStopTime()
    {
        MirrorInputStream in;
        MirrorOutputStream out;
        long stopTime = 0L;
        MirrorConnection connection = null;
        try
        {
            connection = MEMirrorConnectionPool.getInstance().
                         getConnection(1);
            connection.reserve();
            in = connection.getMirrorInput();
            out = connection.getMirrorOutput();
            out.writeRequestHeader(decodeString(""), decodeString(""), false);
            out.writeInt(controlId);
            out.flush();
            in.readResponseHeader();
            // With a nonzero flowFlag the error check is skipped and the long is read regardless.
            if (flowFlag == 0 && in.isError())
                throw new RuntimeException(in.getErrorClassName() + "" + in.getErrorMsg());
            stopTime = in.readLong();
         }
        catch(Exception e)
        {
            System.out.println(decodeString("") + getClass().getName() +
                               decodeString(""));
            System.out.flush();
            e.printStackTrace();
        }
        finally {
            connection.release();
        }
        return stopTime;
    }
    
    /**
     * XORs each character with a key chosen by its index modulo 5, so index 7 uses key 43.
     * Applying it twice returns the input, and an empty string is returned unchanged.
     */
    private static String decodeString(String str)
    {
      if (str.length() == 0) return str;
      char[] caChars = str.toCharArray();
      int i = 0;
      do
      {
         int key;
         switch (i % 5)
         {
            case 0: key = 101; break;
            case 1: key = 67; break;
            case 2: key = 43; break;
            case 3: key = 95; break;
            default: key = 8; break;
         }
         caChars[i] = (char) (caChars[i] ^ key);
         i++;
      } while (i < caChars.length);
      return new String(caChars);
    }
}
