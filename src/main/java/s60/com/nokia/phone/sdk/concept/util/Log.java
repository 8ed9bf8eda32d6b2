/*
 * Console logging gated by level, where each level has a public enabled flag and a private
 * resolved flag. The first call for a level that finds a ConceptSimulator with a Configuration
 * reads the enabled flag as a boolean setting and marks it resolved. Until then the flag keeps its
 * current value and the lookup repeats on every call. Enabled messages go to System.out. Warnings
 * add the cause and its stack trace when one is given. Errors and fatals always print a stack
 * trace.
 */
package s60.com.nokia.phone.sdk.concept.util;

import s60.com.nokia.phone.sdk.concept.ConceptSimulator;
import s60.com.nokia.phone.sdk.concept.util.config.Configuration;

public class Log {

  /**
   * Public and writable, but each flag is overwritten by the configuration value on the first call
   * that finds one.
   */
  public static boolean debugEnabled = false;
  public static boolean traceEnabled = false;
  public static boolean infoEnabled = false;
  public static boolean warningEnabled = false;
  public static boolean errorEnabled = false;
  public static boolean fatalEnabled = false;
  /**
   * Set once a Configuration has supplied the level's flag and never cleared, so later
   * configuration changes are not picked up.
   */
  private static boolean debugResolved = false;
  private static boolean traceResolved = false;
  private static boolean infoResolved = false;
  private static boolean warningResolved = false;
  private static boolean errorResolved = false;
  private static boolean fatalResolved = false;

  public static int level = 0;

  public static void debug(String msg) {
    if (!debugResolved) {
      ConceptSimulator simulator = ConceptSimulator.getInstance();
      if (simulator != null) {
        Configuration configuration = simulator.getConfiguration();
        if (configuration != null) {
          // Each level reads its own setting key, produced by decryptString.
          debugEnabled = configuration.getBooleanSetting(Log.decryptString(""));
          debugResolved = true;
        }
      }
    }                             
    if (debugEnabled) {
      System.out.println(msg);
    }
  }

  public static void trace(String msg) {
    if (!traceResolved) {
      ConceptSimulator simulator = ConceptSimulator.getInstance();
      if (simulator != null) {
        Configuration configuration = simulator.getConfiguration();
        if (configuration != null) {
          traceEnabled = configuration.getBooleanSetting(Log.decryptString(""));
          traceResolved = true;
        }
      }
    }
    if (traceEnabled) {
      System.out.println(msg);
    }
  }

  public static void info(String info) {
    if (!infoResolved) {
      ConceptSimulator simulator = ConceptSimulator.getInstance();
      if (simulator != null) {
        Configuration configuration = simulator.getConfiguration();
        if (configuration != null) {
          infoEnabled = configuration.getBooleanSetting(Log.decryptString(""));
          infoResolved = true;
        }
      }
    }
    if (infoEnabled) {
      System.out.println(info);
    }
  }

  public static void warning(String message) {
    // Passes a null cause, so only the message line is printed.
    warning(null, message);
  }

  public static void warning(Throwable cause, String message) {
    if (!warningResolved) {
      ConceptSimulator simulator = ConceptSimulator.getInstance();
      if (simulator != null) {
        Configuration configuration = simulator.getConfiguration();
        if (configuration != null) {
          warningEnabled = configuration.getBooleanSetting(Log.decryptString(""));
          warningResolved = true;
        }
      }
    }
    if (warningEnabled) {

      // Each output line begins with a prefix produced by decryptString.
      System.out.println(decryptString("") + message);
      if (cause != null) {
        System.out.println(decryptString("") + cause);
        System.out.println(decryptString(""));
        // The trace goes to System.out rather than System.err, keeping it in the same stream and
        // order as the surrounding lines.
        cause.printStackTrace(System.out);
        System.out.println(decryptString(""));

      }
    }
  }

  public static void error(Object src, String method, String msg) {
    // Passes a null cause; the four-argument overload then creates its own Exception to print a
    // trace.
    Log.error(null, src, method, msg);
  }

  public static void error(Throwable cause, Object src, String method, String msg) {
    if (!errorResolved) {
      ConceptSimulator simulator = ConceptSimulator.getInstance();
      if (simulator != null) {
        Configuration configuration = simulator.getConfiguration();
        if (configuration != null) {
          errorEnabled = configuration.getBooleanSetting(Log.decryptString(""));
          errorResolved = true;
        }
      }
    }
    if (errorEnabled) {
      // Source object and method name are joined into one line, using the object's toString.
      System.out.println(decryptString("") + src + "" + method);
      if (cause != null) {
        System.out.println(decryptString("") + cause);
      } else {
        // A fresh Exception records the stack of this method and its callers, so a trace of the
        // call path is printed even without a cause.
        cause = new Exception();
      }
      System.out.println(decryptString("") + msg);
      System.out.println(decryptString(""));
      cause.printStackTrace(System.out);
      System.out.println(decryptString(""));
    }
  }

  public static void fatal(Object src, String method, String msg) {
    // Passes a null cause, so a trace of the call path is printed instead.
    Log.fatal(null, src, method, msg);
  }

  public static void fatal(Throwable cause, Object src, String method, String msg) {
    if (!fatalResolved) {
      ConceptSimulator simulator = ConceptSimulator.getInstance();
      if (simulator != null) {
        Configuration configuration = simulator.getConfiguration();
        if (configuration != null) {
          fatalEnabled = configuration.getBooleanSetting(Log.decryptString(""));
          fatalResolved = true;
        }
      }
    }

    if (fatalEnabled) {
      System.out.println(decryptString("") + src + "" + method);
      if (cause != null) {
        System.out.println(decryptString("") + cause);
      } else {
        cause = new Exception();
      }
      System.out.println(decryptString("") + msg);
      System.out.println(decryptString(""));
      cause.printStackTrace(System.out);
      System.out.println(decryptString(""));
    }
  }

  /**
   * Same character-by-character XOR as in ArrayParser, but with its own five keys picked by index
   * modulo 5.
   */
  private static String decryptString(String encrypted) {
    // Guards the do-while, which would otherwise read index 0 of an empty array.
    if (encrypted.length() == 0) return encrypted;
    final char[] charArray = encrypted.toCharArray();
    int length = charArray.length;
    int x = 0;
    do {
      char current = charArray[x];
      char key;
      switch (x % 5) {
        case 0:
          key = 111;
          break;
        case 1:
          key = 25;
          break;
        case 2:
          key = 42;
          break;
        case 3:
          key = 57;
          break;
        case 4:
        default:
          key = 62;
          break;
      }
      charArray[x] = (char) (current ^ key);
      ++x;
    } while (x < length);
    return new String(charArray);
  }
}
