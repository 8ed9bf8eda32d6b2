/*
 * Sends status-area updates over pooled mirror connection 1: title text, indicator values, the
 * MIDlet icon, free text, refresh and clear. Each message starts with a header from
 * mirrorTargetToBytes. A static block fills the shared target, two cached headers and the stored
 * title. setTitle only changes the stored title, which sendTitle sends later, while paintTitle and
 * setTitleText send their argument at once. Each method reserves the connection, writes, flushes
 * and releases it in finally, and prints write failures rather than throwing them.
 */
package s60.com.nokia.phone.sdk.concept.ui.widgets;

import s60.com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s60.com.nokia.phone.sdk.concept.ui.gdi.GDIImage;
import s60.com.nokia.phone.sdk.concept.ui.ImageCache2;

public class StatusZone 
{
   private static String mirrorTarget;
   private static byte[] titleMessage;
   private static byte[] indicatorMessage;
   private static String title;

   static {
     // Assigned first because both header initializers below read it.
     mirrorTarget = decode("");
     titleMessage = 
       MirrorOutputStream.mirrorTargetToBytes(mirrorTarget, decode(""), true);
     indicatorMessage = 
       MirrorOutputStream.mirrorTargetToBytes(mirrorTarget, decode(""), true);
     // Starts as an empty string, and setTitle stores null as "", so sendTitle always writes a
     // non-null value.
     title = "";
   }

  public static void setTitle(String title) {
    StatusZone.title = (title != null) ? title : "";
  }

  /**
   * Sends the given title at once but does not store it, so a later sendTitle still writes the
   * value last passed to setTitle.
   */
  public static void paintTitle(String title) 
  {
    String titleStr = (title != null) ? title : "";

    MirrorConnection mirror = 
      MEMirrorConnectionPool.getInstance().getConnection(1);

    mirror.reserve();
    try {
      MirrorOutputStream mos = mirror.getMirrorOutput();
      mos.write(MirrorOutputStream.mirrorTargetToBytes(mirrorTarget,
                                                       decode(""), true));
      mos.writeUTF(titleStr);
      mos.flush();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      mirror.release();
    }
  }

  /**
   * Builds a fresh header on each call, while setIndicatorLevel reuses the cached indicatorMessage
   * header; both append one int.
   */
  public static void setIndicator(int indicator) 
  {
    MirrorConnection mirror = 
      MEMirrorConnectionPool.getInstance().getConnection(1);

    mirror.reserve();
    try {
      MirrorOutputStream mos = mirror.getMirrorOutput();
      mos.write(MirrorOutputStream.mirrorTargetToBytes(mirrorTarget, 
                                                       decode(""), true));
      mos.writeInt(indicator);
      mos.flush();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      mirror.release();
    }
  }

  public static void sendTitle() 
  {
     MirrorConnection mirror = 
        MEMirrorConnectionPool.getInstance().getConnection(1);

    mirror.reserve();
    try {
      MirrorOutputStream mos = mirror.getMirrorOutput();
      mos.write(MirrorOutputStream.mirrorTargetToBytes(mirrorTarget, 
                                                       decode(""),
                                                       true));
      mos.writeUTF(title);
      mos.flush();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      mirror.release();
    }
  }

  public static void paintIcon() {
    // Uses the first image found, in the order MIDLET_ICON, STARTUP_IMAGE, then a new
    // GDIImage(-1), and sends only its handle as an int.
    GDIImage icon = ImageCache2.getImage(ImageCache2.MIDLET_ICON);
    if (icon == null)
      icon = ImageCache2.getImage(ImageCache2.STARTUP_IMAGE);
    if (icon == null)
      // Fall back to an empty default icon
      icon = new GDIImage(-1);
    if (icon != null) {
      MirrorConnection mirror = 
         MEMirrorConnectionPool.getInstance().getConnection(1);

      mirror.reserve();
      try {
        MirrorOutputStream mos = mirror.getMirrorOutput();
        mos.write(MirrorOutputStream.mirrorTargetToBytes(mirrorTarget, decode(""), true));
        mos.writeInt(icon.getHandle());
        mos.flush();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        mirror.release();
      }
    }
  }

  public static void refresh() 
  {
    MirrorConnection mirror =
      MEMirrorConnectionPool.getInstance().getConnection(1);

    mirror.reserve();
    try {
      MirrorOutputStream mos = mirror.getMirrorOutput();
      // Sends only a header with no payload, as clear does.
      mos.write(MirrorOutputStream.mirrorTargetToBytes(mirrorTarget,
                                                        decode(""),
                                                        true));
      mos.flush();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      mirror.release();
    }
  }

  public static void paintText(String text) 
  {
    MirrorConnection mirror = 
       MEMirrorConnectionPool.getInstance().getConnection(1);    

    mirror.reserve();
    try {
      MirrorOutputStream mos = mirror.getMirrorOutput();
      mos.write(MirrorOutputStream.mirrorTargetToBytes(mirrorTarget, decode(""), true));
      // The text goes to writeUTF as given; unlike the title methods, null is not replaced by "".
      mos.writeUTF(text);
      mos.flush();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      mirror.release();
    }
  }

  public static void clear() 
  {
    MirrorConnection mirror = 
       MEMirrorConnectionPool.getInstance().getConnection(1);

    mirror.reserve();
    try {
      MirrorOutputStream mos = mirror.getMirrorOutput();
      mos.write(MirrorOutputStream.mirrorTargetToBytes(mirrorTarget, decode(""), true));
      mos.flush();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      mirror.release();
    }
  }

  public static void setTitleText(String text) 
  {
     MirrorConnection mirror =
       MEMirrorConnectionPool.getInstance().getConnection(1);

    mirror.reserve();
    try {
      // Null becomes "" here, after the connection is reserved, so the message still carries a
      // string field.
      String txt = (text != null) ? text : "";
      MirrorOutputStream mos = mirror.getMirrorOutput();
      mos.write(titleMessage);
      mos.writeUTF(txt);
      mos.flush();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      mirror.release();
    }
  }

  public static void setIndicatorLevel(int level) 
  {
    MirrorConnection mirror = 
       MEMirrorConnectionPool.getInstance().getConnection(1);

    mirror.reserve();
    try {
      MirrorOutputStream mos = mirror.getMirrorOutput();
      mos.write(indicatorMessage);
      mos.writeInt(level);
      mos.flush();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      mirror.release();
    }
  }

  // Restores an encoded string constant by XOR with a repeating five-value key
  private static String decode(String encoded)
  {
    // The do-while reads chars[0] before it tests the length, so empty input has to return here.
    if (encoded.length() == 0) return encoded;
    char[] chars = encoded.toCharArray();
    int i = 0;

    do {
      int key;
      // The key depends on position mod 5: index 3 gives key 108, and index 5 wraps to key 58.
      // Running the same XOR twice returns the input.
      switch (i % 5) {
        case 0:
          key = 58;
          break;
        case 1:
          key = 94;
          break;
        case 2:
          key = 105;
          break;
        case 3:
          key = 108;
          break;
        default:
          key = 62;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (i < chars.length);

    return new String(chars);
  }
}
