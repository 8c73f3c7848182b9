package Cvt.Att.Constraint;

import Cvt.Document;

/**
 * The values are the names of the logicals of one data type.
 */
public class AttConstraintDataType extends AttConstraint {

	static final String PREFIX = "type:"; //$NON-NLS-1$

	private final int _dataType;

	public AttConstraintDataType(int dataType) {
		_dataType = dataType;
	}

	@Override
	public boolean accept(Document doc, String value) {
		return doc.getLogicalManager().findByName(_dataType, value) != null;
	}

	@Override
	public String toString() {
		return PREFIX + _dataType;
	}
}
