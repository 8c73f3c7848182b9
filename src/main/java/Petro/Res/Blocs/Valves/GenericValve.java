/*
 * Draws a generic valve as a bow-tie filling the whole rect. The shape is built by a public static
 * helper that other code can reuse with any rect. The ratio of 2.0 gives a preferred size of 22 by
 * 11.
 */
package Petro.Res.Blocs.Valves;

import Cvt.Res.Icon.ToolIcon;
import Cvt.Util.Draw.ShapePaintConfiguration;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class GenericValve extends ToolIcon{
	public final static double VALVE_SIZE = 22.0;
	
	public GenericValve() {
		super();
		
		_wPerhRatio = 2.0;
	}
	
	@Override
	public Dimension getPreferedSize() {
		// Both dimensions come from VALVE_SIZE: width 22, height 22 / 2.0 = 11.
		return new Dimension((int)VALVE_SIZE, (int) (VALVE_SIZE / _wPerhRatio));
	}

	@Override
	public ToolIcon clone() {
		final ToolIcon clone = new GenericValve();
		clone.copy(this);
		
		return clone;
	}

	@Override
	protected void drawSymbol(Graphics2D g, ShapePaintConfiguration shapeCfg, Rectangle2D rect) {
		Path2D shape = createShape(rect);
		
		drawAndFill(g, shapeCfg, shape);
	}
	
	/**
	 * The path follows one diagonal, the right edge, the other diagonal and the left edge. It ends
	 * back at its start without closePath, so the result is two triangles touching at the rect's
	 * centre.
	 */
	public static Path2D createShape(Rectangle2D rect) {
		Path2D shape = new Path2D.Double();
		shape.append(new Line2D.Double(rect.getX(), rect.getY(), rect.getMaxX(), rect.getMaxY()), false);
		shape.lineTo(rect.getMaxX(), rect.getY());
		shape.lineTo(rect.getX(), rect.getMaxY());
		shape.lineTo(rect.getX(), rect.getY());
		
		return shape;
	}

}
