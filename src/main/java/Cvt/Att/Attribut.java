package Cvt.Att;

import Cvt.Att.Constraint.AttConstraintEnumValue;
import Cvt.Att.Constraint.AttConstraintEnumerate;
import Cvt.Logical.Logical;
import Cvt.Option.NumberListOption;

import Util.Bean.CvtLong;

/**
 * An attribute of the logicals of the types it is linked to, which keep its value in their
 * property "Attributs" as "ID=value".
 */
public class Attribut extends Logical {

	public static final int TYPE = 108;

	public Attribut() {
		setProperty(PROP_ID, new CvtLong(0));
	}

	@Override
	public int getDataType() {
		return TYPE;
	}

	public boolean isLinkedTo(int dataType) {
		return getProperty("LinkedTypes") instanceof NumberListOption<?> types && types.getList().contains(dataType);
	}

	/**
	 * @return the beginning of the entries of this attribute in the values of a logical
	 */
	public String getValuePrefix() {
		return getProperty(PROP_ID) + "=";
	}

	/**
	 * @return the entry of the enumerated constraint for that value, null when none
	 */
	public AttConstraintEnumValue getValueOf(String value) {
		return getProperty("Constraint") instanceof AttConstraintEnumerate c ? c.getValueOf(value) : null; //$NON-NLS-1$
	}
}
