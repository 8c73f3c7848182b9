package Petri;

import Cvt.Action.ActionVisitor;
import Cvt.Action.VisitableActionMap;

import java.util.HashSet;
import java.util.Set;

import javax.swing.Action;

/**
 * Enables the simulation actions in simulation mode only, and the editing actions (those of the
 * map when it was given, but the free ones) out of it only.
 */
public class SimulActionEnabler implements ActionVisitor {

	private final Set<String> _simulKeys;
	private final Set<String> _freeKeys;
	private final Set<String> _editKeys = new HashSet<>();
	private boolean _simul;

	public SimulActionEnabler(Set<String> simulKeys, Set<String> freeKeys) {
		_simulKeys = simulKeys;
		_freeKeys = freeKeys;
	}

	public void init(VisitableActionMap map) {
		map.visit((key, action) -> {
			if (!_simulKeys.contains(key) && !_freeKeys.contains(key)) _editKeys.add(key);
		});
	}

	public void setSimulMode(boolean simul) {
		_simul = simul;
	}

	@Override
	public void visit(String key, Action action) {
		if (_simulKeys.contains(key)) action.setEnabled(_simul);
		else if (_editKeys.contains(key)) action.setEnabled(!_simul);
	}
}
