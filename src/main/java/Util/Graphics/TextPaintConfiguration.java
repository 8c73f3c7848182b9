/*
 * Holds a font and a colour and converts them to and from the text family,style,size,rgb, where
 * rgb is the colour's signed ARGB int.
 */
package Util.Graphics;

import Util.Bean.CvtCloneable;

import java.awt.Color;
import java.awt.Font;

/**
 * How a text is painted: font and colour. Written "family,style,size,rgb".
 */
public class TextPaintConfiguration implements CvtCloneable {

	private Font _font;
	private Color _color;

	public TextPaintConfiguration(Font font, Color color) {
		_font = font;
		_color = color;
	}

	public Font getFont() {
		return _font;
	}

	public Color getColor() {
		return _color;
	}

	public TextPaintConfiguration setFontBold(boolean bold) {
		// Sets or clears only the bold bit and keeps italic: clearing bold from BOLD|ITALIC (3)
		// gives ITALIC (2).
		_font = _font.deriveFont(bold ? _font.getStyle() | Font.BOLD : _font.getStyle() & ~Font.BOLD);
		return this;
	}

	public TextPaintConfiguration setColor(Color color) {
		_color = color;
		return this;
	}

	@Override
	public TextPaintConfiguration clone() {
		return new TextPaintConfiguration(_font, _color);
	}

	public static TextPaintConfiguration valueOf(String text) {
		String[] p = text.split(","); //$NON-NLS-1$
		// The colour is read with its alpha, as getRGB writes it in toString, so the alpha
		// survives a round trip.
		return new TextPaintConfiguration(new Font(p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2])), new Color(Integer.parseInt(p[3]), true));
	}

	@Override
	public String toString() {
		return _font.getFamily() + "," + _font.getStyle() + "," + _font.getSize() + "," + _color.getRGB(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
