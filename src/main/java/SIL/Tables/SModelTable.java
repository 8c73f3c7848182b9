/*
 * Builds the table model of one SIL data type: after the base delegates, it adds one column for
 * each defined property other than id, name and description, choosing an enum, a boolean or a
 * plain delegate from the property's type. Columns holding logical lists are read-only, except the
 * boolean reference, which is edited in a combo of the logicals of the table's types. Edits of id,
 * name and description go to the base command. Any other edit becomes an SCmdBDDVarChange, with
 * Booleans wrapped as CvtBool and the reference turned into a list of zero or one logical.
 */
package SIL.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogPropDefine;
import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.Logical;
import Cvt.TableLog.Delegates.ModelTableLogProp;
import Cvt.TableLog.Delegates.ModelTableLogPropCvtBool;
import Cvt.TableLog.Delegates.ModelTableLogPropEnum;
import Cvt.TableLog.ModelTableLogWithDelegates;

import SIL.Cmd.SCmdBDDVarChange;
import SIL.Doc.SChanel;

import Util.Bean.CvtBool;
import Util.Exception.GrifException;

import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;

/**
 * The table of a data type of SIL documents: the basic columns, then one per property. Lists of
 * logicals are shown only, but the boolean reference, chosen among the logicals of the type;
 * each change is a {@link SCmdBDDVarChange}.
 */
public class SModelTable extends ModelTableLogWithDelegates {

	/**
	 * Key of the boolean reference: the only FormatLogicals column left editable, and the one
	 * given a combo of logicals.
	 */
	private static final String BOOL_REF = "BoolRef"; //$NON-NLS-1$

	public SModelTable(Appl appl, int dataType) {
		super(appl, dataType);
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void addDelegates() {
		super.addDelegates();
		// Only the definition of the first data type gives columns; with no data manager or no
		// definition, no property column is added.
		LogTypeDefine define = _dataManager == null ? null : _dataManager.getLogTypeDefine(getDataTypes()[0]);
		for (LogPropDefine p : define == null ? List.<LogPropDefine>of() : define.getProperties()) {
			// These three keys get no column here; edits to them go to the base command in
			// getModificationCommand.
			if (List.of(Logical.PROP_ID, Logical.PROP_NAME, Logical.PROP_DESC).contains(p.getKey())) continue;
			if (p.getType().isEnum()) addDelegate(new ModelTableLogPropEnum(this, p.getDescKey(), p.getKey(), p.getType(), new Enum[0]));
			else if (p.getType() == CvtBool.class) addDelegate(new ModelTableLogPropCvtBool(this, p.getDescKey(), p.getKey()));
			else addDelegate(new ModelTableLogProp(this, p.getDescKey(), p.getKey()));
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int column) {
		String prop = getProperty(column);
		// The base rule must allow the edit, and a list column is then editable only when it is
		// the boolean reference.
		return super.isCellEditable(rowIndex, column) && (getColumnClass(column) != FormatLogicals.class || BOOL_REF.equals(prop));
	}

	@Override
	public TableCellEditor getColumnCellEditor(int column) {
		String prop = getProperty(column);
		// The sord column is edited only through the fixed choices of SChanel.SORDS.
		if ("sord".equals(prop)) return new DefaultCellEditor(new JComboBox<>(SChanel.SORDS)); //$NON-NLS-1$
		if (!BOOL_REF.equals(prop)) return super.getColumnCellEditor(column);
		// The null first item lets the user clear the reference; the choices are read again each
		// time the editor is asked for, so new logicals show up.
		JComboBox<Logical> refs = new JComboBox<>();
		refs.addItem(null);
		_dataManager.stream(Logical.class, getDataTypes()).forEach(refs::addItem);
		return new DefaultCellEditor(refs);
	}

	@Override
	public CmdLogModifier getModificationCommand(Object newValue, Logical log, int column) throws GrifException {
		String prop = getProperty(column);
		if (prop == null || List.of(Logical.PROP_ID, Logical.PROP_NAME, Logical.PROP_DESC).contains(prop)) return super.getModificationCommand(newValue, log, column);
		Object value = newValue;
		// Table editors give plain Booleans, while the properties hold CvtBool.
		if (newValue instanceof Boolean b) value = new CvtBool(b);
		// The reference holds the chosen logical alone, or nothing for null, for a value that is
		// not a logical, or for the row's own logical, so a logical never references itself.
		if (BOOL_REF.equals(prop)) value = new FormatLogicals(newValue instanceof Logical ref && ref != log ? List.of(ref) : List.of());
		return new SCmdBDDVarChange(getDoc(), log, prop, value);
	}
}
