/*
 * Wraps an image whose pixels live on a remote mirror peer and is known locally by an integer
 * handle. Most constructors and the draw and read methods follow one exchange: take connection 1
 * from the static pool, reserve it, write a pre-encoded command and its arguments, flush, read the
 * response header, check isError, read an int array, and release the connection in finally. On
 * success the first returned int becomes the handle, and some constructors also take width and
 * height from the second and third ints. Later calls such as drawRegion, getRGB and getGraphics
 * send only that stored handle, so they depend on construction having set it; -1 marks a creation
 * the peer reported as failed.
 */
package s60.com.nokia.phone.sdk.concept.ui.gdi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import s60.com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;

public class GDIImage {


	//
	// static
	//

    public static int format = -1;

    public static Object GDI_IMAGE_LOCK = new Object( );





    //
	// private
	//

    private int handle;

    //
    // obfuscation
    //

    private static final String placeholder                     = "";
    /**
     * Fetched once when the class loads and shared by every instance; each exchange below asks it
     * for connection 1.
     */
    private static MEMirrorConnectionPool connectionPool        = MEMirrorConnectionPool.getInstance( );
    /**
     * Each command header is encoded once at class load and written as the first bytes of its
     * request. Only drawRegionCommand passes true as the third argument, and drawRegion is also
     * the only exchange that reads no response.
     */
    private static final byte[] newBlankCommand                 = MirrorOutputStream.mirrorTargetToBytes( decode( placeholder ), decode( placeholder ), false );
    private static final byte[] newSizedCommand                 = MirrorOutputStream.mirrorTargetToBytes( decode( placeholder ), decode( placeholder ), false );
    private static final byte[] newFromDataCommand              = MirrorOutputStream.mirrorTargetToBytes( decode( placeholder ), decode( placeholder ), false );
    private static final byte[] newFromArrayCommand             = MirrorOutputStream.mirrorTargetToBytes( decode( placeholder ), decode( placeholder ), false  );
    private static final byte[] newFromImageCommand             = MirrorOutputStream.mirrorTargetToBytes( decode( placeholder ), decode( placeholder ), false  );
    private static final byte[] drawRegionCommand               = MirrorOutputStream.mirrorTargetToBytes( decode( placeholder ), decode( placeholder ), true  );
    private static final byte[] readPixelsCommand               = MirrorOutputStream.mirrorTargetToBytes( decode( placeholder ), decode( placeholder ), false  );



    /**
     * Static initializers run in textual order, so this block runs after the pool and command
     * arrays above are set.
     */
    static
    {
        initStatics( );
    }




	//
	// protected
	//

    protected int width;
    /**
     * Width and height come either from constructor arguments or from the second and third ints
     * the peer returns, depending on the constructor. Several failure paths reset them to 0.
     */
    protected int height;

    /**
     * Set to true only by the four constructors that take explicit sizes or a bare handle. Every
     * other constructor leaves it false, so getGraphics throws for those images.
     */
    protected boolean mutable;

    /**
     * Holds local bytes whose meaning depends on the constructor: the encoded source data, a
     * 0xff-filled buffer, a sized scratch buffer, or a copy of another image's bytes.
     */
    protected byte[] pixels;





    //
	// public
	//

    public static int counter = 0;


    /**
     * Create image from an existing image handle
     *
     * @param handle
     */
    public GDIImage( int handle )
    {
        // A bare handle carries no size, so the image reports 1x1 and draw asks the peer for only
        // a 1x1 region.
        this.width = 1;
        this.height = 1;
        this.handle = handle;
        mutable = true;
        initialize( );
    }




    /**
     * Create image from an existing image handle
     *
     * @param handle
     * @param width
     * @param height
     */
    public GDIImage( int handle, int width, int height )
    {
        // No round trip is made. The caller's width and height are trusted as the size of the peer
        // image.
        this.width = width;
        this.height = height;
        this.handle = handle;
        mutable = true;

        initialize( );
    }




    /**
     * Create image of provided size
     *
     * @param width
     * @param height
     * @param format
     * @param pixels
     */
    public GDIImage( int width, int height, int format, byte[] pixels )
    {
        // The caller's array is stored as given. The size is kept from the arguments, because only
        // the handle is read from the reply.
        this.width = width;
        this.height = height;
        this.pixels = pixels;

        //// Get connection ////
        MirrorConnection connection = connectionPool.getConnection( 1 );

        try
        {
            // Every reserve in this class is paired with a release in a finally block, so the
            // connection is given back even when an exception is caught.
            connection.reserve( );


            //// Initialize mirror streams ////
            MirrorOutputStream mirrorOutput = connection.getMirrorOutput( );
            MirrorInputStream mirrorInput = connection.getMirrorInput( );


            //// Send command ////
            mirrorOutput.write( newSizedCommand );


            //// Send data ////
            mirrorOutput.writeInt( width );
            mirrorOutput.writeInt( height );
            // This writes the format parameter, which shadows the static field of the same name.
            mirrorOutput.writeInt( format );

            // The request must be flushed before the response header is read, or the peer may
            // never receive the arguments.
            mirrorOutput.flush( );


            //// Get mirror response ////
            mirrorInput.readResponseHeader( );

            // Only element 0 of the reply is used here. Width and height keep their argument
            // values.
            if( !mirrorInput.isError( ) )
            {
                // Get image handles
                int[] handles = mirrorInput.readIntArray( );

                // Store handlers
                this.handle = handles[ 0 ];
            }
            else
            {
                // The early return still runs the finally release, but it skips initialize.
                this.handle = -1;

                // a failed creation leaves the image immutable
                return;
            }

        }
        catch( Exception e )
        {
            // The exception is printed and swallowed, so construction goes on to set mutable with
            // whatever handle was assigned. The field's default of 0 remains if no handle was
            // read.
            e.printStackTrace( );
        }
        finally
        {
            connection.release( );
        }

        // This point is reached after a successful reply or after a swallowed exception.
        mutable = true;
        initialize( );
    }




    /**
     * Create image of provided size
     *
     * @param width
     * @param height
     */
    public GDIImage( int width, int height )
    {
        this.width = width;
        this.height = height;

        // One byte per pixel: a 10x20 image allocates 200 bytes. A negative product throws
        // NegativeArraySizeException before any connection is taken.
        pixels = new byte[ width * height ];

        for( int i = 0; i < pixels.length; i++ )
        {
            // Every byte starts as 0xff.
            pixels[ i ] = (byte)0xff;
        }


        //// Get connection ////
        MirrorConnection connection = connectionPool.getConnection( 1 );

        try
        {
            connection.reserve( );


            //// Initialize mirror streams ////
            MirrorOutputStream mirrorOutput = connection.getMirrorOutput( );
            MirrorInputStream mirrorInput = connection.getMirrorInput( );


            //// Send command ////
            mirrorOutput.write( newBlankCommand );


            //// Send data ////
            mirrorOutput.writeInt( width );
            mirrorOutput.writeInt( height );
            // There is no format parameter here, so the static field is sent. It is -1 unless
            // something has assigned it.
            mirrorOutput.writeInt( format );

            mirrorOutput.flush( );


            //// Get mirror response ////
            mirrorInput.readResponseHeader( );

            // Only the handle is read back. The requested width and height are kept.
            if( !mirrorInput.isError( ) )
            {
                // Get image handles
                int[] handles = mirrorInput.readIntArray( );

                // Store handlers
                this.handle = handles[ 0 ];
            }
            else
            {
                this.handle = -1;

                // a failed creation leaves the image immutable
                return;
            }

        }
        catch( Exception e )
        {
            e.printStackTrace( );
        }
        finally
        {
            connection.release( );
        }

        mutable = true;
        initialize( );
    }




    /**
     * Create image from file
     *
     * @param filename
     * @throws IOException
     */
    public GDIImage( String filename ) throws IOException
    {
        // A name that is blank after trimming is rejected. A null name throws NullPointerException
        // from trim.
        if( filename.trim( ).length( ) == 0 )
        {
            throw new IOException( );
        }

        InputStream is = null;
        byte[] data = null;

        // Names with the placeholder prefix are loaded as class-path resources relative to this
        // class. All others are opened from the file system.
        if( filename.startsWith( placeholder ) )
        {
            is = getClass( ).getResourceAsStream( filename );
        }
        else
        {
            // Backslash separators are converted to the platform separator, so Windows-style paths
            // also resolve elsewhere.
            filename = filename.replace( '\\', File.separatorChar );
            is = new FileInputStream( new File( filename ) );
        }

        // getResourceAsStream returns null for a missing resource, which becomes an IOException. A
        // missing file instead throws FileNotFoundException from the FileInputStream constructor.
        if( is == null )
        {
            throw new IOException( );
        }

        int numberOfBytesRead = 0;
        int bufferIncrement = 1024 * 4;     // number of bytes added whenever the buffer is full
        // The extra byte keeps the first requested length above zero even when available() reports
        // 0.
        data = new byte[ is.available( ) + 1 ];
        int count;

        // The read length is never zero, because a full buffer is grown at once. A zero-length
        // read returns 0 rather than -1, so the loop could otherwise never end.
        while( (count = is.read( data, (numberOfBytesRead), (data.length - numberOfBytesRead) )) != -1 )
        {
            numberOfBytesRead = numberOfBytesRead + count;
            if( numberOfBytesRead == data.length )
            {
                // Example: available() is 10, so the buffer is 11 bytes. Once 11 bytes are read,
                // it grows to 4107 bytes, and later growths add 4096 each.
                byte[] newBuffer = new byte[ data.length + bufferIncrement ];
                System.arraycopy( data, 0, newBuffer, 0, numberOfBytesRead );
                data = newBuffer;
            }
        }

        // The buffer is trimmed to exactly the bytes read, so the peer receives no trailing
        // padding.
        this.pixels = new byte[ numberOfBytesRead ];
        System.arraycopy( data, 0, this.pixels, 0, numberOfBytesRead );

        // A zero-byte file skips the exchange entirely and reaches the IOException at the end.
        if( this.pixels != null && this.pixels.length != 0 )
        {
            //// Get connection ////
            MirrorConnection connection = connectionPool.getConnection( 1 );

            try
            {
                connection.reserve( );


                //// Initialize mirror streams ////
                MirrorOutputStream mirrorOutput = connection.getMirrorOutput( );
                MirrorInputStream mirrorInput = connection.getMirrorInput( );


                //// Send command ////
                mirrorOutput.write( newFromDataCommand );


                //// Send data ////
                mirrorOutput.writeByteArray( this.pixels );
                mirrorOutput.flush( );


                //// Get mirror response ////
                mirrorInput.readResponseHeader( );

                // For encoded data the peer supplies the size: the returned ints are handle, width
                // and height.
                if( !mirrorInput.isError( ) )
                {
                    // Get image handles
                    int[] handles = mirrorInput.readIntArray( );

                    // Store handlers
                    this.handle = handles[ 0 ];
                    this.width = handles[ 1 ];
                    this.height = handles[ 2 ];
                }
                else
                {
                    // The IllegalArgumentException thrown below passes through the first catch,
                    // which closes the stream and rethrows it unchanged.
                    this.handle = -1;
                    this.width = 0;
                    this.height = 0;

                    connection.release( );
                    is.close( );

                    throw new IllegalArgumentException( decode( placeholder ) );
                }
            }
            catch( IllegalArgumentException e1 )
            {
                is.close( );
                throw e1;
            }
            catch( Exception e )
            {
                // Any other failure, such as an IOException while writing, is turned into an
                // IllegalArgumentException after the stream is closed.
                is.close( );

                throw new IllegalArgumentException( decode( placeholder ) );
            }
            finally
            {
                connection.release( );
            }

            // Finalize creation
            is.close( );
            initialize( );

            // The return keeps a successful creation from reaching the IOException below.
            return;
        }

        // This is reached only when the source had no bytes.
        throw new IOException( );
    }




    /**
     * Create image from stream
     *
     * @param stream
     * @throws IOException
     */
    public GDIImage( InputStream stream ) throws IOException
    {
        // A null stream is rejected before any reading or connection use.
        if( stream == null )
        {
            throw new NullPointerException( );
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream( 256 );
        byte[] buffer = new byte[ 256 ];

        try
        {
            int length = stream.read( buffer, 0, buffer.length );

            // The stream is read in 256-byte chunks until read returns -1. Any exception while
            // reading is swallowed, so whatever was read so far is used.
            while( length >= 0 )
            {
                baos.write( buffer, 0, length );
                length = stream.read( buffer, 0, buffer.length );
            }
        }
        catch( Exception e )
        {
        }

        // Store image bytes
        this.pixels = baos.toByteArray( );

        // An empty stream skips the exchange and ends in the IOException below.
        if( this.pixels != null && this.pixels.length != 0 )
        {
            //// Get connection ////
            MirrorConnection connection = connectionPool.getConnection( 1 );

            try
            {
                connection.reserve( );


                //// Initialize mirror streams ////
                MirrorOutputStream mirrorOutput = connection.getMirrorOutput( );
                MirrorInputStream mirrorInput = connection.getMirrorInput( );


                //// Send command ////
                mirrorOutput.write( newFromDataCommand );


                //// Send data ////
                mirrorOutput.writeByteArray( this.pixels );
                mirrorOutput.flush( );


                //// Get mirror response ////
                mirrorInput.readResponseHeader( );

                if( !mirrorInput.isError( ) )
                {
                    // Get image handles
                    int[] handles = mirrorInput.readIntArray( );

                    // Store handlers
                    this.handle = handles[ 0 ];
                    this.width = handles[ 1 ];
                    this.height = handles[ 2 ];
                }
                else
                {
                    this.handle = -1;
                    this.width = 0;
                    this.height = 0;

                    connection.release( );
                    // The caller's stream is closed on the failure paths. The success path leaves
                    // it open.
                    stream.close( );

                    throw new IllegalArgumentException( decode( placeholder ) );
                }
            }
            catch( IllegalArgumentException e1 )
            {
                stream.close( );
                throw e1;
            }
            catch( Exception e )
            {
                // Unlike the file constructor, other exceptions here are printed and swallowed.
                // Construction then completes with whatever handle was set.
                stream.close( );
                e.printStackTrace( );
            }
            finally
            {
                connection.release( );
            }

            // Finalize creation
            initialize( );
            return;
        }

        // This is reached only when the stream yielded no bytes.
        throw new IOException( );
    }




    /**
     * Create image from a part of a byte array.
     *
     * @param data
     * @param offset
     * @param length
     */
    public GDIImage( byte[] data, int offset, int length )
    {
        this.pixels = new byte[ length ];

        // arraycopy throws IndexOutOfBoundsException for an offset and length outside data, before
        // a connection is taken. A negative length already failed in the allocation above.
        System.arraycopy( data, offset, pixels, 0, length );


        //// Get connection ////
        MirrorConnection connection = connectionPool.getConnection( 1 );

        try
        {
            connection.reserve( );


            //// Initialize mirror streams ////
            MirrorOutputStream mirrorOutput = connection.getMirrorOutput( );
            MirrorInputStream mirrorInput = connection.getMirrorInput( );


            //// Send command ////
            mirrorOutput.write( newFromDataCommand );


            //// Send data ////
            mirrorOutput.writeByteArray( this.pixels );
            mirrorOutput.flush( );


            //// Get mirror response ////
            mirrorInput.readResponseHeader( );

            // The reply gives handle, width and height, so the size comes from the decoded data.
            if( !mirrorInput.isError( ) )
            {
                // Get image handles
                int[] handles = mirrorInput.readIntArray( );

                // Store handlers
                this.handle = handles[ 0 ];
                this.width = handles[ 1 ];
                this.height = handles[ 2 ];
            }
            else
            {
                this.handle = -1;
                this.width = 0;
                this.height = 0;

                throw new IllegalArgumentException( decode( placeholder ) );
            }
        }
        catch( IllegalArgumentException e1 )
        {
            throw e1;
        }
        catch( ArrayIndexOutOfBoundsException iae)
        {
        	// An ArrayIndexOutOfBoundsException inside the try, for example from a reply shorter
        	// than three ints, becomes an IllegalArgumentException with the same message.
        	throw new IllegalArgumentException (iae.getMessage());
        }
        catch( Exception e )
        {
            // Other exceptions are printed and swallowed, and construction still completes.
            e.printStackTrace( );
        }
        finally
        {
            connection.release( );
        }

        // Finalize creation
        initialize( );
    }




    /**
     * Builds a new peer image from a rectangle of an existing one, with a transform code. The peer
     * reports the new image's handle and size.
     */
    public GDIImage( GDIImage image, int x, int y, int width, int height, int transform )
    {
        // Four bytes per pixel: an 8x4 region allocates 128 bytes. Negative sizes fail here,
        // before a connection is taken.
        this.pixels = new byte[ width * height * 4 ];

        //// Get connection ////
        MirrorConnection connection = connectionPool.getConnection( 1 );

        try
        {
            connection.reserve( );


            //// Initialize mirror streams ////
            MirrorOutputStream mirrorOutput = connection.getMirrorOutput( );
            MirrorInputStream mirrorInput = connection.getMirrorInput( );


            //// Send command ////
            mirrorOutput.write( newFromImageCommand );


            //// Send data ////
            mirrorOutput.writeInt( image.getHandle( ) );
            mirrorOutput.writeInt( x );
            mirrorOutput.writeInt( y );
            mirrorOutput.writeInt( width );
            mirrorOutput.writeInt( height );
            mirrorOutput.writeInt( transform );
            mirrorOutput.flush( );


            //// Get mirror response ////
            mirrorInput.readResponseHeader( );

            if( !mirrorInput.isError( ) )
            {
                // Get image handles
                int[] handles = mirrorInput.readIntArray( );

                // Store handlers
                this.handle = handles[ 0 ];
                this.width = handles[ 1 ];
                this.height = handles[ 2 ];
            }
            else
            {
                this.handle = -1;
                this.width = 0;
                this.height = 0;

                throw new IllegalArgumentException( decode( placeholder ) );
            }
        }
        catch( IllegalArgumentException e1 )
        {
            throw e1;
        }
        catch( ArrayIndexOutOfBoundsException iae)
        {
        	throw new IllegalArgumentException (iae.getMessage());
        }
        catch( Exception e )
        {
            e.printStackTrace( );
        }
        finally
        {
            connection.release( );
        }

        // Finalize creation
        initialize( );
    }




    /**
     * Create image from array of integers.
     *
     * @param data
     * @param width
     * @param height
     * @param processAlpha
     */
    public GDIImage( int [] data, int width, int height, boolean processAlpha )
    {
        // The buffer is sized at four bytes per pixel, and the size fields come from the
        // arguments. Only the handle is read back from the reply.
        this.pixels = new byte[ width * height * 4 ];

        this.width = width;
        this.height = height;


        //// Get connection ////
        MirrorConnection connection = connectionPool.getConnection( 1 );

        try
        {
            connection.reserve( );


            //// Initialize mirror streams ////
            MirrorOutputStream mirrorOutput = connection.getMirrorOutput( );
            MirrorInputStream mirrorInput = connection.getMirrorInput( );


            //// Send command ////
            mirrorOutput.write( newFromArrayCommand );


            //// Send data ////
            mirrorOutput.writeIntArray( data );
            // The data array is written first, followed by the dimensions and the alpha flag, in
            // this order.
            mirrorOutput.writeInt( width );
            mirrorOutput.writeInt( height );
            mirrorOutput.writeBoolean( processAlpha );
            mirrorOutput.flush( );


            //// Get mirror response ////
            mirrorInput.readResponseHeader( );

            if( !mirrorInput.isError( ) )
            {
                // Get image handles
                int[] handles = mirrorInput.readIntArray( );

                // Store handlers
                this.handle = handles[ 0 ];
            }
            else
            {
                // On error the size is reset before the throw, which the first catch rethrows
                // unchanged.
                this.handle = -1;
                this.width = 0;
                this.height = 0;

                throw new IllegalArgumentException( decode( placeholder ) );
            }
        }
        catch( IllegalArgumentException e1 )
        {
            throw e1;
        }
        catch( ArrayIndexOutOfBoundsException iae)
        {
        	throw new IllegalArgumentException (iae.getMessage());
        }
        catch( Exception e )
        {
            e.printStackTrace( );
        }
        finally
        {
            connection.release( );
        }

        // Finalize creation
        initialize( );
    }




    /**
     * Create image from another image
     *
     * @param original
     */
    public GDIImage( GDIImage original )
    {
        // The local bytes are copied into a new array, so changes to one image's array do not
        // affect the other. A source without bytes yields an empty array.
        this.width = original.width;
        this.height = original.height;

        if( original.pixels != null )
        {
            this.pixels = new byte[ original.pixels.length ];
            System.arraycopy( original.pixels, 0, this.pixels, 0, original.pixels.length );
        }
        else
        {
            this.pixels = new byte[ 0 ];
        }


        //// Get connection ////
        MirrorConnection connection = connectionPool.getConnection( 1 );

        try
        {
            connection.reserve( );


            //// Initialize mirror streams ////
            MirrorOutputStream mirrorOutput = connection.getMirrorOutput( );
            MirrorInputStream mirrorInput = connection.getMirrorInput( );


            //// Send command ////
            byte[] command = MirrorOutputStream.mirrorTargetToBytes( decode( placeholder ),
                    decode( placeholder ), false );

            // This command is encoded on each call rather than cached in a static field.
            mirrorOutput.write( command );


            //// Send data ////
            mirrorOutput.writeInt( original.handle );

            mirrorOutput.flush( );


            //// Get mirror response ////
            mirrorInput.readResponseHeader( );

            // On error the method returns before any int array is read. The return skips
            // initialize, and the copy is never marked mutable, whatever the source was.
            if( mirrorInput.isError( ) )
            {
                this.handle = -1;
                this.width = 0;
                this.height = 0;

                // a failed copy reads no handles
                return;
            }

            // Get image handles
            int[] handles = mirrorInput.readIntArray( );

            // Store handlers
            this.handle = handles[ 0 ];

        }
        catch( Exception e )
        {
            // Exceptions are printed and swallowed, so the copy keeps its size with a handle that
            // may still be 0.
            e.printStackTrace( );
        }
        finally
        {
            connection.release( );
        }

        // Finalize creation
        initialize( );
    }




    /**
     * Create image from file.
     * The boolean parameter is not used.
     *
     * @param filename
     * @param bool
     */
    public GDIImage( String filename, boolean bool )
    {
        //// Get connection ////
        MirrorConnection connection = connectionPool.getConnection( 1 );

        // The file name is sent as a string and opened by the peer. Nothing is read locally, so
        // pixels stays null.
        try
        {
            connection.reserve( );


            //// Initialize mirror streams ////
            MirrorOutputStream mirrorOutput = connection.getMirrorOutput( );
            MirrorInputStream mirrorInput = connection.getMirrorInput( );


            //// Send command ////
            byte[] command = MirrorOutputStream.mirrorTargetToBytes( decode( placeholder ),
                    decode( placeholder ), false );

            mirrorOutput.write( command );


            //// Send data ////
            mirrorOutput.writeUTF( filename );

            mirrorOutput.flush( );


            //// Get mirror response ////
            mirrorInput.readResponseHeader( );

            // Handle, width and height all come from the peer's reply.
            if( !mirrorInput.isError( ) )
            {
                // Get image handles
                int[] handles = mirrorInput.readIntArray( );

                // Store handlers
                this.handle = handles[ 0 ];
                this.width = handles[ 1 ];
                this.height = handles[ 2 ];
            }
            else
            {
                this.handle = -1;
                this.width = 0;
                this.height = 0;

                throw new IllegalArgumentException( decode( placeholder ) );
            }

        }
        catch( IllegalArgumentException e1 )
        {
            // The peer's error, raised as IllegalArgumentException above, is rethrown. The generic
            // catch below swallows all other failures.
            throw e1;
        }
        catch( Exception e )
        {
            e.printStackTrace( );
        }
        finally
        {
            connection.release( );
        }

        // Finalize creation
        initialize( );
    }




    /**
     * Create image from file.
     * The boolean parameter is not used.
     *
     * @param filename
     * @param bool
     * @param bounds
     */
    public GDIImage( String filename, boolean bool, int bounds )
    {
        //// Get connection ////
        MirrorConnection connection = connectionPool.getConnection( 1 );

        try
        {
            connection.reserve( );


            //// Initialize mirror streams ////
            MirrorOutputStream mirrorOutput = connection.getMirrorOutput( );
            MirrorInputStream mirrorInput = connection.getMirrorInput( );


            //// Send command ////
            byte[] command = MirrorOutputStream.mirrorTargetToBytes( decode( placeholder ),
                    decode( placeholder ), false );

            mirrorOutput.write( command );


            //// Send data ////
            mirrorOutput.writeUTF( filename );
            // The bounds value is sent after the file name, in that order.
            mirrorOutput.writeInt( bounds );

            mirrorOutput.flush( );


            //// Get mirror response ////
            mirrorInput.readResponseHeader( );

            if( !mirrorInput.isError( ) )
            {
                // Get image handles
                int[] handles = mirrorInput.readIntArray( );

                // Store handlers
                this.handle = handles[ 0 ];
                this.width = handles[ 1 ];
                this.height = handles[ 2 ];
            }
            else
            {
                this.handle = -1;
                this.width = 0;
                this.height = 0;

                throw new IllegalArgumentException( decode( placeholder ) );
            }

        }
        catch( IllegalArgumentException e1 )
        {
            throw e1;
        }
        catch( Exception e )
        {
            e.printStackTrace( );
        }
        finally
        {
            connection.release( );
        }

        // Finalize creation
        initialize( );
    }




    /**
     *
     * @param dst
     */
    public void draw( int dst )
    {
        // The whole image is drawn using the locally stored size. An image built from a bare
        // handle therefore draws as 1x1.
        drawRegion( dst, 0, 0, this.width, this.height );
    }




    /**
     *
     * @param dst
     * @param x_src
     * @param y_src
     * @param width
     * @param height
     */
    public void drawRegion( int dst, int x_src, int y_src, int width, int height )
    {
        //// Get connection ////
        MirrorConnection connection = connectionPool.getConnection( 1 );

        try
        {
            // The connection is reserved for the whole write so the command and its six ints go
            // out together.
            connection.reserve( );


            //// Initialize mirror output stream ////
            MirrorOutputStream mirrorOutput = connection.getMirrorOutput( );


            //// Send command ////
            mirrorOutput.write( drawRegionCommand );


            //// Send data ////
            mirrorOutput.writeInt( this.handle );
            // Argument order is source handle, destination, source x and y, then width and height.
            mirrorOutput.writeInt( dst );
            mirrorOutput.writeInt( x_src );
            mirrorOutput.writeInt( y_src );
            mirrorOutput.writeInt( width );
            mirrorOutput.writeInt( height );
            // No response is read, so the caller never sees a failure the peer reports. The
            // connection is released right after the flush.
            mirrorOutput.flush( );
        }
        catch( Exception e )
        {
            e.printStackTrace( );
        }
        finally
        {
            connection.release( );
        }

    }




    /**
     * Read pixel data from this image.
     *
     * @param rgbData
     * @param offset
     * @param scanlength
     * @param x
     * @param y
     * @param width
     * @param height
     */
    public void getRGB( int[] rgbData, int offset, int scanlength, int x, int y, int width, int height )
    {
        //// Get connection ////
        MirrorConnection connection = connectionPool.getConnection( 1 );

        try
        {
            connection.reserve( );


            //// Initialize mirror streams ////
            MirrorOutputStream mirrorOutput = connection.getMirrorOutput( );
            MirrorInputStream mirrorInput = connection.getMirrorInput( );


            //// Send command ////
            mirrorOutput.write( readPixelsCommand );


            //// Send data ////
            mirrorOutput.writeInt( this.handle );
            // offset is not sent to the peer. It is used only when copying into rgbData below.
            mirrorOutput.writeInt( scanlength );
            mirrorOutput.writeInt( x );
            mirrorOutput.writeInt( y );
            mirrorOutput.writeInt( width );
            mirrorOutput.writeInt( height );
            mirrorOutput.flush( );


            //// Get mirror response ////
            mirrorInput.readResponseHeader( );

            if( mirrorInput.isError( ) )
            {
                // This exception is a RuntimeException, so the first catch rethrows it rather than
                // printing it.
                throw new IllegalArgumentException( decode( placeholder ) );
            }

            // Get pixel data
            int[] data = mirrorInput.readIntArray( );

            // The reply holds width*height ints packed row by row. Each row is written to rgbData
            // starting at offset plus the row index times scanlength.
            int offs = offset;
            int arrayOffset = 0;

            for( int i = y; i < y + height; i++, offs += scanlength )
            {
                int arrayRowOffset = offs;

                for( int k = x; k < x + width; k++ )
                {
                    // Example: offset 5, scanlength 10, width 3, height 2. data[0..2] go to
                    // rgbData[5..7] and data[3..5] go to rgbData[15..17]. An index outside rgbData
                    // throws ArrayIndexOutOfBoundsException, which is rethrown.
                    rgbData[ arrayRowOffset++ ] = data[ arrayOffset++ ];
                }
            }
        }
        catch( RuntimeException e )
        {
            throw e;
        }
        catch( Exception e )
        {
            // Checked exceptions from the streams are printed and swallowed, leaving rgbData
            // partly filled.
            e.printStackTrace( );
        }
        finally
        {
            connection.release( );
        }

    }




    /**
     *
     * @return handle
     */
    public int getHandle( )
    {
        // Returns -1 after a creation the peer reported as failed, and 0 if no handle was ever
        // assigned.
        return this.handle;
    }




    public boolean isMutable( )
    {
        return this.mutable;
    }




    public int getWidth( )
    {
        return this.width;
    }




    public int getHeight( )
    {
        return this.height;
    }




    public GDIGraphics getGraphics( )
    {
        // Only images marked mutable at construction may be drawn into.
        if( !isMutable( ) )
        {
            throw new IllegalStateException( );
        }

        // The size is narrowed to short, so values above 32767 wrap: 40000 becomes -25536.
        return new GDIGraphics( (short)this.width, (short)this.height, this.handle );
    }




    //
    //// private
    //

    //
    // static
    //

    private static void initStatics( )
    {
    }




    private void initialize( )
    {
    }




    private static String decode( String string )
    {
        // Without this check, the do-while loop would index c[0] of an empty array.
        if (string.length() == 0) return string;
        char[] c = string.toCharArray( );
        int len = c.length;
        int j = 0;

        do
        {
            int tmp;

            // Each character gets a key chosen by its position modulo five. Position 7 uses the
            // key for case 2, since 7 % 5 = 2.
            switch( j % 5 )
            {
                case 0:
                    tmp = 74;
                    break;

                case 1:
                    tmp = 116;
                    break;

                case 2:
                    tmp = 79;
                    break;

                case 3:
                    tmp = 19;
                    break;

                default:
                    tmp = 53;
                    break;
            }

            // Applying XOR with the same key sequence a second time restores the input, so the
            // transformation is its own inverse.
            c[ j ] ^= tmp;
            j++;
        }
        while( j < len );

        return new String( c );
    }

}
