package s60.com.nokia.phone.sdk.concept.deviceview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
*
* This class manages the graphics window.
* 
*/

public class PixelBuffer {
    
    private int[] pixels;
    private MemoryImageSource source;
    private int width;
    private int height;
    private Graphics graphics;
    private Image snapshot;
    private Image image;
    private PixelGrabber grabber;
    private Component component;
  
    /**
    * Create a new PixelBuffer of the given size, filled with white.
    */
    public PixelBuffer(int width_, int height_, ColorModel cm_, Component comp_) {
        width = width_;
        height = height_;
        
        pixels = new int[width * height];
        component = comp_;
        source = new MemoryImageSource(width, height, cm_, pixels, 0, width);
        source.setAnimated(true);
        snapshot = component.createImage(source);
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.getGraphics();
        graphics.setColor(Color.white);
        graphics.fillRect(0, 0, width_, height_);
    }
    
    /**
    * Get an image of the graphics window.
    */
    public BufferedImage getImage() {
        return (BufferedImage)image;
    }
    
     /**
    * Grab (pull) pixel data from the image into the given array.
    */
    public void grabPixels(int x, int y, int w, int h, int[] pixels, int off, int scansize) {
        grabber = new PixelGrabber(image.getSource(), x, y, w, h, pixels, off, scansize);
        try {
            grabber.startGrabbing();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
    * Update region of the graphics window.
    */
    public void updateRegion(int x, int y, int w, int h, int[] newPixels, int off, int scansize) {
        grabPixels(0, 0, width, height, pixels, 0, width);
        for (int i = x; i < x + w; i++) {
            for (int j = y; j < y + h; j++) {
                pixels[i + j * width] = newPixels[off + (i - x) + (j - y) * scansize];
            }
        }
        source.newPixels(x, y, w, h, false);
        graphics.drawImage(snapshot, 0, 0, null);
    }
    
    /**
    * Getter for graphics.
    */
    public Graphics getGraphics() {
        return graphics;
    }
    
    /**
    * Draws the image at the given position.
    */
    public void drawTo(Graphics g, int x, int y, int width_, int height_) {
        g.drawImage(image, x, y, null);
        
    }
}
