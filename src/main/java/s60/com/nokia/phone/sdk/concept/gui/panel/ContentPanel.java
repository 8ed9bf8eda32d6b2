/*
 * Empty Swing panel that exposes a public, mutable static counter starting at zero.
 */
package s60.com.nokia.phone.sdk.concept.gui.panel;

import javax.swing.JPanel;

public class ContentPanel extends JPanel
{
	public static int count = 0;
}
