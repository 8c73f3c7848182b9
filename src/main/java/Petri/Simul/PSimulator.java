package Petri.Simul;

import Cvt.Logical.Logical;

import java.util.Map;

/** A simulator of a net: the marking of its places at its current time. */
public interface PSimulator {

	Map<Logical, Long> getMarking();

	double getTime();
}
