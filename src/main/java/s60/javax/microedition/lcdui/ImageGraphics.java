package s60.javax.microedition.lcdui;

class ImageGraphics
        extends Graphics {

    ImageGraphics(Image image) {
        super(image.getImpl().getGraphics());
        destination = image;
    }

    public void translate(int i, int j) {
        synchronized (this) {
            super.translate(i, j);
        }
    }

    public void setColor(int i, int j, int k) {
        synchronized (this) {
            super.setColor(i, j, k);
        }
    }

    public void setColor(int i) {
        synchronized (this) {
            super.setColor(i);
        }
    }

    public void setGrayScale(int i) {
        synchronized (this) {
            super.setGrayScale(i);
        }
    }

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

    public void clipRect(int i, int j, int k, int l) {
        synchronized (this) {
            super.clipRect(i, j, k, l);
        }
    }

    public void setClip(int i, int j, int k, int l) {
        synchronized (this) {
            super.setClip(i, j, k, l);
        }
    }

    public void drawLine(int i, int j, int k, int l) {
        synchronized (this) {
            super.drawLine(i, j, k, l);
        }
    }

    public void fillRect(int i, int j, int k, int l) {
        synchronized (this) {
            super.fillRect(i, j, k, l);
        }
    }

    public void drawRect(int i, int j, int k, int l) {
        synchronized (this) {
            super.drawRect(i, j, k, l);
        }
    }

    public void drawRoundRect(int i, int j, int k, int l, int i1, int j1) {
        synchronized (this) {
            super.drawRoundRect(i, j, k, l, i1, j1);
        }
    }

    public void fillRoundRect(int i, int j, int k, int l, int i1, int j1) {
        synchronized (this) {
            super.fillRoundRect(i, j, k, l, i1, j1);
        }
    }

    public void fillArc(int i, int j, int k, int l, int i1, int j1) {
        synchronized (this) {
            super.fillArc(i, j, k, l, i1, j1);
        }
    }

    public void drawArc(int i, int j, int k, int l, int i1, int j1) {
        synchronized (this) {
            super.drawArc(i, j, k, l, i1, j1);
        }
    }

    public void drawString(String s, int i, int j, int k) {
        synchronized (this) {
            super.drawString(s, i, j, k);
        }
    }

    public void drawSubstring(String s, int i, int j, int k, int l, int i1) {
        synchronized (this) {
            super.drawSubstring(s, i, j, k, l, i1);
        }
    }

    public void drawChar(char c, int i, int j, int k) {
        synchronized (this) {
            super.drawChar(c, i, j, k);
        }
    }

    public void drawChars(char ac[], int i, int j, int k, int l, int i1) {
        synchronized (this) {
            super.drawChars(ac, i, j, k, l, i1);
        }
    }

    public void drawImage(Image image1, int i, int j, int k) {
        synchronized (this) {
            super.drawImage(image1, i, j, k);
        }
    }

    public void drawRegion(Image image1, int i, int j, int k, int l, int i1,
            int j1, int k1, int l1) {
        if (destination == image1) {
            throw new IllegalArgumentException();
        } else {
            synchronized (this) {
                super.drawRegion(image1, i, j, k, l, i1, j1, k1, l1);
            }
            return;
        }
    }

    public void copyArea(int i, int j, int k, int l, int i1, int j1, int k1) {
        synchronized (this) {
            super.copyArea(i, j, k, l, i1, j1, k1);
        }
    }

    public void drawRGB(int ai[], int i, int j, int k, int l, int i1, int j1,
            boolean flag) {
        synchronized (this) {
            super.drawRGB(ai, i, j, k, l, i1, j1, flag);
        }
    }

    public void fillTriangle(int i, int j, int k, int l, int i1, int j1) {
        synchronized (this) {
            super.fillTriangle(i, j, k, l, i1, j1);
        }
    }
}
