/*
 * Supplies the data for a ring chart of availability, flagged as a percentage graph, by delegating
 * every computation to the inherited helper ca. With no time interval, getResult returns a single
 * entry keyed by a localized confidence-interval label and valued by the helper's global point
 * value. With an interval, it returns per-interval values that the helper derives from actual and
 * expected production. The class keeps no state of its own.
 */
package Wind.Ui.Computation.ResultPanel.Production.Ring;

import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Moca.Computation.MocaCAPointTime;

import Wind.Doc.WDoc;
import Wind.Ui.Computation.ChartConfig;
import Wind.Ui.Computation.ResultPanel.ChartUtil.WResultChartPanel;
import Wind.Ui.Computation.TimeIntervalEnum;
import Wind.Ui.Computation.WResultHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class AvailabilityRingPanelResult extends AbstractRingProductionPanelResult
{

	public AvailabilityRingPanelResult(WResultHelper ca, Logical logTarget, WDoc doc, Consumer<WResultChartPanel<?>> selectAction, Predicate<WResultChartPanel<?>> selectPredicate)
	{
		super(ca, logTarget, doc, selectAction, selectPredicate);
	}

	@Override
	protected String getRingIcoKey()
	{
		return "WTG";
	}

	@Override
	protected boolean isPercentageGraph()
	{
		return true;
	}

	@Override
	public Map<String, Double> getResult(TimeIntervalEnum timeIntervalEnum, Logical onssFilter)
	{
		if (timeIntervalEnum == null)
		{
			MocaCAPointTime pt = ca.getPAAGlobal(onssFilter);
			double icDispoMean = ca.getIC(pt);
			Map<String, Double> res = new HashMap<String, Double>();
			// The label uses the percent formatter for both the configured confidence percent and
			// the getIC value, then appends "% ".
			res.put(ResCvt.msgFormat("DLG_COMPUTATION_IC", ca.getDigitFormater().getPercentDFPrecision().format(ca.getConfPercent()), ca.getDigitFormater().getPercentDFPrecision().format(icDispoMean)) + "% ", pt.getValue());
			return res;
		} else
		{
			// Production and expected production are both fetched with the same filter and
			// interval, and getPBAPerInterval combines them into one value per interval key.
			return ca.getPBAPerInterval(ca.getProdPerInterval(onssFilter, timeIntervalEnum), ca.getExpectedProdPerInterval(onssFilter, timeIntervalEnum));
		}
	}

	@Override
	public String getGraphTitleKey()
	{
		return "RESULT_PBA_GLOBAL";
	}


	@Override
	protected String getExportFileNameKey()
	{
		return null;
	}

	@Override
	public ChartConfig.ChartType getChartType()
	{
		return null;
	}

}
