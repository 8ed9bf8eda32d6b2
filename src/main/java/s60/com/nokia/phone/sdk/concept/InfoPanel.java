/*
 * Builds a panel whose text, coordinates and background image come from the children of one
 * element under the simulator configuration root, then paints them directly and places a single
 * close button at the lower right. The constructor runs loadConfig before initLayout. Each runs in
 * its own try block, so a configuration failure still leaves a panel with its button.
 * paintComponent reads only fields that loadConfig fills, so any coordinate left unconfigured
 * stays 0. Several methods read DeviceEvent.flag once on entry and take a shorter path when it is
 * nonzero, and paintComponent can write that shared value back.
 */
package s60.com.nokia.phone.sdk.concept;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

import s60.com.nokia.phone.sdk.concept.util.ResourceLoader;
import s60.com.nokia.phone.sdk.concept.util.ArrayParser;
import s60.com.nokia.phone.sdk.concept.util.xml.XMLElement;

/**
 * Panel that shows configured text lines, an image and a close button.
 *
 */
public class InfoPanel extends JPanel
{
    private static final String emptyString = "";
    /**
     * Stays null unless loadConfig reaches the image element; paintComponent draws it at imageX,
     * imageY.
     */
    private Image backgroundImage = null;
    private Font titleFont = new Font(xorString(emptyString), Font.BOLD, 16);
    private Font textFont = new Font(xorString(emptyString), Font.PLAIN, 12);
    /**
     * Public and static, so it applies to every instance; when true and the flag is zero,
     * loadResourceBytes prints details of a failed read.
     */
    public static boolean debugMode = false;
    private GridBagLayout layout = new GridBagLayout();
    private JButton closeButton = new JButton();
    private String titleText = emptyString;
    private String subtitleText = emptyString;
    private String footerText = emptyString;
    /**
     * Text lines in the order their elements appear in the configuration; paintComponent draws one
     * per row.
     */
    private Vector lines = new Vector(10);
    private int textX;      //title text location coordinates
    private int textY;
    private int lineOriginX; //start text location coordinates
    private int lineOriginY;
    private int imageX; //image start position coordinates
    private int imageY;

    /**
     * constructor
     */
    public InfoPanel()
    {
        try
        {
            loadConfig();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // Kept separate from the try above so the close button is still added when reading the
        // configuration throws part way through.
        try
        {
            initLayout();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    // this method paints the entire infopanel
    public void paintComponent(Graphics g)
    {
        // Read once on entry, so the write-back at the end of this call does not change this
        // call's own branches.
        int flag = DeviceEvent.flag;
        super.paintComponent(g);
        g.setColor(getBackground());
        // The whole area is filled first, so nothing from an earlier paint shows through the text
        // and image.
        g.fillRect(0,0,getWidth(),getHeight());
        g.setColor(Color.black);
        g.drawImage(backgroundImage, imageX, imageY, this);
        g.setFont(textFont);
        FontMetrics fontMetrics = getFontMetrics(textFont);
        // Rows are spaced by the text font's height: with lineOriginY 40 and a height of 15, three
        // lines are drawn at y 40, 55 and 70.
        int lineHeight = fontMetrics.getHeight();
        int xPos = lineOriginX;
        int yPos = lineOriginY;
        int i=0;
        while (true)
        {
            if (i < lines.size())
            {
                g.drawString((String)lines.elementAt(i), xPos, yPos);
                yPos+=lineHeight;
                i++;
                // With a nonzero flag only the first line is drawn, and the title draw below is
                // skipped.
                if (flag != 0)
                {
                    break;
                }
                continue;
            }
            g.setFont(titleFont);
            // Title, subtitle and footer are joined with no separator and drawn as one string in
            // the bold font at textX, textY.
            g.drawString(titleText + subtitleText + footerText, textX, textY);
            break;
        }
        // When SimulatorBase.menuCount is nonzero, the flag read on entry is incremented and
        // stored back, which changes the branches taken by later calls that read it.
        if (SimulatorBase.menuCount != 0)
        {
            flag++;
            DeviceEvent.flag = flag;
        }
    }

    private void initLayout() throws Exception
    {
        // A fixed preferred size of 75 by 25 pixels keeps the button from taking its size from its
        // label.
        closeButton.setPreferredSize(new Dimension(75, 25));
        closeButton.setText(xorString(emptyString));
        closeButton.addActionListener(new InfoPanelCloseListener(this));
        setLayout(layout);
        // A single cell with both weights at 1.0 fills the panel, and the SOUTHEAST anchor with
        // NONE fill pins the button to the lower right, 8 pixels from the sides and 5 from the
        // bottom.
        add(closeButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 8, 5, 8), 0, 0));
    }

    private byte[] loadResourceBytes(String filename)
    {
        int flag = DeviceEvent.flag;
        // Reads in 2048-byte chunks into a growing buffer, so the resource size need not be known
        // in advance.
        byte[] temp = new byte[2048];
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try
        {
            InputStream is;
            ClassLoader cl = null;
            cl = getClass().getClassLoader();
            // With a zero flag, a null class loader falls back to the system resource lookup; with
            // a nonzero flag the class loader is used directly.
            if (flag == 0)
            {
                if (cl == null)
                {
                    is = ClassLoader.getSystemResourceAsStream(filename);
                }
                else
                {
                    is = cl.getResourceAsStream(filename);
                }
            }
            else
            {
                is = cl.getResourceAsStream(filename);
            }
            int numread = 0;
            do
            {
                numread = is.read(temp, 0, temp.length);
                // A read of -1 at end of stream ends the loop. With a nonzero flag the do-while
                // condition stops after one chunk, so at most 2048 bytes are kept.
                if (numread <= 0)
                {
                    break;
                }
                buf.write(temp, 0, numread);
            }
            while (flag == 0);
            buf.flush();
        }
        catch (Exception e)
        {
            // With a zero flag the failure is printed only when debugMode is set; otherwise the
            // stack trace is always printed.
            if (flag == 0)
            {
                if (InfoPanel.debugMode)
                {
                    System.out.println(getClass().getName() + xorString(emptyString));
                    System.out.println(xorString(emptyString) + filename);
                    System.out.println(xorString(emptyString) + e);
                    e.printStackTrace();
                }
            }
            else
            {
                e.printStackTrace();
            }
        }
        // Returns whatever was buffered before any failure. getResourceAsStream returns null for a
        // missing resource, so the read throws and the result is an empty array.
        return buf.toByteArray();
    }

    void closeParentWindow(ActionEvent e)
    {
        int flag = DeviceEvent.flag;
        Component window = getParent();
        // Walks up the parent chain to the enclosing Window; with a nonzero flag it returns after
        // one step without hiding anything.
        while (!(window instanceof Window))
        {
            window = window.getParent();
            if (flag != 0)
            {
                return;
            }
        }
        // Hiding rather than disposing keeps the window so it can be shown again.
        window.setVisible(false);
    }

    private void loadConfig()
    {
        int flag = DeviceEvent.flag;
        XMLElement[] elements = SimulatorBase.getConfigurationBase().getConfigRoot()
            .getChild(xorString(emptyString)).getChildren();
        new Vector(10);
        int i=0;
        while (i<elements.length)
        {
            // The labelled block works as an else-if chain: each name test runs only after the
            // earlier ones failed, and break entry skips the rest once a match is handled, so an
            // element is used by the first test it matches.
            boolean done = elements[i].getName().equals(xorString(emptyString));
            entry:
            {
                if (flag == 0)
                {
                    if (done)
                    {
                        titleText = elements[i].getAttributeValue(xorString(emptyString));
                        if (flag == 0)
                        {
                            break entry;
                        }
                    }
                    done = elements[i].getName().equals(xorString(emptyString));
                }
                if (flag == 0)
                {
                    if (done)
                    {
                        subtitleText = elements[i].getAttributeValue(xorString(emptyString));
                        if (flag == 0)
                        {
                            break entry;
                        }
                    }
                    done = elements[i].getName().equals(xorString(emptyString));
                }
                if (flag == 0)
                {
                    if (done)
                    {
                        footerText = elements[i].getAttributeValue(xorString(emptyString));
                        if (flag == 0)
                        {
                            break entry;
                        }
                    }
                    done = elements[i].getName().equals(xorString(emptyString));
                }
                if (flag == 0)
                {
                    if (done)
                    {
                        // Each attribute is parsed as an int array and only its first two entries
                        // are used; {12, 40} sets lineOriginX to 12 and lineOriginY to 40. An
                        // array shorter than two throws out of loadConfig, so later elements are
                        // not read.
                        int[] pointArray = (int[])ArrayParser.parseArray(elements[i].getAttributeValue(xorString(emptyString)), int.class);
                        lineOriginX = pointArray[0];
                        lineOriginY = pointArray[1];

                        pointArray = (int[])ArrayParser.parseArray(elements[i].getAttributeValue(xorString(emptyString)), int.class);
                        imageX = pointArray[0];
                        imageY = pointArray[1];

                        pointArray = (int[])ArrayParser.parseArray(
                            elements[i].getAttributeValue(xorString(emptyString)), int.class);
                        textX = pointArray[0];
                        textY = pointArray[1];
                        if (flag == 0)
                        {
                            break entry;
                        }
                    }
                    done = elements[i].getName().equals(xorString(emptyString));
                }
                if (flag == 0)
                {
                    if (done)
                    {
                        byte[] imageBytes = ResourceLoader.loadResource(elements[i].getAttributeValue(xorString(emptyString)), this, true);
                        try
                        {
                            backgroundImage = Toolkit.getDefaultToolkit().createImage(imageBytes);
                        }
                        catch (Exception            ex)
                        {
                            System.out.println(xorString(emptyString) + ex.toString());
                            ex.printStackTrace();

                        }
                        try
                        {
                            MediaTracker mediaTracker = new MediaTracker(this);
                            int id = 0;
                            mediaTracker.addImage(backgroundImage, id);
                            // Blocks until the image is fully loaded, so the first paint has
                            // complete pixels; a failure here is caught and leaves the image as
                            // created.
                            mediaTracker.waitForAll();
                            break entry;
                        }
                        catch (Exception exception1)
                        {
                            if (flag == 0)
                            {
                                break entry;
                            }
                        }
                    }
                    done = elements[i].getName().equals(xorString(emptyString));
                }
                if (done)
                {
                    // An element that matches none of the earlier names but passes this last test
                    // adds its attribute as the next text line.
                    lines.addElement(elements[i].getAttributeValue(xorString(emptyString)));
                }
            }
            // With a nonzero flag only the first element is processed.
            i++;
            if (flag != 0)
            {
                break;
            }
        }
    }

    // XORs every character with a five-character key
    private static String xorString(String s)
    {
        // The do-while below would read c[0] on an empty string, so empty input is returned as is.
        if (s.length() == 0) return s;
        char[] c = s.toCharArray();
        int l = c.length;
        int i = 0;
        do
        {
            // The index wraps with i % 5, so the sixth character uses the first key position
            // again; applying the method twice gives back the input.
            c[i] = (char)(c[i] ^ "\037\022_b;\037"
                .charAt(i % 5));
            i++;
        }
        while (i < l);

        return new String(c);
    }
}
