/*
 * Declares the metrics and drawing operations a device font exposes, so text can be measured and
 * painted with java.awt.Graphics whatever loaded the font.
 */
package s60.com.nokia.phone.sdk.concept.util.font;

import java.awt.Graphics;

public interface DeviceFont {

	String getName();
	
	int getBaseline();
	
	int getDescent();
	
	int getAscent();
	
	int getHeight();
	
	int charWidth(char ch);
	
	int charsWidth(char[] ch, int offset, int length);
	
	int stringWidth(String str);
	
	int drawChar(Graphics g, char ch, int x, int y);
	
	void drawChars(Graphics g, char[] ch, int offset, int length, int x, int y);
	
	void drawString(Graphics g, String str, int x, int y);

}
