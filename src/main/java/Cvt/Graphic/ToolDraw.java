package Cvt.Graphic;

import Cvt.Util.Draw.ShapePaintConfiguration;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * A drawing made of a box and a text written in its middle.
 */
public abstract class ToolDraw extends ToolGraph {

	protected ShapePaintConfiguration _shapeCfg = new ShapePaintConfiguration().setRoundedRect(true);

	public ShapePaintConfiguration getShapeCfg() {
		return _shapeCfg;
	}

	/**
	 * @return the text written in the box
	 */
	protected abstract String getText();

	@Override
	public void draw(Graphics2D g) {
		Rectangle2D rect = getBounds();
		Shape shape = _shapeCfg.createShape(rect);
		g.setColor(_shapeCfg.getBgColor());
		g.fill(shape);
		_shapeCfg.configureGraphic(g);
		g.draw(shape);
		drawText(g, rect.getCenterY(), rect);
	}

	/**
	 * Writes the text centred on <code>y</code>, cut to the width of <code>rect</code>.
	 */
	protected void drawText(Graphics2D g, double y, Rectangle2D rect) {
		String text = getText();
		if (text == null || text.isEmpty()) return;
		FontMetrics fm = g.getFontMetrics();
		Shape clip = g.getClip();
		g.clip(new Rectangle2D.Double(rect.getX(), y - fm.getHeight(), rect.getWidth(), 2 * fm.getHeight()));
		g.setColor(_shapeCfg.getColor());
		g.drawString(text, (float) (rect.getCenterX() - fm.stringWidth(text) / 2.0), (float) (y + (fm.getAscent() - fm.getDescent()) / 2.0));
		g.setClip(clip);
	}

	@Override
	public String getDisplayedName() {
		return getText();
	}
}
