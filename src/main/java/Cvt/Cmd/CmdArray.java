package Cvt.Cmd;

import Cvt.Document;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups commands so that they are undone and redone together.
 */
public class CmdArray extends Command {

	protected final List<Command> _cmds = new ArrayList<>();

	public CmdArray(Document doc) {
		super(doc);
	}

	public void add(Command cmd) {
		_cmds.add(cmd);
	}

	public int sizeOfCmds() {
		return _cmds.size();
	}

	@Override
	public void firstdo() {
		for (Command cmd : _cmds) {
			cmd.firstdo();
		}
	}

	@Override
	public void undo() {
		for (int i = _cmds.size() - 1; i >= 0; i--) {
			_cmds.get(i).undo();
		}
	}

	@Override
	public void redo() {
		for (Command cmd : _cmds) {
			cmd.redo();
		}
	}

	/**
	 * @return true when empty or when no command had an effect
	 */
	@Override
	public boolean noEffect() {
		return withoutEffect || _cmds.stream().allMatch(Command::noEffect);
	}
}
