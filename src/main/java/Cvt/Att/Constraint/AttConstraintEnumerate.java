/*
 * Keeps an ordered list of allowed value entries. A value is accepted when some entry's string
 * form equals it exactly, and the first match wins if entries repeat. Its string form, the prefix
 * followed by the values joined by ";", is the text AttConstraint.valueOf reads back.
 */
package Cvt.Att.Constraint;

import Cvt.Document;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The values are those of a list, each with its description, colour and drawing style.
 */
public class AttConstraintEnumerate extends AttConstraint {

	static final String PREFIX = "enum:"; //$NON-NLS-1$

	private List<AttConstraintEnumValue> _values;

	public AttConstraintEnumerate() {
		this(new ArrayList<>());
	}

	public AttConstraintEnumerate(List<AttConstraintEnumValue> values) {
		// The list is copied, so later additions do not change the caller's list.
		_values = new ArrayList<>(values);
	}

	static AttConstraintEnumerate of(String... values) {
		AttConstraintEnumerate c = new AttConstraintEnumerate();
		for (String v : values) c.addPossibleVal(v);
		return c;
	}

	public List<AttConstraintEnumValue> getPossibleVals() {
		// Returns the held list itself, so changes made through it change this constraint.
		return _values;
	}

	public AttConstraintEnumValue addPossibleVal(String value) {
		AttConstraintEnumValue val = new AttConstraintEnumValue(value);
		_values.add(val);
		return val;
	}

	public AttConstraintEnumValue addPossibleVal(String value, String desc, Color color) {
		AttConstraintEnumValue val = addPossibleVal(value);
		val.setProperty("desc", desc); //$NON-NLS-1$
		val.setColor(color);
		return val;
	}

	/**
	 * @return the entry of that value, null when none
	 */
	public AttConstraintEnumValue getValueOf(String value) {
		// The comparison is exact and case-sensitive; a null argument never matches, because
		// equals(null) is false.
		return _values.stream().filter(v -> v.toString().equals(value)).findFirst().orElse(null);
	}

	@Override
	public boolean accept(Document doc, String value) {
		return getValueOf(value) != null;
	}

	@Override
	public AttConstraintEnumerate clone() {
		AttConstraintEnumerate c = (AttConstraintEnumerate) super.clone();
		// Each entry is cloned, so editing the entries of a copy leaves the original's entries as
		// they are.
		c._values = new ArrayList<>(_values.stream().map(AttConstraintEnumValue::clone).toList());
		return c;
	}

	@Override
	public String toString() {
		// Values a and b give "enum:a;b". An empty list gives "enum:", which valueOf reads back as
		// one empty value, since split with limit -1 keeps empty parts.
		return PREFIX + _values.stream().map(Object::toString).collect(Collectors.joining(";")); //$NON-NLS-1$
	}
}
