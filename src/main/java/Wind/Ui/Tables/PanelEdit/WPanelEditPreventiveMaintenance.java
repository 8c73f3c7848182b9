package Wind.Ui.Tables.PanelEdit;

import Cvt.Appl;
import Cvt.TableLog.PanelEditLogWithUsers;

import Wind.Log.WLogPreventiveMaintenance;

/**
 * The table of the preventive maintenances that an edited logical uses.
 */
public class WPanelEditPreventiveMaintenance extends PanelEditLogWithUsers {

	public WPanelEditPreventiveMaintenance(Appl appl, Integer parentDataType) {
		super(appl, WLogPreventiveMaintenance.TYPE);
	}
}
