/*
 * Table model for barrier laws, built from a row of column delegates: basic columns without a page
 * column, the law and its parameters, attribute values, behavior, and three observation flags. An
 * edit is first applied by the superclass. When the edited row is a barrier law, the event tree
 * view is then refreshed once per page that shows a barrier using that law, not once per barrier.
 */
package ETree.Tables;

import Bool.Law.ParameterMathTypeArl;
import Bool.Tables.Delegates.ModelTableBoolLawParamDelegate;
import Bool.Tables.Delegates.ModelTableLogBehavior;
import Bool.Tables.Delegates.ModelTableLogLawDelegate;

import Cvt.Appl;
import Cvt.Att.Tables.ModelTableAttValuesDelegate;
import Cvt.Graphic.Page;
import Cvt.TableLog.Delegates.ModelTableLogBasic;
import Cvt.TableLog.Delegates.ModelTableLogPropCvtBool;
import Cvt.TableLog.ModelTableLogWithDelegates;

import ETree.Doc.ELogBarrier;
import ETree.Doc.ELogBarrierLaw;
import ETree.Doc.EToolBarrier;
import ETree.Tables.Delegates.EModelTableLogWithDelegates;

import java.util.HashSet;
import java.util.Set;

/** Specific table model for barrier law. */
public class EModelTableBarrierLaw extends ModelTableLogWithDelegates
		implements EModelTableLogWithDelegates {

	/**
	 * 48 is the data type of the logicals listed in this table.
	 */
	public EModelTableBarrierLaw(Appl appl) { super(appl,48); }

	@Override
	protected void addDelegates() {
		addDelegate(new ModelTableLogBasic(this, ModelTableLogBasic.PageColCfg.NO_PAGE));
		addDelegate( new ModelTableLogLawDelegate(this,true));
		// Shows the parameters of the "Law" property, limited to LAMBDA and PERIOD.
		addDelegate( new ModelTableBoolLawParamDelegate(this, "Law", ParameterMathTypeArl.LAMBDA, ParameterMathTypeArl.PERIOD));
		addDelegate( new ModelTableAttValuesDelegate(this));
		addDelegate( new ModelTableLogBehavior(this));
		// Each observation flag column defaults to false and can be set on several rows at once.
		addDelegate( new ModelTableLogPropCvtBool(this, "GLOBAL_OBSERVED", "Observed")
				.setDefault(false)
				.setBatchable(true));
		addDelegate( new ModelTableLogPropCvtBool(this, "DLG_EDIT_TIME_SPENT_COLUMN_TITLE", "ObservedTimeSpent")
				.setDefault(false)
				.setBatchable(true));
		addDelegate( new ModelTableLogPropCvtBool(this,
				"DLG_EDIT_OBSERVED_QUANTILE_COLUMN_TITLE",  "DLG_EDIT_OBSERVED_QUANTILE_COLUMN_TITLE_TIP", "ObservedQuantile")
				.setDefault(false)
				.setBatchable(true));
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Once the superclass has stored the value, the rest of this method reads the already
		// changed logical.
		super.setValueAt(aValue, rowIndex, columnIndex); 	// Important to call super first.
		// Without a document there is no mediator or view to refresh.
		if ( getDoc() == null) return;
		var log = getLogical( rowIndex );
		// Other rows need nothing beyond the edit the superclass has already made.
		if ( log instanceof ELogBarrierLaw law) {
			// Refresh each page holding a barrier that uses this law only once
			var barriers = law.getUsers( ELogBarrier.class,logNode -> logNode.getLogDelegate() == law);
			Set<Page> organizedPage = new HashSet<>();
			for ( var barrier : barriers) {
				// The graphic of a barrier is its EToolBarrier, and that graphic knows which page
				// it sits on.
				var toolBar = (EToolBarrier) getDoc().getMediator().getGraph(barrier);
				// add returns false for a page already seen. For example, three barriers on two
				// pages trigger two updates, each passing the first barrier found on that page.
				if ( organizedPage.add( toolBar.getParentPage() )) {
					updateETreeView(getDoc(), barrier, getProperty(columnIndex));
				}
			}
		}
	}
}
