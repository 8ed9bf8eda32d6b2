/*
 * Sends tempo requests for one media control over a pooled mirror connection and returns the
 * reply. Each call reserves connection 1, writes a request header and the control id, plus the
 * tempo for setTempo, then flushes and reads the response header. When ControlBase.flowFlag is
 * zero, an error reply is thrown and otherwise an int is read as the result. Any exception is
 * printed and turned into a 0 return. The connection is released in finally.
 */
package s60.com.nokia.mmedia.control;

import s60.com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s60.javax.microedition.media.control.TempoControl;

public class MirrorTempoControl extends MirrorRateControl
  implements TempoControl
{

  public MirrorTempoControl(int controlId)
  {
    super(controlId);
  }

  public int setTempo(int millitempo)
  {
    // flowFlag is read once, so clamping and reply handling in this call see the same value.
    int globalState = ControlBase.flowFlag;
    // keep the tempo within the supported range
    if(globalState == 0)
    {
        // With the flag zero the tempo is clamped to 10000..300000, e.g. 5000 becomes 10000 and
        // 400000 becomes 300000.
        if(millitempo < 10000)
            millitempo = 10000;
        if(millitempo > 300000)
            millitempo = 300000;
    }
    else if(millitempo > 10000)
    {
        // With a nonzero flag any value above 10000, e.g. 20000, is sent as 300000, and smaller
        // values pass unchanged.
        millitempo = 300000;
    }
    MirrorConnection mirrorconnection = null;
    try
    {
        try
        {
            mirrorconnection = MEMirrorConnectionPool.getInstance().getConnection(1);
            // Paired with release in finally, which runs on both the return path and the exception
            // path.
            mirrorconnection.reserve();
            MirrorInputStream mirrorinputstream = mirrorconnection.getMirrorInput();
            MirrorOutputStream mirroroutputstream = mirrorconnection.getMirrorOutput();
            mirroroutputstream.writeRequestHeader(xorDecode(""), xorDecode(""), false);
            mirroroutputstream.writeInt(controlId);
            mirroroutputstream.writeInt(millitempo);
            // Flushing before readResponseHeader sends the request before the call waits for the
            // reply.
            mirroroutputstream.flush();
            mirrorinputstream.readResponseHeader();
            // i1 starts as the error flag, 1 or 0. With a nonzero flowFlag that flag is returned
            // as is and no result int is read.
            int i1 = ((mirrorinputstream.isError()) ? 1 : 0);
            if(globalState == 0)
            {
                if(i1 != 0)
                    throw new RuntimeException(mirrorinputstream.getErrorClassName() + "" + mirrorinputstream.getErrorMsg());
                i1 = mirrorinputstream.readInt();
            }
            return i1;
        }
        catch(Exception exception)
        {
            // An error reply, thrown as RuntimeException above, also lands here and yields 0.
            System.out.println(xorDecode("") + getClass().getName() + xorDecode(""));
            System.out.flush();
            exception.printStackTrace();
            return 0;
        }
    }
    finally
    {
        mirrorconnection.release();
    }
  }

  /**
   * Same exchange as setTempo but sends only controlId. i stays 0, so every failure returns 0.
   */
  public int getTempo()
  {
      int globalState = ControlBase.flowFlag;
      MirrorConnection mirrorconnection = null;
      int i = 0;
      try
      {
          try
          {
              mirrorconnection = MEMirrorConnectionPool.getInstance().getConnection(1);
              mirrorconnection.reserve();
              MirrorInputStream mirrorinputstream = mirrorconnection.getMirrorInput();
              MirrorOutputStream mirroroutputstream = mirrorconnection.getMirrorOutput();
              mirroroutputstream.writeRequestHeader(xorDecode(""), xorDecode(""), false);
              mirroroutputstream.writeInt(controlId);
              mirroroutputstream.flush();
              mirrorinputstream.readResponseHeader();
              int j = ((mirrorinputstream.isError()) ? 1 : 0);
              if(globalState == 0)
              {
                  if(j != 0)
                      throw new RuntimeException(mirrorinputstream.getErrorClassName() + "" + mirrorinputstream.getErrorMsg());
                  j = mirrorinputstream.readInt();
              }
              return j;
          }
          catch(Exception exception)
          {
              System.out.println(xorDecode("") + getClass().getName() + xorDecode(""));
              System.out.flush();
              exception.printStackTrace();
              return i;
          }
      }
      finally
      {
          mirrorconnection.release();
      }
  }

  // XORs each char with a repeating five-value key
  private static String xorDecode(String s)
    {
        // The do-while would read ac[0] before testing the length, so empty input must return
        // early.
        if (s.length() == 0) return s;
        char ac[] = s.toCharArray();
        int j = ac.length;
        int i = 0;
        do
        {
            int key;
            // The key depends on position mod 5, e.g. index 7 gives 7 % 5 = 2, so key 120.
            switch(i % 5)
            {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 32;
                    break;
            }
            // XOR with the same key twice restores a char, so the function undoes itself.
            ac[i] = (char)(ac[i] ^ key);
            i++;
        } while(i < j);
        return new String(ac);
    }
}
