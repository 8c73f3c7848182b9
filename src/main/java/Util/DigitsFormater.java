package Util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Locale;

/**
 * Formats numbers with a number of significant digits: plain notation, or scientific notation
 * when asked or when the value is very small or very large.
 */
public class DigitsFormater {

	private final int _nbDigits;
	private final boolean _scientific;

	/**
	 * @param nbDigits number of significant digits (at least 1)
	 * @param scientific true to always write the scientific notation
	 */
	public DigitsFormater(int nbDigits, boolean scientific) {
		_nbDigits = Math.max(1, nbDigits);
		_scientific = scientific;
	}

	/**
	 * @return the formatted value, "" for null
	 */
	public String formatValue(Double value) {
		return value == null ? "" : formatValue(value, false, false); //$NON-NLS-1$
	}

	public String format(double value) {
		return formatValue(value, false, false);
	}

	/** @return the format of a value already in percent: two decimals at most */
	public java.text.NumberFormat getPercentDFPrecision() {
		return new java.text.DecimalFormat("0.##", java.text.DecimalFormatSymbols.getInstance(Locale.ROOT)); //$NON-NLS-1$
	}

	/**
	 * @param percent true to write the value as a percentage
	 * @param fullPrecision true to write all the digits of the value
	 */
	public String formatValue(double value, boolean percent, boolean fullPrecision) {
		double val = percent ? value * 100 : value;
		String txt;
		double abs = Math.abs(val);
		if (fullPrecision || Double.isNaN(val) || Double.isInfinite(val)) {
			txt = String.valueOf(val);
		} else if (_scientific || (abs != 0 && (abs < 1e-3 || abs >= 1e6))) {
			txt = String.format(Locale.ROOT, "%." + (_nbDigits - 1) + "E", val); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			txt = new BigDecimal(val).round(new MathContext(_nbDigits)).stripTrailingZeros().toPlainString();
		}
		return percent ? txt + "%" : txt; //$NON-NLS-1$
	}
}
