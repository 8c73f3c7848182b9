package Cvt.CentralisedData;

import java.util.EventObject;

/**
 * A value of the source changed from an old value to a new one.
 */
public class DataChangeEvent extends EventObject {

	private final transient Object _newValue;
	private final transient Object _oldValue;

	public DataChangeEvent(Object source, Object newValue, Object oldValue) {
		super(source);
		_newValue = newValue;
		_oldValue = oldValue;
	}

	public Object getNewValue() {
		return _newValue;
	}

	public Object getOldValue() {
		return _oldValue;
	}
}
