/*
 * A batch-editable table column for the "TargetValue" property, flagged through setDefault(false).
 */
package Tree.Tables;

import Cvt.TableLog.Delegates.ModelTableLogProp;
import Cvt.TableLog.ModelTableLogAbstract;

/**
 * The probability targeted for the node.
 */
public class ModelTableTargetValueDelegate extends ModelTableLogProp {

	public ModelTableTargetValueDelegate(ModelTableLogAbstract baseTableModel) {
		super(baseTableModel, "DLG_TARGET_VALUE", "TargetValue");
		setDefault(false);
		setBatchable(true);
	}
}
