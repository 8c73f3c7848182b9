package Util.Bean;

/**
 * Floating-point value of a logical's property.
 */
public class CvtFloat extends Number {

	private final double _value;

	public CvtFloat(double value) {
		_value = value;
	}

	public double Float() {
		return _value;
	}

	@Override
	public long longValue() {
		return (long) _value;
	}

	@Override
	public int intValue() {
		return (int) _value;
	}

	@Override
	public float floatValue() {
		return (float) _value;
	}

	@Override
	public double doubleValue() {
		return _value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CvtFloat && Double.compare(((CvtFloat) o)._value, _value) == 0;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(_value);
	}

	@Override
	public String toString() {
		return Double.toString(_value);
	}
}
