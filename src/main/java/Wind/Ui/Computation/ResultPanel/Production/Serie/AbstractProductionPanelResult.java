/*
 * Charts a main series as bars and its sub-series as lines, with a table of the values below. The
 * interval combo (whole period, per year, per month per year) and the ONSS combo (all, or one ONSS
 * logical of the document) both trigger refreshView. refreshView runs createView, which calls
 * getResult and then getSubResult with the chosen interval and ONSS, builds one table row per key
 * of the main series, and passes both maps to the inner Chart. Chart scales the bars and the
 * left-axis lines to the largest left value, and the right-axis lines to the largest right value.
 * Sub-series values are matched to the main keys through WResultHelper.valueAt.
 */
package Wind.Ui.Computation.ResultPanel.Production.Serie;

import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Util.Logging.Loggeur;

import Wind.Doc.WDoc;
import Wind.Log.WLogONSS;
import Wind.Ui.Computation.ResultPanel.ChartUtil.WResultChartPanel;
import Wind.Ui.Computation.TimeIntervalEnum;
import Wind.Ui.Computation.WResultHelper;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A chart of a main series by time interval (bars), or of its value over the whole period with its
 * confidence interval, with sub-series (lines), some of them on a right axis, and the table of the
 * values. The interval and the ONSS are chosen above the chart.
 */
public abstract class AbstractProductionPanelResult extends WResultChartPanel<JComponent> {

	/**
	 * Index 0 colours the bars and the main legend. Sub-series take 1, 2, 3 and then wrap, so a
	 * fourth sub-series reuses the bar colour.
	 */
	private static final Color[] COLORS = { new Color(0x4E79A7), new Color(0xF28E2B), new Color(0x59A14F), new Color(0xE15759) };
	private final List<String> _rightAxisKeys;
	private final String _rightAxisLegendKey;
	/**
	 * The leading string item fails the TimeIntervalEnum test in createView, so it stands for a
	 * null interval (the whole period).
	 */
	private final JComboBox<Object> _interval = new JComboBox<>(new Object[] { ResCvt.getString("RESULT_GLOBAL"), TimeIntervalEnum.PER_YEAR, TimeIntervalEnum.PER_MONTH_PER_YEAR }); //$NON-NLS-1$
	/**
	 * The leading string item likewise gives a null ONSS filter.
	 */
	private final JComboBox<Object> _onss = new JComboBox<>(new Object[] { ResCvt.getString("RESULT_ALL_ONSS") }); //$NON-NLS-1$

	protected AbstractProductionPanelResult(WResultHelper ca, Logical logTarget, ArrayList<String> rightAxisSeriesKeys, String rightAxisLegendKey, WDoc doc, Consumer<WResultChartPanel<?>> selectAction,
			Predicate<WResultChartPanel<?>> selectPredicate) {
		super(ca, logTarget, doc, selectAction, selectPredicate);
		// Stored translated because sub-series are keyed by translated names, and contains
		// compares against those keys.
		_rightAxisKeys = rightAxisSeriesKeys.stream().map(ResCvt::getString).toList();
		_rightAxisLegendKey = rightAxisLegendKey;
		ca.getFilteredLogs(WLogONSS.TYPE).forEach(_onss::addItem);
		_interval.addActionListener(e -> refreshView());
		_onss.addActionListener(e -> refreshView());
		_bar.add(_interval);
		_bar.add(_onss);
		// Builds the first view while a subclass is still being constructed, so the abstract
		// queries must not rely on its fields.
		refreshView();
	}

	/** @return the main series by interval key; one value for a null interval */
	public abstract Map<String, Double> getResult(TimeIntervalEnum interval, Logical onssFilter);

	/** @return the sub-series by their (translated) names, after {@link #getResult} */
	public abstract Map<String, Map<String, Double>> getSubResult(TimeIntervalEnum interval, Logical onssFilter);

	protected abstract String getGraphMainLegendKey();

	/** @return the formats of the value columns: the main series, then the sub-series */
	protected abstract ArrayList<String> getTabValuFormats(Map<String, Double> cats, Map<String, Map<String, Double>> subCats);

	@Override
	protected JComponent createView() {
		TimeIntervalEnum interval = _interval.getSelectedItem() instanceof TimeIntervalEnum t ? t : null;
		Logical onss = _onss.getSelectedItem() instanceof Logical log ? log : null;
		// Empty defaults let a failed query log the error and still show empty axes and an empty
		// table.
		Map<String, Double> cats = Map.of();
		Map<String, Map<String, Double>> subs = Map.of();
		try {
			cats = getResult(interval, onss);
			subs = getSubResult(interval, onss);
		} catch (Exception e) {
			Loggeur.log(e);
		}
		// Column names for the series: the main legend first, then the sub-series in map order; c
		// indexes this list.
		List<String> names = new ArrayList<>(List.of(ResCvt.getString(getGraphMainLegendKey())));
		names.addAll(subs.keySet());
		List<String> formats = getTabValuFormats(cats, subs);
		Object[][] rows = new Object[cats.size()][names.size() + 1];
		int r = 0;
		for (String key : cats.keySet()) {
			rows[r][0] = key;
			for (int c = 0; c < names.size(); c++) {
				// A single whole-period sub value pairs with a single main value even when the
				// keys differ.
				Double v = c == 0 ? cats.get(key) : WResultHelper.valueAt(subs.get(names.get(c)), key, cats);
				// When there are fewer formats than series, the last format is reused; with 2
				// formats and 3 series, series 2 uses format 1. Missing values show as blank
				// cells.
				rows[r][c + 1] = v == null ? "" : String.format(formats.get(Math.min(c, formats.size() - 1)), v); //$NON-NLS-1$
			}
			r++;
		}
		// The blank header for the key column is added only after the loop, so that names.get(c)
		// lines up with the series during the loop.
		names.add(0, ""); //$NON-NLS-1$
		JTable table = new JTable(rows, names.toArray());
		table.setEnabled(false);
		JScrollPane values = new JScrollPane(table);
		// Under BorderLayout SOUTH only the 90 px height counts; the width stretches.
		values.setPreferredSize(new Dimension(0, 90));
		JPanel view = new JPanel(new BorderLayout());
		view.add(new Chart(cats, subs), BorderLayout.CENTER);
		view.add(values, BorderLayout.SOUTH);
		return view;
	}

	/** The bars of the main series and the lines of the sub-series, with their legend. */
	private class Chart extends JComponent {

		private final Map<String, Double> _cats;
		private final Map<String, Map<String, Double>> _subs;

		Chart(Map<String, Double> cats, Map<String, Map<String, Double>> subs) {
			_cats = cats;
			_subs = subs;
			setPreferredSize(new Dimension(400, 220));
		}

		/**
		 * The left maximum covers the bars and the sub-series not on the right axis; the right
		 * maximum covers only the right-axis sub-series. A non-positive, NaN or infinite maximum,
		 * or no values at all, gives 1, which avoids dividing by zero.
		 */
		private double max(boolean right) {
			double max = right ? 0 : _cats.values().stream().mapToDouble(Double::doubleValue).max().orElse(0);
			for (Map.Entry<String, Map<String, Double>> e : _subs.entrySet()) {
				if (_rightAxisKeys.contains(e.getKey()) == right) max = Math.max(max, e.getValue().values().stream().mapToDouble(Double::doubleValue).max().orElse(0));
			}
			return max > 0 && !Double.isInfinite(max) ? max : 1;
		}

		@Override
		protected void paintComponent(Graphics g0) {
			Graphics2D g = (Graphics2D) g0.create();
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// n is at least 1, so slot stays finite when the main series is empty.
			int left = 60, right = 60, top = 36, bottom = 24, w = getWidth() - left - right, h = getHeight() - top - bottom, n = Math.max(1, _cats.size());
			double maxLeft = max(false), maxRight = max(true);
			g.setColor(getForeground());
			g.drawLine(left, top + h, left + w, top + h);
			g.drawLine(left, top, left, top + h);
			g.drawLine(left + w, top, left + w, top + h);
			// Prints each axis maximum to 4 significant digits, for example 812.5.
			g.drawString(String.format("%.4g", maxLeft), 2, top + 5); //$NON-NLS-1$
			g.drawString(String.format("%.4g", maxRight), left + w + 4, top + 5); //$NON-NLS-1$
			g.drawString(ResCvt.getString(_rightAxisLegendKey), left + w - g.getFontMetrics().stringWidth(ResCvt.getString(_rightAxisLegendKey)), top - 6);
			double slot = (double) w / n;
			// Draws only every labelStep-th key so labels sit about 70 px apart: 36 months on w =
			// 280 gives ceil(2520 / 280) = 9.
			int i = 0, labelStep = Math.max(1, (int) Math.ceil(n * 70 / Math.max(1.0, w)));
			for (Map.Entry<String, Double> e : _cats.entrySet()) {
				// A negative value gives a negative height, and fillRect draws nothing for it.
				int bh = (int) (h * e.getValue() / maxLeft);
				g.setColor(COLORS[0]);
				// Each bar spans the middle 60% of its slot and is at least 1 px wide.
				g.fillRect((int) (left + i * slot + slot * 0.2), top + h - bh, (int) Math.max(1, slot * 0.6), bh);
				g.setColor(getForeground());
				if (i % labelStep == 0) g.drawString(e.getKey(), (int) (left + i * slot), top + h + 16);
				i++;
			}
			int s = 1, legendX = left;
			g.setColor(COLORS[0]);
			g.drawString(ResCvt.getString(getGraphMainLegendKey()), legendX, 12);
			legendX += g.getFontMetrics().stringWidth(ResCvt.getString(getGraphMainLegendKey())) + 16;
			g.setStroke(new BasicStroke(2));
			for (Map.Entry<String, Map<String, Double>> sub : _subs.entrySet()) {
				double max = _rightAxisKeys.contains(sub.getKey()) ? maxRight : maxLeft;
				g.setColor(COLORS[s++ % COLORS.length]);
				g.drawString(sub.getKey(), legendX, 12);
				legendX += g.getFontMetrics().stringWidth(sub.getKey()) + 16;
				int prevX = -1, prevY = 0;
				i = 0;
				for (String key : _cats.keySet()) {
					Double v = WResultHelper.valueAt(sub.getValue(), key, _cats);
					// i advances before the null check, so skipped keys still use up their slot.
					int x = (int) (left + (i++ + 0.5) * slot);
					// prevX is kept across a missing value, so the line joins the previous point
					// directly to the next one.
					if (v == null) continue;
					int y = top + h - (int) (h * v / max);
					g.fillOval(x - 3, y - 3, 6, 6);
					// The first drawn point has no predecessor, so it gets no segment.
					if (prevX >= 0) g.drawLine(prevX, prevY, x, y);
					prevX = x;
					prevY = y;
				}
			}
			// Disposes the copy made by create(), leaving the caller's Graphics unchanged.
			g.dispose();
		}
	}
}
