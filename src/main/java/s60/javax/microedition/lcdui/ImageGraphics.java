/*
 * Provides a Graphics for drawing into an Image. The constructor takes its drawing target from the
 * image's implementation and remembers the image as destination. Each overridden state or drawing
 * method runs its superclass call inside synchronized(this), so such calls on one instance never
 * overlap. drawRegion also refuses to copy the destination image onto itself.
 */
package s60.javax.microedition.lcdui;

class ImageGraphics
        extends Graphics {

    /**
     * Drawing goes through the graphics object that the image's implementation supplies. The image
     * itself is kept only so drawRegion can compare it with its source argument.
     */
    ImageGraphics(Image image) {
        super(image.getImpl().getGraphics());
        destination = image;
    }

    public void translate(int x, int y) {
        // Holding this instance's monitor means a change of origin completes before or after any
        // other synchronized call on the same object, never in the middle of one of the overridden
        // draws.
        synchronized (this) {
            super.translate(x, y);
        }
    }

    public void setColor(int red, int green, int blue) {
        synchronized (this) {
            super.setColor(red, green, blue);
        }
    }

    public void setColor(int rgb) {
        synchronized (this) {
            super.setColor(rgb);
        }
    }

    public void setGrayScale(int value) {
        synchronized (this) {
            super.setGrayScale(value);
        }
    }

    /**
     * The getters lock as well, so a read waits for a concurrent setClip or clipRect to finish and
     * then sees the state that call left.
     */
    public int getClipX() {
        synchronized (this) {
            return super.getClipX();
        }
    }

    public int getClipY() {
        synchronized (this) {
            return super.getClipY();
        }
    }

    public void clipRect(int x, int y, int width, int height) {
        synchronized (this) {
            super.clipRect(x, y, width, height);
        }
    }

    public void setClip(int x, int y, int width, int height) {
        synchronized (this) {
            super.setClip(x, y, width, height);
        }
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        synchronized (this) {
            super.drawLine(x1, y1, x2, y2);
        }
    }

    public void fillRect(int x, int y, int width, int height) {
        synchronized (this) {
            super.fillRect(x, y, width, height);
        }
    }

    public void drawRect(int x, int y, int width, int height) {
        synchronized (this) {
            super.drawRect(x, y, width, height);
        }
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        synchronized (this) {
            super.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
        }
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        synchronized (this) {
            super.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
        }
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        synchronized (this) {
            super.fillArc(x, y, width, height, startAngle, arcAngle);
        }
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        synchronized (this) {
            super.drawArc(x, y, width, height, startAngle, arcAngle);
        }
    }

    public void drawString(String str, int x, int y, int anchor) {
        synchronized (this) {
            super.drawString(str, x, y, anchor);
        }
    }

    public void drawSubstring(String str, int offset, int len, int x, int y, int anchor) {
        synchronized (this) {
            super.drawSubstring(str, offset, len, x, y, anchor);
        }
    }

    public void drawChar(char character, int x, int y, int anchor) {
        synchronized (this) {
            super.drawChar(character, x, y, anchor);
        }
    }

    public void drawChars(char data[], int offset, int length, int x, int y, int anchor) {
        synchronized (this) {
            super.drawChars(data, offset, length, x, y, anchor);
        }
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        synchronized (this) {
            super.drawImage(img, x, y, anchor);
        }
    }

    public void drawRegion(Image src, int x_src, int y_src, int width, int height, int transform,
            int x_dest, int y_dest, int anchor) {
        // This is an identity test, not equals. Passing the destination image itself as src throws
        // IllegalArgumentException before the lock is taken, and nothing is drawn.
        if (destination == src) {
            throw new IllegalArgumentException();
        } else {
            synchronized (this) {
                super.drawRegion(src, x_src, y_src, width, height, transform, x_dest, y_dest, anchor);
            }
            return;
        }
    }

    public void copyArea(int x_src, int y_src, int width, int height, int x_dest, int y_dest, int anchor) {
        synchronized (this) {
            super.copyArea(x_src, y_src, width, height, x_dest, y_dest, anchor);
        }
    }

    public void drawRGB(int rgbData[], int offset, int scanlength, int x, int y, int width, int height,
            boolean processAlpha) {
        // The array is handed to the superclass while the monitor is held, so offset, scanlength
        // and size are checked or used there, not here.
        synchronized (this) {
            super.drawRGB(rgbData, offset, scanlength, x, y, width, height, processAlpha);
        }
    }

    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        synchronized (this) {
            super.fillTriangle(x1, y1, x2, y2, x3, y3);
        }
    }
}
