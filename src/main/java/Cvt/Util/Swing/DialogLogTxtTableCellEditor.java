package Cvt.Util.Swing;

import Cvt.TableLog.ModelTableLogAbstract;

import Util.Swing.CvtOptionPane;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * Edits the value of a cell in a dialog opened by a double click or a key: here a text on
 * several lines.
 */
public class DialogLogTxtTableCellEditor extends AbstractCellEditor implements TableCellEditor {

	private final String _title;
	private final JTextArea _text = new JTextArea(8, 40);

	public DialogLogTxtTableCellEditor(ModelTableLogAbstract model, String title) {
		_title = title;
	}

	@Override
	public boolean isCellEditable(EventObject e) {
		return !(e instanceof MouseEvent m) || m.getClickCount() >= 2;
	}

	@Override
	public Object getCellEditorValue() {
		return _text.getText();
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		_text.setText(value == null ? "" : value.toString());
		SwingUtilities.invokeLater(() -> {
			if (edit(table)) stopCellEditing();
			else cancelCellEditing();
		});
		return new JLabel(String.valueOf(value));
	}

	/** @return true when the user confirmed the dialog */
	protected boolean edit(JTable table) {
		return CvtOptionPane.showConfirmDialog(table, new JScrollPane(_text), _title, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
	}
}
