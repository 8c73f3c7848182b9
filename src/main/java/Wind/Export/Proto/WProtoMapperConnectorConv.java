package Wind.Export.Proto;

import Cvt.Graphic.ToolNode;

import Flex.Doc.UToolConnectGeneric;

import Wind.Export.Flex.WExpEntityFlex;
import Wind.Export.WExpUtils;

import java.util.ArrayList;
import java.util.List;

/** Creates the converters of a station: one per input, between the input and the station. */
public class WProtoMapperConnectorConv {

	private WProtoMapperConnectorConv() {
	}

	/** @return the converters, named after the station: <station>_CONV1.. */
	public static List<UToolConnectGeneric> create(WExpEntityFlex exporter, List<ToolNode> inputs, UToolConnectGeneric target) {
		List<UToolConnectGeneric> convs = new ArrayList<>();
		for (ToolNode input : inputs) {
			UToolConnectGeneric conv = exporter.createToolNode(target.getPage(), WExpUtils.concat(target.getLogical().toString(), "CONV" + (convs.size() + 1)), ResProtoIcon.ICO_ONSS, "0;0"); //$NON-NLS-1$ //$NON-NLS-2$
			exporter.attach(input, conv);
			exporter.attach(conv, target);
			convs.add(conv);
		}
		return convs;
	}
}
