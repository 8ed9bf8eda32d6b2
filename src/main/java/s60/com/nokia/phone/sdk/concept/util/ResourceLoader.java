/*
 * Reads whole class-path resources or files into byte arrays. Resources are located through the
 * class loader of a caller-supplied object, or through the system class loader when that loader is
 * null. Resources can optionally be kept in a shared cache keyed by resource name, while files are
 * always read from disk. Failures are logged as warnings and reported by returning null.
 */
package s60.com.nokia.phone.sdk.concept.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Hashtable;

public class ResourceLoader {

    /**
     * Chunk size for each read in readContent; public and mutable, and read afresh on every call.
     */
    public static int LOAD_BUFFER_SIZE = 2048;
    private static Hashtable RESOURCE_CACHE;

    static {
    	
        synchronized (ResourceLoader.class) {
            RESOURCE_CACHE = new Hashtable(20);	
        }
    }
    
    public static byte[] loadResource(String resName, Object who, boolean isCache)  {
 	
        // A cache hit returns the stored array itself, so every caller shares that instance.
        if (isCache && RESOURCE_CACHE.containsKey(resName)) return (byte[]) RESOURCE_CACHE.get(resName);
        
        byte[] content = loadResource(resName, who);
        // Only non-null content is cached, so a resource that failed to load is looked up again on
        // every call.
        if (isCache && (content != null)) {
            RESOURCE_CACHE.put(resName, content);
        }
        return content;
    }

    public static byte[] loadResource(String resName, Object who) {
        
        InputStream is = null;
        try {
            // A null who throws NullPointerException here, which the catch below turns into a null
            // result.
            ClassLoader loader = who.getClass().getClassLoader();
            if (loader == null)
            	is = ClassLoader.getSystemResourceAsStream(resName);
            else
            	is = loader.getResourceAsStream(resName);
            
            // A missing resource yields a null stream; readContent then throws, and the method
            // returns null after logging.
            return readContent(is);
         } catch (Exception e) {
            Log.warning("ResourceLoader: Could not load resource named as:" + resName);
            return null;
        }
    }

    /**
    * Reads the whole content of the given file.
    * @param file file to read
    * @return the content, or null if the file could not be read
    */
    public static byte[] loadResourceFromFile(File file)  {
        try {
            InputStream is = new FileInputStream(file);
            try {
                return readContent(is);
            } finally {
                // Closes the file stream whether reading succeeds or throws.
                is.close();
            }

        } catch (Exception e) {
            Log.warning("ResourceLoader: Could not load file named as:" + file);
            return null;
        }
    }


    /**
     * Synchronized on the class, so concurrent loads read one at a time. The loop stops at the
     * first read that returns 0 or -1.
     */
    private static synchronized byte[] readContent(InputStream is) throws Exception {
        byte[] buffer = new byte[LOAD_BUFFER_SIZE];
        ByteArrayOutputStream baout = new ByteArrayOutputStream();
        int b = 0;
        while ((b = is.read(buffer, 0, buffer.length)) > 0) {
            baout.write(buffer, 0, b);
        }
        baout.flush();
        return baout.toByteArray();
    }
}
