/*
 * A batch-editable table column that shows and edits the "GateType" property of each row as a
 * GateType value.
 */
package Tree.Tables;

import Bool.Doc.GateType;

import Cvt.TableLog.Delegates.ModelTableLogPropEnum;
import Cvt.TableLog.ModelTableLogAbstract;

/**
 * The kind of the gates.
 */
public class ModelTableGateTypeDelegate extends ModelTableLogPropEnum<GateType> {

	public ModelTableGateTypeDelegate(ModelTableLogAbstract baseTableModel) {
		super(baseTableModel, "DLG_GATE_TYPE", "GateType", GateType.class, new GateType[0]);
		setBatchable(true);
	}
}
