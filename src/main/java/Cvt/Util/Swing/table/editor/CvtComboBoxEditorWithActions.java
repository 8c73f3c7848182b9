package Cvt.Util.Swing.table.editor;

import java.awt.Component;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * A combo cell editor whose list may hold action entries; an action may give the edited value
 * itself with {@link #setCellEditorValue(Object)}, even one the list doesn't hold.
 */
public class CvtComboBoxEditorWithActions extends DefaultCellEditor {

	private Object _value;
	private boolean _valueSet;

	public CvtComboBoxEditorWithActions(JComboBox combo) {
		super(combo);
	}

	@SuppressWarnings("unchecked")
	public void setModel(ComboBoxModel model) {
		((JComboBox<Object>) getComponent()).setModel(model);
	}

	public void setCellEditorValue(Object value) {
		_value = value;
		_valueSet = true;
	}

	@Override
	public Object getCellEditorValue() {
		return _valueSet ? _value : super.getCellEditorValue();
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		_valueSet = false;
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}
}
