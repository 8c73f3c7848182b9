package Computation.Case;

/**
 * A computation target: the element whose results are computed.
 */
public class CATarget {

	private final String _name;
	private final String _desc;

	public CATarget(String name, String desc) {
		_name = name;
		_desc = desc;
	}

	public String getName() {
		return _name;
	}

	public String getDesc() {
		return _desc;
	}

	@Override
	public String toString() {
		return _name;
	}
}
