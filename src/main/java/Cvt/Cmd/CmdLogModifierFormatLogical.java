package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import java.util.Collection;
import java.util.List;

/**
 * Undoable replacement of an FL property: a formula, or the logicals the property refers to.
 */
public class CmdLogModifierFormatLogical extends CmdLogChgDataProperty {

	public CmdLogModifierFormatLogical(Document doc, Logical log, String property, FormatLogicals value) {
		super(doc, log, property, value);
	}

	/**
	 * The value is stored as given: a text is kept as written, its names are not resolved into
	 * logicals, whatever this says.
	 */
	public void setWithCompile(boolean withCompile) {
	}

	/**
	 * @param logicals the logicals of the property, in the order of the collection
	 */
	public CmdLogModifierFormatLogical(Document doc, Logical log, String property, Collection<? extends Logical> logicals) {
		this(doc, log, property, new FormatLogicals(logicals));
	}

	/**
	 * @param single the one logical of the property, null for none
	 */
	public CmdLogModifierFormatLogical(Document doc, Logical log, String property, Logical single) {
		this(doc, log, property, single == null ? List.of() : List.of(single));
	}
}
