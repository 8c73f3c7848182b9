package Cvt.TableLog.Delegates;

import Cvt.TableLog.ModelTableLogAbstract;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;

/**
 * A column of an enumerated property, edited with a combo of its values.
 */
public class ModelTableLogPropEnum<E extends Enum<E>> extends ModelTableLogProp {

	private final Class<E> _enumClass;
	private final E[] _values;

	/**
	 * @param values the values offered, all those of the enum when empty
	 */
	public ModelTableLogPropEnum(ModelTableLogAbstract baseTableModel, String columnKeyName, String logPropKey, Class<E> enumClass, E[] values) {
		super(baseTableModel, columnKeyName, logPropKey);
		_enumClass = enumClass;
		_values = values.length == 0 ? enumClass.getEnumConstants() : values;
	}

	@Override
	public Class getColumnClass(int column) {
		return _enumClass;
	}

	@Override
	public TableCellEditor getColumnCellEditor(int column) {
		return new DefaultCellEditor(new JComboBox<>(_values));
	}
}
