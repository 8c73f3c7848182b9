/*
 * Supplies the data for an availability series chart: a main series, an HS series on a right axis
 * and a flat average line. getResult fills pbaCache with the per-interval map, or clears it for
 * the global case. getSubResult then reuses that cache to build the average line, so calling
 * getResult first avoids recomputing it. Each sub-series is built in its own try block, so a
 * failure in one is logged and the other is still returned.
 */
package Wind.Ui.Computation.ResultPanel.Production.Serie;

import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Moca.Computation.MocaCAPointTime;

import Util.Logging.Loggeur;

import Wind.Doc.WDoc;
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

public class AvailabilityPanelResult extends AbstractProductionPanelResult
{

	private static final String HS_SERIE_CAT = "HS_LEGEND";
	private static final String AVG_SERIE_CAT = "AVG_LEGEND";
	/**
	 * The HS series is the only one listed here, so the superclass draws it against the axis
	 * labelled "HS_AXIS_LEGEND".
	 */
	private static final ArrayList<String> withRightAxis = new ArrayList<>(List.of(HS_SERIE_CAT));
	/**
	 * Holds the last per-interval result from getResult; it is null after a global query or before
	 * any query.
	 */
	private Map<String, Double> pbaCache;

	public AvailabilityPanelResult(WResultHelper ca, Logical logTarget, WDoc wDoc, Consumer<WResultChartPanel<?>> selectAction, Predicate<WResultChartPanel<?>> selectPredicate)
	{
		super(ca, logTarget, withRightAxis, "HS_AXIS_LEGEND", wDoc, selectAction, selectPredicate);
	}

	@Override
	public String getGraphTitleKey()
	{
		return "RESULT_PBA_GRAPH";
	}

	@Override
	protected String getGraphMainLegendKey()
	{
		return "AV_LEGEND";
	}

	@Override
	protected String getExportFileNameKey()
	{
		return "";
	}

	@Override
	public ChartConfig.ChartType getChartType()
	{
		return ChartConfig.ChartType.AVAILABILITY;
	}

	@Override
	public Map<String, Double> getResult(TimeIntervalEnum timeIntervalEnum, Logical onssFilter)
	{
		Map<String, Double> res = new HashMap<>();
		if (timeIntervalEnum == null)
		{
			MocaCAPointTime pt = ca.getPAAGlobal(onssFilter);
			double icDispoMean = ca.getIC(pt);
			res.put(ResCvt.msgFormat("DLG_COMPUTATION_IC", ca.getDigitFormater().getPercentDFPrecision().format(ca.getConfPercent()), ca.getDigitFormater().getPercentDFPrecision().format(icDispoMean)) + "% ", pt.getValue());
			// The global map has a single confidence-interval entry, so clearing the cache keeps
			// getSubResult from averaging it as if it were interval data.
			this.pbaCache = null;
		} else
		{
			res = ca.getPBAPerInterval(ca.getProdPerInterval(onssFilter, timeIntervalEnum), ca.getExpectedProdPerInterval(onssFilter, timeIntervalEnum));
			this.pbaCache = res;
		}
		return res;
	}

	@Override
	public Map<String, Map<String, Double>> getSubResult(TimeIntervalEnum selectedItem, Logical onssfilter)
	{
		Map<String, Map<String, Double>> res = new HashMap<>();

		try
		{
			res.put(ResCvt.getString(HS_SERIE_CAT), ca.cleanTimeCategoryRes(ca.getHSPerInterval(onssfilter, selectedItem), selectedItem));
		} catch (Exception e)
		{
			Loggeur.log(e);
		}

		try
		{
			Map<String, Double> averageSerie = new LinkedHashMap<>();
			// With no cache, this calls getResult, which also fills pbaCache for the given
			// interval.
			Map<String, Double> pba = this.pbaCache == null ? getResult(selectedItem, onssfilter) : pbaCache;
			// The average is the arithmetic mean of all interval values, for example 90 and 100
			// give 95; an empty map gives 0.
			Double average = pba.values().stream().mapToDouble(Double::doubleValue).average().orElse(0d);
			// Every interval key gets the same average, which draws a flat line aligned with the
			// main series.
			for (String key : pba.keySet())
			{
				averageSerie.put(key, average);
			}
			res.put(ResCvt.getString(AVG_SERIE_CAT), averageSerie);
		} catch (Exception e)
		{
			Loggeur.log(e);
		}
		return res;
	}

	@Override
	protected ArrayList<String> getTabValuFormats(Map<String, Double> cats, Map<String, Map<String, Double>> subCats)
	{
		// The same three formats are returned whatever the arguments: two with two decimals, then
		// one with none.
		ArrayList<String> formats = new ArrayList<>();
		formats.add("%.2f");
		formats.add("%.2f");
		formats.add("%.0f");
		return formats;
	}

}
