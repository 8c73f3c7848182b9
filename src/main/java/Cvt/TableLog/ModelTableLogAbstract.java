package Cvt.TableLog;

import Cvt.Appl;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Option.OptionsTools;
import Cvt.Res.ResCvt;
import Cvt.ToolsMode.ToolsMode;

import Util.Bean.CvtBool;
import Util.Bean.CvtFloat;
import Util.Bean.CvtLong;
import Util.Exception.GrifException;
import Util.Swing.Table.Renderer.PolicyRendererDisableable;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A table of logicals whose columns give their editors, renderers and widths, and whose cell
 * edits are undoable commands.
 */
public abstract class ModelTableLogAbstract extends ModelTableLog implements PolicyRendererDisableable {

	private boolean _editable = true;

	public ModelTableLogAbstract(Appl mother, int... dataTypes) {
		super(mother, dataTypes);
	}

	/**
	 * @param editable false to forbid the edits from this table
	 */
	public void setEditable(boolean editable) {
		_editable = editable;
	}

	/**
	 * @return true when the document may be edited from this table now
	 */
	public boolean isEditable() {
		Document doc = getDoc();
		return _editable && doc != null && doc.isEditable(null) && (_appl == null || _appl.getCurrentMode().isMode(ToolsMode.MODE_CREATE));
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return isEditable();
	}

	@Override
	public boolean hideIfDisable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * @return the editor of the column, null for the table's default
	 */
	public TableCellEditor getColumnCellEditor(int column) {
		return null;
	}

	/**
	 * @return the renderer of the column, null for the table's default
	 */
	public TableCellRenderer getColumnCellRenderer(int column) {
		return null;
	}

	/**
	 * @return false for a column never shown
	 */
	public boolean isVisible(int column) {
		return true;
	}

	/**
	 * @return true for a column shown when the table opens
	 */
	public boolean isDefault(int column) {
		return true;
	}

	/**
	 * @return the command setting <code>newValue</code> in the column, not yet done; null when
	 *         there is nothing to do
	 * @throws GrifException when the value is refused
	 */
	public abstract CmdLogModifier getModificationCommand(Object newValue, Logical log, int column) throws GrifException;

	/**
	 * @return the value of class <code>expectedClass</code> typed as <code>value</code>
	 */
	public Object convertStringToModelObject(String value, Class<?> expectedClass, int modelRow, int modelCol) throws GrifException {
		return convertString(value, expectedClass);
	}

	/**
	 * Numbers are typed as expressions of the document; other values as their class reads them.
	 *
	 * @throws GrifException when the text is not a value of the class
	 */
	public Object convertString(String value, Class<?> expectedClass) throws GrifException {
		if (CvtFloat.class.isAssignableFrom(expectedClass)) return new CvtFloat(evaluate(value));
		if (expectedClass == Double.class) return evaluate(value);
		if (expectedClass == CvtLong.class || expectedClass == Long.class || expectedClass == Integer.class) {
			double d = evaluate(value);
			if (d != Math.rint(d)) throw new GrifException(ResCvt.msgFormat("ERR_NOT_INTEGER_MF", value)); //$NON-NLS-1$
			if (expectedClass == Integer.class) return (int) d;
			return expectedClass == Long.class ? (long) d : new CvtLong((long) d);
		}
		if (expectedClass == CvtBool.class) return new CvtBool(Boolean.parseBoolean(value.trim()));
		if (expectedClass == Boolean.class) return Boolean.valueOf(value.trim());
		if (expectedClass == String.class || expectedClass == Object.class) return value;
		try {
			return OptionsTools.fromText(expectedClass, value);
		} catch (ReflectiveOperationException | RuntimeException e) {
			throw new GrifException(ResCvt.msgFormat("OPTION_ERR_VALUE_MF", value));
		}
	}

	private double evaluate(String text) throws GrifException {
		return _dataManager.getEvaluateHelper().evaluate(text);
	}

	/**
	 * Sets the value by its modification command, done and put on the undo stack; a text is
	 * first converted to the class of the column. A refused value is shown to the user.
	 */
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		Logical log = getLogical(rowIndex);
		try {
			Class<?> cls = getColumnClass(columnIndex);
			Object item = value instanceof String s && cls != String.class && cls != Object.class ? convertStringToModelObject(s, cls, rowIndex, columnIndex) : value;
			CmdLogModifier cmd = getModificationCommand(item, log, columnIndex);
			if (cmd == null) return;
			cmd.firstdo();
			getDoc().addCommandUndo(cmd);
		} catch (GrifException e) {
			if (_appl != null) _appl.showMessages(e.getGrifMessages());
		}
		fireTableRowsUpdated(rowIndex, rowIndex);
	}
}
