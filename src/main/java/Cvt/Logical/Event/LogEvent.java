package Cvt.Logical.Event;

import Cvt.Logical.Logical;

/**
 * A change of a logical of the model, told to the listeners of its logical manager.
 */
public class LogEvent {

	private final Logical _log;

	public LogEvent(Logical log) {
		_log = log;
	}

	public Logical getLogical() {
		return _log;
	}
}
