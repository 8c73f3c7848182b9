package Cvt.TableLog;

import Cvt.Logical.DataManager;

/**
 * A table model whose values belong to a logical manager.
 */
public interface TableModelWithDataManager {

	/**
	 * @return the logical manager, null while there is none
	 */
	DataManager getDataManager();
}
