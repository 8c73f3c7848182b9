package Util.Swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/** An icon drawing a rectangle; a null colour leaves out the fill or the border. */
public class RectangleIcon implements Icon {

	private final int _width;
	private final int _height;
	private final Color _fill;
	private final Color _border;

	public RectangleIcon(int width, int height, Color fill, Color border) {
		_width = width;
		_height = height;
		_fill = fill;
		_border = border;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (_fill != null) {
			g.setColor(_fill);
			g.fillRect(x, y, _width, _height);
		}
		if (_border != null) {
			g.setColor(_border);
			g.drawRect(x, y, _width - 1, _height - 1);
		}
	}

	@Override
	public int getIconWidth() {
		return _width;
	}

	@Override
	public int getIconHeight() {
		return _height;
	}
}
