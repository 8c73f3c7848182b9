package Cvt.Att.Cmd;

import Cvt.Att.Attribut;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Document;
import Cvt.Option.NumberListOption;

import java.util.List;

/**
 * Undoable replacement of the data types an attribute is linked to.
 */
public class CmdLogModifierAttLinkedDataTypes extends CmdLogChgDataProperty {

	public CmdLogModifierAttLinkedDataTypes(Document doc, Attribut att, List<Integer> dataTypes) {
		super(doc, att, "LinkedTypes", new NumberListOption<>(dataTypes)); //$NON-NLS-1$
	}
}
