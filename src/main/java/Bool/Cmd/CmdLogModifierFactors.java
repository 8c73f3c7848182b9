package Bool.Cmd;

import Bool.Doc.Factor;

import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Document;
import Cvt.Logical.Logical;

import java.util.List;

/**
 * Undoable replacement of the factors of a logical (the beta factor of a CCF).
 */
public class CmdLogModifierFactors extends CmdLogChgDataProperty {

	public CmdLogModifierFactors(Document doc, Logical log, String propKey, List<Factor> factors) {
		super(doc, log, propKey, factors);
	}
}
