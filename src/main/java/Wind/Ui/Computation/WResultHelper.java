package Wind.Ui.Computation;

import Computation.Case.CAResult;
import Computation.Case.Point.CAPoint;

import Cvt.Logical.Logical;

import Moca.Computation.MocaCAPointTime;
import Moca.Computation.MocaCaseAnalysisForVars;
import Moca.Computation.MocaComputeType;

import Util.DigitsFormater;
import Util.Math.ConfidenceInterval;

import Wind.Computation.Targets.CATargetKey;
import Wind.Doc.WDoc;
import Wind.Export.Proto.ResProtoVar;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The queries of the Wind dashboards over a computed case. The results are the variables the
 * export observes on each onshore substation, named <code>&lt;output&gt;_&lt;NAME&gt;</code>
 * (EFFECTIVE_PRODUCTION...), in MWh, over times in the unit of the computation from the start of
 * the model. A production point of type TS9 holds the energy of the step ending at its time;
 * values read at instants (other types) are integrated over the steps. A null ONSS stands for all
 * of them, summed.
 */
public class WResultHelper {

	private final MocaCaseAnalysisForVars _ca;
	private final WDoc _doc;

	public WResultHelper(MocaCaseAnalysisForVars ca, WDoc doc) {
		_ca = ca;
		_doc = doc;
	}

	public MocaCaseAnalysisForVars getCA() {
		return _ca;
	}

	/** @return the logicals of that type of the document */
	public Collection<? extends Logical> getFilteredLogs(Integer dataType) {
		return _doc.getLogicalManager().stream(Logical.class, dataType).toList();
	}

	public DigitsFormater getDigitFormater() {
		return _doc.getDocOptions().get();
	}

	public CAResult<MocaCAPointTime> getPotentialProdResult(Logical onss, MocaComputeType type) {
		return getResult(onss, ResProtoVar.POTENTIAL_PRODUCTION.getExportName(), type);
	}

	public CAResult<MocaCAPointTime> getExpectedProdResult(Logical onss, MocaComputeType type) {
		return getResult(onss, ResProtoVar.EXPECTED_PRODUCTION.getExportName(), type);
	}

	public CAResult<MocaCAPointTime> getProdResult(Logical onss, MocaComputeType type) {
		return getResult(onss, ResProtoVar.EFFECTIVE_PRODUCTION.getExportName(), type);
	}

	public CAResult<MocaCAPointTime> getLossProdResult(Logical onss, MocaComputeType type) {
		return getResult(onss, ResProtoVar.LOSS.getExportName(), type);
	}

	public CAResult<MocaCAPointTime> getCurtailedProdResult(Logical onss, MocaComputeType type) {
		return getResult(onss, ResProtoVar.CURTAILED_PRODUCTION.getExportName(), type);
	}

	public CAResult<MocaCAPointTime> getCompensatedProdResult(Logical onss, MocaComputeType type) {
		return getResult(onss, ResProtoVar.COMPENSATED_PRODUCTION.getExportName(), type);
	}

	/**
	 * @return the points of the variables <code>name</code> of the ONSS (all ONSS when null),
	 *         summed, as energies of the steps when <code>type</code> is TS9; null when none
	 */
	private CAResult<MocaCAPointTime> getResult(Logical onss, String name, MocaComputeType type) {
		CAResult<MocaCAPointTime> sum = null;
		for (CAResult<CAPoint> res : _ca.getValues()) {
			String var = res.getTarget().getName();
			if (!var.endsWith("_" + name) || onss != null && !var.startsWith(getExportName(onss) + "_")) continue; //$NON-NLS-1$ //$NON-NLS-2$
			boolean integrate = type == MocaComputeType.STAT_TYPE9 && res.getComputeType() != type;
			if (sum == null) sum = new CAResult<>(res.getTarget(), type);
			for (int i = 0; i < res.size(); i++) {
				MocaCAPointTime pt = (MocaCAPointTime) res.get(i);
				double step = integrate ? (i == 0 ? 0 : pt.getTimeInDouble() - ((MocaCAPointTime) res.get(i - 1)).getTimeInDouble()) * getHoursPerTimeUnit() : 1;
				MocaCAPointTime from = integrate && i > 0 ? (MocaCAPointTime) res.get(i - 1) : pt;
				if (sum.size() <= i) {
					MocaCAPointTime p = new MocaCAPointTime();
					p.setTime(pt.getTimeInDouble());
					sum.add(p);
				}
				MocaCAPointTime p = sum.get(i);
				p.setValue(p.getValue() + from.getValue() * step);
				p.setEcart(Math.hypot(p.getEcart(), from.getEcart() * step));
			}
		}
		return sum;
	}

	/** @return the prefix of the results of the ONSS: the name the export gives it (WExpEntityFlex) */
	private static String getExportName(Logical onss) {
		return onss.getExportID();
	}

	/** @return the global availability (%): the effective production over the expected one */
	public MocaCAPointTime getPAAGlobal(Logical onss) {
		MocaCAPointTime effective = getProdGlobal(onss);
		double expected = total(getExpectedProdResult(onss, MocaComputeType.STAT_TYPE9)).getValue();
		MocaCAPointTime pt = new MocaCAPointTime();
		pt.setValue(expected == 0 ? 100 : 100 * effective.getValue() / expected);
		pt.setEcart(expected == 0 ? 0 : 100 * effective.getEcart() / expected);
		return pt;
	}

	/** @return the effective production of the whole period */
	public MocaCAPointTime getProdGlobal(Logical onss) {
		return total(getProdResult(onss, MocaComputeType.STAT_TYPE9));
	}

	private static MocaCAPointTime total(CAResult<MocaCAPointTime> res) {
		MocaCAPointTime pt = new MocaCAPointTime();
		for (MocaCAPointTime p : res) {
			if (Double.isNaN(p.getValue())) continue;
			pt.setValue(pt.getValue() + p.getValue());
			pt.setEcart(Math.hypot(pt.getEcart(), p.getEcart()));
		}
		return pt;
	}

	/** @return the half-width of the confidence interval of the point */
	public double getIC(MocaCAPointTime pt) {
		return pt.getIC(_ca.getParams().getLongProperty("Moca", "NbHstDone"), getConfPercent()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public double getConfPercent() {
		Object conf = _ca.getParams().getProperty("Moca", "ConfPercent"); //$NON-NLS-1$ //$NON-NLS-2$
		if (conf == null) conf = _doc.getDocOptions().getProperty("Moca", "ConfPercent"); //$NON-NLS-1$ //$NON-NLS-2$
		return conf instanceof Number n ? n.doubleValue() : 90;
	}

	private double getHoursPerTimeUnit() {
		Object unit = _ca.getParams().getProperty("Moca", "ComputeTimesUnit"); //$NON-NLS-1$ //$NON-NLS-2$
		return switch (String.valueOf(unit)) {
		case "d" -> 24; //$NON-NLS-1$
		case "m" -> 730; //$NON-NLS-1$
		case "y" -> 8760; //$NON-NLS-1$
		default -> 1;
		};
	}

	/** @return the day the times of the results start from */
	private LocalDate getStartDate() {
		LocalDate start = _doc.getModelStartDate();
		if (start != null) return start;
		LocalDate computed = _ca.getStartComputing() == null ? LocalDate.now() : _ca.getStartComputing().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
		return computed.withDayOfYear(1);
	}

	/** @return the key of the interval of the step ending at the point <code>i</code> */
	private String getKey(TimeIntervalEnum interval, CAResult<MocaCAPointTime> res, int i) {
		double time = i == 0 ? res.get(0).getTimeInDouble() : res.get(i - 1).getTimeInDouble();
		return interval.getKey(getStartDate().plusDays((long) Math.floor(time * getHoursPerTimeUnit() / 24)));
	}

	public Map<String, Double> getTypedProdPerInterval(TimeIntervalEnum interval, CAResult<MocaCAPointTime> res) {
		return getTypedProdPerInterval(interval, res, i -> res.get(i).getValue());
	}

	/** @return the sums of the values of the points by interval, in the order of time */
	public Map<String, Double> getTypedProdPerInterval(TimeIntervalEnum interval, CAResult<MocaCAPointTime> res, Function<Integer, Double> valueOfPoint) {
		Map<String, Double> sums = new LinkedHashMap<>();
		for (int i = 1; i < res.size(); i++) {
			double value = valueOfPoint.apply(i);
			if (!Double.isNaN(value)) sums.merge(getKey(interval, res, i), value, Double::sum);
		}
		return sums;
	}

	/** @return the intervals of the computed period, in order */
	public List<String> getTimeIntervalExceptedKey(TimeIntervalEnum interval) {
		LinkedHashSet<String> keys = new LinkedHashSet<>();
		CAResult<MocaCAPointTime> res = getProdResult(null, MocaComputeType.STAT_TYPE9);
		for (int i = 1; res != null && i < res.size(); i++) keys.add(getKey(interval, res, i));
		return new ArrayList<>(keys);
	}

	/** @return the effective production by interval; for a null interval, the whole period */
	public Map<String, Double> getProdPerInterval(Logical onss, TimeIntervalEnum interval) {
		return perInterval(getProdResult(onss, MocaComputeType.STAT_TYPE9), interval);
	}

	public Map<String, Double> getExpectedProdPerInterval(Logical onss, TimeIntervalEnum interval) {
		return perInterval(getExpectedProdResult(onss, MocaComputeType.STAT_TYPE9), interval);
	}

	private Map<String, Double> perInterval(CAResult<MocaCAPointTime> res, TimeIntervalEnum interval) {
		return interval == null ? new LinkedHashMap<>(Map.of("", total(res).getValue())) : getTypedProdPerInterval(interval, res); //$NON-NLS-1$
	}

	/**
	 * @return the production based availability (%) by interval: the effective production over the
	 *         expected one; a single global value goes with the single expected one
	 */
	public Map<String, Double> getPBAPerInterval(Map<String, Double> effective, Map<String, Double> expected) {
		Map<String, Double> pba = new LinkedHashMap<>();
		effective.forEach((key, value) -> {
			Double exp = valueAt(expected, key, effective);
			if (exp != null) pba.put(key, exp == 0 ? 100 : 100 * value / exp);
		});
		return pba;
	}

	/**
	 * @return the value of <code>serie</code> at the key of <code>cats</code>; the single value of a
	 *         serie goes with the single one of <code>cats</code> (both of the whole period)
	 */
	public static Double valueAt(Map<String, Double> serie, String key, Map<String, Double> cats) {
		return serie.size() == 1 && cats.size() == 1 ? serie.values().iterator().next() : serie.get(key);
	}

	/** @return the hours the ONSS (all of them when null) are out of service, by interval */
	public Map<String, Double> getHSPerInterval(Logical onss, TimeIntervalEnum interval) {
		return perInterval(getResult(onss, CATargetKey.DOWNTIME.getCode(), MocaComputeType.STAT_TYPE9), interval);
	}

	/** @return the values of the intervals of the computed period only, in order */
	public Map<String, Double> cleanTimeCategoryRes(Map<String, Double> res, TimeIntervalEnum interval) {
		if (interval == null) return res;
		Map<String, Double> clean = new LinkedHashMap<>();
		for (String key : getTimeIntervalExceptedKey(interval)) {
			if (res.containsKey(key)) clean.put(key, res.get(key));
		}
		return clean;
	}
}
