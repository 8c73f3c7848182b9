package Flex.Doc;

import Cvt.Logical.LogNode;

import Petro.Util.ConditionUser.LineModelData;

/**
 * A generic connector of a flow model (a station, a converter, a tag of a sub-system): it passes
 * on the flows of its upstream nodes, within its capacity.
 */
public class ULogConnectGeneric extends LogNode implements LineModelData.OModelData {

	public static final int TYPE = 130;

	@Override
	public int getDataType() {
		return TYPE;
	}
}
