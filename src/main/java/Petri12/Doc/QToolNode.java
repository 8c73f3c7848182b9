/*
 * Draws a Petri-net node: a place as a white circle with its marking centred inside, a transition
 * as a filled black bar, with the node's text centred below either shape. In simulation mode, the
 * marking shown comes from the running simulation instead of the stored "Marking" property.
 */
package Petri12.Doc;

import Cvt.Appl;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;

import Petri.ApplSimulAbstract;

import Petri12.QAppl;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

/**
 * A drawn place (a circle with its marking) or transition (a bar), its name below.
 */
public class QToolNode extends ToolNode {

	public QToolNode() {
	}

	public QToolNode(Logical log) {
		super(log);
		// A place gets a 30x30 box, so its ellipse is a circle; any other logical gets a 10x36
		// bar.
		if (log instanceof QLogPlace) setBounds(0, 0, 30, 30);
		else setBounds(0, 0, 10, 36);
	}

	@Override
	public void draw(Graphics2D g) {
		Rectangle2D r = getBounds();
		g.setColor(Color.WHITE);
		if (getLogical() instanceof QLogPlace) {
			Ellipse2D c = new Ellipse2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight());
			g.fill(c);
			g.setColor(Color.BLACK);
			g.draw(c);
			Object marking = getLogical().getProperty("Marking"); //$NON-NLS-1$
			if (Appl.getAppl() instanceof ApplSimulAbstract appl && appl.getCurrentMode().isMode(QAppl.MODE_SIMUL)) marking = appl.getSimul().getMarking().get(getLogical());
			String m = String.valueOf(marking);
			// Half the text width is subtracted to centre it horizontally, and half the ascent is
			// added to centre it vertically.
			g.drawString(m, (float) (r.getCenterX() - g.getFontMetrics().stringWidth(m) / 2.0), (float) (r.getCenterY() + g.getFontMetrics().getAscent() / 2.0 - 1));
		} else {
			g.setColor(Color.BLACK);
			g.fill(r);
		}
		String name = getText();
		// The baseline is one font height below the bottom edge, so the name sits under the shape.
		g.drawString(name, (float) (r.getCenterX() - g.getFontMetrics().stringWidth(name) / 2.0), (float) (r.getMaxY() + g.getFontMetrics().getHeight()));
	}
}
