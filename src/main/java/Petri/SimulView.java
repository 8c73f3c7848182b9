package Petri;

/** The view of the nets of a simulation application, told when the tools mode changes. */
public interface SimulView {

	void modeChanged();
}
