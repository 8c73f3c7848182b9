package Tree.Tables;

import Cvt.Appl;
import Cvt.TableLog.PanelEditLog;

/**
 * The table panel of the events of a fault tree.
 */
public class TPanelEditEvent extends PanelEditLog {

	public TPanelEditEvent(Appl appl) {
		super(appl, 10);
	}
}
