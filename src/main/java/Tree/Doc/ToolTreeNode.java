package Tree.Doc;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Map;
import java.util.Objects;
import java.util.function.ToIntFunction;

import lombok.Getter;
import lombok.Setter;

/**
 * A fault-tree node: its remark box (name, description) above its symbol; links leave from the
 * bottom of the symbol and arrive at the top of the box.
 */
public abstract class ToolTreeNode extends ToolNode {

	public static final double SYMBOL = 40;
	public static final double RMK_W = 100;
	public static final double RMK_H = 40;

	/** null for the font of the view */
	@Getter
	@Setter
	protected Font font;
	protected double rmkW;
	protected double rmkH;
	@Getter
	protected boolean rmkHidden;

	protected ToolTreeNode() {
		setRmk(RMK_W, RMK_H, false);
	}

	public double[] getRmk() {
		return new double[] { rmkW, rmkH };
	}

	/** Sizes the remark box; the node keeps its centre and top. */
	public void setRmk(double w, double h, boolean hidden) {
		double cx = _x + _w / 2;
		rmkW = w;
		rmkH = h;
		rmkHidden = hidden;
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
		Font old = g.getFont();
		if (font != null) g.setFont(font);
		Rectangle2D sym = new Rectangle2D.Double(_x + (_w - SYMBOL) / 2, _y + _h - SYMBOL, SYMBOL, SYMBOL);
		Rectangle2D rmk = new Rectangle2D.Double(_x + (_w - rmkW) / 2, _y, rmkW, rmkH);
		String[] texts = getTexts();
		Shape clip = g.getClip();
		_shapeCfg.configureGraphic(g);
		if (!rmkHidden) g.draw(rmk);
		g.clip(rmk);
		for (int i = 0; !rmkHidden && i < 2; i++) {
			g.drawString(texts[i], (float) (rmk.getCenterX() - g.getFontMetrics().stringWidth(texts[i]) / 2.0), (float) (_y + (i + 1) * g.getFontMetrics().getHeight()));
		}
		g.setClip(clip);
		drawSymbol(g, sym);
		g.setFont(old);
	}

	protected abstract void drawSymbol(Graphics2D g, Rectangle2D r);

	@Override
	protected void writeXML(Map<String, String> attrs, ToIntFunction<ToolGraph> idOf) {
		super.writeXML(attrs, idOf);
		if (font != null) attrs.put("font", font.getName() + ";" + font.getStyle() + ";" + font.getSize());
		attrs.put("rmk", rmkW + ";" + rmkH + ";" + rmkHidden);
	}

	@Override
	protected void readXML(Map<String, String> attrs, Document doc) throws ReflectiveOperationException {
		super.readXML(attrs, doc);
		String[] f = attrs.getOrDefault("font", "").split(";");
		if (f.length == 3) font = new Font(f[0], Integer.parseInt(f[1]), Integer.parseInt(f[2]));
		String[] rmk = attrs.getOrDefault("rmk", RMK_W + ";" + RMK_H + ";false").split(";");
		setRmk(Double.parseDouble(rmk[0]), Double.parseDouble(rmk[1]), Boolean.parseBoolean(rmk[2]));
	}
}
