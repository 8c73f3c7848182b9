/*
 * A batch-editable boolean table column bound to the "Initiator" property of each row.
 */
package Tree.Tables;

import Cvt.TableLog.Delegates.ModelTableLogPropCvtBool;
import Cvt.TableLog.ModelTableLogAbstract;

/**
 * The "Initiator" flag of events and gates.
 */
public class ModelTableInitiatorDelegate extends ModelTableLogPropCvtBool {

	public ModelTableInitiatorDelegate(ModelTableLogAbstract baseTableModel) {
		super(baseTableModel, "DLG_INITIATOR", "Initiator");
		setBatchable(true);
	}
}
