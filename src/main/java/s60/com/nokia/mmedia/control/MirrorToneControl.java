/*
 * Implements the tone control through one request, setSequence. It sends the sequence bytes over a
 * reserved connection from the shared mirror pool. It maps an error reported in the reply to a
 * Java exception by the suffix of the error class name. decodeString works as in the other mirror
 * controls, with its own cycle of five keys.
 */
package s60.com.nokia.mmedia.control;

import s60.com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s60.javax.microedition.media.control.ToneControl;

public class MirrorToneControl
    extends ControlBase
    implements ToneControl
{
    public MirrorToneControl(int id)
    {
        super(id);
    }

    /**
     * A null sequence is rejected before any connection is taken, so nothing needs releasing.
     */
    public void setSequence(byte[] sequence)
    {
        if(sequence == null)
            throw new IllegalArgumentException(decodeString(""));
        MirrorOutputStream out;
        MirrorConnection connection = null;
        try {
            try {
                connection = MEMirrorConnectionPool.getInstance().
                             getConnection(1);
                connection.reserve();
                MirrorInputStream in = connection.getMirrorInput();
                out = connection.getMirrorOutput();
                out.writeRequestHeader(decodeString(""), decodeString(""), false);
                out.writeInt(controlId);
                // The whole array follows the control id, and its content is passed on without any
                // local check.
                out.writeByteArray(sequence);
                out.flush();
                in.readResponseHeader();
                // leaves the connection reserved
                if(flowFlag != 0)
                    return;
                if(in.isError())
                {
                    // A match on the first suffix yields IllegalStateException and a match on the
                    // second yields IllegalArgumentException. Anything else becomes a
                    // RuntimeException carrying only the message.
                    boolean flag = in.getErrorClassName().endsWith(decodeString(""));
                    if(flowFlag == 0)
                    {
                        if(flag)
                            throw new IllegalStateException(in.getErrorMsg());
                        flag = in.getErrorClassName().endsWith(decodeString(""));
                    }
                    if(flag)
                        throw new IllegalArgumentException(in.getErrorMsg());
                    throw new RuntimeException(in.getErrorMsg());
                 }
            }
            catch(IllegalStateException e)
            {
                // Both exception types pass through untouched, so the outer catch releases the
                // connection before the caller sees them.
                throw e;
            }
            catch(IllegalArgumentException e)
            {
                throw e;
            }
            catch(Exception e)
            {
                System.out.println(decodeString("") + getClass().getName() +
                                   decodeString(""));
                System.out.flush();
                e.printStackTrace();
                // Unlike the stop-time control, this handler rethrows unchecked exceptions after
                // logging them. Only checked exceptions are swallowed, and the method then returns
                // after the release.
                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                }
            }
        }
        catch(Throwable t)
        {
            connection.release();
            throw t;
        }
        connection.release();
    }
    
    /**
     * A cyclic XOR with five keys chosen by index modulo 5, so index 3 is XORed with 20.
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
            case 0: key = 118; break;
            case 1: key = 11; break;
            case 2: key = 75; break;
            case 3: key = 20; break;
            default: key = 27; break;
         }
         caChars[i] = (char) (caChars[i] ^ key);
         i++;
      } while (i < caChars.length);
      return new String(caChars);
    }
}
