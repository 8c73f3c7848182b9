package Wind.Math;

import Cvt.Res.ResCvt;

import Util.Math.CvtUnit;

/** Power units; the standard one is the megawatt. */
public enum PowerUnit implements CvtUnit {
	WATT("W", 1e-6), KILOWATT("kW", 1e-3), MEGAWATT("MW", 1), GIGAWATT("GW", 1e3), TERAWATT("TW", 1e6); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	private final String _symbol;
	private final double _factor;

	PowerUnit(String symbol, double factor) {
		_symbol = symbol;
		_factor = factor;
	}

	@Override
	public String getSymbol() {
		return _symbol;
	}

	@Override
	public double getFactor() {
		return _factor;
	}

	@Override
	public String getDescWithoutHtml() {
		return ResCvt.getString("UNIT_" + name()); //$NON-NLS-1$
	}
}
