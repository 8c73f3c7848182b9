package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import java.util.Collection;

/**
 * Undoable replacement of an FL property: a formula, or the logicals the property refers to.
 */
public class CmdLogModifierFormatLogical extends CmdLogChgDataProperty {

	public CmdLogModifierFormatLogical(Document doc, Logical log, String property, FormatLogicals value) {
		super(doc, log, property, value);
	}

	/**
	 * @param logicals the logicals of the property, in the order of the collection
	 */
	public CmdLogModifierFormatLogical(Document doc, Logical log, String property, Collection<? extends Logical> logicals) {
		this(doc, log, property, new FormatLogicals(logicals));
	}
}
