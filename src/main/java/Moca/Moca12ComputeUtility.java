package Moca;

import Cvt.Appl;
import Cvt.Res.ResCvt;

import com.total.grif.messages.GRIFMessages;

import java.io.File;
import java.util.Objects;

/** Checks of the Moca engine. */
public class Moca12ComputeUtility {

	private Moca12ComputeUtility() {
	}

	/** Tells when the command of the engine (option "Moca/EnginePath") names a program file that is missing. */
	public static void verifyEngines(Appl appl) {
		String cmd = Objects.toString(appl.getApplOptions().getProperty(MocaOptions.GROUP, "EnginePath"), "").trim(); //$NON-NLS-1$ //$NON-NLS-2$
		if (cmd.isEmpty()) return;
		String prog = cmd.split("\\s+")[0]; //$NON-NLS-1$
		if (!prog.contains(File.separator) || new File(prog).canExecute()) return;
		GRIFMessages msgs = new GRIFMessages();
		msgs.addError(ResCvt.msgFormat("ERR_MOCA_ENGINE_MISSING_MF", prog)); //$NON-NLS-1$
		appl.showMessages(msgs);
	}
}
