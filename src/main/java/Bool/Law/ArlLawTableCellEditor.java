package Bool.Law;

import Bool.Tables.Delegates.ModelTableLogLawDelegate;

import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Cmd.CmdArray;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.TableLog.TableCellEditorHelper;
import Cvt.Util.Swing.DialogLogTxtTableCellEditor;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Edits the law of a cell in the law dialog; the commands the dialog made go with the law.
 * Typing in the cell writes the law as text instead.
 */
public class ArlLawTableCellEditor extends DialogLogTxtTableCellEditor {

	private final ModelTableLogLawDelegate _delegate;
	private final boolean _withFactor;
	private Law _law;
	/** the text typed, null when the dialog edits the law */
	private JTextField _typed;

	public ArlLawTableCellEditor(ModelTableLogLawDelegate delegate, boolean withFactor) {
		super(null, null);
		_delegate = delegate;
		_withFactor = withFactor;
	}

	@Override
	public boolean isCellEditable(EventObject e) {
		_typed = e instanceof KeyEvent ? new JTextField() : null;
		return super.isCellEditable(e);
	}

	@Override
	public Object getCellEditorValue() {
		return _typed != null ? _typed.getText() : _law;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		if (_typed != null) return _typed;
		_law = value instanceof Law law ? law.copy() : null;
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}

	@Override
	protected boolean edit(JTable table) {
		ArlLawPanel panel = new ArlLawPanel(LawManager.getManager("Aralia"), _withFactor);
		CmdArray cmds = new CmdArray(_delegate.getDoc());
		panel.setLaw(_law, _delegate.getDoc().getLogicalManager(), cmds);
		if (!new DefaultBoxDialogEx(SwingUtilities.getWindowAncestor(table), panel).DoModal()) return false;
		_law = panel.getLaw();
		TableCellEditorHelper.getInstance().putCommand(_law, cmds);
		return true;
	}
}
