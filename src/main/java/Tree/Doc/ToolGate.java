/*
 * Draws a gate in the given rectangle, taking its type from the logical's "GateType" property when
 * there is one and from the constructor otherwise. AND and NAND get a dome with a flat base, and
 * every other type gets a pointed shape with a curved base.
 */
package Tree.Doc;

import Bool.Doc.GateType;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

/**
 * A gate: the AND shape for AND and NAND, the OR shape for the others, with the name of the other
 * types inside.
 */
public class ToolGate extends ToolTreeNode {

	private GateType _type = GateType.AND;

	public ToolGate() {
	}

	public ToolGate(GateType type) {
		_type = type;
	}

	public GateType getType() {
		return getLogical() != null && getLogical().getProperty("GateType") instanceof GateType type ? type : _type;
	}

	@Override
	protected void drawSymbol(Graphics2D g, Rectangle2D r) {
		GateType type = getType();
		double x = r.getX(), y = r.getY(), w = r.getWidth(), h = r.getHeight();
		Path2D p = new Path2D.Double();
		p.moveTo(x, y + h);
		if (type == GateType.AND || type == GateType.NAND) {
			p.lineTo(x, y + h / 2);
			p.curveTo(x, y - h / 6, x + w, y - h / 6, x + w, y + h / 2);
			p.lineTo(x + w, y + h);
		} else {
			p.quadTo(x, y + h / 3, x + w / 2, y);
			p.quadTo(x + w, y + h / 3, x + w, y + h);
			p.quadTo(x + w / 2, y + h * 0.7, x, y + h);
		}
		p.closePath();
		g.draw(p);
		// AND and OR get an empty label, since their bare shape names them, while every other type
		// has its enum name centred inside at 70% of the height.
		String label = type == GateType.AND || type == GateType.OR ? "" : type.name();
		g.drawString(label, (float) (r.getCenterX() - g.getFontMetrics().stringWidth(label) / 2.0), (float) (y + h * 0.7));
	}
}
