/*
 * Draws a pump icon: a circle on the left with a discharge line along its top tangent out to the
 * right edge. A triangular foot sits under the circle, and a small half circle with a shaft line
 * marks the centre. Every measure is taken from the rect height, and drawComplement repeats the
 * same arithmetic so its lines join the symbol. The ratio of 1.0 gives a square 45 by 45 preferred
 * size.
 */
package Petro.Res.Blocs.Pumps;

import Cvt.Graphic.AbstractToolLine;
import Cvt.Res.Icon.ToolIcon;
import Cvt.Util.Draw.ShapePaintConfiguration;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class HorizontalCentrifugalPump extends ToolIcon {
	public HorizontalCentrifugalPump() {
		super();

		_wPerhRatio = 1.0;
	}

	@Override
	public ToolIcon clone() {
		final ToolIcon clone = new HorizontalCentrifugalPump();
		clone.copy(this);
		
		return clone;
	}

	@Override
	public void drawSymbol(Graphics2D g, ShapePaintConfiguration shapeCfg, Rectangle2D rect) {
		final double marginLine = 0.0;
		// The circle's radius is a third of the height and its centre sits r in from the left
		// edge, so the circle touches that edge; for a height of 45, r is 15 and the arrow sizes
		// are 3.75.
		final double r = rect.getHeight() / 3.0;
		final double arrowW =rect.getHeight() / 12.0;
		final double arrowH = rect.getHeight() / 12.0;
		
		double cx = rect.getX() + r;
		double cy = rect.getCenterY();
		double ax = rect.getX();
		double ay = rect.getMaxY();
		double bx = rect.getX() + 2.0 * r;
		double by = ay;
		double xx0 = cx - r;
		double yx0 = cy - r;
		// h is the vertical distance from the circle centre down to the bottom edge, where the
		// triangle's base runs from ax to bx, a span of 2r.
		double h = ay - cy;
		
		// ac is the distance from the bottom-left corner A to the centre; since ax is r left of
		// cx, d = ac − r is how far A lies from the circle edge along that line. For a height of
		// 45: ac = √(15² + 22.5²) ≈ 27.04, so d ≈ 12.04.
		double ac = Math.sqrt(Math.pow(cx - ax, 2) + Math.pow(cy - ay, 2));
		double d = ac - r;
		// Get the point axd, for which axd-ax = r*d/ac
		double axd = ax +  r * d / ac;
		// Get the point ayd, for which ay-ayd = h*d/ac
		double ayd = ay -  h * d / ac;
		// Get the point bxd, for which bx-bxd = r*d/ac
		double bxd = bx -  r * d / ac;
		// Get the point byd, for which by-byd = h*d/ac
		double byd = by -  h * d / ac;
		
		Path2D triangle = new Path2D.Double();
		// The path runs from the rim point down to A, across the base to B, and back up to B's rim
		// point; it is never closed with closePath.
		triangle.append(new Line2D.Double(axd, ayd, ax, ay), false);
		triangle.lineTo(bx, by);
		triangle.lineTo(bxd, byd);
		drawAndFill(g, shapeCfg, triangle);
		
		Path2D shape = new Path2D.Double();
		// The arc starts at the top of the circle (90°) and sweeps 270° counterclockwise through
		// the left and bottom, ending at its right point. The connected appends then rise from
		// there to the top tangent, go back to the top of the circle, and run along the tangent to
		// the right edge.
		shape.append(new Arc2D.Double(xx0, yx0, 2 * r, 2 * r, 90, 270, Arc2D.OPEN), false);
		shape.append(new Line2D.Double(cx + r, yx0, cx, yx0), true);
		shape.append(new Line2D.Double(cx + r, yx0, rect.getMaxX() - marginLine, yx0), true);
		
		drawAndFill(g, shapeCfg, shape);
		
		Path2D arrow = new Path2D.Double();
		// The arrow follows the same top tangent line, from the circle's left x to the right edge.
		AbstractToolLine.makeArrow(arrow, new Point2D.Double(xx0, yx0), new Point2D.Double(rect.getMaxX() - marginLine, yx0), arrowW, arrowH);
		drawAndFill(g, shapeCfg, arrow);
		
		double r2 = r / 5.0;
		shape = new Path2D.Double();
		// An extent of −180 from 90° sweeps clockwise, giving the right half of a circle one fifth
		// the size of the pump circle. The shaft line from the centre to the left edge is appended
		// unconnected, so it starts a new subpath.
		shape.append(new Arc2D.Double(cx - r2, cy - r2, 2 * r2, 2 * r2, 90, -180, Arc2D.OPEN), false);
		shape.append(new Line2D.Double(cx, cy, rect.getX(), cy), false);
		
		drawAndFill(g, shapeCfg, shape);
	}
	

	@Override
	public void drawComplement(Graphics2D g, ShapePaintConfiguration shapeCfg, Rectangle2D rect) {
		final double marginLine = 0.0;
		// r and yx0 must stay equal to the values in drawSymbol, so that these lines start exactly
		// where the discharge line ends.
		final double r = rect.getHeight() / 3.0;
		
		double cy = rect.getCenterY();
		double yx0 = cy - r;
		
		shapeCfg.configureGraphic(g);
		// With marginLine at 0 this first segment has no length; the second drops from the top
		// tangent at the right edge down to the vertical centre.
		g.draw(new Line2D.Double(rect.getMaxX() - marginLine, yx0, rect.getMaxX(), yx0));
		g.draw(new Line2D.Double(rect.getMaxX(), yx0, rect.getMaxX(), cy));
	}

	@Override
	public Dimension getPreferedSize() {
		return new Dimension(45, (int)(45 / _wPerhRatio));
	}
}
