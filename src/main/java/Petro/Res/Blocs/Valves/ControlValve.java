/*
 * Draws a control valve: a half disc on top, a stem down to y0, and a bow-tie of two triangles
 * centred at (x0, y0), one sixth of the height above the bottom. The connection points and the
 * alignment box are derived from that same bow-tie centre. They use t from the preferred height
 * (22 / ratio / 6 ≈ 5.5) instead of the live height. Each is built once on its first call and then
 * reused.
 */
package Petro.Res.Blocs.Valves;

import Cvt.Res.Icon.ToolIcon;
import Cvt.Util.Draw.ShapePaintConfiguration;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class ControlValve extends ToolIcon{
	public ControlValve() {
		super();
		
		_wPerhRatio = 2 / 3.0;
	}

	@Override
	public Dimension getPreferedSize() {
		return new Dimension(22, (int)(22 / _wPerhRatio));
	}

	@Override
	public Point2D getSrcRelativePoint() {
		if (_srcRelativePt == null) {
			final double t = (22 / _wPerhRatio) / 6.0;
			// The point sits on the right edge, t above the bottom of _h, matching y0 in
			// drawSymbol when the drawn height equals the preferred one.
			_srcRelativePt = new Point2D.Double(_w, _h - t);
		}
		
		return _srcRelativePt;
	}

	@Override
	public Point2D getDstRelativePoint() {
		if (_dstRelativePt == null) {
			final double t = (22 / _wPerhRatio) / 6.0;
			_dstRelativePt = new Point2D.Double(0, _h - t);
		}
		
		return _dstRelativePt;
	}
	
	private Rectangle2D _alignBounds = null;
	@Override
	public Rectangle2D getAlignBounds() {
		if (_alignBounds == null) {
			final double t = (22 / _wPerhRatio) / 6.0;
			// The height 2 × (_h − t) puts the bow-tie centre exactly at the box's vertical
			// middle, so icons align on their flow line.
			_alignBounds = new Rectangle2D.Double(0, 0, _w, 2 * (_h - t));
		}
		
		return _alignBounds;
	}

	@Override
	public ToolIcon clone() {
		final ToolIcon clone = new ControlValve();
		clone.copy(this);
		
		return clone;
	}

	@Override
	protected void drawSymbol(Graphics2D g, ShapePaintConfiguration shapeCfg, Rectangle2D rect) {
		final double r = rect.getWidth() / 2.0;
		// y0 is the bow-tie centre, t above the bottom; the bow-tie then spans from y0 − t to y0 +
		// t, so its lower edge lands on the rect's bottom.
		final double t = rect.getHeight() / 6.0;
		final double x0 = rect.getCenterX();
		final double y0 = rect.getMaxY() - t;
		
		Path2D shape = new Path2D.Double();
		shape.append(new Arc2D.Double(rect.getX(), rect.getY(), 2 * r, 2 * r, 0, 180, Arc2D.PIE), false);
		
		shape.append(new Line2D.Double(x0, rect.getY() + r, x0, y0), false);
		
		// The path is a diagonal from top-left to bottom-right, then up the right edge, along the
		// other diagonal and up the left edge. Those four segments form two triangles meeting at
		// (x0, y0).
		shape.append(new Line2D.Double(rect.getX(), y0 - t, rect.getMaxX(), y0 + t), false);
		
		shape.lineTo(rect.getMaxX(), y0 - t);
		shape.lineTo(rect.getX(), y0 + t);
		shape.lineTo(rect.getX(), y0 - t);
		
		drawAndFill(g, shapeCfg, shape);
	}
}
