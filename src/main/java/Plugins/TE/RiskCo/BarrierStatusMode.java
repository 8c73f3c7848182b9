package Plugins.TE.RiskCo;

import Cvt.Res.ResCvt;

import java.awt.Color;

/**
 * The modes of the status of a barrier, values of the attribute "BarrierStatusMode", each drawn
 * in its own colours.
 */
public enum BarrierStatusMode {
	NORMAL("N", Color.GREEN, Color.BLACK), BYPASSED("BP", Color.YELLOW, Color.BLACK), INHIBITED("INH", Color.RED, Color.WHITE); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private final String _shortDesc;
	private final Color _bgColor;
	private final Color _fgColor;

	BarrierStatusMode(String shortDesc, Color bgColor, Color fgColor) {
		_shortDesc = shortDesc;
		_bgColor = bgColor;
		_fgColor = fgColor;
	}

	public String getShortDesc() {
		return _shortDesc;
	}

	public String getDesc() {
		return ResCvt.getString("BARRIER_STATUS_MODE_" + name()); //$NON-NLS-1$
	}

	public Color getBgColor() {
		return _bgColor;
	}

	public Color getFgColor() {
		return _fgColor;
	}
}
