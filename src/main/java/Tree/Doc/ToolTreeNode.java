package Tree.Doc;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Map;
import java.util.Objects;
import java.util.function.ToIntFunction;

/**
 * A fault-tree node: its remark box (name, description) above its symbol; links leave from the
 * bottom of the symbol and arrive at the top of the box.
 */
public abstract class ToolTreeNode extends ToolNode {

	public static final double SYMBOL = 40;
	public static final double RMK_W = 100;
	public static final double RMK_H = 40;
	private static final String[] STYLES = { "PLAIN", "BOLD", "ITALIC", "BOLDITALIC" };

	/** null for the font of the view */
	protected Font _font;
	protected double _rmkW;
	protected double _rmkH;
	protected boolean _rmkHidden;

	protected ToolTreeNode() {
		setRmk(RMK_W, RMK_H, false);
	}

	public Font getFont() {
		return _font;
	}

	public void setFont(Font font) {
		_font = font;
	}

	public double[] getRmk() {
		return new double[] { _rmkW, _rmkH };
	}

	public boolean isRmkHidden() {
		return _rmkHidden;
	}

	/** Sizes the remark box; the node keeps its centre and top. */
	public void setRmk(double w, double h, boolean hidden) {
		double cx = _x + _w / 2;
		_rmkW = w;
		_rmkH = h;
		_rmkHidden = hidden;
		_w = Math.max(w, SYMBOL);
		_x = cx - _w / 2;
		_h = (hidden ? 0 : h) + SYMBOL;
	}

	/** @return name and description */
	public String[] getTexts() {
		Logical log = getLogical();
		return new String[] { getText(), log == null ? "" : Objects.toString(log.getProperty(Logical.PROP_DESC), "") };
	}

	@Override
	public void setBounds(double x, double y, double w, double h) {
		super.setBounds(x, y, _w, _h);
	}

	@Override
	public Point2D getLinkPoint(boolean src) {
		return new Point2D.Double(_x + _w / 2, src ? _y + _h : _y);
	}

	@Override
	public void draw(Graphics2D g) {
		Font font = g.getFont();
		if (_font != null) g.setFont(_font);
		Rectangle2D sym = new Rectangle2D.Double(_x + (_w - SYMBOL) / 2, _y + _h - SYMBOL, SYMBOL, SYMBOL);
		Rectangle2D rmk = new Rectangle2D.Double(_x + (_w - _rmkW) / 2, _y, _rmkW, _rmkH);
		String[] texts = getTexts();
		g.setColor(Color.BLACK);
		Shape clip = g.getClip();
		if (!_rmkHidden) {
			g.draw(rmk);
			g.clip(rmk);
		}
		for (int i = 0; i < (_rmkHidden ? 1 : 2); i++) {
			float x = (float) (_rmkHidden ? sym.getMaxX() + 4 : rmk.getCenterX() - g.getFontMetrics().stringWidth(texts[i]) / 2.0);
			g.drawString(texts[i], x, (float) (_rmkHidden ? sym.getCenterY() : _y + (i + 1) * g.getFontMetrics().getHeight()));
		}
		g.setClip(clip);
		_shapeCfg.configureGraphic(g);
		drawSymbol(g, sym);
		g.setFont(font);
	}

	protected abstract void drawSymbol(Graphics2D g, Rectangle2D r);

	@Override
	protected void writeXML(Map<String, String> attrs, ToIntFunction<ToolGraph> idOf) {
		super.writeXML(attrs, idOf);
		if (_font != null) attrs.put("font", _font.getName() + "-" + STYLES[_font.getStyle()] + "-" + _font.getSize());
		attrs.put("rmk", _rmkW + ";" + _rmkH + ";" + _rmkHidden);
	}

	@Override
	protected void readXML(Map<String, String> attrs, Document doc) throws ReflectiveOperationException {
		super.readXML(attrs, doc);
		if (attrs.containsKey("font")) _font = Font.decode(attrs.get("font"));
		String[] rmk = attrs.getOrDefault("rmk", RMK_W + ";" + RMK_H + ";false").split(";");
		setRmk(Double.parseDouble(rmk[0]), Double.parseDouble(rmk[1]), Boolean.parseBoolean(rmk[2]));
	}
}
