package Wind.Export.Proto;

import Flex.Doc.ULogConnectGeneric;

import Petro.Util.ConditionUser.LineModelData;

import Util.Exception.GrifException;

import Wind.Export.Flex.WExportDocFlex;
import Wind.Log.WLogONSS;
import Wind.Log.WithCapacity;

/** Gives the station component of an exported substation the capacity of the substation's template. */
public class WProtoMapperComponentSS {

	private final WLogONSS _ss;
	private final ULogConnectGeneric _log;

	public WProtoMapperComponentSS(WExportDocFlex exporter, WLogONSS ss, ULogConnectGeneric log) {
		_ss = ss;
		_log = log;
	}

	public void configure() throws GrifException {
		_log.setProperty(LineModelData.OModelData.PROP_CAPACITY, ((WithCapacity) _ss.getTemplate()).getNominalCapacity());
	}
}
