/*
 * Table of the barrier logicals (data type 45) with a basic column and a barrier-law column. The
 * law column edits through a combo of type-48 logicals and turns the picked item into a command on
 * the BarrierLaw property. After each edit, the trees that draw the barrier are laid out again.
 */
package ETree.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdLogModifierFormatLogical;
import Cvt.Logical.Logical;
import Cvt.TableLog.Delegates.ModelTableLogBasic;
import Cvt.TableLog.Delegates.ModelTableLogProp;
import Cvt.TableLog.ModelTableLogUtils;
import Cvt.TableLog.ModelTableLogWithDelegates;

import ETree.Doc.ELogBarrier;
import ETree.Tables.Delegates.EModelTableLogWithDelegates;

import javax.swing.table.TableCellEditor;

/**
 * Table of the barriers of the event trees: their names and their barrier laws, chosen in a
 * combo.
 */
public class EModelTableBarrier extends ModelTableLogWithDelegates implements EModelTableLogWithDelegates {

	public EModelTableBarrier(Appl appl) {
		super(appl, 45);
	}

	@Override
	protected void addDelegates() {
		addDelegate(new ModelTableLogBasic(this, ModelTableLogBasic.PageColCfg.PAGE_ONLY));
		addDelegate(new ModelTableLogProp(this, "MENU_NET_BARRIER_LAW", ELogBarrier.PROP_BARRIER_LAW) { //$NON-NLS-1$
			@Override
			public TableCellEditor getColumnCellEditor(int column) {
				return ModelTableLogUtils.createLogComboEditor(_dataManager, 48, false);
			}

			@Override
			public CmdLogModifier getModificationCommand(Object item, Logical log, int column) {
				// The picked item becomes the barrier law, which ELogBarrier.getLogDelegate reads
				// back as the first attached logical.
				return new CmdLogModifierFormatLogical(getDoc(), log, ELogBarrier.PROP_BARRIER_LAW, (Logical) item);
			}
		});
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		super.setValueAt(aValue, rowIndex, columnIndex);
		// This runs after super stores the value, so the new layout shows the new law.
		updateETreeView(getDoc(), getLogical(rowIndex), getProperty(columnIndex));
	}
}
