package Wind.Ui.WStation.Tables;

import Cvt.Appl;
import Cvt.TableLog.PanelEditLogWithUsers;

import Wind.Log.WLogONSS;

/**
 * The table of the onshore substations that an edited logical uses.
 */
public class WPanelEditONSS extends PanelEditLogWithUsers {

	public WPanelEditONSS(Appl appl) {
		super(appl, WLogONSS.TYPE);
	}
}
