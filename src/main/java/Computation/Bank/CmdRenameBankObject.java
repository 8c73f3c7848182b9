package Computation.Bank;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Res.ResCvt;

import javax.swing.JOptionPane;

/**
 * Renames a node of the result bank with the name the user gives.
 */
public class CmdRenameBankObject extends Command {

	private final BankNode _node;
	private final String _old;
	private String _new;

	public CmdRenameBankObject(Document doc, BankNode node) {
		super(doc);
		_node = node;
		_old = node.getName();
	}

	@Override
	public void firstdo() {
		_new = askName(_old);
		if (_new == null || _new.isBlank() || _new.equals(_old)) withoutEffect = true;
		else redo();
	}

	/**
	 * @return the new name, null when cancelled
	 */
	protected String askName(String old) {
		return (String) JOptionPane.showInputDialog(getView(), ResCvt.getString("DLG_NAME"), ResCvt.getString("GLOBAL_RENAME"), JOptionPane.QUESTION_MESSAGE, null, null, old);
	}

	@Override
	public void undo() {
		_node.setName(_old);
		_doc.getResultBank().fireChanged(_node);
	}

	@Override
	public void redo() {
		_node.setName(_new);
		_doc.getResultBank().fireChanged(_node);
	}
}
