/*
 * Draws an icon made of a filled black circle at the top with a dashed line dropping from its
 * centre to the bottom edge, ending in an arrowhead. The preferred size comes from a fixed width
 * and the ratio set in the constructor. The alignment box and the two connection points are built
 * lazily from _w the first time each is asked for, then reused.
 */
package Petro.Res.Blocs.Misc;

import Cvt.Graphic.AbstractToolLine;
import Cvt.Res.Icon.ToolIcon;
import Cvt.Util.Draw.ShapePaintConfiguration;
import Cvt.Util.Draw.StrokeUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class SourceUtility extends ToolIcon {
	private final static int SRC_UTIL_WIDTH = 15;
	
	public SourceUtility() {
		super();
		_wPerhRatio = 0.38;
	}

	@Override
	public ToolIcon clone() {
		final ToolIcon clone = new SourceUtility();
		clone.copy(this);
		
		return clone;
	}

	@Override
	public Dimension getPreferedSize() {

		// With a width of 15 and a ratio of 0.38, the height is 15 / 0.38 ≈ 39.47, which the int
		// cast truncates to 39.
		return new Dimension(SRC_UTIL_WIDTH, (int)(SRC_UTIL_WIDTH / _wPerhRatio));
	}
	
	private Rectangle2D _alignBounds = null;
	@Override
	public Rectangle2D getAlignBounds() {
		// Built once, as a _w by _w square at the origin, from whatever _w holds on the first
		// call; the same object is returned after that.
		if (_alignBounds == null) {
			_alignBounds = new Rectangle2D.Double(0, 0, _w, _w);
		}
		
		return _alignBounds;
	}

	@Override
	public Point2D getSrcRelativePoint() {
		if (_srcRelativePt == null) {
			// On the right edge, half of _w down, which is the centre height of the square
			// alignment box; the destination point mirrors it on the left edge.
			_srcRelativePt = new Point2D.Double(_w, _w/2);
		}
		
		return _srcRelativePt;
	}

	@Override
	public Point2D getDstRelativePoint() {
		if (_dstRelativePt == null) {
			_dstRelativePt = new Point2D.Double(0, _w/2);
		}
		
		return _dstRelativePt;
	}

	@Override
	protected void drawSymbol(Graphics2D g, ShapePaintConfiguration shapeCfg, Rectangle2D rect) {
		// The colour is set to black directly, so shapeCfg does not affect this icon's fill.
		g.setColor(Color.BLACK);
		
		// The circle's diameter equals the rect width and its top touches the rect top; for a
		// width of 15, r is 7.5 and the arrowhead size wh is 3.75.
		double r = rect.getWidth() / 2.0;
		double wh = r / 2.0;

		double cx = rect.getCenterX();
		double cy = rect.getY() + r;
		g.fill(new Ellipse2D.Double(cx - r, cy - r, 2 * r, 2 * r));
		
		Path2D arrow = new Path2D.Double();
		AbstractToolLine.makeArrow(arrow, new Point2D.Double(cx, cy), new Point2D.Double(cx, rect.getMaxY()), wh, wh);
		
		// The previous stroke is saved so it can be put back after the dashed line; otherwise the
		// dash would carry over to whatever g draws next.
		Stroke old = g.getStroke();
		g.setStroke(StrokeUtils.DASHED_5);
		g.draw(new Line2D.Double(cx, cy, cx, rect.getMaxY()));
		
		// The arrow path was built before the stroke changed, and it is filled rather than
		// stroked, so the dash does not apply to it.
		g.fill(arrow);
		
		g.setStroke(old);
	}
}
