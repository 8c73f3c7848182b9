package Cvt.Law;

import Cvt.Logical.FormatLogicals.FormatLogicals;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * A law of the "Aralia" manager: the id of its type, its values (the rows one after the other
 * for a tabulated law), an optional multiplying factor. Written as its text.
 */
public class Law {

	private final int _id;
	private double[] _values;
	private FormatLogicals _factorModifier;

	public Law(int id, double... values) {
		_id = id;
		_values = values.clone();
	}

	public int getID() {
		return _id;
	}

	public double[] getValues() {
		return _values;
	}

	public void setValues(double[] values) {
		_values = values;
	}

	/**
	 * @return the value of the parameter, null when the law has none (or is tabulated)
	 */
	public Double getParam(ParameterMathType param) {
		int i = indexOf(param);
		return i < 0 ? null : _values[i];
	}

	/**
	 * @return a copy of the law where the parameter has <code>value</code>
	 */
	public Law withParam(ParameterMathType param, double value) {
		Law law = copy();
		law._values[indexOf(param)] = value;
		return law;
	}

	private int indexOf(ParameterMathType param) {
		LawManager mng = LawManager.getManager("Aralia");
		return mng.isTabulated(_id) ? -1 : List.of(mng.getParams(_id)).indexOf(param);
	}

	/**
	 * @return the multiplying factor, null when none
	 */
	public FormatLogicals getFactorModifier() {
		return _factorModifier;
	}

	public void setFactorModifier(FormatLogicals factor) {
		_factorModifier = factor;
	}

	public Law copy() {
		Law law = new Law(_id, _values);
		law._factorModifier = _factorModifier;
		return law;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Law l && l._id == _id && Arrays.equals(l._values, _values) && Objects.equals(l._factorModifier, _factorModifier);
	}

	@Override
	public int hashCode() {
		return Objects.hash(_id, Arrays.hashCode(_values), _factorModifier);
	}

	public static Law valueOf(String text) throws LawException {
		return LawManager.getManager("Aralia").parseLaw(text);
	}

	@Override
	public String toString() {
		return LawManager.getManager("Aralia").toText(this);
	}
}
