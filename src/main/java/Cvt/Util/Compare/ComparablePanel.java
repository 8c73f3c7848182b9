package Cvt.Util.Compare;

import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;

import javax.swing.Icon;

/**
 * A panel showing the result of a comparison, with its status.
 */
public interface ComparablePanel {

	Icon ICO_EQUAL = ResIcon.getIcon("compare_equal.gif"); //$NON-NLS-1$
	Icon ICO_MODIFIED = ResIcon.getIcon("compare_modified.gif"); //$NON-NLS-1$
	Icon ICO_ADDED = ResIcon.getIcon("compare_added.gif"); //$NON-NLS-1$
	Icon ICO_REMOVED = ResIcon.getIcon("compare_removed.gif"); //$NON-NLS-1$

	/**
	 * Result of the comparison of an element in a first and a second version.
	 */
	enum CompareStatus {
		EQUAL(ICO_EQUAL), MODIFIED(ICO_MODIFIED), ADDED(ICO_ADDED), REMOVED(ICO_REMOVED);

		private final Icon _icon;

		CompareStatus(Icon icon) {
			_icon = icon;
		}

		public Icon getIcon() {
			return _icon;
		}

		public String getDesc() {
			return ResCvt.getString("DLG_COMPARE_STATUS_" + name()); //$NON-NLS-1$
		}
	}

	/**
	 * @return the status of the last comparison
	 */
	CompareStatus getStatus();
}
