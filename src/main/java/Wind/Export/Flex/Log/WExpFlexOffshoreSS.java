package Wind.Export.Flex.Log;

import Petro.Util.ConditionUser.LineModelData;

import Wind.Export.Flex.WExportDocFlex;
import Wind.Export.Proto.ResProtoIcon;
import Wind.Log.WLogOFSS;

/** Exports an offshore substation as one node passing on its inputs within the capacity of its template. */
public class WExpFlexOffshoreSS extends WExpFlexWTG {

	public WExpFlexOffshoreSS(WExportDocFlex exporter, WLogOFSS log) {
		super(exporter, log, ResProtoIcon.ICO_OFSS, LineModelData.OModelData.PROP_CAPACITY);
	}
}
