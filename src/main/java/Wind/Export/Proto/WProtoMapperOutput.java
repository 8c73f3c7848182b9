package Wind.Export.Proto;

import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogNode;

import Petri12.Doc.ProfilsType;
import Petri12.Doc.QLogTabProfils;

import Petro.Doc.Blocs.OLogBlocProcessOutput;
import Petro.Doc.LogProp.OTabProfile;

import Util.Bean.CvtLong;

import Wind.Export.Flex.WExportDocFlex;
import Wind.Export.WExpUtils;
import Wind.Log.WLogONSS;
import Wind.Log.WLogWTG;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the output of an exported substation its profile (<output>_PROFILE): from time 0, the
 * potential production of the substation, the capacities of the turbines upstream (through the
 * substations between) added.
 */
public class WProtoMapperOutput {

	private final WExportDocFlex _exporter;
	private final WLogONSS _ss;
	private final OLogBlocProcessOutput _out;

	public WProtoMapperOutput(WExportDocFlex exporter, WLogONSS ss, OLogBlocProcessOutput out) {
		_exporter = exporter;
		_ss = ss;
		_out = out;
	}

	public void configure() {
		DataManager mng = _exporter.getDstDoc().getLogicalManager();
		QLogTabProfils tab = new QLogTabProfils(ProfilsType.TIME_VALUE);
		tab.setProperty("colcount", new CvtLong(2)); //$NON-NLS-1$
		List<LogNode> upstream = new ArrayList<>(_ss.getPreviousNodes());
		for (int i = 0; i < upstream.size(); i++) upstream.get(i).getPreviousNodes().stream().filter(n -> !upstream.contains(n)).forEach(upstream::add);
		double potential = upstream.stream().filter(WLogWTG.class::isInstance).mapToDouble(WExpUtils::getCapacity).sum();
		tab.setProperty("Args", new ArrayList<>(List.of(new FormatLogicals("0"), new FormatLogicals(Double.toString(potential))))); //$NON-NLS-1$ //$NON-NLS-2$
		WExpUtils.add(mng, tab, WExpUtils.concat(_out.getExport(), "PROFILE")); //$NON-NLS-1$
		_out.setProperty("Profiles", new OTabProfile(tab)); //$NON-NLS-1$
	}
}
