/*
 * Draws a pump as three squares stacked and centred on the rect's middle. Their sizes are 3.5/9,
 * 2/9 and 3.5/9 of the height, summing to exactly the full height. The 4/9 ratio gives a preferred
 * size of 26 by 58, since 26 / (4/9) = 58.5 truncates to 58.
 */
package Petro.Res.Blocs.Pumps;

import Cvt.Res.Icon.ToolIcon;
import Cvt.Util.Draw.ShapePaintConfiguration;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public class ReciprocatingPump extends ToolIcon{
	private final static int R_PUMP_WIDTH = 26;
	
	public ReciprocatingPump() {
		super();
		
		_wPerhRatio = 4.0 / 9.0;
	}

	@Override
	public Dimension getPreferedSize() {	
		return new Dimension(R_PUMP_WIDTH, (int)(R_PUMP_WIDTH / _wPerhRatio));
	}

	@Override
	public ToolIcon clone() {
		final ToolIcon clone = new ReciprocatingPump();
		clone.copy(this);
		
		return clone;
	}

	@Override
	protected void drawSymbol(Graphics2D g, ShapePaintConfiguration shapeCfg, Rectangle2D rect) {
		double h1 = rect.getHeight() * 3.5 / 9.0;
		double h2 = rect.getHeight() * 2.0 / 9.0;
		double h3 = rect.getHeight() * 3.5 / 9.0;
		
		double rcx = rect.getCenterX();
		// Each square's top is the sum of the heights above it; for a height of 58 the sides are
		// about 22.56, 12.89 and 22.56.
		Shape s1 = new Rectangle2D.Double(rcx - h1/2, rect.getY(), h1, h1);
		Shape s2 = new Rectangle2D.Double(rcx - h2/2, rect.getY() + h1, h2, h2);
		Shape s3 = new Rectangle2D.Double(rcx - h3/2, rect.getY() + h1 + h2, h3, h3);
		
		drawAndFill(g, shapeCfg, s1, s2, s3);
	}
}
