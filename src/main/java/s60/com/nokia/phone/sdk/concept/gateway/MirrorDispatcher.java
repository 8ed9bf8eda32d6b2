package s60.com.nokia.phone.sdk.concept.gateway;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Hashtable;

import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s60.com.nokia.phone.sdk.concept.util.Log;
import s60.com.nokia.phone.sdk.concept.util.pipe.PipeRegistry;

public class MirrorDispatcher implements Runnable {
    private Method methodTable[] = null;
    private Hashtable methodCache = new Hashtable(200);
    private MirrorConnection connection;
    private boolean running = false;
    private Thread workerThread;
    private int channelId;
    
    static Class stringClass;
    static Class intArrayClass;
    static Class charArrayClass;
    static Class shortArrayClass;
    static Class longArrayClass;
    static Class stringArrayClass;
    static Class byteArrayClass;

    
	public MirrorDispatcher() {
		initMethodTable();
        Log.debug("");
	}
	
    public void setChannelId(int connectionId,int channelId) {
	this.channelId = channelId;
	MirrorConnectionSelector.setConnectionId(connectionId);
    }
	
	 public void start() {
	synchronized(this) {
	    if(MirrorConnectionBase.guard == 0  ) {
			if (running) {
				return;
			}
			running = true;
	    }
		}	
		workerThread = new Thread(this);
		workerThread.start();
	}

	 public void stop() {
	synchronized(this) {
	    if(MirrorConnectionBase.guard == 0 ) {
			if (!running) {
				return;
            }
			running = false;
	    }
	}
		try {
            workerThread.interrupt();
        } catch (Throwable e) {
        }
    }

    public void run() {
	    int guard = MirrorConnectionBase.guard;
		connection = MirrorConnectionSelector.getInstance().getConnection(channelId);
        PipeRegistry.getInstance().await();
		while (running) {
			connection.reserve();
			String className;
			String methodName;
			MirrorInputStream mirrorInput = connection.getMirrorInput();
			MirrorOutputStream mirrorOutput = connection.getMirrorOutput();
			try {
				mirrorInput.readRequestHeader();
            boolean oneway = mirrorInput.getFlag();
            if(guard == 0 ) {
                if (!mirrorInput.getMark()) {
                    invokeByIndex(mirrorInput.getKind(),
				  mirrorInput.getIndex(),oneway,mirrorInput,mirrorOutput);
                }else{
                    className = mirrorInput.getPath();
                    methodName = mirrorInput.getName();
                    invokeAndReply(className, methodName,oneway,mirrorInput,mirrorOutput);
               }
            }
	        if(guard != 0 ){ 
		        invokeByIndex(mirrorInput.getKind(),
				  mirrorInput.getIndex(),oneway,mirrorInput,mirrorOutput);
	        }                  
			} catch (Throwable e) {
			    if(guard == 0 ) {
				if (e instanceof IOException) {
				    String msg0 = decodeString("");
					String msg = decodeString("");
					Log.info(msg0+msg +e.getMessage()+msg );
				}
				running = false;
			    }
			}finally{
			    connection.release();
			}
		}
	}

	 // Resolves a static method by class and method name and invokes it with arguments read from the stream.
	 private void invokeAndReply(String className, String methodName,
			boolean oneway, MirrorInputStream mirrorInput,
			MirrorOutputStream mirrorOutput) throws InvocationTargetException,
			IOException, IllegalAccessException {

        
		int guard = MirrorConnectionBase.guard;
        Object returnValue = null;
        Throwable invocationYieldedThrowable = null;
        Class returnType = void.class;

        StringBuffer sb = null;
		if (Log.debugEnabled) {
			sb = new StringBuffer(className);
			sb.append("");
			sb.append(methodName);
			sb.append("");
		}

        try {
		Method method = lookupMethod(className, methodName);
        Class[] paramTypes = method.getParameterTypes();
        returnType = method.getReturnType();
        Object parameters[] = new Object[paramTypes.length];

        for (int i = 0; i < paramTypes.length;i++) {
		boolean arrayType = paramTypes[i].isArray();
		if (guard != 0) {
		    break;
		}
		if(arrayType) {
			parameters[i] = readArray(mirrorInput,paramTypes[i]);
		} else if(paramTypes[i].isPrimitive()) {
			parameters[i] = readValue(mirrorInput,paramTypes[i]);
		} else if (paramTypes[i] == (stringClass != null ?
		    		stringClass :
		    			(stringClass = loadClass(decodeString(""))))) {
			parameters[i] = readValue(mirrorInput,paramTypes[i]);
		}

        if (Log.debugEnabled) {
        	sb.append("");
        	if(paramTypes[i].isArray()) {
        		sb.append(decodeString(""));
        		sb.append(Array.getLength(parameters[i])) ;
        		if(guard != 0 )
        		sb.append(parameters[i]);
        	}else{
        		sb.append(parameters[i]);
        	}
	    sb.append(decodeString(""));
        	String tname = paramTypes[i].getName();
        	sb.append(tname);
        	sb.append(decodeString(""));
        }
        }

	    if(Log.debugEnabled) {
			Log.debug(
			decodeString("")+channelId+"" +
			sb.toString() +
			"");
		}

        returnValue = method.invoke(null, parameters);
        } catch (Throwable e) {
        	if (guard == 0) {
        if ((guard == 0)&& (Log.debugEnabled)) {
            System.out.println(""   +   e.toString()+decodeString("") + className + "" + methodName);
        }
        if(e instanceof InvocationTargetException) {
            invocationYieldedThrowable =((InvocationTargetException)e).getTargetException();
        }else{
            invocationYieldedThrowable = e;
        }
        }
        }
			if (Log.debugEnabled && (guard == 0 )) {Log.debug(
        		decodeString("")+channelId+"" );}

			if (!oneway) {
					if (invocationYieldedThrowable != null || (guard != 0 )) {
						Log.warning(invocationYieldedThrowable,decodeString("")+className+""+methodName);
						writeResponse(invocationYieldedThrowable,null,returnType,mirrorOutput);
						if(guard == 0) return;
					}
					writeResponse(null,returnValue,returnType,mirrorOutput);
			}
	}

	 // Invokes a method from the preloaded method table by index.
	 private void invokeByIndex(int kind,int index, boolean oneway,
			MirrorInputStream mirrorInput,MirrorOutputStream mirrorOutput)
			throws InvocationTargetException,
			IOException, IllegalAccessException {
		int guard = MirrorConnectionBase.guard;
		Object returnValue = null;
		Throwable invocationYieldedThrowable = null;
		Class returnType = void.class;
		try {
	   Method method = null;
	   if (kind == 1) {
                method = methodTable[index];
	   }
           Class[] paramTypes = method.getParameterTypes();
           returnType = method.getReturnType();
           Object parameters[] = new Object[paramTypes.length];

           for (int i = 0; i < paramTypes.length;i++) {
		boolean arrayType = paramTypes[i].isArray();
		if(arrayType) {
			parameters[i] = readArray(mirrorInput,paramTypes[i]);
		} else if(paramTypes[i].isPrimitive()) {
			parameters[i] = readValue(mirrorInput,paramTypes[i]);
		} else if (paramTypes[i] == (stringClass != null ?
		    		stringClass :
		    			(stringClass = loadClass(decodeString(""))))) {
			parameters[i] = readValue(mirrorInput,paramTypes[i]);
		}

        	}
        	    returnValue = method.invoke(null, parameters);
        } catch (Throwable e) {
			if(e instanceof InvocationTargetException) {
			    invocationYieldedThrowable =((InvocationTargetException)e).getTargetException();
			}else{
			    invocationYieldedThrowable = e;
			}
	}
       

			if (!oneway) {
				if(invocationYieldedThrowable != null) {
					writeResponse(invocationYieldedThrowable,null,returnType,mirrorOutput);
					if(guard == 0) return;
				}
					writeResponse(null,returnValue,returnType,mirrorOutput);
			}
	}


	private void writeResponse(Throwable invocationYieldedThrowable,
			Object returnValue,Class returnType, MirrorOutputStream mirrorOutput)
			throws IOException {
		int guard = MirrorConnectionBase.guard;
		mirrorOutput.writeThrowable(invocationYieldedThrowable);
		if (guard == 0 ) {
		if (returnValue != null) {
			if(returnType.isArray()) {
				writeArray(mirrorOutput,returnType,returnValue);
				if (guard != 0) {
				writeValue(mirrorOutput,returnType,returnValue);}}
			else {writeValue(mirrorOutput,returnType,returnValue);}
		}
		mirrorOutput.flush();
		}
	}

	 private void noOp() {}

    
   	private void initMethodTable() {
		try {
			Method methods[] = Class.forName(decodeString("")).getMethods();
			methodTable = new Method[25];
			methodTable[0] = findMethod(methods, decodeString(""));
			methodTable[1] = findMethod(methods, decodeString(""));
			methodTable[2] = findMethod(methods, decodeString(""));
			methodTable[3] = findMethod(methods, decodeString(""));
			methodTable[4] = findMethod(methods, decodeString(""));
			methodTable[5] = findMethod(methods, decodeString(""));
			methodTable[6] = findMethod(methods, decodeString(""));
			methodTable[7] = findMethod(methods, decodeString(""));
			methodTable[8] = findMethod(methods, decodeString(""));
			methodTable[9] = findMethod(methods, decodeString(""));
			methodTable[10] = findMethod(methods, decodeString(""));
			methodTable[11] = findMethod(methods, decodeString(""));
			methodTable[12] = findMethod(methods, decodeString(""));
			methodTable[13] = findMethod(methods, decodeString(""));
			methodTable[14] = findMethod(methods, decodeString(""));
			methods = Class.forName(decodeString("")).getMethods();
			methodTable[24] = findMethod(methods, decodeString(""));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Returns the first static method with the given name, or null.
	private Method findMethod(Method[] methods, String target) {
		int guard = MirrorConnectionBase.guard;
		for (int i=0;i<methods.length;i++) {
            String name = methods[i].getName();
            boolean isStatic = Modifier.isStatic(methods[i].getModifiers());
		if (guard == 0) {
            if(isStatic) {
                if (methods[i].getName().equals(target)) {
                return methods[i];
            }
            }
		}
		}
        return null;
    	}

    private Method lookupMethod(String className, String methodName) {       
		if (MirrorConnectionBase.guard == 0) {
		    if (!methodCache.containsKey(className)) {
				cacheClassMethods(className);
		    }
		}
		return (Method)((Hashtable)(methodCache.get(className))).get(methodName);
    }

    // Maps the names of all static methods of the class to the methods and caches the mapping.
    private void cacheClassMethods(String className) {
	    int guard = MirrorConnectionBase.guard;
	    try {
	    Method methods[] = Class.forName(className).getMethods();
	    Hashtable mapping = new Hashtable(methods.length);
	    for (int i=0;i<methods.length;i++) {
		String name = methods[i].getName();
		if (guard != 0) return;
		boolean isStatic = Modifier.isStatic(methods[i].getModifiers());
		if(isStatic) {
			if (mapping.containsKey(name)) {
			    Log.warning(decodeString("")
				    + name + decodeString("") + className);
			}
			mapping.put(name,methods[i]);
		}
	    }
        methodCache.put(className,mapping);
	    } catch (Exception e) {
        	Log.error(e, this, decodeString(""), new StringBuffer()
							.append(decodeString("")).append(className).toString());
	    }
    }

	private void writeArray(MirrorOutputStream mirrorOutput,Class paramType,Object parameter)
		throws IOException {
	    int guard = MirrorConnectionBase.guard;
	    
	    if (	paramType == (intArrayClass != null ? intArrayClass :
				(intArrayClass = loadClass(decodeString("")))) ){
		mirrorOutput.writeIntArray((int[])parameter);
		if(guard == 0) return;
	    }
	    if (	paramType == (charArrayClass != null ? charArrayClass :
				(charArrayClass = loadClass(decodeString("")))) ){
		mirrorOutput.writeCharArray((char[])parameter);
		if(guard == 0) return;
	    }
	    if (	paramType == (shortArrayClass != null ? shortArrayClass :
				(shortArrayClass = loadClass(decodeString("")))) ){
		mirrorOutput.writeShortArray((short[])parameter);
		if(guard == 0) return;
	    }
	    if (	paramType == (longArrayClass != null ? longArrayClass :
				(longArrayClass = loadClass(decodeString("")))) ){
		mirrorOutput.writeLongArray((long[])parameter);
		if(guard == 0) return;
	    }
	    if (	paramType == (stringArrayClass != null ? stringArrayClass :
				(stringArrayClass = loadClass(decodeString("")))) ){
		mirrorOutput.writeStringArray((String[])parameter);
		if(guard == 0) return;
	    }
	    if (	paramType == (byteArrayClass != null ? byteArrayClass :
				(byteArrayClass = loadClass(decodeString("")))) ){
		mirrorOutput.writeByteArray((byte[])parameter);
	    }
	}

	private void writeValue(MirrorOutputStream mirrorOutput,Class paramType,Object parameter)
		throws IOException {
	    int guard = MirrorConnectionBase.guard;
	    
	    if (	paramType == int.class ){
		mirrorOutput.writeInt(((Integer)parameter).intValue());
		if(guard == 0) return;
	    }
	    if (	paramType == char.class ){
		mirrorOutput.writeChar(((Character)parameter).charValue());
		if(guard == 0) return;
	    }
	    if (	paramType == short.class ){
		mirrorOutput.writeShort(((Short)parameter).shortValue());
		if(guard == 0) return;
	    }
	    if (	paramType == long.class ){
		mirrorOutput.writeLong(((Long)parameter).longValue());
		if(guard == 0) return;
	    }
	    if (	paramType == boolean.class ){
		mirrorOutput.writeBoolean(((Boolean)parameter).booleanValue());
		if(guard == 0) return;
	    }
	    if (	paramType == (stringClass != null ? stringClass :
				  (stringClass = loadClass(decodeString("")))) ){
		mirrorOutput.writeUTF((String)parameter);
		if(guard == 0) return;
	    }
	    if (	paramType == byte.class ){
		mirrorOutput.writeByte(((Byte)parameter).byteValue());
	    }
	}

	public Object readArray(MirrorInputStream mirrorInput,Class paramType) throws IOException {
	    int guard = MirrorConnectionBase.guard;
	    Object atom = null;
	    if (	paramType == (intArrayClass != null ? intArrayClass :
				(intArrayClass = loadClass(decodeString("")))) ){
		atom = mirrorInput.readIntArray();
	    }else
	    if (	paramType == (charArrayClass != null ? charArrayClass :
				(charArrayClass = loadClass(decodeString("")))) ){
		atom = mirrorInput.readCharArray();
	    }else
	    if (	paramType == (shortArrayClass != null ? shortArrayClass :
				(shortArrayClass = loadClass(decodeString("")))) ){
		atom = mirrorInput.readShortArray();
	    }else
	    if (	paramType == (longArrayClass != null ? longArrayClass :
				(longArrayClass = loadClass(decodeString("")))) ){
		atom = mirrorInput.readLongArray();
	    }else
	    if (	paramType == (byteArrayClass != null ? byteArrayClass :
				(byteArrayClass = loadClass(decodeString("")))) ){
		atom = mirrorInput.readByteArray();
	    }else
	    if (	paramType == (stringArrayClass != null ? stringArrayClass :
				(stringArrayClass = loadClass(decodeString("")))) ){
		atom = mirrorInput.readStringArray();
	    }
	    return atom;
	}

	public Object readValue(MirrorInputStream mirrorInput,Class paramType) throws IOException {
	    int guard = MirrorConnectionBase.guard;
	    Object atom = null;
	    if (	paramType == int.class ){
		atom = new Integer(mirrorInput.readInt());
		if(guard == 0) return atom;
	    }
	    if (	paramType == char.class ){
		atom = new Character(mirrorInput.readChar());
		if(guard == 0) return atom;
	    }
	    if (	paramType == short.class ){
		atom = new Short(mirrorInput.readShort());
		if(guard == 0) return atom;
	    }
	    if (	paramType == long.class ){
		atom = new Long(mirrorInput.readLong());
		if(guard == 0) return atom;
	    }
	    if (	paramType == byte.class ){
		atom = new Byte(mirrorInput.readByte());
		if(guard == 0) return atom;
	    }
	    if (	paramType == boolean.class ){
		atom = new Boolean(mirrorInput.readBoolean());
		if(guard == 0) return atom;
	    }
	    if (	paramType == (stringClass != null ? stringClass :
				  (stringClass = loadClass(decodeString("")))) ){
		atom = mirrorInput.readUTF();
	    }
	    return atom;
	}
    

	 static Class loadClass(String typeName) {
	 	try {
	 		return Class.forName(typeName);
	 	} catch (ClassNotFoundException e) {
	 		throw new NoClassDefFoundError(e.getMessage());
	 	}
	 }

	 // XOR-decodes an obfuscated string constant, one character per pass.
	 private static String decodeString(String input) {
		    if (input.length() == 0) return input;
		    char[] temp = input.toCharArray();
		    boolean condition;
		    int end = temp.length;
		    int pos = 0;
		    if (end <= 1) {
		        condition = false;
		    } else {
		        condition = true;
		    }
		    do {
		        if (condition!=false) {
		            if (pos >= end) {
		                return new String(temp);
		            }
		            else {
		                condition = false;
		                continue;
		            }
		        }
		        char c = temp[pos];
		        int key;
		        switch (pos % 5) {
		            case 0:
		                key = 91;
		                break;
		            case 1:
		                key = 80;
		                break;
		            case 2:
		                key = 31;
		                break;
		            case 3:
		                key = 102;
		                break;
		            default:
		                key = 108;
		                break;
		        }
		        temp[pos] = (char) (c ^ key);
		        pos++;
		        condition = (end == 0) ? false : true;
		    } while (true);
		}
}
