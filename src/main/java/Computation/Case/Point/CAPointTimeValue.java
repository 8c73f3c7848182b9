package Computation.Case.Point;

import Cvt.Res.ResCvt;

import Util.Appl.Option.OptionsToolsInterface;

/**
 * A value at a time: column 0 the time, column 1 the value.
 */
public class CAPointTimeValue implements CAPoint {

	private double _time;
	private double _value;

	public CAPointTimeValue() {
	}

	public CAPointTimeValue(double time, double value) {
		_time = time;
		_value = value;
	}

	/** A time of a result, read as a number of stories by the convergence points. */
	public record Time(double value) {
		public long Long() {
			return (long) value;
		}
	}

	public Time getTime() {
		return new Time(_time);
	}

	public void setTime(double time) {
		_time = time;
	}

	public void setValue(double value) {
		_value = value;
	}

	public double getTimeInDouble() {
		return _time;
	}

	public double getValue() {
		return _value;
	}

	@Override
	public Object getValue(int idx, OptionsToolsInterface options) {
		return idx == 0 ? _time : _value;
	}

	@Override
	public int size() {
		return 2;
	}

	@Override
	public Class<?> getColumnClass(int idx) {
		return Double.class;
	}

	@Override
	public String getColumnName(int column, OptionsToolsInterface options) {
		return ResCvt.getString(column == 0 ? "DLG_RESULT_TIME" : "DLG_RESULT_VALUE");
	}

	@Override
	public String getScriptName(int column) {
		return column == 0 ? "time" : "value";
	}
}
