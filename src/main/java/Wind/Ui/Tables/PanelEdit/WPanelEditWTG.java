package Wind.Ui.Tables.PanelEdit;

import Cvt.Appl;
import Cvt.TableLog.PanelEditLogWithUsers;

import Wind.Log.WLogWTG;

/**
 * The table of the turbines that an edited logical uses.
 */
public class WPanelEditWTG extends PanelEditLogWithUsers {

	public WPanelEditWTG(Appl appl) {
		super(appl, WLogWTG.TYPE);
	}
}
