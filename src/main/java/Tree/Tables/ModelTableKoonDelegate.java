package Tree.Tables;

import Bool.Doc.GateType;

import Cvt.TableLog.Delegates.ModelTableLogProp;
import Cvt.TableLog.ModelTableLogAbstract;

/**
 * The K of the K-out-of-N gates; not shown for the other gates.
 */
public class ModelTableKoonDelegate extends ModelTableLogProp {

	public ModelTableKoonDelegate(ModelTableLogAbstract baseTableModel) {
		super(baseTableModel, "DLG_KOON_K", "K");
		setBatchable(true);
		setHideIfDesable(true);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return getLogical(rowIndex).getProperty("GateType") == GateType.KOFN;
	}
}
