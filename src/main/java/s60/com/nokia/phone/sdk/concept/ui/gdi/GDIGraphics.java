package s60.com.nokia.phone.sdk.concept.ui.gdi;

import s60.com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;

/**
 * Draws on a drawing target of the device (the screen or a mutable image)
 * by sending drawing requests to its mirror. Coordinates are those of the
 * target; colours are ARGB.
 */
public class GDIGraphics {

    private static final String placeholder = "";

    private static final byte[] drawLineCommand = MirrorOutputStream.mirrorTargetToBytes( placeholder, placeholder, true );
    private static final byte[] fillRectCommand = MirrorOutputStream.mirrorTargetToBytes( placeholder, placeholder, true );
    private static final byte[] drawRectCommand = MirrorOutputStream.mirrorTargetToBytes( placeholder, placeholder, true );
    private static final byte[] drawRoundRectCommand = MirrorOutputStream.mirrorTargetToBytes( placeholder, placeholder, true );
    private static final byte[] fillRoundRectCommand = MirrorOutputStream.mirrorTargetToBytes( placeholder, placeholder, true );
    private static final byte[] drawArcCommand = MirrorOutputStream.mirrorTargetToBytes( placeholder, placeholder, true );
    private static final byte[] fillArcCommand = MirrorOutputStream.mirrorTargetToBytes( placeholder, placeholder, true );
    private static final byte[] fillTriangleCommand = MirrorOutputStream.mirrorTargetToBytes( placeholder, placeholder, true );
    private static final byte[] drawCharsCommand = MirrorOutputStream.mirrorTargetToBytes( placeholder, placeholder, true );
    private static final byte[] drawImageCommand = MirrorOutputStream.mirrorTargetToBytes( placeholder, placeholder, true );
    private static final byte[] drawRegionCommand = MirrorOutputStream.mirrorTargetToBytes( placeholder, placeholder, true );
    private static final byte[] drawRGBCommand = MirrorOutputStream.mirrorTargetToBytes( placeholder, placeholder, true );
    private static final byte[] copyAreaCommand = MirrorOutputStream.mirrorTargetToBytes( placeholder, placeholder, true );

    /** The handle of the drawing target. */
    private int handle;

    private short width;

    private short height;

    private int color = 0xFF000000;

    private GDIFont font;

    private int strokeStyle;

    /** The clip: x, y, width, height. */
    private short[] clip;

    private MirrorConnection connection;

    public GDIGraphics( short width, short height, int handle )
    {
        this.width = width;
        this.height = height;
        this.handle = handle;
        this.clip = new short[] { 0, 0, width, height };
    }

    public int getHandle( )
    {
        return handle;
    }

    public int getWidth( )
    {
        return width;
    }

    public int getHeight( )
    {
        return height;
    }

    public void setColor( int argb )
    {
        this.color = argb;
    }

    public int getColor( )
    {
        return color;
    }

    public void setFont( GDIFont font )
    {
        this.font = font;
    }

    public GDIFont getFont( )
    {
        if( font == null )
        {
            font = GDIFont.getDefaultFont( );
        }
        return font;
    }

    public void setStrokeStyle( int style )
    {
        this.strokeStyle = style;
    }

    public int getStrokeStyle( )
    {
        return strokeStyle;
    }

    public void setClip( int x, int y, int width, int height )
    {
        clip = new short[] { (short)x, (short)y, (short)width, (short)height };
    }

    /**
     * Intersects the clip with the given rectangle.
     */
    public void clipRect( int x, int y, int width, int height )
    {
        int x1 = Math.max( x, clip[ 0 ] );
        int y1 = Math.max( y, clip[ 1 ] );
        int x2 = Math.min( x + width, clip[ 0 ] + clip[ 2 ] );
        int y2 = Math.min( y + height, clip[ 1 ] + clip[ 3 ] );
        setClip( x1, y1, Math.max( 0, x2 - x1 ), Math.max( 0, y2 - y1 ) );
    }

    public int getClipX( )
    {
        return clip[ 0 ];
    }

    public int getClipY( )
    {
        return clip[ 1 ];
    }

    public int getClipWidth( )
    {
        return clip[ 2 ];
    }

    public int getClipHeight( )
    {
        return clip[ 3 ];
    }

    /**
     * Nothing to keep: the callers put the clip back with setClip.
     */
    public void saveClip( )
    {
    }

    public void drawLine( int x1, int y1, int x2, int y2 )
    {
        try
        {
            MirrorOutputStream out = begin( drawLineCommand );
            out.writeInt( handle );
            out.writeInt( color );
            out.writeShortArray( clip );
            out.writeShort( x1 );
            out.writeShort( y1 );
            out.writeShort( x2 );
            out.writeShort( y2 );
            out.writeInt( strokeStyle );
            out.flush( );
        }
        catch( Exception e )
        {
            e.printStackTrace( );
        }
        finally
        {
            end( );
        }
    }

    public void fillRect( int x, int y, int width, int height )
    {
        sendRect( fillRectCommand, x, y, width, height );
    }

    public void drawRect( int x, int y, int width, int height )
    {
        sendRect( drawRectCommand, x, y, width, height );
    }

    public void drawRoundRect( int x, int y, int width, int height, int arcWidth, int arcHeight )
    {
        sendShape( drawRoundRectCommand, x, y, width, height, arcWidth, arcHeight );
    }

    public void fillRoundRect( int x, int y, int width, int height, int arcWidth, int arcHeight )
    {
        sendShape( fillRoundRectCommand, x, y, width, height, arcWidth, arcHeight );
    }

    public void drawArc( int x, int y, int width, int height, int startAngle, int arcAngle )
    {
        sendShape( drawArcCommand, x, y, width, height, startAngle, arcAngle );
    }

    public void fillArc( int x, int y, int width, int height, int startAngle, int arcAngle )
    {
        sendShape( fillArcCommand, x, y, width, height, startAngle, arcAngle );
    }

    public void fillTriangle( int x1, int y1, int x2, int y2, int x3, int y3 )
    {
        sendShape( fillTriangleCommand, x1, y1, x2, y2, x3, y3 );
    }

    public void drawString( String str, int x, int y, int anchor )
    {
        drawChars( str.toCharArray( ), 0, str.length( ), x, y, anchor );
    }

    public void drawSubstring( String str, int offset, int length, int x, int y, int anchor )
    {
        drawChars( str.toCharArray( ), offset, length, x, y, anchor );
    }

    public void drawChar( char character, int x, int y, int anchor )
    {
        drawChars( new char[] { character }, 0, 1, x, y, anchor );
    }

    public void drawChars( char[] data, int offset, int length, int x, int y, int anchor )
    {
        int fontHandle = getFont( ).getHandle( );
        try
        {
            MirrorOutputStream out = begin( drawCharsCommand );
            out.writeInt( handle );
            out.writeInt( fontHandle );
            out.writeInt( 0 );
            out.writeInt( color );
            out.writeShortArray( clip );
            out.writeCharArray( data );
            out.writeShort( offset );
            out.writeShort( length );
            out.writeShort( x );
            out.writeShort( y );
            out.writeInt( anchor );
            out.flush( );
        }
        catch( Exception e )
        {
            e.printStackTrace( );
        }
        finally
        {
            end( );
        }
    }

    public void drawImage( GDIImage image, int x, int y, int anchor )
    {
        try
        {
            MirrorOutputStream out = begin( drawImageCommand );
            out.writeInt( handle );
            out.writeInt( image.getHandle( ) );
            out.writeShortArray( clip );
            out.writeShort( x );
            out.writeShort( y );
            out.writeInt( anchor );
            out.flush( );
        }
        catch( Exception e )
        {
            e.printStackTrace( );
        }
        finally
        {
            end( );
        }
    }

    public void drawRegion( GDIImage image, int xSrc, int ySrc, int width, int height, int transform, int xDest, int yDest, int anchor )
    {
        try
        {
            MirrorOutputStream out = begin( drawRegionCommand );
            out.writeInt( handle );
            out.writeInt( image.getHandle( ) );
            out.writeShortArray( clip );
            out.writeShort( xSrc );
            out.writeShort( ySrc );
            out.writeShort( width );
            out.writeShort( height );
            out.writeInt( transform );
            out.writeShort( xDest );
            out.writeShort( yDest );
            out.writeInt( anchor );
            out.flush( );
        }
        catch( Exception e )
        {
            e.printStackTrace( );
        }
        finally
        {
            end( );
        }
    }

    public void drawRGB( int[] rgbData, int offset, int scanlength, int x, int y, int width, int height, boolean processAlpha )
    {
        // only the rows and columns drawn are sent
        int[] data = new int[ width * height ];
        for( int row = 0; row < height; row++ )
        {
            System.arraycopy( rgbData, offset + row * scanlength, data, row * width, width );
        }
        try
        {
            MirrorOutputStream out = begin( drawRGBCommand );
            out.writeInt( handle );
            out.writeShortArray( clip );
            out.writeIntArray( data );
            out.writeShort( x );
            out.writeShort( y );
            out.writeShort( width );
            out.writeShort( height );
            out.writeBoolean( processAlpha );
            out.flush( );
        }
        catch( Exception e )
        {
            e.printStackTrace( );
        }
        finally
        {
            end( );
        }
    }

    public void copyArea( int xSrc, int ySrc, int width, int height, int xDest, int yDest, int anchor )
    {
        try
        {
            MirrorOutputStream out = begin( copyAreaCommand );
            out.writeInt( handle );
            out.writeShortArray( clip );
            out.writeShort( xSrc );
            out.writeShort( ySrc );
            out.writeShort( width );
            out.writeShort( height );
            out.writeShort( xDest );
            out.writeShort( yDest );
            out.writeInt( anchor );
            out.flush( );
        }
        catch( Exception e )
        {
            e.printStackTrace( );
        }
        finally
        {
            end( );
        }
    }

    //
    //// private
    //

    private void sendRect( byte[] command, int x, int y, int width, int height )
    {
        try
        {
            MirrorOutputStream out = begin( command );
            out.writeInt( handle );
            out.writeInt( color );
            out.writeShortArray( clip );
            out.writeShort( x );
            out.writeShort( y );
            out.writeShort( width );
            out.writeShort( height );
            out.flush( );
        }
        catch( Exception e )
        {
            e.printStackTrace( );
        }
        finally
        {
            end( );
        }
    }

    private void sendShape( byte[] command, int a, int b, int c, int d, int e, int f )
    {
        try
        {
            MirrorOutputStream out = begin( command );
            out.writeInt( handle );
            out.writeInt( color );
            out.writeShortArray( clip );
            out.writeShort( a );
            out.writeShort( b );
            out.writeShort( c );
            out.writeShort( d );
            out.writeShort( e );
            out.writeShort( f );
            out.flush( );
        }
        catch( Exception ex )
        {
            ex.printStackTrace( );
        }
        finally
        {
            end( );
        }
    }

    /**
     * Reserves the mirror connection and writes the command header.
     */
    private MirrorOutputStream begin( byte[] command ) throws java.io.IOException
    {
        connection = MEMirrorConnectionPool.getInstance( ).getConnection( 1 );
        connection.reserve( );
        MirrorOutputStream out = connection.getMirrorOutput( );
        out.write( command );
        return out;
    }

    private void end( )
    {
        if( connection != null )
        {
            connection.release( );
            connection = null;
        }
    }
}
