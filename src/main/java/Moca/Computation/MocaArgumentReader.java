package Moca.Computation;

import Cvt.Appl;
import Cvt.ArgumentReader;

/** Reads also "-moca=command": the command of the Moca engine for this run. */
public class MocaArgumentReader extends ArgumentReader {

	public MocaArgumentReader(Appl appl, String[] args) {
		super(appl, args);
	}

	@Override
	public void read() {
		super.read();
		for (String arg : _args) {
			if (arg.startsWith("-moca=")) _appl.getApplOptions().setProperty("Moca", "EnginePath", arg.substring(6)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}
}
