package s60.com.nokia.phone.sdk.concept.util.font.fds;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

import s60.com.nokia.phone.sdk.concept.util.font.Font;

public class FDSLoaderTest {

    @Test
    public void loadsGlyphsThatMeasureAndDrawText() throws Exception {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(data);
        // 'A': 3x2 pixels, ascent 2, bits 101 010
        out.writeInt('A');
        out.writeInt(3);
        out.writeInt(2);
        out.writeInt(2);
        out.writeByte(0xA8);
        out.writeInt('B');
        out.writeInt(5);
        out.writeInt(2);
        out.writeInt(2);
        out.writeByte(0);
        out.writeByte(0);

        Font font = (Font) new FDSLoader().loadFont(data.toByteArray());

        assertEquals(2, font.getHeight());
        assertEquals(8, font.stringWidth("AB"));
        BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.red);
        font.drawChar(g, 'A', 0, 2);
        assertEquals(0xff0000, image.getRGB(0, 0) & 0xffffff);
        assertEquals(0, image.getRGB(1, 0) & 0xffffff);
        assertEquals(0xff0000, image.getRGB(1, 1) & 0xffffff);
    }
}
