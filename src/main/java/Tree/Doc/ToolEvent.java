/*
 * Draws an event in a square: a circle for an elementary event, a diamond otherwise. The
 * "EventType" property of the logical wins over the type given when the node was made.
 */
package Tree.Doc;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

/**
 * An event: a circle, a diamond when it is not developed.
 */
public class ToolEvent extends ToolTreeNode {

	private EventType _type = EventType.ELEM;

	public ToolEvent() {
	}

	public ToolEvent(EventType type) {
		_type = type;
	}

	public EventType getType() {
		return getLogical() != null && getLogical().getProperty("EventType") instanceof EventType type ? type : _type;
	}

	@Override
	protected void drawSymbol(Graphics2D g, Rectangle2D r) {
		int x = (int) r.getX(), y = (int) r.getY(), s = (int) r.getWidth();
		// With s = 40 at (0, 0), the diamond's corners are (20,0), (40,20), (20,40) and (0,20),
		// the midpoints of the square's sides.
		g.draw(getType() == EventType.ELEM ? new Ellipse2D.Double(x, y, s, s) : new Polygon(new int[] { x + s / 2, x + s, x + s / 2, x }, new int[] { y, y + s / 2, y + s, y + s / 2 }, 4));
	}
}
