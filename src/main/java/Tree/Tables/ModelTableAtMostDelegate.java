package Tree.Tables;

import Bool.Doc.GateType;

import Cvt.TableLog.Delegates.ModelTableLogPropCvtBool;
import Cvt.TableLog.ModelTableLogAbstract;

/**
 * For the K-out-of-N gates: true when the gate fails with at most K failed sons, instead of at
 * least K.
 */
public class ModelTableAtMostDelegate extends ModelTableLogPropCvtBool {

	public ModelTableAtMostDelegate(ModelTableLogAbstract baseTableModel) {
		super(baseTableModel, "DLG_AT_MOST", "AtMost");
		setBatchable(true);
		setHideIfDesable(true);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return getLogical(rowIndex).getProperty("GateType") == GateType.KOFN;
	}
}
