package Petri12.Cmd;

import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Res.ResCvt;

import Petri12.Doc.QLogTabProfils;

import Util.Swing.CvtOptionPane;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import lombok.Getter;
import lombok.Setter;

/**
 * Edits the rows of a profile table in a dialog, and may ask for a variable the profile drives.
 */
public class QCmdEditTabProfils extends Command {

	protected final QLogTabProfils _log;
	@Setter protected boolean createVar;
	@Setter protected boolean createStep;
	@Setter protected boolean valuesEditable = true;
	@Getter protected boolean canceled;
	/** the rows, the choice of a variable and its name, as the dialog shows them */
	protected DefaultTableModel _rows;
	protected JCheckBox _var;
	protected JTextField _varName;
	private CmdLogChgDataProperty _cmd;

	public QCmdEditTabProfils(Document doc, QLogTabProfils log) {
		super(doc);
		_log = log;
	}

	@Override
	public void firstdo() {
		int cols = (int) _log.getLongProperty("colcount"); //$NON-NLS-1$
		_rows = new DefaultTableModel(0, cols) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return valuesEditable;
			}
		};
		Object[] names = new Object[cols];
		for (int c = 0; c < cols; c++) names[c] = ResCvt.getString(c == 0 ? "DLG_PROFILE_COL_TIME" : _log.isLoopProfile() && c == cols - 1 ? "DLG_PROFILE_COL_LOOP" : "DLG_PROFILE_COL_VALUE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		_rows.setColumnIdentifiers(names);
		List<FormatLogicals> args = _log.getArgs();
		for (int i = 0; i < args.size(); i += cols) _rows.addRow(args.subList(i, Math.min(i + cols, args.size())).stream().map(FormatLogicals::getText).toArray());
		if (_rows.getRowCount() == 0) _rows.addRow(new Object[cols]);
		_var = new JCheckBox(ResCvt.getString("DLG_PROFILE_CREATE_VAR"), createVar); //$NON-NLS-1$
		_varName = new JTextField(_log + "_var", 12); //$NON-NLS-1$
		canceled = !showDialog();
		withoutEffect = canceled;
		if (canceled) return;
		List<FormatLogicals> values = new ArrayList<>();
		for (int r = 0; r < _rows.getRowCount(); r++) {
			for (int c = 0; c < cols; c++) {
				Object v = _rows.getValueAt(r, c);
				if (v != null && !v.toString().isBlank()) values.add(new FormatLogicals(v.toString().trim()));
			}
		}
		_cmd = new CmdLogChgDataProperty(_doc, _log, "Args", values); //$NON-NLS-1$
		_cmd.firstdo();
	}

	/** @return true when the user confirmed the rows shown in {@link #_rows} */
	protected boolean showDialog() {
		return CvtOptionPane.showConfirmDialog(getView(), createPanel(), _log.toString(), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
	}

	/** @return the rows of the table, with the Add button and the variable to create below */
	protected JPanel createPanel() {
		JTable table = new JTable(_rows);
		JButton add = new JButton(ResCvt.getString("DLG_PROFILE_ADD_ROW")); //$NON-NLS-1$
		add.addActionListener(e -> _rows.addRow(new Object[_rows.getColumnCount()]));
		add.setEnabled(valuesEditable);
		JPanel south = new JPanel();
		south.add(add);
		if (createVar) {
			south.add(_var);
			south.add(_varName);
		}
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JScrollPane(table), BorderLayout.CENTER);
		panel.add(south, BorderLayout.SOUTH);
		return panel;
	}

	/** @return true when the user asked for a variable driven by the profile */
	public boolean createVar() {
		return createVar && _var.isSelected();
	}

	public String getCreateVarName() {
		return _varName.getText().trim();
	}

	@Override
	public void undo() {
		if (_cmd != null) _cmd.undo();
	}

	@Override
	public void redo() {
		if (_cmd != null) _cmd.redo();
	}
}
