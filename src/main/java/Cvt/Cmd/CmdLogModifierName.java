/*
 * Renames by changing the name property; renaming to the current name has no effect.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.Logical;

/**
 * Undoable rename of a logical.
 */
public class CmdLogModifierName extends CmdLogChgDataProperty {

	public CmdLogModifierName(Document doc, String newName, Logical log) {
		super(doc, log, Logical.PROP_NAME, newName);
	}
}
