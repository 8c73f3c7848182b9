package Moca.Computation.Process;

/** The stories (and tries) of one lot of a computation split over several computers. */
public class MocaHistoInfo {
	public long nbHisto;
	public long nbTries;

	public MocaHistoInfo(long nbHisto, long nbTries) {
		this.nbHisto = nbHisto;
		this.nbTries = nbTries;
	}
}
