/*
 * Holds how a shape is drawn: outline and fill colours, stroke, and whether corners are rounded
 * and by how much. Setters return the same instance so calls chain; configureGraphic applies the
 * outline settings to a Graphics2D and createShape gives the shape to draw from a box.
 */
package Cvt.Util.Draw;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

/**
 * How a shape is drawn: outline and fill colours, stroke, rounded corners, sized to its text.
 */
public class ShapePaintConfiguration {

	private Color _color = Color.BLACK;
	private Color _bgColor = Color.WHITE;
	private Stroke _stroke = new BasicStroke(1f);
	private boolean _roundedRect;
	private boolean _fitToText;
	/**
	 * Used as both arc width and height, and only when rounded corners are on.
	 */
	private int _arc = 10;

	public ShapePaintConfiguration() {
	}

	/**
	 * Copies references, so the copy and the model share the same Stroke object.
	 */
	public ShapePaintConfiguration(ShapePaintConfiguration model) {
		_color = model._color;
		_bgColor = model._bgColor;
		_stroke = model._stroke;
		_roundedRect = model._roundedRect;
		_fitToText = model._fitToText;
		_arc = model._arc;
	}

	public Color getColor() {
		return _color;
	}

	public ShapePaintConfiguration setColor(Color color) {
		_color = color;
		return this;
	}

	public Color getBgColor() {
		return _bgColor;
	}

	public ShapePaintConfiguration setBgColor(Color bgColor) {
		_bgColor = bgColor;
		return this;
	}

	public ShapePaintConfiguration setStroke(Stroke stroke) {
		_stroke = stroke;
		return this;
	}

	public ShapePaintConfiguration setRoundedRect(boolean roundedRect) {
		_roundedRect = roundedRect;
		return this;
	}

	public boolean isFitToText() {
		return _fitToText;
	}

	public ShapePaintConfiguration setFitToText(boolean fitToText) {
		_fitToText = fitToText;
		return this;
	}

	public ShapePaintConfiguration setArc(int arc) {
		_arc = arc;
		return this;
	}

	/**
	 * Sets the outline colour and the stroke on <code>g</code>.
	 */
	public void configureGraphic(Graphics2D g) {
		g.setColor(_color);
		g.setStroke(_stroke);
	}

	/**
	 * @return the box of <code>rect</code>, rounded when asked
	 */
	public Shape createShape(Rectangle2D rect) {
		// Unrounded, the given rectangle itself is returned; rounded, a 100 by 40 box gets corner
		// arcs 10 wide and 10 high by default.
		if (!_roundedRect) return rect;
		return new RoundRectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), _arc, _arc);
	}
}
