package Tree.Doc;

import Cvt.Util.Draw.StrokeUtils;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

/**
 * A shortcut to an event drawn elsewhere: a dashed circle.
 */
public class TReportEvent extends ToolTreeNode {

	@Override
	protected void drawSymbol(Graphics2D g, Rectangle2D r) {
		g.setStroke(StrokeUtils.DASHED_5);
		g.draw(new Ellipse2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight()));
	}
}
