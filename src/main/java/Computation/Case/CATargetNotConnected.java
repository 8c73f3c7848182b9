package Computation.Case;

/**
 * A target tied to no drawn element (a variable of the model), with its name in the engine.
 */
public class CATargetNotConnected extends CATarget {

	private final String _otherInfo;

	public CATargetNotConnected(String name, String desc, String otherInfo) {
		super(name, desc);
		_otherInfo = otherInfo;
	}

	/** @return the name in the engine, maybe quoted */
	public String getOtherInfo() {
		return _otherInfo;
	}
}
