package s60.com.nokia.phone.sdk.concept.util.image.png.data;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.Inflater;

import javax.imageio.ImageIO;

import org.junit.Test;

public class PNGDataTest {

    @Test
    public void readsHeaderAndImageDataOfAPng() throws Exception {
        BufferedImage image = new BufferedImage(5, 3, BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, 0xff0000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);

        PNGData png = new PNGData();
        png.read(new CRCDataInputStream(new ByteArrayInputStream(out.toByteArray())));

        assertEquals(5, png.chnIHDR.width);
        assertEquals(3, png.chnIHDR.height);
        assertEquals(IHDRChunk.COLOR_RGB, png.chnIHDR.colorType);
        assertEquals(8, png.chnIHDR.bitDepth);
        Inflater inflater = new Inflater();
        inflater.setInput(png.idatData);
        byte[] rows = new byte[100];
        assertEquals(3 * (1 + 5 * 3), inflater.inflate(rows));
    }
}
