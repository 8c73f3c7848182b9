package Cvt;

import Util.CvtDesktop;

/**
 * Reads the command line that follows the module: "-tu" (unit-test mode), "-console" (no
 * window updates).
 */
public class ArgumentReader {

	protected final Appl _appl;
	protected final String[] _args;

	public ArgumentReader(Appl appl, String[] args) {
		_appl = appl;
		_args = args;
	}

	public void read() {
		for (String arg : _args) {
			if (arg.equals("-tu")) CvtDesktop.setTUMode(true); //$NON-NLS-1$
			else if (arg.equals("-console")) CvtDesktop.setConsoleMode(true); //$NON-NLS-1$
		}
	}
}
