package Bool.Tables;

import Bool.Options.BoolOptionsCreator;

/**
 * A table offering columns of result scripts, its delegate registered as "ScriptTableModel".
 */
public interface ModelTableWithScriptItemResultProvider {

	/**
	 * @return the script of the mean of the UFI result
	 */
	default String createUFIAvgScript() {
		return BoolOptionsCreator.PFH_AVG_SCRIPT;
	}
}
