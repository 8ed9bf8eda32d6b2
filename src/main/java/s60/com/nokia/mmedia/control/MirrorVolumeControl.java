/*
 * Implements the volume control by sending each of its four calls as a request over a reserved
 * connection from the shared mirror pool. The mute and level setters write one argument after the
 * inherited controlId, and the getters write only the id. Each method reads its result from the
 * reply after the response header. When the inherited flowFlag is nonzero, no result is read, and
 * the getters and setLevel report the error flag or a default instead. Otherwise a reported error
 * becomes a RuntimeException that reaches the caller after the connection is released.
 */
package s60.com.nokia.mmedia.control;

import s60.com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s60.javax.microedition.media.control.VolumeControl;

public class MirrorVolumeControl
    extends ControlBase
    implements VolumeControl
{
    public MirrorVolumeControl(int id)
    {
        super(id);
    }

    /**
     * Writes the mute flag after the control id and reads no value back; only the response header
     * and its error flag matter.
     */
    public void setMute(boolean mute)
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
                out.writeBoolean(mute);
                out.flush();
                in.readResponseHeader();
                // leaves the connection reserved
                if (flowFlag != 0)
                    return;
                if(in.isError())
                    throw new RuntimeException(in.getErrorClassName() + "" + in.getErrorMsg());
            }
            catch(Exception e)
            {
                System.out.println(decodeString("") + getClass().getName() +
                                   decodeString(""));
                System.out.flush();
                e.printStackTrace();
                // With a nonzero flowFlag, an exception is logged and the method returns without
                // rethrowing.
                if (flowFlag != 0) {
                  return;
                }
                // Unchecked exceptions are rethrown so the outer catch releases the connection,
                // including the one built from a reported error. Checked exceptions are swallowed,
                // and the method returns normally.
                if (e instanceof RuntimeException) {
                  throw ((RuntimeException)e);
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
     * Returns the boolean read from the reply when flowFlag is 0 and no error is reported. With a
     * nonzero flowFlag no boolean is read, and the result is the reply's error flag, so an error
     * reply yields true.
     */
    public boolean isMuted()
    {
        MirrorInputStream in;
        MirrorOutputStream out;
        boolean flag = false;
        MirrorConnection connection = null;
        try
        {
            try
            {
                connection = MEMirrorConnectionPool.getInstance().
                             getConnection(1);
                connection.reserve();
                in = connection.getMirrorInput();
                out = connection.getMirrorOutput();
                out.writeRequestHeader (decodeString(""), decodeString(""), false);
                out.writeInt(controlId);
                out.flush();
                in.readResponseHeader();
                // flag first holds the error indicator, and after readBoolean it holds the
                // returned mute state.
                flag = in.isError();
                if (flowFlag == 0)
                {
                    if (flag)
                      throw new RuntimeException(in.
                          getErrorClassName() + "" + in.getErrorMsg());
                    flag = in.readBoolean();
                }
            }
            catch(Exception e)
            {
                System.out.println(decodeString("") + getClass().getName() +
                                   decodeString(""));
                System.out.flush();
                e.printStackTrace();
                // leaves the connection reserved
                if (flowFlag != 0) {
                 return false;
                }
                // A checked exception with flowFlag 0 is swallowed, and false is returned. At that
                // point flag could only have been true after a successful readBoolean, and an
                // error reply throws an unchecked exception instead.
                if ((e instanceof RuntimeException)) {
                  throw ((RuntimeException)e);
                }
            }
        }
        catch(Throwable t)
        {
            // Only unchecked exceptions reach this catch, so rethrowing the Throwable needs no
            // throws clause.
            connection.release();
            throw t;
        }
        connection.release();
        return flag;
    }

    /**
     * Sends the requested level after the control id and returns the int from the reply unchanged,
     * with no local range check. With a nonzero flowFlag it returns 1 for an error reply and 0
     * otherwise.
     */
    public int setLevel(int level)
    {
        MirrorInputStream in;
        MirrorOutputStream out;
        int i = 0;
        MirrorConnection connection = null;
        try
        {
            try
            {
                connection = MEMirrorConnectionPool.getInstance().
                             getConnection(1);
                connection.reserve();
                in = connection.getMirrorInput();
                out = connection.getMirrorOutput();
                out.writeRequestHeader(decodeString(""), decodeString(""), false);
                out.writeInt(controlId);
                out.writeInt(level);
                out.flush();
                in.readResponseHeader();
                boolean flag = in.isError();
                if (flowFlag == 0)
                {
                    if (flag)
                      throw new RuntimeException(in.
                          getErrorClassName() + "" + in.getErrorMsg());
                    i = in.readInt();
                }
                else
                    i = flag ? 1 : 0;
            }
            catch(Exception e)
            {
                System.out.println(decodeString("") + getClass().getName() +
                                   decodeString(""));
                System.out.flush();
                e.printStackTrace();
                // leaves the connection reserved
                if (flowFlag != 0) {
                  return 0;
                }
                // A checked exception with flowFlag 0 is swallowed, and i stays 0, because readInt
                // is the last step on that path.
                if (e instanceof RuntimeException) {
                  throw ((RuntimeException)e);
                }
            }
        }
        catch(Throwable t)
        {
            connection.release();
            throw t;
        }
        connection.release();
        return i;
    }

    /**
     * Performs the same exchange as setLevel without an argument. It returns the level read from
     * the reply, or 0 after a swallowed checked exception. With a nonzero flowFlag it returns the
     * error flag as 1 or 0.
     */
    public int getLevel()
    {
        MirrorInputStream in;
        MirrorOutputStream out;
        int i = 0;
        MirrorConnection connection = null;
        try
        {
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
                boolean flag = in.isError();
                if (flowFlag == 0)
                {
                    if (flag)
                      throw new RuntimeException(in.
                          getErrorClassName() + "" + in.getErrorMsg());
                    i = in.readInt();
                }
                else
                    i = flag ? 1 : 0;
            }
            catch(Exception e)
            {
                System.out.println(decodeString("") + getClass().getName() +
                                   decodeString(""));
                System.out.flush();
                e.printStackTrace();
                // leaves the connection reserved
                if (flowFlag != 0) {
                  return 0;
                }
                if ((e instanceof RuntimeException)) {
                  throw ((RuntimeException)e);
                }
            }
        }
        catch(Throwable t)
        {
            connection.release();
            throw t;
        }
        connection.release();
        return i;
    }
    
    /**
     * The index modulo 5 picks one of five XOR keys, so index 6 uses key 69. Empty input is
     * returned as is.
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
            case 0: key = 41; break;
            case 1: key = 69; break;
            case 2: key = 107; break;
            case 3: key = 50; break;
            default: key = 31; break;
         }
         caChars[i] = (char) (caChars[i] ^ key);
         i++;
      } while (i < caChars.length);
      return new String(caChars);
    }
}
