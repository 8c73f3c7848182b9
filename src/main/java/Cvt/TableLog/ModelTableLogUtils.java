package Cvt.TableLog;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.Logical;

import Util.Exception.GrifException;

import com.total.grif.messages.GRIFMessages;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Helpers of the tables of logicals.
 */
public class ModelTableLogUtils {

	private ModelTableLogUtils() {
	}

	/**
	 * @return the command renaming the logical, not yet done
	 * @throws GrifException when the name is refused by its logical manager
	 */
	public static CmdLogModifier getNodeNameModificationCommand(Object value, Logical log) throws GrifException {
		String name = value == null ? "" : value.toString().trim(); //$NON-NLS-1$
		GRIFMessages msgs = new GRIFMessages();
		if (!name.equals(log.getProperty(Logical.PROP_NAME)) && !log.getDoc().getLogicalManager().verifyName(msgs, log.getDataType(), name)) {
			throw new GrifException(msgs);
		}
		return new CmdLogChgDataProperty(log.getDoc(), log, Logical.PROP_NAME, name);
	}

	/**
	 * @return the table model the definition names, made with (Appl) or (Appl, int dataType);
	 *         null when it names none
	 */
	public static ModelTableLog createTableModel(Appl appl, LogTypeDefine define) throws ReflectiveOperationException {
		Class<? extends ModelTableLog> cls = define.getTableModel();
		if (cls == null) return null;
		try {
			return cls.getConstructor(Appl.class).newInstance(appl);
		} catch (NoSuchMethodException e) {
			return cls.getConstructor(Appl.class, int.class).newInstance(appl, define.getDataType());
		}
	}

	/**
	 * The combo opens on the logical whose name the cell shows, none otherwise; leaving it on that
	 * one changes nothing.
	 *
	 * @param withNone true to offer an empty item, for none
	 * @return an editor choosing one of the logicals of that type
	 */
	public static TableCellEditor createLogComboEditor(DataManager mng, int dataType, boolean withNone) {
		List<Logical> logs = new ArrayList<>();
		if (withNone) logs.add(null);
		mng.stream(Logical.class, dataType).forEach(logs::add);
		JComboBox<Logical> combo = new JComboBox<>(logs.toArray(new Logical[0]));
		return new DefaultCellEditor(combo) {
			private Object _initial;

			@Override
			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
				Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
				combo.setSelectedItem(logs.stream().filter(l -> l != null && l.toString().equals(String.valueOf(value))).findFirst().orElse(null));
				_initial = combo.getSelectedItem();
				return c;
			}

			@Override
			public boolean stopCellEditing() {
				if (combo.getSelectedItem() != _initial) return super.stopCellEditing();
				cancelCellEditing();
				return true;
			}
		};
	}
}
