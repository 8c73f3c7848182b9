/*
 * Draws one whole-period result as a ring. createView calls the subclass's getResult with a null
 * interval, keeps only the first entry, and builds a component that paints a grey circle, a green
 * arc, the formatted value, the entry's key and the tile's icon. A percentage tile fills the arc
 * in proportion to the value, clamped to 0..100; any other tile draws a full arc. This class adds
 * no controls to the toolbar, so the refreshView call in the constructor is what builds the view.
 */
package Wind.Ui.Computation.ResultPanel.Production.Ring;

import Cvt.Logical.Logical;
import Cvt.Res.ResIcon;

import Util.Logging.Loggeur;

import Wind.Doc.WDoc;
import Wind.Ui.Computation.ResultPanel.ChartUtil.WResultChartPanel;
import Wind.Ui.Computation.TimeIntervalEnum;
import Wind.Ui.Computation.WResultHelper;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A ring showing one value of the whole period (a percentage fills the ring), with the icon of the
 * tile and the label of its confidence interval.
 */
public abstract class AbstractRingProductionPanelResult extends WResultChartPanel<JComponent> {

	protected AbstractRingProductionPanelResult(WResultHelper ca, Logical logTarget, WDoc doc, Consumer<WResultChartPanel<?>> selectAction, Predicate<WResultChartPanel<?>> selectPredicate) {
		super(ca, logTarget, doc, selectAction, selectPredicate);
		// Builds the view while the subclass is still being constructed, so getResult,
		// isPercentageGraph and getRingIcoKey must not depend on the subclass's own fields.
		refreshView();
	}

	/** @return the name of the icon in the ring */
	protected abstract String getRingIcoKey();

	/**
	 * True makes the arc proportional and formats the value with the percent precision plus "%";
	 * false draws a full ring and uses the plain digit format.
	 */
	protected abstract boolean isPercentageGraph();

	/** @return the value of the interval keys, one value labelled by its confidence interval for a null interval */
	public abstract Map<String, Double> getResult(TimeIntervalEnum interval, Logical onssFilter);

	@Override
	protected JComponent createView() {
		// If the query throws, the empty map still yields a grey ring and the icon.
		Map<String, Double> res = Map.of();
		try {
			// Filters on the target only when it is an ONSS; a farm target passes null.
			res = getResult(null, _logTarget instanceof Wind.Log.WLogONSS ? _logTarget : null);
		} catch (Exception e) {
			Loggeur.log(e);
		}
		Map.Entry<String, Double> value = res.isEmpty() ? null : res.entrySet().iterator().next();
		JComponent ring = new JComponent() {
			@Override
			protected void paintComponent(Graphics g0) {
				Graphics2D g = (Graphics2D) g0.create();
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				// For 220×220: d = min(220, 196) − 20 = 176 and x = 22; the 24 px kept below leave
				// room for the key label.
				int d = Math.min(getWidth(), getHeight() - 24) - 20, x = (getWidth() - d) / 2, y = 10;
				g.setStroke(new BasicStroke(14));
				g.setColor(Color.LIGHT_GRAY);
				g.drawOval(x, y, d, d);
				if (value != null) {
					double v = value.getValue();
					g.setColor(new Color(0x59A14F));
					// Starts at twelve o'clock and runs clockwise; for 75, the extent is −270.
					g.drawArc(x, y, d, d, 90, -(int) Math.round(isPercentageGraph() ? 3.6 * Math.max(0, Math.min(100, v)) : 360));
					g.setColor(getForeground());
					String text = isPercentageGraph() ? ca.getDigitFormater().getPercentDFPrecision().format(v) + "%" : ca.getDigitFormater().format(v); //$NON-NLS-1$
					g.drawString(text, getWidth() / 2 - g.getFontMetrics().stringWidth(text) / 2, y + d / 2 + 16);
					g.drawString(value.getKey(), getWidth() / 2 - g.getFontMetrics().stringWidth(value.getKey()) / 2, y + d + 20);
				}
				Icon icon = ResIcon.getIcon(getRingIcoKey());
				// Puts the icon's bottom edge at the ring's centre, above the value text drawn 16
				// px below it.
				icon.paintIcon(this, g, getWidth() / 2 - icon.getIconWidth() / 2, y + d / 2 - icon.getIconHeight());
				g.dispose();
			}
		};
		ring.setPreferredSize(new Dimension(220, 220));
		return ring;
	}
}
