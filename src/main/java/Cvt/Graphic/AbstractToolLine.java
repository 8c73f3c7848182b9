package Cvt.Graphic;

import Cvt.Util.Draw.StrokeUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Map;
import java.util.function.ToIntFunction;

/**
 * A link drawn from one drawing to another, with an arrow at its end. Its ends follow the
 * drawings it links.
 */
public abstract class AbstractToolLine extends ToolGraph implements WithAnchorRelative {

	protected ToolGraph _src;
	protected ToolGraph _dst;
	private Map<String, String> _xmlEnds;
	protected boolean _dashed;

	public void setDashed(boolean dashed) {
		_dashed = dashed;
	}

	public ToolGraph getSrc() {
		return _src;
	}

	public ToolGraph getDst() {
		return _dst;
	}

	public void setEnds(ToolGraph src, ToolGraph dst) {
		_src = src;
		_dst = dst;
	}

	@Override
	public boolean isAnchorRelative() {
		return true;
	}

	/**
	 * @return the point of <code>end</code> where the link leaves or arrives: a point of its
	 *         symbol, or where the line between the centres crosses its border
	 */
	private static Point2D getEnd(ToolGraph end, ToolGraph other, boolean src) {
		Point2D point = end instanceof ToolNode node ? node.getLinkPoint(src) : null;
		if (point != null) return point;
		Rectangle2D r = end.getBounds();
		double dx = other.getBounds().getCenterX() - r.getCenterX();
		double dy = other.getBounds().getCenterY() - r.getCenterY();
		double s = Math.min(1, Math.min(dx == 0 ? 1 : r.getWidth() / 2 / Math.abs(dx), dy == 0 ? 1 : r.getHeight() / 2 / Math.abs(dy)));
		return new Point2D.Double(r.getCenterX() + s * dx, r.getCenterY() + s * dy);
	}

	private Line2D getLine() {
		return new Line2D.Double(getEnd(_src, _dst, true), getEnd(_dst, _src, false));
	}

	@Override
	public Rectangle2D getBounds() {
		return getLine().getBounds2D();
	}

	@Override
	public boolean contains(Point2D p) {
		return getLine().ptSegDist(p) <= 4;
	}

	@Override
	public void draw(Graphics2D g) {
		Line2D line = getLine();
		g.setColor(Color.BLACK);
		g.setStroke(_dashed ? StrokeUtils.DASHED_5 : new BasicStroke(1f));
		g.draw(line);
		Path2D arrow = new Path2D.Double();
		makeArrow(arrow, line.getP1(), line.getP2(), 8, 10);
		g.fill(arrow);
	}

	/**
	 * Appends to <code>dst</code> an arrow head of width <code>w</code> and length <code>h</code>
	 * whose tip is <code>to</code>, pointing away from <code>from</code>.
	 */
	public static void makeArrow(Path2D dst, Point2D from, Point2D to, double w, double h) {
		double len = from.distance(to);
		if (len == 0) return;
		double ux = (to.getX() - from.getX()) / len;
		double uy = (to.getY() - from.getY()) / len;
		double bx = to.getX() - ux * h;
		double by = to.getY() - uy * h;
		dst.moveTo(to.getX(), to.getY());
		dst.lineTo(bx - uy * w / 2, by + ux * w / 2);
		dst.lineTo(bx + uy * w / 2, by - ux * w / 2);
		dst.closePath();
	}

	@Override
	public String getDisplayedName() {
		return _src + " -> " + _dst; //$NON-NLS-1$
	}

	@Override
	protected void writeXML(Map<String, String> attrs, ToIntFunction<ToolGraph> idOf) {
		attrs.put("src", Integer.toString(idOf.applyAsInt(_src))); //$NON-NLS-1$
		attrs.put("dst", Integer.toString(idOf.applyAsInt(_dst))); //$NON-NLS-1$
		attrs.put("dashed", Boolean.toString(_dashed)); //$NON-NLS-1$
	}

	@Override
	protected void readXML(Map<String, String> attrs, Cvt.Document doc) {
		_xmlEnds = attrs;
		_dashed = Boolean.parseBoolean(attrs.get("dashed")); //$NON-NLS-1$
	}

	@Override
	protected void connectXML(Map<String, ToolGraph> ids) {
		setEnds(ids.get(_xmlEnds.get("src")), ids.get(_xmlEnds.get("dst"))); //$NON-NLS-1$ //$NON-NLS-2$
		_xmlEnds = null;
	}
}
