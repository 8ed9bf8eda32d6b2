package s60.com.nokia.phone.sdk.concept.util.image;

import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * Holds the image codecs named in the configuration, and decodes image data
 * with the first of them that accepts it.
 */
public class ImageDecoderFactory
{

	private static Vector codecs = new Vector();

	/**
	 * Registers a codec class, a subclass of ImageDecoder.
	 * @param className the fully qualified name of the codec class
	 */
	public static void addCodec(String className)
	{
		try
		{
			codecs.addElement(Class.forName(className));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Decodes the data with the first registered codec that accepts it.
	 * @return the image, or null if no codec accepts the data or it cannot be decoded
	 */
	public static BufferedImage createImage(byte data[])
	{
		for (int i = 0; i < codecs.size(); i++)
		{
			ImageDecoder decoder;
			try
			{
				// a fresh decoder for each image: decoders keep the image in fields
				decoder = (ImageDecoder) ((Class) codecs.elementAt(i)).newInstance();
			}
			catch (Exception e)
			{
				continue;
			}
			if (!decoder.supportsFormat(data))
			{
				continue;
			}
			decoder.setSourceData(data);
			int pixels[] = decoder.decode();
			if (pixels == null)
			{
				return null;
			}
			int width = decoder.getWidth();
			int height = decoder.getHeight();
			BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			image.setRGB(0, 0, width, height, pixels, 0, width);
			return image;
		}
		return null;
	}
}
