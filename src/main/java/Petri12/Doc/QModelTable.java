/*
 * Builds the table of one data type from delegates: the basic columns, then one column per
 * property of that type whose descKey starts with DLG_PETR, then the attribute values.
 */
package Petri12.Doc;

import Cvt.Appl;
import Cvt.Att.Tables.ModelTableAttValuesDelegate;
import Cvt.Logical.LogPropDefine;
import Cvt.TableLog.Delegates.ModelTableLogBasic;
import Cvt.TableLog.Delegates.ModelTableLogProp;
import Cvt.TableLog.ModelTableLogWithDelegates;

/** The table of a Petri-net data type: its ID and name, then a column per other property. */
public class QModelTable extends ModelTableLogWithDelegates {

	public QModelTable(Appl appl, int dataType) {
		super(appl, dataType);
	}

	@Override
	protected void addDelegates() {
		addDelegate("BasicTableModel", new ModelTableLogBasic(this)); //$NON-NLS-1$
		// Uses the document's own factory when the document is a QDoc, else a fresh
		// QLogDefineFactory; get() throws if no define matches the first data type.
		for (LogPropDefine p : (_appl != null && _appl.getDocument() instanceof Petri12.QDoc doc ? doc.createDefineFactory() : new QLogDefineFactory()).getDefines().stream().filter(d -> d.getDataType() == getDataTypes()[0]).findFirst().get().getProperties()) {
			if (p.getDescKey() != null && p.getDescKey().startsWith("DLG_PETR")) addDelegate(new ModelTableLogProp(this, p.getDescKey(), p.getKey())); //$NON-NLS-1$
		}
		addDelegate(new ModelTableAttValuesDelegate(this));
	}
}
