package Bool.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Document;
import Cvt.Law.Law;
import Cvt.Logical.Logical;

/**
 * Undoable change of the law of a logical, with the commands the law editor made (already done).
 */
public class CmdLogModifierLawBoolParamCompiler extends CmdLogChgDataProperty {

	private CmdArray _externalCmds;

	public CmdLogModifierLawBoolParamCompiler(Document doc, Logical log, String propKey, Law law) {
		super(doc, log, propKey, law);
	}

	/**
	 * @param cmds the commands of the editor, null when none
	 */
	public void setExternalCommands(CmdArray cmds) {
		_externalCmds = cmds;
	}

	/** the commands of the editor are done already */
	@Override
	public void firstdo() {
		CmdArray cmds = _externalCmds;
		_externalCmds = null;
		super.firstdo();
		_externalCmds = cmds;
	}

	@Override
	public void undo() {
		super.undo();
		if (_externalCmds != null) _externalCmds.undo();
	}

	@Override
	public void redo() {
		if (_externalCmds != null) _externalCmds.redo();
		super.redo();
	}

	@Override
	public boolean noEffect() {
		return super.noEffect() && (_externalCmds == null || _externalCmds.noEffect());
	}
}
