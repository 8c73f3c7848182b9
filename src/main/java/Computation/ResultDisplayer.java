package Computation;

import Util.Action.Action;

import java.awt.Window;

/**
 * Shows the results once a compute series has run.
 */
public interface ResultDisplayer {

	long showResult(Window parent, Action action);
}
