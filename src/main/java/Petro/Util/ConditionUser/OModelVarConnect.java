package Petro.Util.ConditionUser;

import Cvt.Logical.LogNode;

/** A flow variable of a link: the part of a flow an object gives to the connected one. */
public class OModelVarConnect extends OModelVarBloc {

	protected final LogNode _connectedTo;

	public OModelVarConnect(String flowPart, int flowIndex, LogNode connectedTo) {
		super(flowPart, flowIndex);
		_connectedTo = connectedTo;
	}
}
