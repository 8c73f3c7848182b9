package Moca.Computation.Process;

import Computation.Case.CAParams;

import Cvt.Res.ResCvt;

import Util.Exception.GrifException;

import java.util.ArrayList;
import java.util.List;

/** Splits the stories of a computation over NbProc computers. */
public class MocaHistoSplitter {

	private MocaHistoSplitter() {
	}

	/**
	 * With tries, the tries are shared out and each lot keeps the stories of a try; otherwise the
	 * stories are. The first lots take one more when the count does not divide.
	 *
	 * @throws GrifException when there are fewer stories (tries) than computers
	 */
	public static List<MocaHistoInfo> split(CAParams opts) throws GrifException {
		int nb = (int) opts.getLongProperty("Moca", "NbProc"); //$NON-NLS-1$ //$NON-NLS-2$
		boolean tries = opts.isProperty("Moca", "ActivateTries"); //$NON-NLS-1$ //$NON-NLS-2$
		long histo = opts.getLongProperty("Moca", "NbrHistory"); //$NON-NLS-1$ //$NON-NLS-2$
		long total = tries ? opts.getLongProperty("Moca", "NbrTries") : histo; //$NON-NLS-1$ //$NON-NLS-2$
		if (nb < 1 || total < nb) throw new GrifException(ResCvt.msgFormat("ERR_MOCA_SPLIT_MF", total, nb)); //$NON-NLS-1$
		List<MocaHistoInfo> lots = new ArrayList<>();
		for (int i = 0; i < nb; i++) {
			long part = total / nb + (i < total % nb ? 1 : 0);
			lots.add(tries ? new MocaHistoInfo(histo, part) : new MocaHistoInfo(part, 1));
		}
		return lots;
	}
}
