package Util.Math;

/**
 * A unit of a family (an enum), converting from the standard unit of its family.
 */
public interface CvtUnit {

	String getSymbol();

	/** @return the value of one unit in the standard unit */
	double getFactor();

	/** @return the name of the unit as plain text */
	String getDescWithoutHtml();

	default double fromStandardValue(double value) {
		return value / getFactor();
	}

	/**
	 * @param family units listed from the smallest to the largest
	 * @param strict true when the value in the unit must be above 1, false when it may equal 1
	 * @return the largest unit in which the value is at least 1, the smallest when none
	 */
	static <U extends CvtUnit> U getBestUnit(Class<U> family, double standardValue, boolean strict) {
		U[] units = family.getEnumConstants();
		U best = units[0];
		double abs = Math.abs(standardValue);
		for (U unit : units) {
			if (strict ? abs > unit.getFactor() : abs >= unit.getFactor()) best = unit;
		}
		return best;
	}
}
