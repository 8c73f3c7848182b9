package Cvt.Logical;

import Cvt.Logical.Event.LogEvent;

/**
 * Told of the changes of the logicals of a logical manager.
 */
public interface LogicalListener {

	default void added(LogEvent... events) {
	}

	default void removed(LogEvent... events) {
	}

	default void willBeModified(LogEvent... events) {
	}

	default void modified(LogEvent... events) {
	}

	default void modified(int type) {
	}

	default void structureChange(int type) {
	}
}
