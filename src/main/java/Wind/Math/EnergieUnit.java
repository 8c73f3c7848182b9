package Wind.Math;

import Cvt.Res.ResCvt;

import Util.Math.CvtUnit;

/** Energy units; the standard one (of the simulated productions) is the megawatt-hour. */
public enum EnergieUnit implements CvtUnit {
	WATT_H("Wh", 1e-6), KILOWATT_H("kWh", 1e-3), MEGAWATT_H("MWh", 1), GIGAWATT_H("GWh", 1e3), TERAWATT_H("TWh", 1e6); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	private final String _symbol;
	private final double _factor;

	EnergieUnit(String symbol, double factor) {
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
