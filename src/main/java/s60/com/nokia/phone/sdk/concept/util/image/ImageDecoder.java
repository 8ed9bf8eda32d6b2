package s60.com.nokia.phone.sdk.concept.util.image;

/**
 * Base class of the image codecs. A decoder is given the data of one image,
 * and decodes it into ARGB pixels, row by row from the top.
 */
public abstract class ImageDecoder
{

	public ImageDecoder()
	{
	}

	/**
	 * Gives the decoder the data of the image to decode.
	 */
	protected abstract void setSourceData(byte bytes[]);

	/**
	 * @return true if the decoder reads images of the given MIME type
	 */
	public abstract boolean supportsMIME(String mime);

	/**
	 * @return true if the data starts like an image this decoder reads
	 */
	public abstract boolean supportsFormat(byte bytes[]);

	/**
	 * @return the ARGB pixels of the image given to setSourceData
	 */
	protected abstract int[] decode();

	public abstract int getWidth();

	public abstract int getHeight();
}
