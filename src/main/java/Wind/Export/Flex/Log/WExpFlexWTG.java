package Wind.Export.Flex.Log;

import Cvt.Graphic.Page;
import Cvt.Logical.Logical;

import Flex.Doc.UToolConnectGeneric;

import Petro.Util.ConditionUser.LineModelData;

import Wind.Export.Flex.Bundle.WExpBundle;
import Wind.Export.Flex.WExportDocFlex;
import Wind.Export.Proto.ResProtoIcon;
import Wind.Export.WExpUtils;
import Wind.Log.WLogNode;
import Wind.Log.WLogWTG;

import java.util.List;

/**
 * Exports a turbine as one node, the source of its nominal production: the capacity of its
 * template. The node is the input of each upstream object and the output to each downstream one.
 */
public class WExpFlexWTG extends WExpFlexLog<WLogNode> {

	private final ResProtoIcon _icon;
	private final String _capacityProp;

	public WExpFlexWTG(WExportDocFlex exporter, WLogWTG log) {
		this(exporter, log, ResProtoIcon.ICO_WTG, LineModelData.OModelData.PROP_PRODUCTION);
	}

	/** @param capacityProp the property of the node that takes the capacity */
	protected WExpFlexWTG(WExportDocFlex exporter, WLogNode log, ResProtoIcon icon, String capacityProp) {
		super(exporter, log);
		_icon = icon;
		_capacityProp = capacityProp;
	}

	@Override
	public List<Logical> getPrevious() {
		return List.copyOf(log.getInLinks());
	}

	@Override
	public List<Logical> getNexts() {
		return List.copyOf(log.getOutLinks());
	}

	@Override
	public void create(WExpBundle bundle, Page currentPage) {
		UToolConnectGeneric node = createToolNode(currentPage, getExportName(log), _icon, "0;0"); //$NON-NLS-1$
		getPrevious().forEach(p -> addInput(node));
		addOutput(node);
		setDstTool(node);
	}

	@Override
	public void configure() {
		getOutputs().get(0).getLogical().setProperty(_capacityProp, WExpUtils.getCapacity(log));
	}
}
