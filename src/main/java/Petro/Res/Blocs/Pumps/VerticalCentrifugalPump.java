/*
 * Draws a vertical pump as five rectangles stacked from the top, centred on the rect's middle.
 * Their heights are 4, 1, 3, 7 and 1 sixteenths of the rect height, adding to exactly the full
 * height. The ratio of 0.25 gives a preferred size of 15 by 60.
 */
package Petro.Res.Blocs.Pumps;

import Cvt.Res.Icon.ToolIcon;
import Cvt.Util.Draw.ShapePaintConfiguration;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public class VerticalCentrifugalPump extends ToolIcon{
	private final static int V_PUMP_WIDTH = 15;
	
	public VerticalCentrifugalPump() {
		super();
		
		_wPerhRatio = .25;
	}

	@Override
	public ToolIcon clone() {
		final ToolIcon clone = new VerticalCentrifugalPump();
		clone.copy(this);
		
		return clone;
	}

	@Override
	public Dimension getPreferedSize() {
		return new Dimension(V_PUMP_WIDTH, (int)(V_PUMP_WIDTH / _wPerhRatio));
	}

	@Override
	protected void drawSymbol(Graphics2D g, ShapePaintConfiguration shapeCfg, Rectangle2D rect) {
		double h1 = rect.getHeight() * 4.0 / 16.0;
		double h2 = rect.getHeight() * 1.0 / 16.0;
		double h3 = rect.getHeight() * 3.0 / 16.0;
		double h4 = rect.getHeight() * 7.0 / 16.0;
		double h5 = rect.getHeight() * 1.0 / 16.0;
		
		// The widths are also taken from the height, not the width, so the drawing stays in
		// proportion only while the rect keeps the 1:4 shape.
		final double w2 = rect.getHeight() * 1.0 / 16.0;
		final double w4 = rect.getHeight() * 1.0 / 16.0;
		final double w5 = rect.getHeight() * 2.0 / 16.0;
		
		
		double rcx = rect.getCenterX();
		// The first and third pieces are squares. With height 60, h1 is 15, so the top square
		// spans the full 15 width. The neck and shaft below are 3.75 wide, and the base is 7.5
		// wide.
		Shape s1 = new Rectangle2D.Double(rcx - h1/2, rect.getY(), h1, h1);
		Shape s2 = new Rectangle2D.Double(rcx - w2/2, rect.getY() + h1, w2, h2);
		Shape s3 = new Rectangle2D.Double(rcx - h3/2, rect.getY() + h1 + h2, h3, h3);
		Shape s4 = new Rectangle2D.Double(rcx - w4/2, rect.getY() + h1 + h2 + h3, w4, h4);
		Shape s5 = new Rectangle2D.Double(rcx - w5/2, rect.getY() + h1 + h2 + h3 + h4, w5, h5);
		
		drawAndFill(g, shapeCfg, s1, s2, s3, s4, s5);
	}
}
