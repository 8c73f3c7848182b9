package Cvt.Option;

/**
 * A boolean option that may be unset (null).
 */
public class OptionBoolNullable {

	private final Boolean _bool;

	public OptionBoolNullable(Boolean bool) {
		_bool = bool;
	}

	public Boolean getBool() {
		return _bool;
	}

	/** @return the value written as "true", "false" or "null", read back by {@link #valueOf(String)} */
	@Override
	public String toString() {
		return String.valueOf(_bool);
	}

	public static OptionBoolNullable valueOf(String text) {
		return new OptionBoolNullable("null".equals(text) ? null : Boolean.valueOf(text)); //$NON-NLS-1$
	}
}
