package Cvt.Res.Icon;

import Cvt.Util.Draw.ShapePaintConfiguration;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The symbol drawn for a node, with the points where its links leave and arrive (relative to
 * its top-left corner) and the bounds used to align it.
 */
public abstract class ToolIcon implements Cloneable {

	/** width / height of the symbol */
	protected double _wPerhRatio = 1.0;
	/** current size */
	protected double _w = 40;
	protected double _h = 40;
	/** relative points computed from the size, null until asked */
	protected Point2D _srcRelativePt;
	protected Point2D _dstRelativePt;

	/**
	 * Copies the state of <code>src</code>.
	 */
	public void copy(ToolIcon src) {
		_wPerhRatio = src._wPerhRatio;
		setSize(src._w, src._h);
	}

	@Override
	public ToolIcon clone() {
		try {
			return (ToolIcon) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public Dimension getPreferedSize() {
		return new Dimension(40, (int) (40 / _wPerhRatio));
	}

	/**
	 * Resizes the symbol; the relative points are computed again.
	 */
	public void setSize(double w, double h) {
		_w = w;
		_h = h;
		_srcRelativePt = null;
		_dstRelativePt = null;
	}

	/**
	 * Draws the symbol in <code>rect</code>, then its complement.
	 */
	public void draw(Graphics2D g, ShapePaintConfiguration cfg, Rectangle2D rect) {
		if (rect.getWidth() != _w || rect.getHeight() != _h) setSize(rect.getWidth(), rect.getHeight());
		drawSymbol(g, cfg, rect);
		drawComplement(g, cfg, rect);
	}

	protected abstract void drawSymbol(Graphics2D g, ShapePaintConfiguration cfg, Rectangle2D rect);

	/**
	 * Draws what lies around the symbol; nothing by default.
	 */
	public void drawComplement(Graphics2D g, ShapePaintConfiguration cfg, Rectangle2D rect) {
	}

	/**
	 * Fills the shapes with the fill colour, then draws their outline with the configured stroke.
	 */
	protected void drawAndFill(Graphics2D g, ShapePaintConfiguration cfg, Shape... shapes) {
		g.setColor(cfg.getBgColor());
		for (Shape s : shapes) {
			g.fill(s);
		}
		cfg.configureGraphic(g);
		for (Shape s : shapes) {
			g.draw(s);
		}
	}

	/**
	 * @return where links leave the symbol: the middle of its right side
	 */
	public Point2D getSrcRelativePoint() {
		if (_srcRelativePt == null) _srcRelativePt = new Point2D.Double(_w, _h / 2);
		return _srcRelativePt;
	}

	/**
	 * @return where links arrive: the middle of its left side
	 */
	public Point2D getDstRelativePoint() {
		if (_dstRelativePt == null) _dstRelativePt = new Point2D.Double(0, _h / 2);
		return _dstRelativePt;
	}

	public Rectangle2D getAlignBounds() {
		return new Rectangle2D.Double(0, 0, _w, _h);
	}
}
