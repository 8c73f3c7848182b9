/*
 * Table model for consequences (data type 44), made of column delegates only: basic columns
 * without a page column, a script column that averages unavailability results, an observed flag,
 * an observed quantile flag, a color, and attribute values. It overrides no editing behavior.
 */
package ETree.Tables;

import Bool.Tables.Delegates.ModelTableScriptDelegate;
import Bool.Tables.ModelTableWithScriptItemResultProvider;

import Cvt.Appl;
import Cvt.Att.Tables.ModelTableAttValuesDelegate;
import Cvt.TableLog.Delegates.ModelTableLogBasic;
import Cvt.TableLog.Delegates.ModelTableLogPropCvtBool;
import Cvt.TableLog.Delegates.ModelTableLogPropCvtColor;
import Cvt.TableLog.ModelTableLogWithDelegates;

/** Consequence table model */
public class EModelTableConsequence extends ModelTableLogWithDelegates
		implements ModelTableWithScriptItemResultProvider {

	/**
	 * 44 is also the type offered by the consequence combo editor in the sequence table.
	 */
	public EModelTableConsequence(Appl appl) { super(appl, 44); }

	@Override
	protected void addDelegates() {
		addDelegate(new ModelTableLogBasic(this, ModelTableLogBasic.PageColCfg.NO_PAGE));
		// Registered under the name "ScriptTableModel", like the script delegate of the sequence
		// table.
		addDelegate("ScriptTableModel", new ModelTableScriptDelegate( this, createUFIAvgScript()));
		// The observed column sets no explicit default here, unlike the quantile column below.
		addDelegate(new ModelTableLogPropCvtBool(this, "GLOBAL_OBSERVED","Observed")
				.setBatchable(true));
		addDelegate(new ModelTableLogPropCvtBool(this, "DLG_EDIT_OBSERVED_QUANTILE_COLUMN_TITLE",
				"DLG_EDIT_OBSERVED_QUANTILE_COLUMN_TITLE_TIP", "ObservedQuantile")
				.setDefault(false)
				.setBatchable(true));
		addDelegate(new ModelTableLogPropCvtColor(this,"GLOBAL_COLOR","Color"));
		addDelegate(new ModelTableAttValuesDelegate(this));
	}

}
