package Wind.Log.Resource;

/** The spare-part types of a new project. */
public enum WSpareType {
	MAJOR("Major component"), MINOR("Minor component"), CONSUMABLE("Consumable"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private final String _desc;

	WSpareType(String desc) {
		_desc = desc;
	}

	public String getDesc() {
		return _desc;
	}
}
