package Cvt.Att;

import Cvt.Logical.Logical;
import Cvt.Option.NumberListOption;

/**
 * An attribute of the logicals of the types it is linked to, which keep its value in their
 * property "Attributs" as "ID=value".
 */
public class Attribut extends Logical {

	public static final int TYPE = 108;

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
}
