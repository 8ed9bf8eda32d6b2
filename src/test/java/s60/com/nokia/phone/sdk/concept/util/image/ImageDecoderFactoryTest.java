package s60.com.nokia.phone.sdk.concept.util.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.imageio.ImageIO;

import org.junit.Test;

import s60.com.nokia.phone.sdk.concept.mirrors.lcdui.ImageCache;
import s60.com.nokia.phone.sdk.concept.util.image.winbmp.MSDataInputStream;
import s60.com.nokia.phone.sdk.concept.util.image.winbmp.WinBMPDecoder;
import s60.com.nokia.phone.sdk.concept.util.image.winbmp.data.WBMPData;

public class ImageDecoderFactoryTest {

    /** A 2x2 24-bit BMP: top row red, white; bottom row blue, green. */
    private static byte[] bmp() {
        ByteBuffer b = ByteBuffer.allocate(70).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'B').put((byte) 'M').putInt(70).putInt(0).putInt(54);
        b.putInt(40).putInt(2).putInt(2).putShort((short) 1).putShort((short) 24);
        b.putInt(0).putInt(16).putInt(0).putInt(0).putInt(0).putInt(0);
        // rows bottom-up, pixels as blue, green, red, each row padded to 4 bytes
        b.put(new byte[] {-1, 0, 0, 0, -1, 0, 0, 0});
        b.put(new byte[] {0, 0, -1, -1, -1, -1, 0, 0});
        return b.array();
    }

    /**
     * A 2x2 BMP with an info header of the given size (the bytes past the first 40 zero), a palette of
     * 2^bits entries with a colour count of 0 when bits <= 8, a gap of 4 bytes when bits > 8, and its two
     * rows of 4 bytes bottom-up.
     */
    private static byte[] bmp(int infoSize, int bits, byte[] rows) {
        int colors = bits <= 8 ? 1 << bits : 0;
        int offset = 14 + infoSize + (bits <= 8 ? 4 * colors : 4);
        ByteBuffer b = ByteBuffer.allocate(offset + rows.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'B').put((byte) 'M').putInt(offset + rows.length).putInt(0).putInt(offset);
        b.putInt(infoSize).putInt(2).putInt(2).putShort((short) 1).putShort((short) bits);
        b.putInt(0).putInt(rows.length).putInt(0).putInt(0).putInt(0).putInt(0);
        b.position(14 + infoSize);
        for (int i = 0; i < colors; i++) {
            b.put((byte) (i * 16)).put((byte) (255 - i * 16)).put((byte) (i * 7)).put((byte) 0);
        }
        b.position(offset);
        b.put(rows);
        return b.array();
    }

    @Test
    public void bmpPalettesAndPixelDataAreWhereTheHeadersSay() throws Exception {
        ImageDecoderFactory.addCodec(WinBMPDecoder.class.getName());
        byte[][] files = {
            bmp(40, 4, new byte[] {0x05, 0, 0, 0, (byte) 0xa3, 0, 0, 0}),
            bmp(124, 8, new byte[] {1, 9, 0, 0, 15, 2, 0, 0}),
            bmp(124, 24, new byte[] {-1, 0, 0, 0, -1, 0, 0, 0, 0, 0, -1, -1, -1, -1, 0, 0}),
        };
        for (int f = 0; f < files.length; f++) {
            BufferedImage expected = ImageIO.read(new ByteArrayInputStream(files[f]));
            BufferedImage image = ImageDecoderFactory.createImage(files[f]);
            for (int y = 0; y < 2; y++) {
                for (int x = 0; x < 2; x++) {
                    assertEquals("file " + f + " at " + x + "," + y, expected.getRGB(x, y), image.getRGB(x, y));
                }
            }
        }
        // a 16-bit file with a colour count of 0 has no palette
        byte[] rows = {1, 2, 3, 4, 5, 6, 7, 8};
        WBMPData data = new WBMPData();
        data.read(new MSDataInputStream(new ByteArrayInputStream(bmp(40, 16, rows))));
        assertArrayEquals(rows, data.data);
    }

    /** A codec for one-byte images 'T', giving one pixel. */
    public static class TestDecoder extends ImageDecoder {
        protected void setSourceData(byte[] bytes) {}
        public boolean supportsMIME(String mime) { return false; }
        public boolean supportsFormat(byte[] bytes) { return bytes.length == 1 && bytes[0] == 'T'; }
        protected int[] decode() { return new int[] {0xff123456}; }
        public int getWidth() { return 1; }
        public int getHeight() { return 1; }
    }

    @Test
    public void decodesBmpWithTheRegisteredCodec() {
        ImageDecoderFactory.addCodec(WinBMPDecoder.class.getName());
        BufferedImage image = ImageDecoderFactory.createImage(bmp());
        assertEquals(2, image.getWidth());
        assertEquals(2, image.getHeight());
        assertEquals(0xffff0000, image.getRGB(0, 0));
        assertEquals(0xffffffff, image.getRGB(1, 0));
        assertEquals(0xff0000ff, image.getRGB(0, 1));
        assertEquals(0xff00ff00, image.getRGB(1, 1));
        // data no codec accepts, and a BMP that ends in its header
        assertNull(ImageDecoderFactory.createImage(new byte[] {1, 2, 3}));
        assertNull(ImageDecoderFactory.createImage(new byte[] {'B', 'M', 0, 0}));
    }

    @Test
    public void deviceImagesFromBytesGoThroughTheCodecs() {
        ImageDecoderFactory.addCodec(TestDecoder.class.getName());
        int[] created = ImageCache.createImmutableImage(new byte[] {'T'});
        assertEquals(1, created[1]);
        assertEquals(1, created[2]);
        BufferedImage image = (BufferedImage) ImageCache.getImage(created[0]).getImage();
        assertEquals(0xff123456, image.getRGB(0, 0));
    }
}
