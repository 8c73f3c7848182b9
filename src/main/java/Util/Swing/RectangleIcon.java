package Util.Swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

import lombok.AllArgsConstructor;

/**
 * An icon drawing a rectangle; a null colour leaves out the fill or the border.
 */
@AllArgsConstructor
public class RectangleIcon implements Icon {

	private final int width;
	private final int height;
	private final Color fill;
	private final Color border;

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (fill != null) {
			g.setColor(fill);
			g.fillRect(x, y, width, height);
		}
		if (border != null) {
			g.setColor(border);
			g.drawRect(x, y, width - 1, height - 1);
		}
	}

	@Override
	public int getIconWidth() {
		return width;
	}

	@Override
	public int getIconHeight() {
		return height;
	}
}
