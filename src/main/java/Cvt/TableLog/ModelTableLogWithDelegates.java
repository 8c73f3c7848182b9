/*
 * Presents a table model whose columns are the columns of its delegates laid end to end. Each
 * column query goes through col(), which turns the table's column index into a delegate and that
 * delegate's own column, then forwards the call there. Delegates are added by addDelegates()
 * during construction, optionally under a key for later lookup. Each addition refires the table
 * structure. A document change hands the new data manager to every delegate.
 */
package Cvt.TableLog;

import Cvt.Appl;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.TableLog.Delegates.ModelTableLogBasic;
import Cvt.TableLog.Delegates.ModelTableLogDelegate;
import Cvt.TableLog.Delegates.ModelTableLogProp;

import Util.Exception.GrifException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A table of the logicals of one data type whose columns come from delegates, in the order
 * {@link #addDelegates()} adds them.
 */
public class ModelTableLogWithDelegates extends ModelTableLogAbstract {

	private final List<ModelTableLogDelegate> _delegates = new ArrayList<>();
	private final Map<String, ModelTableLogDelegate> _namedDelegates = new HashMap<>();

	/** a delegate and a column of it */
	private record Col(ModelTableLogDelegate d, int c) {
	}

	public ModelTableLogWithDelegates(Appl mother, int dataType) {
		super(mother, dataType);
		// addDelegates() runs from the constructor, so a subclass override runs before that
		// subclass's own field initializers.
		addDelegates();
	}

	/**
	 * Adds the delegates; by default the basic columns (ID, name, description).
	 */
	protected void addDelegates() {
		addDelegate(new ModelTableLogBasic(this));
	}

	public void addDelegate(ModelTableLogDelegate d) {
		_delegates.add(d);
		// Each addition changes the column count, so views must rebuild their columns.
		fireTableStructureChanged();
	}

	/**
	 * Adds a delegate that {@link #getDelegate(String)} finds under <code>key</code>.
	 */
	public void addDelegate(String key, ModelTableLogDelegate d) {
		// A repeated key replaces the map entry, but the earlier delegate stays in the list and
		// keeps its columns.
		_namedDelegates.put(key, d);
		addDelegate(d);
	}

	public ModelTableLogDelegate getDelegate(String key) {
		return _namedDelegates.get(key);
	}

	@Override
	public void changeDoc(Document doc) {
		super.changeDoc(doc);
		// The null check matters only if changeDoc runs from the superclass constructor, before
		// this field is initialized.
		if (_delegates != null) _delegates.forEach(d -> d.setDataManager(_dataManager));
	}

	private Col col(int column) {
		for (ModelTableLogDelegate d : _delegates) {
			// With delegates of 3 and 2 columns, column 4 skips the first (4 ≥ 3, leaving 1) and
			// maps to column 1 of the second; column 5 runs past both and throws.
			if (column < d.getColumnCount()) return new Col(d, column);
			column -= d.getColumnCount();
		}
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int getColumnCount() {
		return _delegates.stream().mapToInt(ModelTableLogDelegate::getColumnCount).sum();
	}

	@Override
	public String getColumnName(int column) {
		Col c = col(column);
		return c.d.getColumnName(c.c);
	}

	@Override
	public String getHeaderToolTip(int column) {
		Col c = col(column);
		return c.d.getHeaderToolTip(c.c);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		Col c = col(column);
		return c.d.getColumnClass(c.c);
	}

	@Override
	public Object getValueAt(int rowIndex, int column) {
		Col c = col(column);
		return c.d.getValueAt(rowIndex, c.c);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int column) {
		Col c = col(column);
		// Both the table-wide editable state (document, mode, flag) and the delegate's own rule
		// must allow the edit.
		return super.isCellEditable(rowIndex, column) && c.d.isCellEditable(rowIndex, c.c);
	}

	@Override
	public boolean hideIfDisable(int rowIndex, int column) {
		Col c = col(column);
		return c.d.hideIfDisable(rowIndex, c.c);
	}

	@Override
	public CmdLogModifier getModificationCommand(Object newValue, Logical log, int column) throws GrifException {
		Col c = col(column);
		return c.d.getModificationCommand(newValue, log, c.c);
	}

	@Override
	public Object convertStringToModelObject(String value, Class<?> expectedClass, int modelRow, int column) throws GrifException {
		Col c = col(column);
		return c.d.convertStringToModelObject(value, expectedClass, modelRow, c.c);
	}

	@Override
	public TableCellEditor getColumnCellEditor(int column) {
		Col c = col(column);
		return c.d.getColumnCellEditor(c.c);
	}

	@Override
	public TableCellRenderer getColumnCellRenderer(int column) {
		Col c = col(column);
		return c.d.getColumnCellRenderer(c.c);
	}

	@Override
	public int getColPreferedSize(int column) {
		Col c = col(column);
		return c.d.getColPreferedSize(c.c);
	}

	@Override
	public boolean isVisible(int column) {
		Col c = col(column);
		return c.d.isVisible(c.c);
	}

	@Override
	public boolean isDefault(int column) {
		// The delegate decides for all of its columns at once.
		return col(column).d.isDefault();
	}

	/**
	 * @return the key of the logical's property shown in the column, null when none
	 */
	public String getProperty(int column) {
		Col c = col(column);
		// A property delegate shows one property in all its columns; the basic delegate names a
		// key per column.
		if (c.d instanceof ModelTableLogProp p) return p.getPropKey();
		return c.d instanceof ModelTableLogBasic b ? b.getPropKey(c.c) : null;
	}
}
