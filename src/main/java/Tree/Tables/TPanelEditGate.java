package Tree.Tables;

import Cvt.Appl;
import Cvt.TableLog.PanelEditLog;

/**
 * The table panel of the gates of a fault tree.
 */
public class TPanelEditGate extends PanelEditLog {

	public TPanelEditGate(Appl appl) {
		super(appl, 11);
	}
}
