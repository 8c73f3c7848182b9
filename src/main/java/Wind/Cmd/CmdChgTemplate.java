package Wind.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdLogModifierFormatLogical;
import Cvt.Cmd.Command;
import Cvt.Logical.LogSetUtils;
import Cvt.Logical.Logical;

import java.util.List;
import java.util.function.Consumer;

/**
 * Changes the template of an object, undoably with the lists of the templates ("Logicals"): the
 * old template lets the object go, the new one lists it, as {@link CmdAttachLogToTemplate} does.
 */
public class CmdChgTemplate extends CmdLogModifier {

	private final Command _set;
	private final CmdArray _lists;

	/** @param set the change of the property "template" of <code>log</code> */
	public CmdChgTemplate(Command set, Logical log) {
		super(set.getDoc(), log, "template"); //$NON-NLS-1$
		_set = set;
		_lists = new CmdArray(_doc);
	}

	@Override
	public void firstdo() {
		Logical old = _log.getLogicalUsed(_property);
		_set.firstdo();
		withoutEffect = _set.noEffect();
		Logical now = _log.getLogicalUsed(_property);
		if (old == now) return;
		if (old != null) list(old, l -> l.remove(_log));
		if (now != null) list(now, l -> l.add(_log));
		_lists.firstdo();
	}

	private void list(Logical template, Consumer<List<Logical>> change) {
		List<Logical> children = LogSetUtils.getLogChildren(template, "Logicals"); //$NON-NLS-1$
		change.accept(children);
		_lists.add(new CmdLogModifierFormatLogical(_doc, template, "Logicals", children)); //$NON-NLS-1$
	}

	@Override
	public void undo() {
		_lists.undo();
		_set.undo();
	}

	@Override
	public void redo() {
		_set.redo();
		_lists.redo();
	}
}
