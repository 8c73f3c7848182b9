package Cvt.Logical.FormatLogicals;

import Cvt.Cmd.CmdArray;
import Cvt.Logical.DataManager;

import Util.Exception.GrifException;

/**
 * Checks the syntax of an expression typed in a document. The expressions name no objects, so
 * none is created and the user is never asked.
 */
public class FormatLogsVerifyHelper {

	/**
	 * @param cmds would receive the commands creating the objects named
	 * @throws GrifException with the parser's message when the text is not valid
	 */
	public boolean verifySyntax(DataManager mng, CmdArray cmds, boolean createMissing, int dataType, boolean quiet, String text) throws GrifException {
		mng.getEvaluateHelper().evaluate(text);
		return true;
	}

	/** @return true when the user cancelled the creation of a missing object */
	public boolean getUserInterrupt() {
		return false;
	}
}
