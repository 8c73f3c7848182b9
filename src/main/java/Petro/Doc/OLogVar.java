package Petro.Doc;

import Petri12.Doc.QLogVar;

import Petro.Util.ConditionUser.LineModelData;

/**
 * A variable of a flow model defined by an expression ("Expression") whose "#i" operands are
 * flow variables of the model, observed with statistics ("Observed", "Stats") or not.
 */
public class OLogVar extends QLogVar {

	private LineModelData[] _operands = {};

	public void define(String expression, LineModelData... operands) {
		setProperty("Expression", expression); //$NON-NLS-1$
		_operands = operands;
	}

	/** @return the expression followed by the nominal values of its operands, tab-separated; the value while undefined */
	@Override
	public String getMocaDefinition() {
		if (getProperty("Expression") == null) return super.getMocaDefinition(); //$NON-NLS-1$
		StringBuilder def = new StringBuilder(getProperty("Expression").toString()); //$NON-NLS-1$
		for (LineModelData op : _operands) def.append('\t').append(op.getNominalValue());
		return def.toString();
	}

	@Override
	public boolean isObserved() {
		return isBoolProperty("Observed"); //$NON-NLS-1$
	}
}
