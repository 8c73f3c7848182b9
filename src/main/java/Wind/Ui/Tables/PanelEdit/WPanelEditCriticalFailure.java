package Wind.Ui.Tables.PanelEdit;

import Cvt.Appl;
import Cvt.TableLog.PanelEditLogWithUsers;

import Wind.Log.WLogFailureMode;

/**
 * The table of the failure modes that an edited logical uses.
 */
public class WPanelEditCriticalFailure extends PanelEditLogWithUsers {

	public WPanelEditCriticalFailure(Appl appl, int parentDataType) {
		super(appl, WLogFailureMode.TYPE);
	}
}
