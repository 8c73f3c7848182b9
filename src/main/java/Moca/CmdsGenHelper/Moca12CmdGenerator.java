package Moca.CmdsGenHelper;

import Computation.Case.CAParams;

import Moca.MocaOptions;
import Moca.Util.MocaLanguageUtils;

import java.io.BufferedWriter;
import java.io.IOException;

/** Writes the head of an input file of the Moca engine (.mk13): one line "OPTION key value" an option. */
public class Moca12CmdGenerator {

	private Moca12CmdGenerator() {
	}

	public static void generateOptions(BufferedWriter out, CAParams opts) throws IOException {
		for (String key : MocaOptions.ENGINE_KEYS) {
			Object value = opts.getProperty(MocaOptions.GROUP, key);
			if (value != null) out.write("OPTION\t" + key + "\t" + value + "\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		out.write("OPTION\tLanguage\t" + MocaLanguageUtils.getLanguage() + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
