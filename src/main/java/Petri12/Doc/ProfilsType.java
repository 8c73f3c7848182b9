package Petri12.Doc;

import Cvt.Res.ResCvt;

/** The kinds of profile tables: rows (time, values...), or (time, values..., loop). */
public enum ProfilsType {
	TIME_VALUE, TIME_VALUE_LOOP;

	public String getDesc() {
		return ResCvt.getString("DLG_PROFILE_" + name()); //$NON-NLS-1$
	}

	public String getToolTip() {
		return ResCvt.getString("DLG_PROFILE_" + name() + "_TIP"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
