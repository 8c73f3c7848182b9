package Wind.Ui.WStation.Tables;

import Cvt.Appl;
import Cvt.TableLog.PanelEditLogWithUsers;

import Wind.Log.WLogOFSS;

/**
 * The table of the offshore substations that an edited logical uses.
 */
public class WPanelEditOFSS extends PanelEditLogWithUsers {

	public WPanelEditOFSS(Appl appl) {
		super(appl, WLogOFSS.TYPE);
	}
}
