/*
 * Draws a choke valve: a half disc on top with a stem down to the centre, from which one small
 * triangle points right and one points down. drawComplement adds a bracket on the left and bottom
 * that meets the downward triangle's tip. Both methods take r as half the width, so their points
 * agree. The ratio of 0.5 gives a preferred size of 22 by 44.
 */
package Petro.Res.Blocs.Valves;

import Cvt.Res.Icon.ToolIcon;
import Cvt.Util.Draw.ShapePaintConfiguration;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class ChokeValve extends ToolIcon{
	public ChokeValve() {
		super();
		
		_wPerhRatio = 1 / 2.0;
	}

	@Override
	public ToolIcon clone() {
		final ToolIcon clone = new ChokeValve();
		clone.copy(this);
		
		return clone;
	}

	@Override
	public Dimension getPreferedSize() {
		return new Dimension(22, (int)(22 / _wPerhRatio));
	}

	@Override
	public void drawSymbol(Graphics2D g, ShapePaintConfiguration shapeCfg, Rectangle2D rect) {
		// For 22 by 44: r is 11, t is 5.5 and the centre is at (11, 22) relative to the rect. The
		// half disc therefore fills the top 11 units, and the lower triangle's tip lands at y0 +
		// r, 11 units above the bottom.
		final double r = rect.getWidth() / 2.0;
		final double t = rect.getHeight() / 8.0;
		final double x0 = rect.getCenterX();
		final double y0 = rect.getCenterY();
		
		Path2D shape = new Path2D.Double();
		// The PIE closure joins the arc's ends through its centre at (x0, y + r), which is where
		// the stem starts.
		shape.append(new Arc2D.Double(rect.getX(), rect.getY(), 2 * r, 2 * r, 0, 180, Arc2D.PIE), false);
		shape.append(new Line2D.Double(x0, rect.getY() + r, x0, y0), false);
		
		// The path goes out to a vertical edge of height 2t on the right border and back to the
		// centre, then down to a base of width 2t and back. The result is two triangles joined at
		// the centre.
		shape.lineTo(rect.getMaxX(), y0 - t);
		shape.lineTo(rect.getMaxX(), y0 + t);
		shape.lineTo(x0, y0);
		shape.lineTo(x0 + t, y0 + r);
		shape.lineTo(x0 - t, y0 + r);
		shape.lineTo(x0, y0);
		
		drawAndFill(g, shapeCfg, shape);
	}
	
	@Override
	public void drawComplement(Graphics2D g, ShapePaintConfiguration shapeCfg, Rectangle2D rect) {
		final double r = rect.getWidth() / 2.0;
		
		Path2D shape = new Path2D.Double();
		
		// The bracket runs down the left edge from mid-height, across the bottom to the centre,
		// then up to (centreX, centreY + r). That is the same tip point the downward triangle in
		// drawSymbol reaches.
		shape.append(new Line2D.Double(rect.getX(), rect.getCenterY(), rect.getX(), rect.getMaxY()), false);
		shape.lineTo(rect.getCenterX(), rect.getMaxY());
		shape.lineTo(rect.getCenterX(), rect.getCenterY() + r);
		
		drawAndFill(g, shapeCfg, shape);
	}
}
