/*
 * Image whose id is the player id plus idOffset and whose size comes from setSize rather than from
 * pixel data; MirrorControls is only checked for null.
 */
package s60.javax.microedition.lcdui;

import s60.com.nokia.mmedia.control.MirrorControls;

final class VideoFrameImage extends Image
{

    public VideoFrameImage(int playerId, MirrorControls mirrorcontrols)
    {
        super(playerId + idOffset);
        if(mirrorcontrols == null)
            throw new NullPointerException();
        else
            return;
    }

    public int getIMGHash()
    {
        return getImpl().getHandle();
    }

    public void setSize(int width, int height)
    {
        // Until this runs, both getters return 0.
        this.width = width;
        this.height = height;
    }

    public int getHeight()
    {
        return height;
    }

    public int getWidth()
    {
        return width;
    }

    private int width;
    private int height;
    static int idOffset = 0x30d40;
}
