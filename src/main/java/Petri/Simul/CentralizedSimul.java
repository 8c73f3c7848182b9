package Petri.Simul;

import Cvt.Appl;
import Cvt.Logical.Logical;

import Petri.ApplSimul;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The interactive simulation of the current net, shared by the application: one transition fired
 * a step, from the marking of the document.
 */
public class CentralizedSimul implements PSimulator {

	private final ApplSimul _appl;
	private final List<PSimulListener> _listeners = new ArrayList<>();
	private Map<Logical, Long> _marking;
	private double _time;

	public CentralizedSimul(ApplSimul appl) {
		_appl = appl;
	}

	public void addSimulListener(PSimulListener l) {
		_listeners.add(l);
	}

	public void fireChangeState() {
		for (PSimulListener l : new ArrayList<>(_listeners)) l.simulChange(this);
	}

	/** Back to the marking of the document. */
	public void reset() {
		_marking = null;
		_time = 0;
		fireChangeState();
	}

	/** Fires one after the other the transitions that fire first, "Moca/SimulStep" of them; none firable is told to the error handler. */
	public void step() {
		long n = ((Appl) _appl).getDocument().getDocOptions().getLongProperty("Moca", "SimulStep"); //$NON-NLS-1$ //$NON-NLS-2$
		for (long i = 0; i < Math.max(1, n); i++) {
			Logical t = _appl.getMocaSimulationHelper().fire(getMarking());
			if (t == null) break;
			_time += ((Number) t.getProperty("Delay")).doubleValue(); //$NON-NLS-1$
		}
		fireChangeState();
	}

	@Override
	public Map<Logical, Long> getMarking() {
		if (_marking == null) _marking = _appl.getMocaSimulationHelper().getInitialMarking();
		return _marking;
	}

	@Override
	public double getTime() {
		return _time;
	}
}
