package Tree.Tables;

import Cvt.TableLog.Delegates.ModelTableLogProp;
import Cvt.TableLog.ModelTableLogAbstract;

/**
 * The probability allocated to the node out of the target of the tree.
 */
public class ModelTableAllocValueDelegate extends ModelTableLogProp {

	public ModelTableAllocValueDelegate(ModelTableLogAbstract baseTableModel) {
		super(baseTableModel, "DLG_ALLOC_VALUE", "AllocValue");
		setDefault(false);
		setBatchable(true);
	}
}
