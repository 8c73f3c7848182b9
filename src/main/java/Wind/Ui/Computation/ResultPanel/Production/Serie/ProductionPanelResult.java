/*
 * Supplies the data for a production series chart: effective production as the main series,
 * availability on a right axis, and expected production. getResult caches the per-interval
 * production in resultCache, and getSubResult reuses it to compute availability together with
 * freshly fetched expected values. In the global case, getResult returns one confidence-interval
 * entry, with its value expressed in the power unit best suited to it.
 */
package Wind.Ui.Computation.ResultPanel.Production.Serie;

import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Moca.Computation.MocaCAPointTime;

import Util.Logging.Loggeur;
import Util.Math.CvtUnit;

import Wind.Doc.WDoc;
import Wind.Math.PowerUnit;
import Wind.Ui.Computation.ChartConfig;
import Wind.Ui.Computation.ResultPanel.ChartUtil.WResultChartPanel;
import Wind.Ui.Computation.TimeIntervalEnum;
import Wind.Ui.Computation.WResultHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class ProductionPanelResult extends AbstractProductionPanelResult
{

	private static final String AV_SERIE_CAT = "AV_LEGEND";
	private static final String EXEPTED_SERIE_CAT = "PROD_EXCEPTED_LEGEND";
	/**
	 * Only the availability series is drawn against the right axis, labelled "AV_AXIS_LEGEND".
	 */
	private static final ArrayList<String> withRightAxis = new ArrayList<>(List.of(AV_SERIE_CAT));

	/**
	 * Last per-interval production from getResult; null after a global query or before any query.
	 */
	Map<String, Double> resultCache = null;

	public ProductionPanelResult(WResultHelper ca, Logical logTarget, WDoc wDoc, Consumer<WResultChartPanel<?>> selectAction, Predicate<WResultChartPanel<?>> selectPredicate)
	{
		super(ca, logTarget, withRightAxis, "AV_AXIS_LEGEND", wDoc, selectAction, selectPredicate);
	}

	@Override
	public String getGraphTitleKey()
	{
		return "RESULT_PROD_GRAPH";
	}

	@Override
	protected String getGraphMainLegendKey()
	{
		return "PROD_EFFECTIVE_LEGEND";
	}

	@Override
	protected String getExportFileNameKey()
	{
		return "";
	}

	@Override
	public ChartConfig.ChartType getChartType()
	{
		return ChartConfig.ChartType.PRODUCTION;
	}

	@Override
	public Map<String, Double> getResult(TimeIntervalEnum selectedItem, Logical onssFilter)
	{
		Map<String, Double> res = new HashMap<>();
		if (selectedItem == null)
		{
			MocaCAPointTime pt = ca.getProdGlobal(onssFilter);
			double ic = ca.getIC(pt);
			// The best unit is chosen from the getIC value, which is converted from the standard
			// unit and shown with that unit's symbol.
			PowerUnit bestUnit = CvtUnit.getBestUnit(PowerUnit.class, ic, false);
			res.put(ResCvt.msgFormat("DLG_COMPUTATION_IC", ca.getDigitFormater().getPercentDFPrecision().format(ca.getConfPercent()), ca.getDigitFormater().format(bestUnit.fromStandardValue(ic))) + " " + bestUnit.getSymbol(), pt.getValue());
			resultCache = null;
		} else
		{
			res = ca.getProdPerInterval(onssFilter, selectedItem);
			resultCache = res;
		}
		return res;
	}

	@Override
	public Map<String, Map<String, Double>> getSubResult(TimeIntervalEnum selectedItem, Logical onssFilter)
	{
		Map<String, Double> effective = resultCache;
		// With no cache, getResult is called here, and it refills the cache when an interval is
		// given.
		if (resultCache == null)
		{
			effective = getResult(selectedItem, onssFilter);
		}
		// Stays null if fetching expected production fails, so that series is left out below.
		Map<String, Double> expected = null;
		try
		{
			expected = ca.getExpectedProdPerInterval(onssFilter, selectedItem);
		} catch (Exception e)
		{
			Loggeur.log(e);
		}

		// Insertion order places the availability series before the expected series.
		LinkedHashMap<String, Map<String, Double>> res = new LinkedHashMap<String, Map<String, Double>>();
		try
		{
			// This runs even when expected is null; any exception is logged and availability is
			// simply omitted.
			res.put(ResCvt.getString(AV_SERIE_CAT), ca.getPBAPerInterval(effective, expected));
		} catch (Exception e)
		{
			Loggeur.log(e);
		}

		if (expected != null)
		{
			res.put(ResCvt.getString(EXEPTED_SERIE_CAT), expected);
		}
		return res;
	}

	@Override
	protected ArrayList<String> getTabValuFormats(Map<String, Double> cats, Map<String, Map<String, Double>> subCats)
	{
		// The same three formats are returned whatever the arguments: two with no decimals, then
		// one with two.
		ArrayList<String> formats = new ArrayList<>();
		formats.add("%.0f");
		formats.add("%.0f");
		formats.add("%.2f");
		return formats;
	}

}
