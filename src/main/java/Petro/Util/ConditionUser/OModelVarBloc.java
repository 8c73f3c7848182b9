package Petro.Util.ConditionUser;

/** A flow variable of a block: one part (K, Dr) of one of its flows, by the index of the flow. */
public class OModelVarBloc {

	protected final String _flowPart;
	protected final int _flowIndex;

	public OModelVarBloc(String flowPart, int flowIndex) {
		_flowPart = flowPart;
		_flowIndex = flowIndex;
	}
}
