/*
 * Lists the three technician kinds, each pairing a default display name with an icon; both are
 * fixed when the constant is built and only read through the getters.
 */
package Wind.Log.Resource;

import Wind.Export.Proto.ResProtoIcon;

/** The technician types of a new project. */
public enum WTechnicianType {
	ELECTRICIAN("Electrician", ResProtoIcon.ICO_TECH_ELEC), MECHANIC("Mechanic", ResProtoIcon.ICO_TECH_MECA), ROPE_ACCESS("Rope access", ResProtoIcon.ICO_TECH_ROPE); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private final String _defaultName;
	private final ResProtoIcon _ico;

	WTechnicianType(String defaultName, ResProtoIcon ico) {
		_defaultName = defaultName;
		_ico = ico;
	}

	public String getDefaultName() {
		return _defaultName;
	}

	public ResProtoIcon getIco() {
		return _ico;
	}
}
