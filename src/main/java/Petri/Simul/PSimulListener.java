package Petri.Simul;

/** Told each time the state of a simulation changes. */
public interface PSimulListener {

	void simulChange(PSimulator src);
}
