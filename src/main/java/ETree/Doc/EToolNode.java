package ETree.Doc;

import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * A drawn initial event or sequence of an event tree: a box with its name, and below its law or
 * its consequences.
 */
public class EToolNode extends ToolNode {

	public EToolNode() {
	}

	public EToolNode(Logical log) {
		super(log);
	}

	/**
	 * @return the box holding the texts
	 */
	protected Rectangle2D getBox() {
		return getBounds();
	}

	/**
	 * @return the text written below the name
	 */
	protected String getInfo() {
		Logical log = getLogical();
		Object info = log == null ? null : log.getProperty(log instanceof ELogSequence ? "Consequence" : "Law"); //$NON-NLS-1$ //$NON-NLS-2$
		return info == null ? "" : info.toString(); //$NON-NLS-1$
	}

	@Override
	public void draw(Graphics2D g) {
		Rectangle2D box = getBox();
		Shape shape = _shapeCfg.createShape(box);
		// a sequence is filled with the colour of its first consequence
		var conseq = getLogical() == null ? null : getLogical().getFLProperty("Consequence"); //$NON-NLS-1$
		Object fill = conseq == null || conseq.getAttachedLogicals().isEmpty() ? null : conseq.getAttachedLogicals().get(0).getProperty("Color"); //$NON-NLS-1$
		g.setColor(fill instanceof Color c ? c : _shapeCfg.getBgColor());
		g.fill(shape);
		_shapeCfg.configureGraphic(g);
		g.draw(shape);
		Shape clip = g.getClip();
		g.clip(box);
		g.setColor(_shapeCfg.getColor());
		FontMetrics fm = g.getFontMetrics();
		String[] lines = { getText(), getInfo() };
		for (int i = 0; i < 2; i++) {
			g.drawString(lines[i], (float) (box.getCenterX() - fm.stringWidth(lines[i]) / 2.0), (float) (box.getY() + box.getHeight() * (i + 1) / 2 - fm.getDescent() - 2));
		}
		g.setClip(clip);
	}
}
