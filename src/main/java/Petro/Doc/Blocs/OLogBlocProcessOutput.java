package Petro.Doc.Blocs;

import Cvt.Logical.LogNode;

import Petro.Doc.OComponentWithFlow;
import Petro.Util.ConditionUser.LineModelData;

/** A process output: the production leaving the model, with its profile ("Profiles"). */
public class OLogBlocProcessOutput extends LogNode implements OComponentWithFlow, LineModelData.OModelData {

	public static final int TYPE = 121;

	@Override
	public int getDataType() {
		return TYPE;
	}
}
