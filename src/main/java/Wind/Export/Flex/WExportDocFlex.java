package Wind.Export.Flex;

import Cvt.Graphic.Page;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.CvtDomain;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Flex.Doc.ULogConnectGeneric;

import Petri12.Doc.QLogTab;
import Petri12.QDoc;

import Petro.Doc.OLogFlow;
import Petro.Doc.PetroDoc;

import Util.Bean.CvtLong;
import Util.Exception.GrifException;

import Wind.Doc.WDoc;
import Wind.Export.Flex.Bundle.WExpBundle;
import Wind.Export.Flex.Log.WExpFlexLog;
import Wind.Export.Flex.Log.WExpFlexOffshoreSS;
import Wind.Export.Flex.Log.WExpFlexOnshoreSS;
import Wind.Export.Flex.Log.WExpFlexWTG;
import Wind.Export.Proto.ResProtoVar;
import Wind.Export.WExpUtils;
import Wind.Log.Location.WLogFarm;
import Wind.Log.WLogOFSS;
import Wind.Log.WLogONSS;
import Wind.Log.WLogWTG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;

/**
 * Exports a Wind project to a new flow model (a Petro document) that the Moca engine simulates:
 * the energy and potential flows, the global tables G_CURTAILMENT_NEEDED and G_LOSS (a cell per
 * farm), the tolerances EPSILON and EPSILON_QT, and the part of each turbine, offshore and onshore
 * substation, made by its exporter in the phases of {@link RunOrderFlex}.
 */
public class WExportDocFlex {

	/** The phases of the export, in their order; the terminators of a phase run at its end. */
	public enum RunOrderFlex {
		/** each exporter creates its nodes */
		CREATE,
		/** the outputs of each exporter are linked to the inputs of those downstream */
		CONNEXION,
		/** each exporter configures its nodes */
		CONFIGURE,
		/** the observed variables are made */
		OBSERVATION
	}

	@Getter
	private final WDoc srcDoc;
	@Getter
	private PetroDoc dstDoc;
	private final Map<RunOrderFlex, List<Runnable>> _terminators = new EnumMap<>(RunOrderFlex.class);

	public WExportDocFlex(WDoc src) {
		srcDoc = src;
	}

	public void addTerminator(RunOrderFlex phase, Runnable body) {
		_terminators.computeIfAbsent(phase, p -> new ArrayList<>()).add(body);
	}

	/** Records that the connector belongs to <code>srcLog</code>: its description names it. */
	public void addConnexion(Logical srcLog, ULogConnectGeneric connector) {
		connector.setProperty(Logical.PROP_DESC, srcLog.toString());
	}

	/**
	 * @return the new model
	 * @throws GrifException when an onshore substation has no farm, template or upstream node
	 */
	public QDoc export() throws GrifException {
		DataManager src = srcDoc.getLogicalManager();
		Map<Logical, WExpFlexLog<?>> exporters = new LinkedHashMap<>();
		for (WLogONSS onss : src.stream(WLogONSS.class, WLogONSS.TYPE).toList()) {
			if (onss.getFarm() == null || onss.getTemplate() == null || onss.getInLinks().isEmpty()) throw new GrifException(ResCvt.msgFormat("ERR_WIND_EXPORT_ONSS_MF", onss)); //$NON-NLS-1$
		}
		dstDoc = new PetroDoc();
		dstDoc.initDoc();
		DataManager mng = dstDoc.getLogicalManager();
		for (ResProtoVar flow : List.of(ResProtoVar.FLOW_ENERGY, ResProtoVar.FLOW_POTENTIAL)) {
			OLogFlow log = new OLogFlow();
			WExpUtils.add(mng, log, flow.getExportName());
			log.setProperty("Type", OLogFlow.FlowType.OTHER); //$NON-NLS-1$
		}
		int nbFarms = (int) src.stream(Logical.class, WLogFarm.TYPE).count();
		for (ResProtoVar tab : List.of(ResProtoVar.G_CURTAILMENT_NEEDED, ResProtoVar.G_LOSS)) {
			QLogTab log = new QLogTab();
			WExpUtils.add(mng, log, tab.getExportName());
			log.setProperty("colcount", new CvtLong(nbFarms)); //$NON-NLS-1$
			log.setProperty("Args", new ArrayList<>(Collections.nCopies(nbFarms, new FormatLogicals("0")))); //$NON-NLS-1$ //$NON-NLS-2$
		}
		WExpUtils.createVar(mng, ResProtoVar.EPSILON.getExportName(), CvtDomain.FLOAT, "1e-6"); //$NON-NLS-1$
		WExpUtils.createVar(mng, ResProtoVar.EPSILON_QT.getExportName(), CvtDomain.FLOAT, "1e-3"); //$NON-NLS-1$
		src.stream(WLogWTG.class, WLogWTG.TYPE).forEach(l -> exporters.put(l, new WExpFlexWTG(this, l)));
		src.stream(WLogOFSS.class, WLogOFSS.TYPE).forEach(l -> exporters.put(l, new WExpFlexOffshoreSS(this, l)));
		src.stream(WLogONSS.class, WLogONSS.TYPE).forEach(l -> exporters.put(l, new WExpFlexOnshoreSS(this, l)));
		Page page = dstDoc.getCurrentPage();
		WExpBundle bundle = new WExpBundle();
		for (RunOrderFlex phase : RunOrderFlex.values()) {
			for (WExpFlexLog<?> exp : exporters.values()) {
				if (phase == RunOrderFlex.CREATE) exp.create(bundle, page);
				else if (phase == RunOrderFlex.CONNEXION) connect(exp, exporters);
				else if (phase == RunOrderFlex.CONFIGURE) exp.configure();
			}
			List<Runnable> terminators = _terminators.remove(phase);
			if (terminators != null) terminators.forEach(Runnable::run);
		}
		WExpEntityFlex.organizePage(page);
		exporters.values().forEach(WExpFlexLog::clear);
		return dstDoc;
	}

	/** Links the i-th input of the exporter to the output its i-th upstream object gives it. */
	private static void connect(WExpFlexLog<?> exp, Map<Logical, WExpFlexLog<?>> exporters) {
		List<Logical> previous = exp.getPrevious();
		for (int i = 0; i < previous.size() && i < exp.getInputs().size(); i++) {
			WExpFlexLog<?> up = exporters.get(previous.get(i));
			if (up == null || up.getOutputs().isEmpty()) continue;
			int j = Math.max(0, up.getNexts().indexOf(exp.getLog()));
			ToolNode output = up.getOutputs().get(Math.min(j, up.getOutputs().size() - 1));
			exp.attach(output, exp.getInputs().get(i));
			exp.addAmontCompExporterIndices(up, j);
			up.addAvalCompExporterIndices(exp, i);
		}
	}
}
