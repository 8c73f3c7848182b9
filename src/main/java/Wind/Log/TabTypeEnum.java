package Wind.Log;

/** What a table of a Wind model holds, the values of its attribute "TabType". */
public enum TabTypeEnum {
	PROFILE("profile"), CURTAILMENT("curtailment"), LOSS("loss"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private final String _attValue;

	TabTypeEnum(String attValue) {
		_attValue = attValue;
	}

	public String getAttValue() {
		return _attValue;
	}
}
