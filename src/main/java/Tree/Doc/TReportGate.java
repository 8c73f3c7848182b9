package Tree.Doc;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Rectangle2D;

/**
 * A shortcut to a gate drawn elsewhere: the transfer triangle.
 */
public class TReportGate extends ToolTreeNode {

	@Override
	protected void drawSymbol(Graphics2D g, Rectangle2D r) {
		int x = (int) r.getX(), y = (int) r.getY(), s = (int) r.getWidth();
		g.draw(new Polygon(new int[] { x + s / 2, x + s, x }, new int[] { y, y + s, y + s }, 3));
	}
}
