package Tree.Doc;

import Bool.Doc.LogCCF;

import Cvt.Att.Attribut;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Law.Law;
import Cvt.Logical.Logical;
import Cvt.Option.OptionItem;
import Cvt.Option.OptionItemViewOrToolTip;
import Cvt.Option.ViewOrToolTipOption;
import Cvt.Res.ResCvt;
import Cvt.Script.ScriptItemResultList;
import Cvt.Script.ScriptResultEvaluator;

import Util.Graphics.TextPaintConfiguration;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;

/**
 * A fault-tree node: its remark box (the texts the document options put in the view, ID and name
 * at first) above its symbol; links leave from the bottom of the symbol and arrive at the top of
 * the box, which grows to hold its texts.
 */
public abstract class ToolTreeNode extends ToolNode {

	public static final double SYMBOL = 40;
	public static final double RMK_W = 100;
	public static final double RMK_H = 40;
	/** the font of the nodes that have none of their own */
	public static final Font FONT = new Font(Font.DIALOG, Font.PLAIN, 12);
	private static final Graphics2D MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();

	/** null for {@link #FONT} */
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

	/** @return the measures of the texts written in <code>f</code>, {@link #FONT} when null */
	public static FontMetrics metrics(Font f) {
		return MEASURE.getFontMetrics(f == null ? FONT : f);
	}

	/** @return the texts in the box */
	public String[] getTexts() {
		return infos(false).toArray(String[]::new);
	}

	/** @return the type of the node, then the texts the options put in the tooltip, each after its label */
	@Override
	public String getToolTip(MouseEvent e) {
		Logical log = getLogical();
		return log == null || log.getLogTypeDefine() == null ? null : ResCvt.getString(log.getLogTypeDefine().getTypeNameKey()) + infos(true).stream().map(t -> "\n" + t).collect(Collectors.joining()); //$NON-NLS-1$
	}

	/**
	 * @return the texts of the logical (ID, name, description, attributes, law, law code, CCF) that
	 *         the document options of its type ("Event" or "Gate") show in the tooltip, or in the view
	 */
	private List<String> infos(boolean tip) {
		Logical log = getLogical();
		Document doc = getDocument();
		if (log == null || doc == null || doc.getAppl() == null) return List.of(getText());
		List<String> infos = new ArrayList<>();
		String section = section();
		for (OptionItem item : doc.getAppl().getOptionManager().getItems(true)) {
			if (item instanceof OptionItemViewOrToolTip && item.getSection().equals(section) && doc.getDocOptions().getProperty(section, item.getKey()) instanceof ViewOrToolTipOption o && (tip ? o.isInToolTip() : o.isInView())) {
				String value = switch (item.getKey()) {
				case "LawCode" -> log.getProperty("Law") instanceof Law law ? Integer.toString(law.getID()) : ""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				case "ccf" -> log.getParentUsers(LogCCF.class, "Logicals").stream().map(Logical::toString).collect(Collectors.joining(", ")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				case Logical.PROP_ATTRIBUTS -> doc.getLogicalManager().stream(Attribut.class, Attribut.TYPE).filter(a -> log.getAttValueStr(a) != null).map(a -> a + "=" + log.getAttValueStr(a)).collect(Collectors.joining(", ")); //$NON-NLS-1$ //$NON-NLS-2$
				default -> Objects.toString(log.getProperty(item.getKey()), ""); //$NON-NLS-1$
				};
				if (!value.isEmpty()) infos.add(tip ? item.getLabel() + " : " + value : value); //$NON-NLS-1$
			}
		}
		return infos;
	}

	/** @return the section of the document options of the node */
	private String section() {
		return getLogical() != null && getLogical().getDataType() == 11 ? "Gate" : "Event"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the values of the result scripts of the options ("AddInfoString") for the logical,
	 *         none while there are no results
	 */
	public List<String> getResults() {
		Document doc = getDocument();
		if (getLogical() == null || doc == null || !(doc.getDocOptions().getProperty(section(), "AddInfoString") instanceof ScriptItemResultList scripts)) return List.of(); //$NON-NLS-1$
		return scripts.getScripts().stream().map(t -> ScriptResultEvaluator.evaluate(doc, getLogical(), t)).filter(Objects::nonNull).map(doc.getDocOptions().get()::formatValue).toList();
	}

	/** the height of the box grows to hold the texts */
	@Override
	public Rectangle2D getBounds() {
		return new Rectangle2D.Double(_x, _y, _w, (rmkHidden ? 0 : Math.max(rmkH, getTexts().length * metrics(font).getHeight() + 10.0)) + SYMBOL);
	}

	@Override
	public void setBounds(double x, double y, double w, double h) {
		super.setBounds(x, y, _w, _h);
	}

	@Override
	public Point2D getLinkPoint(boolean src) {
		return new Point2D.Double(_x + _w / 2, src ? getBounds().getMaxY() : _y);
	}

	@Override
	public void draw(Graphics2D g) {
		Font old = g.getFont();
		g.setFont(font == null ? FONT : font);
		double h = getBounds().getHeight();
		Rectangle2D sym = new Rectangle2D.Double(_x + (_w - SYMBOL) / 2, _y + h - SYMBOL, SYMBOL, SYMBOL);
		Rectangle2D rmk = new Rectangle2D.Double(_x + (_w - rmkW) / 2, _y, rmkW, h - SYMBOL);
		String[] texts = getTexts();
		Shape clip = g.getClip();
		_shapeCfg.configureGraphic(g);
		if (!rmkHidden) g.draw(rmk);
		g.clip(rmk);
		for (int i = 0; !rmkHidden && i < texts.length; i++) {
			g.drawString(texts[i], (float) (rmk.getCenterX() - g.getFontMetrics().stringWidth(texts[i]) / 2.0), (float) (_y + (i + 1) * g.getFontMetrics().getHeight()));
		}
		g.setClip(clip);
		drawSymbol(g, sym);
		// the results written at the right of the symbol, in the font and colour of the options
		List<String> results = getResults();
		if (!results.isEmpty() && getDocument().getDocOptions().getProperty(section(), "TxtPaintCfg") instanceof TextPaintConfiguration cfg) { //$NON-NLS-1$
			g.setFont(cfg.getFont());
			g.setColor(cfg.getColor());
		}
		for (int i = 0; i < results.size(); i++) {
			g.drawString(results.get(i), (float) sym.getMaxX() + 4, (float) (sym.getY() + (i + 1) * g.getFontMetrics().getHeight()));
		}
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
