package Cvt.Logical.Event;

import Cvt.Logical.Logical;

/**
 * One property of one logical changes from <code>oldValue</code> to <code>newValue</code>.
 */
public class LogEventOneProp extends LogEvent {

	public LogEventOneProp(Logical log, String property, Object oldValue, Object newValue) {
		super(log);
	}
}
