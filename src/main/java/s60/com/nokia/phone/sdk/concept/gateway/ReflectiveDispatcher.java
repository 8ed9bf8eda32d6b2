package s60.com.nokia.phone.sdk.concept.gateway;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Hashtable;

public class ReflectiveDispatcher {
  
  /* Cache hashtable for reflection:
   * we cache the Method object for when we're callled again.
   * Format: Hashtable #1, with keys as classnames and elements as hashtables
   * Format: Hashtable #2, with keys as methodnames and elements as Method objects
   * */
  private Hashtable methodCache = new Hashtable(10);
  private MessageSerializer buffer = new MessageSerializer();

  /*
   * When true, failed lookups, failed invocations and duplicate method names
   * are reported on System.out.
   */
  public static boolean verbose = true;

  // Class objects below are resolved lazily on first use
  static Class stringClass;
  static Class intArrayClass;
  static Class charArrayClass;
  static Class shortArrayClass;
  static Class longArrayClass;
  static Class stringArrayClass;
  static Class byteArrayClass;
  
  public byte[] invoke(byte[] messageData) {

    try {

      buffer.reset();
      buffer.setInput(messageData);
    
      String className = buffer.readString();
      
      // Class names starting with the marker get a prefix prepended
      // to form the real class name that needs to be invoked
      if (className.startsWith(decryptString(""))) {
        className = decryptString("") + className;
      }
      String methodName = buffer.readString();
      
      // retrieve the cached method object if we've already been called
      Method method = findMethod(className, methodName);
      if (method == null) {
        if (verbose) {
          System.out.println(decryptString(""));
          System.out.println(decryptString("") + methodName + decryptString("") + className);
        }
        // couldn't find/cache the method => don't return any content
        return new byte[0];
      }
      
      // deserialize the parameters that are required to invoke the method
      Class parameterTypes[] = method.getParameterTypes();
      Object[] args = new Object[parameterTypes.length];
      for (int i = 0; i < parameterTypes.length; i++) {
        boolean currentParameterIsArray = parameterTypes[i].isArray();
        if (currentParameterIsArray) {
          args[i] = readArray(buffer, parameterTypes[i]);
          
        } else if (parameterTypes[i].isPrimitive() || parameterTypes[i] == (stringClass == null ? stringClass = loadClass(decryptString("")) : stringClass)) {
          args[i] = readScalar(buffer, parameterTypes[i]);
        }
      }
      
      // have the cached method(s) and its corresponding parameters, invoke now:
      return invokeMethod(method, args);
      
    } catch (Exception e) {
      return new byte[0]; // don't return any content
    }    
  }
  
  private byte[] invokeMethod(Method m, Object[] args) {
    Object result = null;
    Class returnType = void.class;
    try {

      // make a "call" through reflection:
      result = m.invoke(null, args);
      returnType = m.getReturnType();
      

    } catch (InvocationTargetException ex) {
      if (verbose) {
        System.out.println(decryptString(""));
        System.out.println(decryptString("") + m.getName());
        System.out.println(decryptString("") + ex.getTargetException());
        ex.getTargetException().printStackTrace();
      }
    } catch (IllegalAccessException ex) {
      if (verbose) {
        System.out.println(decryptString(""));
        System.out.println(decryptString("") + m.getName());
      }
    } catch (Throwable ex) {
      if (verbose) {
        System.out.println(decryptString(""));
        System.out.println(decryptString("") + m.getName());

      }
    }
    buffer.reset();
    if (returnType == void.class) {
      return new byte[0];
    } else if (result != null) {
      
      if (returnType.isArray()) {
        writeArray(buffer, returnType, result);
      } else if (returnType.isPrimitive() || returnType == (stringClass == null ? stringClass = loadClass(decryptString("")) : stringClass)){
        writeScalar(buffer, returnType, result);
      } else {
        return new byte[0];
      }
      
      return buffer.finish();
      
    } else {
      return new byte[0];
    }
  }

  private void writeArray(MessageSerializer io, Class clazz, Object arr) {
    if (clazz == (intArrayClass == null ? intArrayClass = loadClass(decryptString("")) : intArrayClass)) {
      io.writeInts((int[]) arr);
    } else if (clazz == (charArrayClass == null ? charArrayClass = loadClass(decryptString("")) : charArrayClass)) {
      io.writeChars((char[]) arr);
    } else if (clazz == (shortArrayClass == null ? shortArrayClass = loadClass(decryptString("")) : shortArrayClass)) {
      io.writeShorts((short[]) arr);
    } else if (clazz == (longArrayClass == null ? longArrayClass = loadClass(decryptString("")) : longArrayClass)) {
      io.writeLongs((long[]) arr);
    } else if (clazz == (stringArrayClass == null ? stringArrayClass = loadClass(decryptString("")) : stringArrayClass)) {
      io.writeStrings((String[]) arr);
    } else if (clazz == (byteArrayClass == null ? byteArrayClass = loadClass(decryptString("")) : byteArrayClass)) {
      io.writeBytes((byte[]) arr);
    }
  }
  private void writeScalar(MessageSerializer io, Class clazz, Object value) {
    if (clazz == int.class) {
      io.writeInt(((Integer) value).intValue());
    } else if (clazz == char.class) {
      io.writeChar(((Character) value).charValue());
    } else if (clazz == short.class) {
      io.writeShort(((Short) value).shortValue());
    } else if (clazz == long.class) {
      io.writeLong(((Long) value).longValue());
    } else if (clazz == boolean.class) {
      io.writeBoolean(((Boolean) value).booleanValue());
    } else if (clazz == (stringClass == null ? stringClass = loadClass(decryptString("")) : stringClass)) {
      io.writeString((String) value);
    } else if (clazz == byte.class) {
      io.writeByte(((Byte) value).byteValue());
    }
  }
  
  public Object readArray(MessageSerializer io, Class clazz) {
    Object result = null;
    if (clazz == (intArrayClass == null ? intArrayClass = loadClass(decryptString("")) : intArrayClass)) {
      result = buffer.readInts();
    } else if (clazz == (charArrayClass == null ? charArrayClass = loadClass(decryptString("")) : charArrayClass)) {
      result = buffer.readChars();
    } else if (clazz == (shortArrayClass == null ? shortArrayClass = loadClass(decryptString("")) : shortArrayClass)) {
      result = buffer.readShorts();
    } else if (clazz == (longArrayClass == null ? longArrayClass = loadClass(decryptString("")) : longArrayClass)) {
      result = buffer.readLongs();
    } else if (clazz == (byteArrayClass == null ? byteArrayClass = loadClass(decryptString("")) : byteArrayClass)) {
      result = buffer.readBytes();  
    } else if (clazz == (stringArrayClass == null ? stringArrayClass = loadClass(decryptString("")) : stringArrayClass)) {
      result = buffer.readStrings();
    }
    return result;
  }
  
  public Object readScalar(MessageSerializer io, Class clazz) {
    Object result = null;
    if (clazz == int.class) {
      result = new Integer(buffer.readInt());
    } else if (clazz == char.class) {
      result = new Character(buffer.readChar());
    } else if (clazz == short.class) {
      result = new Short(buffer.readShort());
    } else if (clazz == long.class) {
      result = new Long(buffer.readLong());
    } else if (clazz == byte.class) {
      result = new Byte(buffer.readByte());
    } else if (clazz == boolean.class) {
      result = new Boolean(buffer.readBoolean());
    } else if (clazz == (stringClass == null ? stringClass = loadClass(decryptString("")) : stringClass)) {
      result = buffer.readString();
    }
    return result;
  }
  
  private Method findMethod(String className, String methodName) {
    if (!methodCache.containsKey(className)) {
      cacheMethods(className);
    }
    return (Method) ((Hashtable) methodCache.get(className)).get(methodName);
  }
  
  private void cacheMethods(String className) {
    try {

      Method methods[] = Class.forName(className).getMethods();
      Hashtable methodNameTable = new Hashtable(methods.length);
      
      for (int i = 0; i < methods.length; i++) {

        String methodName = methods[i].getName();

        // Methods are invoked without an instance, so only static methods are cached
        boolean isStatic = Modifier.isStatic(methods[i].getModifiers());
        
        if (isStatic) {
          // report overloaded names: the later method replaces the earlier one
          if (methodNameTable.containsKey(methodName) && verbose) {
            System.out.println(decryptString(""));
            System.out.println(decryptString("") + methodName + decryptString("") + className);
          }
          methodNameTable.put(methodName, methods[i]);
        }
        
      }

      // cache the hashtables (by class name and method name
      methodCache.put(className, methodNameTable);
      
    } catch (Exception ex) {
      if (verbose) {
        System.out.println(decryptString(""));
        System.out.println(decryptString("") + className);
        System.out.println(decryptString("") + ex);
        ex.printStackTrace();
      }
    }
  }
  
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  private static String decryptString(String s){ 
    if (s.length() == 0) return s;
    char[] a = s.toCharArray();
    int key;
    int i = 0, n = a.length;
    do {
       switch(i%5) {
         case 0: key = 33; break;
         case 1: key = 89; break;
         case 2: key = 53; break;
         case 3: key = 100; break;
         default: key = 88;
       }
       a[i] = (char)(a[i] ^ key);
       i++;
    } while (i < n);
    return new String(a);
  }
}
