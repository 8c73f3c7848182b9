package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.Logical;

/**
 * A command that modifies a property of a logical.
 */
public abstract class CmdLogModifier extends Command {

	protected final Logical _log;
	protected final String _property;

	public CmdLogModifier(Document doc, Logical log, String property) {
		super(doc);
		_log = log;
		_property = property;
	}
}
