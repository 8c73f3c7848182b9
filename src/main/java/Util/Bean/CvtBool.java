package Util.Bean;

/**
 * Boolean value of a logical's property.
 */
public class CvtBool {

	public static final CvtBool False = new CvtBool(false);
	public static final CvtBool True = new CvtBool(true);

	private final boolean _value;

	public CvtBool(boolean value) {
		_value = value;
	}

	public boolean Bool() {
		return _value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CvtBool && ((CvtBool) o)._value == _value;
	}

	@Override
	public int hashCode() {
		return Boolean.hashCode(_value);
	}

	@Override
	public String toString() {
		return Boolean.toString(_value);
	}
}
