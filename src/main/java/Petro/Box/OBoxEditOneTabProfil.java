package Petro.Box;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Res.ResCvt;

import Util.BoxDialog.BoxDialogEX;
import Util.Exception.DialogException;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * The dialog editing the rows of one profile table; on OK, the values are read into
 * {@link #_args} and the times (first column) must be numbers that do not go back.
 */
public class OBoxEditOneTabProfil extends BoxDialogEX {

	/** the values of the rows, row after row, read on OK */
	protected final List<FormatLogicals> _args = new ArrayList<>();
	private JPanel _panel;
	private TableModel _rows;

	public OBoxEditOneTabProfil(Window currentModal) {
		super(currentModal);
	}

	/** The panel shown and the rows it edits. */
	public void setContent(JPanel panel, TableModel rows) {
		_panel = panel;
		_rows = rows;
	}

	@Override
	protected void doCreate() {
		classicInit(_panel);
	}

	@Override
	protected void copyFromCtrl() throws DialogException {
		if (_panel.getComponent(0) instanceof JScrollPane s && s.getViewport().getView() instanceof JTable t && t.isEditing()) t.getCellEditor().stopCellEditing();
		_args.clear();
		double last = Double.NEGATIVE_INFINITY;
		for (int r = 0; r < _rows.getRowCount(); r++) {
			for (int c = 0; c < _rows.getColumnCount(); c++) {
				Object v = _rows.getValueAt(r, c);
				if (v == null || v.toString().isBlank()) continue;
				if (c == 0) {
					double time;
					try {
						time = Double.parseDouble(v.toString().trim());
					} catch (NumberFormatException e) {
						time = Double.NaN;
					}
					if (!(time >= last)) throw new DialogException(ResCvt.getString("DLG_PROFILE_BAD_TIME"), this); //$NON-NLS-1$
					last = time;
				}
				_args.add(new FormatLogicals(v.toString().trim()));
			}
		}
	}
}
