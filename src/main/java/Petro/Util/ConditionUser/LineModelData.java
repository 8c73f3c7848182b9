package Petro.Util.ConditionUser;

import Cvt.Logical.LogNode;

/** One "#i" operand of the expression of a variable: a flow variable of an object of the model. */
public class LineModelData {

	/**
	 * An object of the model whose flows may be operands. A source gives its production
	 * (PROP_PRODUCTION); any other object passes on the sum of the flows of its upstream nodes;
	 * both within their capacity (PROP_CAPACITY) when they have one.
	 */
	public interface OModelData {
		String PROP_PRODUCTION = "Production"; //$NON-NLS-1$
		String PROP_CAPACITY = "Capacity"; //$NON-NLS-1$
	}

	private final OModelData _data;
	private final OModelVarBloc _var;

	public LineModelData(OModelData data, OModelVarBloc var) {
		_data = data;
		_var = var;
	}

	/**
	 * @return the value of the operand when nothing fails: the nominal flow of the object, its
	 *         effective and expected parts alike, given whole to the connected object
	 */
	public double getNominalValue() {
		return getNominalFlow((LogNode) _data);
	}

	private static double getNominalFlow(LogNode node) {
		double flow = node.getProperty(OModelData.PROP_PRODUCTION) instanceof Number p ? p.doubleValue() : node.getPreviousNodes().stream().mapToDouble(LineModelData::getNominalFlow).sum();
		return node.getProperty(OModelData.PROP_CAPACITY) instanceof Number c ? Math.min(flow, c.doubleValue()) : flow;
	}
}
