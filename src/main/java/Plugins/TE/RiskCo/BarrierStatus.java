package Plugins.TE.RiskCo;

import Cvt.Res.ResCvt;

import java.awt.Color;

/**
 * The statuses of a barrier, values of the attribute "BarrierStatus".
 */
public enum BarrierStatus {
	AVAILABLE("A", Color.GREEN), DEGRADED("D", Color.ORANGE), UNAVAILABLE("U", Color.RED); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private final String _code;
	private final Color _color;

	BarrierStatus(String code, Color color) {
		_code = code;
		_color = color;
	}

	public String getCode() {
		return _code;
	}

	public String getDesc() {
		return ResCvt.getString("BARRIER_STATUS_" + name()); //$NON-NLS-1$
	}

	public Color getColor() {
		return _color;
	}
}
