package Wind.Ui.Computation;

import Computation.Case.CaseAnalysis;

import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Moca.Computation.MocaCaseAnalysisForVars;

import Util.Logging.Loggeur;

import Wind.Doc.WDoc;
import Wind.Log.Location.WLogFarm;
import Wind.Ui.Computation.ResultPanel.ChartUtil.WResultChartPanel;
import Wind.Ui.Computation.ResultPanel.Production.ProductionTablePanel;
import Wind.Ui.Computation.ResultPanel.Production.Ring.AvailabilityRingPanelResult;
import Wind.Ui.Computation.ResultPanel.Production.Serie.AvailabilityPanelResult;
import Wind.Ui.Computation.ResultPanel.Production.Serie.ProductionPanelResult;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.IOException;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The results of the case displayed in the result bank: the availability ring and the production
 * KPI table above the production and availability charts; a click selects a tile.
 */
public class WResultDashboard extends JPanel {

	private WResultChartPanel<?> _selected;

	public WResultDashboard() {
		super(new BorderLayout());
	}

	/** Shows the results of the displayed case of the document, or that it has none. */
	public void refresh(WDoc doc) {
		removeAll();
		CaseAnalysis displayed = doc.getResultBank().getDisplayedCase();
		try {
			if (displayed instanceof MocaCaseAnalysisForVars ca && ca.isWithResult()) {
				ca.load();
				add(createTiles(new WResultHelper(ca, doc), doc), BorderLayout.CENTER);
			} else {
				add(new JLabel(ResCvt.getString("DLG_RESULT_NONE"), JLabel.CENTER), BorderLayout.CENTER); //$NON-NLS-1$
			}
		} catch (IOException e) {
			Loggeur.log(e);
			add(new JLabel(e.getMessage(), JLabel.CENTER), BorderLayout.CENTER);
		}
		revalidate();
		repaint();
	}

	/** The tiles target the first farm: the KPI table is computed for all its ONSS or one of them. */
	private JPanel createTiles(WResultHelper helper, WDoc doc) {
		Consumer<WResultChartPanel<?>> select = p -> _selected = p;
		Predicate<WResultChartPanel<?>> isSelected = p -> p == _selected;
		Logical farm = doc.getLogicalManager().stream(Logical.class, WLogFarm.TYPE).findFirst().orElse(null);
		JPanel top = new JPanel(new BorderLayout());
		top.add(new AvailabilityRingPanelResult(helper, farm, doc, select, isSelected), BorderLayout.WEST);
		top.add(new ProductionTablePanel(helper, farm, doc, select, isSelected), BorderLayout.CENTER);
		JPanel charts = new JPanel(new GridLayout(1, 2));
		charts.add(new ProductionPanelResult(helper, farm, doc, select, isSelected));
		charts.add(new AvailabilityPanelResult(helper, farm, doc, select, isSelected));
		JPanel tiles = new JPanel(new BorderLayout());
		tiles.add(top, BorderLayout.NORTH);
		tiles.add(charts, BorderLayout.CENTER);
		return tiles;
	}
}
