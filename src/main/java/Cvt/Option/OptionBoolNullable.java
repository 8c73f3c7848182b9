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
}
