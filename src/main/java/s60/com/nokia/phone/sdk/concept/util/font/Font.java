package s60.com.nokia.phone.sdk.concept.util.font;

import java.awt.Graphics;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;

public class Font implements DeviceFont {
	 
	protected Glyph[] glyphs;
	protected String name;
	protected int baseline;
	protected int height;
	protected String label;
	

	public Font() {		
	}
	
	/***
	 * The method to be called to set the label of the current font instance
	 * @param str String specifying the name (label) for this font instance
	 */
	public void setLabel(final String str) {
		this.label = str;
	}
	
	/***
	 * The method to be called to retrieve the name (label) of this
	 * current font.
	 * @return String representing the name of this font  
	 */
	public String getLabel() {
		return this.label;
	}

	public Font(String name, Glyph[] glyphs, int height, int baseline) {
		this.name = name;
		this.glyphs = glyphs;
		this.height = height;
		this.baseline = baseline;
	}
	
	private void initialize(String name, Glyph[] glyphs, int height, int baseline) {
		this.name = name;
		this.glyphs = glyphs;
		this.height = height;
		this.baseline = baseline;
	}	
	/**
	 * Returns the glyphs
	 * @return the glyph array
	 */
	public Glyph[] getGlyphs() {
		return glyphs;
	}
	/**
	 * Sets glyph information
	 * @param glyphs the glyph array
	 */
	public void setGlyphs(Glyph[] glyphs) {
		this.glyphs = glyphs;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public int getBaseline() {
		return baseline;
	}
	
	public void setBaseline(int baseline) {
		this.baseline = baseline;
	}
	
	public int getDescent() {
		return height -  baseline;
	}
	
	public int getAscent() {
		return height - getDescent();
	}
	
	public int getHeight() {
		return height;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	
	public int charWidth(char ch) {
		Glyph p;
		p = getGlyph(ch);
		if (p != null || Glyph.glyphFlag) {
			return p.width;
		} else {
			return 0;
		}
	}
	
	public int charsWidth(char[] ch, int offset, int length) {
		boolean flag = Glyph.glyphFlag;
		int w;
		int olength = offset + length;
		if (!flag) {
			olength = (olength > ch.length) ? ch.length : olength;
		}
		Glyph p;
		w = 0;
		for (int i = offset; i < olength; i++) {
			p = getGlyph(ch[i]);
			if (p != null || flag) {
				w += p.width;
			}
			if (flag) {
				break;
			}
		}
		if (SimulatorBase.menuCount != 0) {
			Glyph.glyphFlag = !flag;
		}
		return w;
	}
	
	public int stringWidth(String str) {
		char[] charStr = str.toCharArray();
		return charsWidth(charStr, 0, charStr.length);
	}
	
	public int drawChar(Graphics g, char ch, int x, int y) {
		Glyph p;
		p = getGlyph(ch);
		if (p != null || Glyph.glyphFlag) {
			if (!Glyph.glyphFlag) {
				p.drawGlyph(g, x, y);
			}
			return p.getWidth();
		} else {
			return 0;
		}
	}
	
	public void drawChars(Graphics g, char[] ch, int offset, int length, 
			int x, int y) {
		boolean flag = Glyph.glyphFlag;
		int olength = offset + length;
		if (!flag) {
			olength = (olength > ch.length) ? ch.length : olength;
		}
		Glyph p;
		for (int i = offset; i < olength; i++) {
			p = getGlyph(ch[i]);
			if (p != null || flag) {
				p.drawGlyph(g, x, y);
				x += p.width;
			}
			if (flag) {
				break;
			}
		}
	}
	
	public void drawString(Graphics g, String str, int x, int y) {
		char[] charStr = str.toCharArray();
		drawChars(g, charStr, 0, charStr.length, x, y);
	}
	
	/**
	 * Returns the glyph corresponding to the ch input
	 * @param ch the character code
	 * @return the glyph, or null if there is none
	 */
	protected Glyph getGlyph(int ch) {
        ch = ch - 32;
		if(!Glyph.glyphFlag && ch < 0) {
			return null;
		}
		if(ch < glyphs.length) {			
			return glyphs[ch];
		} 
		
		return null;
	}

}
