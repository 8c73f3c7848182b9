package Bool.Computation;

/**
 * The nodes a computation gives results for; the observed ones, chosen by their flags, have no
 * attribute.
 */
public enum ComputationTarget implements ComputationAttribute {

	TOP("TOP_GRIF"), GATES("GATES_GRIF"), EVENTS("EVENTS_GRIF"), OBSERVED(null);

	private final String _attribute;

	ComputationTarget(String attribute) {
		_attribute = attribute;
	}

	@Override
	public String getAttribute() {
		return _attribute;
	}
}
