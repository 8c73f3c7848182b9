/*
 * Exposes one quantile result as a table row of six columns: level, value at T, mean, inf, sup and
 * sum. The column index constants drive getValue, getColumnClass, getColumnName, getHeaderToolTip
 * and getScriptName, so a column keeps one position for its value, type, localized header, tooltip
 * and script name. Lombok generates a setter for each field, and a field that was never set is
 * returned as null.
 */
package Computation.Case.Point;

import Bool.Res.ResAralia;

import Cvt.Res.ResCvt;

import Util.Appl.Option.OptionsToolsInterface;

import lombok.Setter;

@Setter
public class CAPointQuantile implements CAPoint {

	/**
	 * Indices 0 to 5 must stay contiguous and match size(); any other index makes the switch-based
	 * methods throw IllegalStateException.
	 */
	public final static int LEVEL =0;
	public final static int VALUE_AT_T=1;
	public final static int MEAN=2;
	public final static int INF=3;
	public final static int SUP=4;
	public final static int SUM=5;

	private Integer level;
	private Double valueAt;
	private Double mean;
	private Double inf;
	private Double sup;
	private Double sum;

	@Override
	public Object getValue(int columnIndex, OptionsToolsInterface options) {
		// Typed as Number so that the Integer level and the Double statistics share one return
		// path.
		Number result;
		switch (columnIndex) {
		case LEVEL:
			result=level;
			break;
		case VALUE_AT_T:
			result=valueAt;
			break;
		case MEAN:
			result=mean;
			break;
		case INF:
			result=inf;
			break;
		case SUP:
			result=sup;
			break;
		case SUM:
			result=sum;
			break;
		default:
			throw new IllegalStateException("Unexpected value: " + columnIndex);
		}
		return result;
	}

	@Override
	public int size() {
		// Must equal the number of column constants above, or callers iterating by size() hit the
		// IllegalStateException default.
		return 6;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Only LEVEL maps to Integer; every other index reports Double, even one out of range,
		// whereas the other column methods throw on it.
		if (columnIndex == LEVEL) {
			return Integer.class;
		} else {
			return Double.class;
		}
	}

	@Override
	public String getColumnName(int columnIndex, OptionsToolsInterface options) {
		String result;
		switch (columnIndex) {
		case LEVEL:
			result = ResAralia.getString("DLG_RESULT_QUANTILE_LEVEL"); //$NON-NLS-1$
			break;
		case VALUE_AT_T:
			// This header embeds valueAt itself: with null options the raw Double is passed to the
			// message, otherwise options.get().formatValue formats it first.
			result = ResCvt.msgFormat("DLG_RESULT_QUANTILE_VALUE",//$NON-NLS-1$
					options == null ? valueAt : options.get().formatValue(valueAt));
			break;
		case MEAN:
			result = ResAralia.getString("DLG_RESULT_QUANTILE_MEAN"); //$NON-NLS-1$
			break;
		case INF:
			result = ResAralia.getString("DLG_RESULT_QUANTILE_INF"); //$NON-NLS-1$
			break;
		case SUP:
			result = ResAralia.getString("DLG_RESULT_QUANTILE_SUP"); //$NON-NLS-1$
			break;
		case SUM:
			result = ResAralia.getString("DLG_RESULT_QUANTILE_SUM"); //$NON-NLS-1$
			break;
		default:
			throw new IllegalStateException("Unexpected value: " + columnIndex);
		}
		return result;
	}

	/**
	 * Uses the same resource keys as getColumnName with a _TIP suffix, and embeds valueAt the same
	 * way for VALUE_AT_T.
	 */
	public String getHeaderToolTip(int columnIndex, OptionsToolsInterface options) {
		String result;
		switch (columnIndex) {
		case LEVEL:
			result = ResAralia.getString("DLG_RESULT_QUANTILE_LEVEL_TIP"); //$NON-NLS-1$
			break;
		case VALUE_AT_T:
			result = ResCvt.msgFormat("DLG_RESULT_QUANTILE_VALUE_TIP",//$NON-NLS-1$
					options == null ? valueAt : options.get().formatValue(valueAt));
			break;
		case MEAN:
			result = ResAralia.getString("DLG_RESULT_QUANTILE_MEAN_TIP"); //$NON-NLS-1$
			break;
		case INF:
			result = ResAralia.getString("DLG_RESULT_QUANTILE_INF_TIP"); //$NON-NLS-1$
			break;
		case SUP:
			result = ResAralia.getString("DLG_RESULT_QUANTILE_SUP_TIP"); //$NON-NLS-1$
			break;
		case SUM:
			result = ResAralia.getString("DLG_RESULT_QUANTILE_SUM_TIP"); //$NON-NLS-1$
			break;
		default:
			throw new IllegalStateException("Unexpected value: " + columnIndex);
		}
		return result;
	}

	@Override
	public String getScriptName(int columnIndex) {
		String s;
		// Script names are fixed identifiers and, unlike headers, are not localized.
		switch (columnIndex) {
		case LEVEL:
			s = "quantile_level";
			break;
		case VALUE_AT_T:
			s = "quantile_value";
			break;
		case MEAN:
			s = "quantile_mean";
			break;
		case INF:
			s = "quantile_inf";
			break;
		case SUP:
			s = "quantile_sup";
			break;
		case SUM:
			s = "quantile_sum";
			break;
		default:
			throw new IllegalStateException("Unexpected value: " + columnIndex);
		}
		return s;
	}
}
