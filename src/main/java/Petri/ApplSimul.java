package Petri;

import Computation.Ihm.ComputePreparePanelAction;

import Petri.Simul.CentralizedSimul;

import Petri12.Simul.MocaSimulationHelper;

/** An application that simulates its Petri nets: one shared interactive simulation. */
public interface ApplSimul {

	CentralizedSimul getSimul();

	MocaSimulationHelper getMocaSimulationHelper();

	/** Registers what the simulation offers (its data panels...), before the window is made. */
	void initSimulRegister();

	/** @return the action opening the panel preparing a computation, null when none */
	ComputePreparePanelAction getComputePreparePanelAction();
}
