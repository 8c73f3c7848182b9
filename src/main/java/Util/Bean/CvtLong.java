package Util.Bean;

/**
 * Long value of a logical's property (IDs, counts).
 */
public class CvtLong extends Number implements Comparable<CvtLong> {

	private long _value;

	public CvtLong(long value) {
		_value = value;
	}

	public void setValue(long value) {
		_value = value;
	}

	@Override
	public long longValue() {
		return _value;
	}

	@Override
	public int intValue() {
		return (int) _value;
	}

	@Override
	public float floatValue() {
		return _value;
	}

	@Override
	public double doubleValue() {
		return _value;
	}

	@Override
	public int compareTo(CvtLong o) {
		return Long.compare(_value, o._value);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CvtLong && ((CvtLong) o)._value == _value;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(_value);
	}

	@Override
	public String toString() {
		return Long.toString(_value);
	}
}
