package Cvt.Cmd;

import Cvt.Document;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its commands in order and rolls the whole group back when a command fails, or has no
 * effect, as its mode says.
 */
public class CmdArrayFailable extends CmdArray {

	/** When a sub-command triggers the roll-back of the group. */
	public enum RollBackMode {
		RollBack_On_Failure, RollBack_On_noEffect
	}

	private final List<RollBackMode> _modes = new ArrayList<>();

	public CmdArrayFailable(Document doc) {
		super(doc);
	}

	public void add(Command cmd, RollBackMode mode) {
		super.add(cmd);
		_modes.add(mode);
	}

	@Override
	public void add(Command cmd) {
		add(cmd, RollBackMode.RollBack_On_Failure);
	}

	@Override
	public void firstdo() {
		for (int i = 0; i < _cmds.size(); i++) {
			Command cmd = _cmds.get(i);
			try {
				cmd.firstdo();
			} catch (RuntimeException e) {
				rollBack(i - 1);
				throw e;
			}
			if (cmd.noEffect() && _modes.get(i) == RollBackMode.RollBack_On_noEffect) {
				rollBack(i - 1);
				return;
			}
		}
	}

	private void rollBack(int last) {
		for (int i = last; i >= 0; i--) {
			_cmds.get(i).undo();
		}
		withoutEffect = true;
	}
}
