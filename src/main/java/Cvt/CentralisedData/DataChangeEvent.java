package Cvt.CentralisedData;

import java.util.EventObject;

/**
 * A value of the source changed: the event tells the new value.
 */
public class DataChangeEvent extends EventObject {

	private final transient Object _newValue;

	public DataChangeEvent(Object source, Object newValue, Object oldValue) {
		super(source);
		_newValue = newValue;
	}

	public Object getNewValue() {
		return _newValue;
	}
}
