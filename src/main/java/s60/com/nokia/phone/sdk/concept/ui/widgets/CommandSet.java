/*
 * Sends command-menu updates as binary messages over pooled mirror connection 1. Each message
 * starts with a header that MirrorOutputStream.mirrorTargetToBytes builds from mirrorTarget and a
 * per-message name. updateCommandSet is the main path: it sends one detail record per command
 * through sendCommandDetails and ends with a menu-state record. The other public methods each send
 * a single add, remove, clear, paint or dismiss message. Every send reserves the connection,
 * writes, flushes and releases it, and write failures are printed rather than thrown to the
 * caller.
 */
package s60.com.nokia.phone.sdk.concept.ui.widgets;

import s60.com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s60.com.nokia.phone.sdk.concept.ui.CommandAccess;
import s60.javax.microedition.lcdui.Command;

public class CommandSet 
{
  /**
   * Shared by every method that reads or assigns command IDs. It is null until setCommandAccess
   * runs, so setID, getID or isForcedRight would fail with a NullPointerException before that.
   */
  private static CommandAccess commandAccess;
  /**
   * Declared before the header arrays because static fields initialize in textual order; placed
   * below them, it would still be null when their initializers read it.
   */
  private static String mirrorTarget = decode("");
  /**
   * Each cached header is built once at class load and reused, while paintMenu, dismissMenu and
   * sendMenuState rebuild their header on every call.
   */
  private static byte[] commandDetailMessage =
    MirrorOutputStream.mirrorTargetToBytes(mirrorTarget, decode(""), true);
  private static byte[] clearMessage =
    MirrorOutputStream.mirrorTargetToBytes(mirrorTarget, decode(""), true);
  private static byte[] removeCommandMessage =
    MirrorOutputStream.mirrorTargetToBytes(mirrorTarget, decode(""), true);
  private static byte[] addCommandMessage =
    MirrorOutputStream.mirrorTargetToBytes(mirrorTarget, decode(""), true);
  private static String emptyLabel = "";
    
  public static void setCommandAccess(CommandAccess commandAccess)
  {
    CommandSet.commandAccess = commandAccess;
  }
  
  /**
   * Sends a record with the added flag true for allLeftsAndRights, false for allCommands, true for
   * newLeftsAndRights and false for removedLeftsAndRights, in that order, then sends the
   * full-screen state last. Null arrays are skipped only for the first two; the new and removed
   * arrays are read up to their counts without checks, so each count must not exceed its array's
   * length, and a count of 0 sends nothing.
   */
  public static void updateCommandSet(
    Command[] allCommands,
    Command[] allLeftsAndRights,
    Command[] newLeftsAndRights, int newLeftsAndRightsCount,
    Command[] removedLeftsAndRights, int removedLeftsAndRightsCount,
    boolean isFullScreenMode)
  {
    int        i;

    if (allLeftsAndRights != null){
      for (i = 0; i < allLeftsAndRights.length; i++){
         sendCommandDetails(allLeftsAndRights[i], true);
      }
    }

    if (allCommands != null){
      for (i = 0; i < allCommands.length; i++){
         sendCommandDetails(allCommands[i], false);
      }
    }

    for (i = 0; i < newLeftsAndRightsCount; i++)
      sendCommandDetails(newLeftsAndRights[i], true);

    for (i = 0; i < removedLeftsAndRightsCount; i++)
      sendCommandDetails(removedLeftsAndRights[i], false);

    sendMenuState(isFullScreenMode);
  }

  public static void sendAddCommand(Command command) 
  {
    String commandStr; 
 
    if (command != null) {
      // The ID is assigned before the try block, so an exception here reaches the caller instead
      // of being printed.
      commandAccess.setID(command, -6);
      commandStr = command.getLabel(); 
    } else
      commandStr = "";
 
    MirrorConnection mirror = 
      MEMirrorConnectionPool.getInstance().getConnection(1);
 
    try { 
      mirror.reserve(); 
      MirrorOutputStream mos = mirror.getMirrorOutput(); 
      mos.write(addCommandMessage); 
      if (commandStr == null) 
        commandStr = "";
      mos.writeUTF(commandStr); 
      // A null command has no ID, so -0x64 (-100) is written in its place, which keeps the header,
      // label, int layout.
      mos.writeInt(command != null ? commandAccess.getID(command) : -0x64); 
      mos.flush(); 
    } catch (Exception e) { 
      e.printStackTrace(); 
    } finally { 
      mirror.release(); 
    } 
  }
  
  public static void sendRemoveCommand(Command command) 
  {
    String commandStr; 
 
    if (command != null) {
      commandAccess.setID(command, -7);
      commandStr = command.getLabel(); 
    } else
      commandStr = "";
    if (commandStr == null)
      commandStr = "";
 
    MirrorConnection mirror = 
      MEMirrorConnectionPool.getInstance().getConnection(1);
 
    try { 
      mirror.reserve(); 
      MirrorOutputStream mos = mirror.getMirrorOutput(); 
      mos.write(removeCommandMessage); 
      mos.writeUTF(commandStr); 
      mos.writeInt(command != null ? commandAccess.getID(command) : -0x64); 
      mos.flush(); 
    } catch (Exception e) { 
      e.printStackTrace(); 
    } finally { 
      mirror.release(); 
    } 
  }

  public static void sendClearMenu() 
  {
    MirrorConnection mirror = 
      MEMirrorConnectionPool.getInstance().getConnection(1);
    
    try {
      mirror.reserve();
      MirrorOutputStream mos = mirror.getMirrorOutput();
      mos.write(clearMessage);
      mos.flush();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      mirror.release();
    }
  }
  
  public static void paintMenu() 
  {
    MirrorConnection mirror = 
      MEMirrorConnectionPool.getInstance().getConnection(1);

    // Reserved before the try, so the finally block and its release run only after a successful
    // reserve.
    mirror.reserve();
    try {
      MirrorOutputStream mos = mirror.getMirrorOutput();
      mos.write(MirrorOutputStream.mirrorTargetToBytes(mirrorTarget, decode(""), 
                                                       true));
      mos.flush();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      mirror.release();
    }
  }
  
  public static void dismissMenu() 
  {
    MirrorConnection mirror = 
       MEMirrorConnectionPool.getInstance().getConnection(1);

    mirror.reserve();
    try {
      MirrorOutputStream mos = mirror.getMirrorOutput();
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

  /**
   * Writes header, label, long label, type, priority, ID, added flag and forced-right flag, in
   * that order. A null label or long label is sent as emptyLabel. A null command fails at getLabel
   * before anything is sent.
   */
  private static void sendCommandDetails(Command command,
                                         boolean isAdded)
  {
    String labelStr;
    String longLabelStr;

    if (command.getLabel() != null)
      labelStr = command.getLabel(); 
    else
      labelStr = emptyLabel;

    if (command.getLongLabel() != null)
      longLabelStr = command.getLongLabel();
    else
      longLabelStr = emptyLabel;

    MirrorConnection mirror = 
      MEMirrorConnectionPool.getInstance().getConnection(1);

    try {
      mirror.reserve();
      MirrorOutputStream mos = mirror.getMirrorOutput();
      mos.write(commandDetailMessage);
      mos.writeUTF(labelStr);
      mos.writeUTF(longLabelStr);
      mos.writeInt(command.getCommandType());
      mos.writeInt(command.getPriority());
      mos.writeInt(commandAccess.getID(command));
      mos.writeBoolean(isAdded);
      mos.writeBoolean(commandAccess.isForcedRight(command));
      mos.flush();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      mirror.release();
    }
  }

  private static void sendMenuState(boolean isFullScreenMode) 
  {
    MirrorConnection mirror = 
       MEMirrorConnectionPool.getInstance().getConnection(1);

    mirror.reserve();
    try {
      MirrorOutputStream mos = mirror.getMirrorOutput();
      mos.write(MirrorOutputStream.mirrorTargetToBytes(mirrorTarget, 
                                                       decode(""),
                                                       true));
      mos.writeBoolean(isFullScreenMode);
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
    // The do-while reads chars[0] before it tests the length, so an empty string has to return
    // here.
    if (encoded.length() == 0) return encoded;
    char[] chars = encoded.toCharArray();
    int i = 0;

    do {
      int key;
      // The key cycles by position: index 7 gives 7 % 5 = 2 and key 75, and index 10 wraps to key
      // 63. Applying the same XOR again restores the input.
      switch (i % 5) {
        case 0:
          key = 63;
          break;
        case 1:
          key = 110;
          break;
        case 2:
          key = 75;
          break;
        case 3:
          key = 31;
          break;
        default:
          key = 112;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (i < chars.length);

    return new String(chars);
  }
}
