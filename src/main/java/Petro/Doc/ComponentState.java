package Petro.Doc;

import java.awt.Color;

/**
 * The states of a production component, values of the attribute "_State"; their texts are in the
 * bundle Petro.OStringResources.
 */
public enum ComponentState {
	RUNNING(1, Color.GREEN), DEGRADED(2, Color.ORANGE), STOPPED(3, Color.RED), MAINTENANCE(4, Color.BLUE);

	private final long _value;
	private final Color _color;

	ComponentState(long value, Color color) {
		_value = value;
		_color = color;
	}

	public long getValue() {
		return _value;
	}

	public String getDescKey() {
		return "COMPONENT_STATE_" + name(); //$NON-NLS-1$
	}

	public Color getColor() {
		return _color;
	}
}
