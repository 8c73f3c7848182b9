/*
 * Table model for initial events (data type 40). It reuses the failure mode table, appends a
 * behavior column, and swaps in a basic delegate without a page column. Each edit is stored by the
 * superclass and then pushed to the event tree view.
 */
package ETree.Tables;

import Bool.Tables.Delegates.ModelTableLogBehavior;
import Bool.Tables.ModelTableForFailureMode;

import Cvt.Appl;
import Cvt.TableLog.Delegates.ModelTableLogBasic;
import Cvt.TableLog.Delegates.ModelTableLogDelegate;

import ETree.Tables.Delegates.EModelTableLogWithDelegates;

/** Initial Event model table. */
public class EModelTableInitialEvent extends ModelTableForFailureMode implements EModelTableLogWithDelegates {

	public EModelTableInitialEvent(Appl appl) { super(appl, 40);	}

	@Override
	protected void addDelegates() {
		// Behavior is added after all inherited delegates, so its columns follow theirs.
		super.addDelegates();
		addDelegate( new ModelTableLogBehavior(this));
	}

	/**
	 * The superclass asks for its basic delegate through this hook, and initial events get one
	 * without a page column.
	 */
	@Override
	protected ModelTableLogDelegate createModelTableLogBasic() {
		return new ModelTableLogBasic(this, ModelTableLogBasic.PageColCfg.NO_PAGE);
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		super.setValueAt(aValue, rowIndex, columnIndex); 	// Important to call super first.
		// The event tree view is told which logical and which property changed, so it can show the
		// new value.
		updateETreeView(getDoc(), getLogical(rowIndex), getProperty(columnIndex));
	}
}
