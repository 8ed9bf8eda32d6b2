/*
 * Keeps font metrics that are obtained from a peer over a pooled mirror connection rather than
 * computed locally. Every remote call takes connection 1 from the shared pool, reserves it, writes
 * a prebuilt request header followed by its arguments, flushes, reads the response header and then
 * the payload, and releases the connection in a finally block. Both constructors read back a
 * handle, baseline and height, and each later width query sends that handle so the peer can find
 * the font again. A default font is created lazily, at most once, and shared by all callers.
 */
package s60.com.nokia.phone.sdk.concept.ui.gdi;

import s60.com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;

/**
 * A minimal font class, loosely corresponding to
 * <code>javax.microedition.lcdui.Font</code> in the Mobile Information Device
 * Profile.
 */
public class GDIFont {
    
    private  int style;
    private  int size;
    private  int face;
    private  int height;
    private  int baselinePosition;
    
    private  static final String EMPTY = "";

    
    private static MEMirrorConnectionPool connectionPool = MEMirrorConnectionPool.getInstance();
    /**
     * Request headers are built once when the class loads and written unchanged at the start of
     * every matching request.
     */
    private static byte[] createFontRequest = MirrorOutputStream.mirrorTargetToBytes(decodeString(EMPTY), decodeString(EMPTY), false);
    private static byte[] createFontByNameRequest = MirrorOutputStream.mirrorTargetToBytes(decodeString(EMPTY), decodeString(EMPTY), false);
    private static byte[] charsWidthRequest = MirrorOutputStream.buildHeaderBytes((byte)1, (byte)24, false);
    private static GDIFont defaultFont = null; 
    
    /**
     * Font identifier returned by the peer and sent with each width query; it stays 0 if the
     * face/style/size constructor fails, and is set to -1 if a name lookup is rejected.
     */
    private int handle;     
    public static boolean debugEnabled = false;
    
    public int getHandle() {
        return handle;
    }
    
    public GDIFont(int face, int style, int size) {
        this.face = face;
        this.style = style;
        this.size = size;
        MirrorConnection conn = connectionPool.getConnection(1);
        try {
            // The connection must be reserved before its streams are used and released afterwards,
            // so no other request can interleave with this one.
            conn.reserve();
            MirrorOutputStream out = conn.getMirrorOutput();
            MirrorInputStream in = conn.getMirrorInput();
            out.write(createFontRequest);
            out.writeInt(face);
            out.writeInt(style);
            out.writeInt(size);
            out.flush();
            in.readResponseHeader();
            // The reply is an int array in a fixed order: handle, baseline position, height.
            int[] infoArr = in.readIntArray();
            this.handle = infoArr[0];
            this.baselinePosition = infoArr[1];
            this.height = infoArr[2];
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            conn.release();
        }
    }
    
    public GDIFont(String name) {
        MirrorConnection conn = connectionPool.getConnection(1);
        try {
            conn.reserve();
            MirrorOutputStream out = conn.getMirrorOutput();
            MirrorInputStream in = conn.getMirrorInput();
            out.write(createFontByNameRequest);
            out.writeUTF(name);
            out.flush();
            in.readResponseHeader();     
            // On an error reply the metrics are reset and an exception is thrown, but the catch
            // below absorbs it, so the constructor still returns normally; face, style and size
            // stay 0 for this constructor in every case.
            if(in.isError()) {
                this.handle = -1;
                this.baselinePosition = 0;
                this.height = 0;
                throw new NullPointerException(decodeString(EMPTY));
            } else {
                int[] infoArr = in.readIntArray();
                this.handle = infoArr[0];
                this.baselinePosition = infoArr[1];
                this.height = infoArr[2];               
            }
        } catch (Exception e) {
           e.printStackTrace();
        } finally {
            conn.release();
        }
    }
    
    /**
     * Synchronized so concurrent first calls create only one default font.
     */
    public synchronized static GDIFont getDefaultFont() {        
        if(defaultFont == null) {
            defaultFont = new GDIFont(decodeString(EMPTY));  
        }
        return defaultFont;
    }
       
    public int getStyle() {
        return style;
    }
    
    public int getSize() {
        return size;
    }
    
    public int getFace() {
        return face;
    }
    
    
    public int getHeight() {
        return height;
    }
    
    public int getBaselinePosition() {
       return baselinePosition;
    }
    
   
    public int charWidth(char ch) {
        return charsWidth(new char[]{ch},0,1);
    }
        
    /**
     * The whole array is sent together with offset and length, so the range is applied by the peer
     * and is not checked here; an error reply or any exception gives a width of 0.
     */
    public int charsWidth(char[] ch, int offset, int length ) throws ArrayIndexOutOfBoundsException, NullPointerException   {
        MirrorConnection conn = connectionPool.getConnection(1);
        try {
            conn.reserve();
            MirrorOutputStream out = conn.getMirrorOutput();
            MirrorInputStream in = conn.getMirrorInput();
            out.write(charsWidthRequest);
            out.writeInt(handle);
            out.writeCharArray(ch);
            out.writeInt(offset);
            out.writeInt(length);
            out.flush();
            in.readResponseHeader();       
            if(in.isError()) { 
               conn.release();
               return 0;
            } else {
                return in.readInt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            conn.release();
        }
        return 0;
    }
     
    public int stringWidth(String str) throws NullPointerException {
        // A null string throws here, before any connection is taken.
        return charsWidth(str.toCharArray(),0,str.length());
    }
         
    public int substringWidth(String str, int offset, int length ) throws NullPointerException, StringIndexOutOfBoundsException{
       return charsWidth(str.toCharArray(),offset,length);
    }
    
    int getLineHeight(){         
        return getHeight();
    }
    
// ---------String protector ---------//
    
    private static String decodeString(String str) {
       // An empty input is returned unchanged without entering the loop.
       if (str.length() == 0) return str;
       
        char[] chars = str.toCharArray();       
        boolean strLength = chars.length > 1;
        // The flag alternates, so each index is processed exactly once: on one pass the bounds are
        // checked, on the next the character at i is transformed and i advances; a
        // single-character input starts with the flag false and is transformed immediately.
        for(int i=0; ;) {          
            if(strLength) {
                if(i < chars.length) {
                    strLength = false;
                    continue;
                } else {
                    return new String(chars); 
                }                
            } else {     
                int extraBit = 0x7e;
                // The key cycles with period five, so index 7 (7 % 5 = 2) uses the third case and
                // index 4 falls through to the default value.
                switch(i%5) {
                    case 0:
                        extraBit = 0x25;
                        break;
                    case 1:
                        extraBit = 0x4e;
                        break;
                    case 2:
                        extraBit = 0x1e;
                        break;
                    case 3:
                        extraBit = 0x04;
                        break;
                }
                chars[i] = (char) (chars[i] ^ extraBit);              
                strLength = true;
                i++;               
            }               
        }
    }
}
