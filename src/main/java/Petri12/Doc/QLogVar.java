package Petri12.Doc;

import Cvt.Logical.Logical;

/** A scalar variable of a Petri net. */
public class QLogVar extends Logical {

	public static final int TYPE = 104;

	public QLogVar() {
	}

	public QLogVar(String name, double initialValue) {
		setProperty(PROP_NAME, name);
		setProperty("Value", initialValue); //$NON-NLS-1$
	}

	/** @return what the Moca engine is given for the variable: its value */
	public String getMocaDefinition() {
		return String.valueOf(getProperty("Value")); //$NON-NLS-1$
	}

	/** @return true when the engine gives the statistics of the variable */
	public boolean isObserved() {
		return true;
	}

	@Override
	public int getDataType() {
		return TYPE;
	}
}
