package Tree.Tables;

import Cvt.TableLog.Delegates.ModelTableLogBasic;
import Cvt.TableLog.ModelTableLogAbstract;

/**
 * The basic columns of the fault-tree tables: ID, name, description.
 */
public class TModelTableBasic extends ModelTableLogBasic {

	public TModelTableBasic(ModelTableLogAbstract baseTableModel) {
		super(baseTableModel);
	}
}
