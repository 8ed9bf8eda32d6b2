/*
 * Builds a Swing panel whose whole area is a tabbed pane holding one ContentPanel tab. The
 * constructor creates the tab container first, then the content, then wires the layout. Any
 * exception or error along the way is printed and swallowed, which leaves the panel partly built.
 */
package s60.com.nokia.phone.sdk.concept;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import s60.com.nokia.phone.sdk.concept.gui.panel.ContentPanel;

public class MainPanel extends JPanel
{

    private JTabbedPane tabs;
    private GridBagLayout layout;
    private ContentPanel content;

    public MainPanel()
    {
        tabs = new JTabbedPane();
        layout = new GridBagLayout();
        try
        {
            content = new ContentPanel();
            initLayout();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        catch(Error e)
        {
            e.printStackTrace();
        }
    }

    private void initLayout()
        throws Exception
    {
        setLayout(layout);
        // gridwidth and gridheight of 0 are GridBagConstraints.REMAINDER. Weights of 1.0 with fill
        // 1 (BOTH) and anchor 18 (NORTHWEST) let the tabs take all spare space.
        add(tabs, new GridBagConstraints(0, 0, 0, 0, 1.0D, 1.0D, 18, 1, new Insets(0, 0, 0, 0), 0, 0));
        tabs.add(content, decodeString(""));
    }

    public static void main(String args[])
    {
        new MainPanel();
    }

    // Decodes an obfuscated string literal by XOR with a repeating five-value key.
    private static String decodeString(String param)
    {
        // Without this early return, the do-while would read arr[0] of an empty array and throw.
        if (param.length() == 0) return param;
        char arr[] = param.toCharArray();
        int index = 0;
        do
        {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 44;
                break;

            case 1:
                key = 54;
                break;

            case 2:
                key = 113;
                break;

            case 3:
                key = 1;
                break;

            default:
                key = 31;
                break;
            }
            arr[index] = (char)(arr[index] ^ key);
            index++;
        } while(index < arr.length);
        return new String(arr);
    }
}
