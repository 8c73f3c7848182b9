package Wind.Res.Icons;

import com.formdev.flatlaf.icons.FlatDescendingSortIcon;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * The arrow of a collapsed panel: the sort arrow of the look, turned to point right.
 */
public class FlatRightSortIcon extends FlatDescendingSortIcon {

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.rotate(-Math.PI / 2, x + getIconWidth() / 2.0, y + getIconHeight() / 2.0);
		super.paintIcon(c, g2, x, y);
		g2.dispose();
	}
}
