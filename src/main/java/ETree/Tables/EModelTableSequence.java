/*
 * Table model for event tree sequences (data type 43), with basic columns showing only the page, a
 * consequence column, a script result column and an observed quantile flag. The consequence column
 * is an inner delegate. It shows the logicals attached to the sequence's "Consequence" property as
 * one comma-separated string, and it edits that property through a combo of consequence logicals
 * and a CmdLogModifierFormatLogical command. After each edit the event tree view is updated.
 */
package ETree.Tables;

import Bool.Res.ResAralia;
import Bool.Tables.Delegates.ModelTableScriptDelegate;
import Bool.Tables.ModelTableWithScriptItemResultProvider;

import Cvt.Appl;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdLogModifierFormatLogical;
import Cvt.Logical.Logical;
import Cvt.TableLog.Delegates.ModelTableLogBasic;
import Cvt.TableLog.Delegates.ModelTableLogDelegate;
import Cvt.TableLog.Delegates.ModelTableLogPropCvtBool;
import Cvt.TableLog.ModelTableLogAbstract;
import Cvt.TableLog.ModelTableLogUtils;
import Cvt.TableLog.ModelTableLogWithDelegates;

import ETree.Tables.Delegates.EModelTableLogWithDelegates;

import Util.Exception.GrifException;
import Util.Exception.GrifRuntimeException;

import javax.swing.table.TableCellEditor;

/** Sequence model.*/
public class EModelTableSequence extends ModelTableLogWithDelegates
		implements ModelTableWithScriptItemResultProvider, EModelTableLogWithDelegates {

	public EModelTableSequence(Appl appl) { super(appl, 43); }

	@Override
	protected void addDelegates() {
		// PAGE_ONLY keeps the page column, which the barrier law and consequence tables leave out.
		addDelegate( "BasicTableModel", new ModelTableLogBasic(this, ModelTableLogBasic.PageColCfg.PAGE_ONLY));
		addDelegate( new ModelTableLogDelegateConsequence(this));
		addDelegate( "ScriptTableModel", new ModelTableScriptDelegate(this, createUFIAvgScript()));
		addDelegate( new ModelTableLogPropCvtBool(this, "DLG_EDIT_OBSERVED_QUANTILE_COLUMN_TITLE",
				"DLG_EDIT_OBSERVED_QUANTILE_COLUMN_TITLE_TIP", "ObservedQuantile" )
				.setDefault(false)
				.setBatchable(true));
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		super.setValueAt(aValue, rowIndex, columnIndex); 	// Important to call super first.
		// Called only after the superclass has applied the change, so the view sees the new value.
		updateETreeView(getDoc(), getLogical(rowIndex), getProperty(columnIndex));
	}


	/** To model consequences */
	private class ModelTableLogDelegateConsequence extends ModelTableLogDelegate {
		/**
		 * The delegate exposes a single column, bound to the sequence's "Consequence" property.
		 */
		public ModelTableLogDelegateConsequence(ModelTableLogAbstract baseTableModel) {
			super(baseTableModel);
		}

		@Override
		public int getColumnCount() { return 1; }

		@Override
		public int getColumnIdxForProp(String prop) {
			// Any other property name gives -1, which means this delegate does not show it.
			if ( "Consequence".equals(prop)) return 0;
			return -1;
		}

		/**
		 * Declared as String because getValueAt returns the joined names, not the logicals.
		 */
		@Override
		public Class getColumnClass(int column) { return String.class;	}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Every row is editable, and the edit goes through the combo editor and the
			// modification command below.
			return true;
		}

		@Override
		public String getColumnName(int column) {
			return ResAralia.getString("MENU_NET_CONSEQUENCE");
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			assert _dataManager != null;
			var log = getLogical( rowIndex );
			StringBuilder sb = new StringBuilder();
			var fl = log.getFLProperty("Consequence");
			// A sequence without a "Consequence" property shows an empty cell.
			if ( fl == null) return "";
			var conseq = fl.getAttachedLogicals();
			for( int i=0; i < conseq.size(); i++) {
				// The separator goes before every name except the first, so two consequences named
				// C1 and C2 give "C1, C2".
				if ( i > 0) sb.append(", ");
				sb.append( conseq.get(i).getUserUnderstandableName());
			}
			return sb.toString();
		}

		@Override
		public CmdLogModifier getModificationCommand(Object item, Logical log, int c) throws GrifException, GrifRuntimeException {
			return new CmdLogModifierFormatLogical(getDoc(), log, "Consequence", (Logical) item);
		}

		/** @return the editor for the property */
		@Override
		public TableCellEditor getColumnCellEditor(int i) {
			// The combo offers the logicals of data type 44, the consequences, from this table's
			// data manager.
			return ModelTableLogUtils.createLogComboEditor(_dataManager, 44, true);
		}
	}
}
