/*
 * Exports an onshore substation as a subsystem and defines the variables observed on it. create
 * builds the glue group, a process-output block and a station node, then wires the group inputs to
 * the station and the station to the output. configure reads back the tools that create stored in
 * fields, sets their proto properties and mappers, and registers a terminator for the OBSERVATION
 * run order. That terminator creates the production, loss, curtailment, availability and downtime
 * variables and writes this substation's entry into two global tables at the index of its farm.
 * create must run before configure, because clear sets every tool field back to null.
 */
package Wind.Export.Flex.Log;

import Cvt.Bloc.ToolGlueGroup;
import Cvt.Bloc.ToolTagInput;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Document;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.Graphic.Group;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGroup;
import Cvt.Logical.CvtDomain;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Util.ExprUtils;

import Flex.Doc.ULogConnectGeneric;
import Flex.Doc.UToolConnectGeneric;

import Petri12.Doc.QLogTab;
import Petri12.Doc.QLogTabProfils;

import Petro.Cmd.OCmdTabDefine;
import Petro.Doc.Blocs.OLogBlocProcessOutput;
import Petro.Doc.Blocs.OToolBlocProcessOutput;
import Petro.Doc.LogProp.OTabProfile;
import Petro.Doc.OComponentWithFlow.OutputFlow;
import Petro.Doc.OLogFlow;
import Petro.Doc.OLogVar;
import Petro.Util.ConditionUser.LineModelData;
import Petro.Util.ConditionUser.OModelVarBloc;
import Petro.Util.ConditionUser.OModelVarConnect;

import Util.Exception.GrifException;

import Wind.Computation.Targets.CATargetKey;
import Wind.Export.Flex.Bundle.WExpBundle;
import Wind.Export.Flex.WExportDocFlex;
import Wind.Export.Proto.ResProtoIcon;
import Wind.Export.Proto.ResProtoModel;
import Wind.Export.Proto.WProtoMapperComponentSS;
import Wind.Export.Proto.WProtoMapperConnectorConv;
import Wind.Export.Proto.WProtoMapperOutput;
import Wind.Export.WExpUtils;
import Wind.Log.Location.WLogFarm;
import Wind.Log.WLogONSS;
import Wind.Log.WithCapacity;
import Wind.Log.WithTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static Wind.Export.Proto.ResProtoVar.COMPENSATED_PRODUCTION;
import static Wind.Export.Proto.ResProtoVar.CURTAILED_PRODUCTION;
import static Wind.Export.Proto.ResProtoVar.CURTAILMENT_NEEDED;
import static Wind.Export.Proto.ResProtoVar.EFFECTIVE_PRODUCTION;
import static Wind.Export.Proto.ResProtoVar.EPSILON;
import static Wind.Export.Proto.ResProtoVar.EPSILON_QT;
import static Wind.Export.Proto.ResProtoVar.EXPECTED_PRODUCTION;
import static Wind.Export.Proto.ResProtoVar.FLOW_ENERGY;
import static Wind.Export.Proto.ResProtoVar.FLOW_POTENTIAL;
import static Wind.Export.Proto.ResProtoVar.G_CURTAILMENT_NEEDED;
import static Wind.Export.Proto.ResProtoVar.G_LOSS;
import static Wind.Export.Proto.ResProtoVar.LOSS;
import static Wind.Export.Proto.ResProtoVar.POTENTIAL_PRODUCTION;

public class WExpFlexOnshoreSS extends WExpFlexLog<WLogONSS> {

	public WExpFlexOnshoreSS(WExportDocFlex exporter, WLogONSS wlog) {
		super(exporter, wlog);
	}

	@Override
	public List<Logical> getPrevious() {
		// Previous links are the source's in-links, returned as an unmodifiable list.
		return log.getInLinks().stream().collect(Collectors.toUnmodifiableList());
	}

	@Override
	public List<Logical> getNexts() {
		return log.getOutLinks().stream().collect(Collectors.toUnmodifiableList());
	}

	/**
	 * The tool fields are set by create, read by configure and set back to null by clear.
	 */
	private ToolGlueGroup toolGlueGroup;
	private Group group; // subsystem group

	private OToolBlocProcessOutput toolBlocProcessOutput;

	private UToolConnectGeneric toolConnectSubStation;

	private List<UToolConnectGeneric> toolConnectIns;

	@Override
	public void create(WExpBundle bundle, Page currentPage) {
		Document dstDoc = getDstDoc();

		toolGlueGroup = this.createSubSystem(currentPage);
		ToolGroup toolGroup = toolGlueGroup.getToolGroup();
		group = toolGroup.getGroup();

		// process output
		toolBlocProcessOutput = new OToolBlocProcessOutput();
		toolBlocProcessOutput.setCoord(20, 20);
		CmdCreateNode cmdCreateOutput = new CmdCreateNode(dstDoc, toolBlocProcessOutput);
		cmdCreateOutput.setCurrentPage(group);
		cmdCreateOutput.firstdo();
		Logical logBlocProcessOutput = cmdCreateOutput.getCreatedLog();
		// The output block is named from the log plus the LINK_POINT code.
		logBlocProcessOutput.setProperty("Name", getExportName(log, CATargetKey.LINK_POINT.getCode()));
		logBlocProcessOutput.updateAutoname();
		
		// onshore station
		toolConnectSubStation = createToolNode(group, getExportName(log), ResProtoIcon.ICO_ONSS, "0;0");

		// connectors & connexions
		boolean withConnector = toolGlueGroup.getInputsInGrp().size() > 1;
		// With more than one group input, converter connectors are created between the inputs and
		// the station. Otherwise the single input tag is attached to the station directly, and
		// that branch needs at least one input.
		if (withConnector) {
			toolConnectIns = WProtoMapperConnectorConv.create(this, toolGlueGroup.getInputsInGrp(), toolConnectSubStation);
		}
		if (!withConnector) {
			ToolTagInput input = (ToolTagInput) toolGlueGroup.getInputsInGrp().get(0);
			attach(input, toolConnectSubStation);
		}

		attach(toolConnectSubStation, toolBlocProcessOutput);
		
		// Only the process-output block is added here as an output; the group ports were already
		// registered by createSubSystem.
		addOutput(toolBlocProcessOutput);

		organizePage(group);

		// The glue group becomes dstTool, the tool that represents this substation.
		setDstTool(toolGlueGroup);
	}
	
	@Override
	public void configure() throws GrifException {
		Document dstDoc = getDstDoc();

		// Logicals are looked up through the mediator from the tools built in create, so a call
		// without a prior create fails here.
		ULogConnectGeneric logBloc = (ULogConnectGeneric) dstDoc.getMediator().getLogical(toolConnectSubStation);
		configureProtoProperty(logBloc, ResProtoModel.PROTO_COMPONENT);
		new WProtoMapperComponentSS(getExporter(), getLog(), logBloc).configure();

		// toolConnectIns stays null when create took the single-input path, and then no connectors
		// are configured or connected.
		if (toolConnectIns != null) {
			toolConnectIns.forEach(toolConnect -> {
				ULogConnectGeneric logConnect = (ULogConnectGeneric) dstDoc.getMediator().getLogical(toolConnect);
				configureProtoProperty(logConnect, ResProtoModel.PROTO_CONV_EQUI);
				getExporter().addConnexion(getLog(), logConnect);
			});
		}

		OLogBlocProcessOutput logOutput = (OLogBlocProcessOutput) dstDoc.getMediator().getLogical(toolBlocProcessOutput);
		new WProtoMapperOutput(getExporter(), getLog(), logOutput).configure();
		
		
		// The body runs later, at the OBSERVATION order, and captures logOutput, logBloc and the
		// fields set in create.
		getExporter().addTerminator(WExportDocFlex.RunOrderFlex.OBSERVATION, () -> {
			// Création des variables observées
			DataManager dstMng = dstDoc.getLogicalManager();

			// TODO Faire un remplacement des exports
			

			WLogFarm farm = log.getFarm();
			// farmIdx is the position of this substation's farm among all farms in the source
			// document; it selects the slot in both global tables.
			int farmIdx = getSrcDoc().getLogicalManager().indice(WLogFarm.TYPE, farm);
			
			// varK reads energy on flow K of the output block and varDr reads energy on flow Dr;
			// both are observed.
			OLogVar varK = WExpUtils.createVar(dstMng, WExpUtils.concat(logOutput.getExport(), EFFECTIVE_PRODUCTION.getExportName()), CvtDomain.FLOAT, "0.0"); 
			WExpUtils.setVarDefine(varK, logOutput, new OModelVarBloc(OutputFlow.K.name(), FLOW_ENERGY.getIndex())); 
			WExpUtils.setVarObserved(varK, true, EFFECTIVE_PRODUCTION.getEtatStats()); 

			OLogVar varDr = WExpUtils.createVar(dstMng, WExpUtils.concat(logOutput.getExport(), EXPECTED_PRODUCTION.getExportName()), CvtDomain.FLOAT, "0.0"); 
			WExpUtils.setVarDefine(varDr, logOutput, new OModelVarBloc(OutputFlow.Dr.name(), FLOW_ENERGY.getIndex())); 
			WExpUtils.setVarObserved(varDr, true, EXPECTED_PRODUCTION.getEtatStats()); 

			// The potential production is defined from the output block's profile table together
			// with the energy flow found by name.
			OLogVar varP = WExpUtils.createVar(dstMng, WExpUtils.concat(logOutput.getExport(), POTENTIAL_PRODUCTION.getExportName()), CvtDomain.FLOAT, "0.0"); 
			OTabProfile prof = (OTabProfile) logOutput.getProperty("Profiles");
			QLogTabProfils tabProfils = prof.getTabProfils();
			OLogFlow energyFlow = (OLogFlow) dstDoc.getLogicalManager().findByName(OLogFlow.TYPE, FLOW_ENERGY.getExportName());
			WExpUtils.setVarDefine(dstMng, varP, tabProfils, energyFlow); 
			WExpUtils.setVarObserved(varP, true, POTENTIAL_PRODUCTION.getEtatStats()); 

			OLogVar varLoss = WExpUtils.createVar(dstMng, WExpUtils.concat(logOutput.getExport(), LOSS.getExportName()), CvtDomain.FLOAT, "0.0"); 
			// Loss is Dr minus K, snapped to 0 when the gap is below EPSILON, e.g. Dr 10 and K 7
			// give 3.
			WExpUtils.setVarDefine(varLoss, "ite(abs(#1 - #2) < " + EPSILON.getExportName() + ", 0, #1 - #2)", 
					new LineModelData(logOutput, new OModelVarBloc(OutputFlow.Dr.name(), FLOW_ENERGY.getIndex())), 
					new LineModelData(logOutput, new OModelVarBloc(OutputFlow.K.name(), FLOW_ENERGY.getIndex()))
			);
			WExpUtils.setVarObserved(varLoss, true, LOSS.getEtatStats()); 

			// Capacity is the template's nominal capacity capped by the sum of the previous nodes'
			// capacities, and nodes without a capacity add 0. E.g. template 100 with previous
			// nodes of 60 and 50 gives min(100, 110) = 100. If the template lookup throws and
			// assertions are off, the value stays 0.0.
			double nominalCapacity = 0.0;
			try {
				nominalCapacity = Math.min(((WithCapacity)getLog().getTemplate()).getNominalCapacity(),
						
						getLog().getPreviousNodes().stream().mapToDouble(logNode -> {
							try {
								if (logNode instanceof WithCapacity withCapacity) {
									return withCapacity.getNominalCapacity();
								}
								if ((logNode instanceof WithTemplate withTemplate) && (withTemplate.getTemplate() instanceof WithCapacity withCapacityTemplate)) {
									return withCapacityTemplate.getNominalCapacity();
								}
							} catch (GrifException e) {
								assert false : "missing nominal capacity not mange by WDocVerifier";
							}
							return 0.0;
						}).sum()
				);
			} catch (GrifException e) {
				assert false : "missing nominal capacity not mange by WDocVerifier";
			}
			// These are the destination nodes that feed the station tool.
			List<LogNode> upstreamOLogNodes = ((LogNode) toolConnectSubStation.getLogical()).getPreviousNodes();
			
			// For three upstream nodes the expression is "sum(#1, #2, #3)", with no upstream nodes
			// it is "0."; each argument is the K energy on that node's connection into the
			// station.
			OLogVar varUpstreamKEnergie = WExpUtils.createVar(dstMng, WExpUtils.concat(logOutput.getExport(), "upstream_K_Energie"), CvtDomain.FLOAT, "0.0"); WExpUtils.setVarDefine(varUpstreamKEnergie, upstreamOLogNodes.isEmpty() ? "0." : "sum(" +  IntStream.rangeClosed(1, upstreamOLogNodes.size()).mapToObj(i -> "#" + i).collect(Collectors.joining(", ")) + ")", upstreamOLogNodes.stream().map(logNode -> new LineModelData((LineModelData.OModelData) logNode, new OModelVarConnect(OutputFlow.K.name(), FLOW_ENERGY.getIndex(), logBloc))).toArray(LineModelData[]::new));

			// Same sum, but over the potential flow index instead of energy.
			OLogVar varUpstreamKPotentiel = WExpUtils.createVar(dstMng, WExpUtils.concat(logOutput.getExport(), "upstream_K_Potentiel"), CvtDomain.FLOAT, "0.0"); WExpUtils.setVarDefine(varUpstreamKPotentiel, upstreamOLogNodes.isEmpty() ? "0." : "sum(" +  IntStream.rangeClosed(1, upstreamOLogNodes.size()).mapToObj(i -> "#" + i).collect(Collectors.joining(", ")) + ")", upstreamOLogNodes.stream().map(logNode -> new LineModelData((LineModelData.OModelData) logNode, new OModelVarConnect(OutputFlow.K.name(), FLOW_POTENTIAL.getIndex(), logBloc))).toArray(LineModelData[]::new));
			
			// #1 is K energy from the station to the output. At capacity (within EPSILON_QT), the
			// curtailed amount is upstream potential minus #1, floored at 0, and otherwise it is
			// 0. E.g. capacity 100, #1 = 100 and potential 120 give 20. The capacity is written
			// into the expression as a literal number.
			OLogVar varCurtailedProd = WExpUtils.createVar(dstMng, WExpUtils.concat(logOutput.getExport(), CURTAILED_PRODUCTION.getExportName()), CvtDomain.FLOAT, "0.0"); WExpUtils.setVarDefine(varCurtailedProd, "ite(abs(#1 - " + nominalCapacity + ") < " + EPSILON_QT.getExportName() + ", max(" + varUpstreamKPotentiel.getExport() + " - #1 , 0.),0.)", new LineModelData(logBloc, new OModelVarConnect(OutputFlow.K.name(), FLOW_ENERGY.getIndex(), (LogNode) toolBlocProcessOutput.getLogical())));
			WExpUtils.setVarObserved(varCurtailedProd, true, CURTAILED_PRODUCTION.getEtatStats());

			// When upstream energy sits at capacity, the compensated amount is P minus upstream
			// potential, floored at 0; otherwise it is P minus capacity, floored at 0. The
			// expression takes no model arguments and only references other variables by their
			// export names.
			OLogVar varCompensatedProd = WExpUtils.createVar(dstMng, WExpUtils.concat(logOutput.getExport(), COMPENSATED_PRODUCTION.getExportName()), CvtDomain.FLOAT, "0.0"); WExpUtils.setVarDefine(varCompensatedProd, "ite(abs(" + varUpstreamKEnergie.getExport() + " - " + nominalCapacity + ") < " + EPSILON_QT.getExportName() + ", max(" + varP.getExport() + " - " + varUpstreamKPotentiel.getExport() + ", 0.)" + ", max(" + varP.getExport() + " - " + nominalCapacity + ", 0.))");
			WExpUtils.setVarObserved(varCompensatedProd, true, COMPENSATED_PRODUCTION.getEtatStats());
			
			
			// True whenever the curtailed production is above zero.
			OLogVar varCurtailmentNeeded = WExpUtils.createVar(dstMng, WExpUtils.concat(logOutput.getExport(), CURTAILMENT_NEEDED.getExportName()), CvtDomain.BOOL, "0.0"); 
			WExpUtils.setVarDefine(varCurtailmentNeeded, varCurtailedProd.getExport() + " > 0" ); 
			WExpUtils.setVarObserved(varCurtailmentNeeded, true, CURTAILMENT_NEEDED.getEtatStats()); 

			// building à chaque insertion
			QLogTab tabGCurtailmentNeeded = (QLogTab) dstMng.findByName(QLogTab.TYPE, G_CURTAILMENT_NEEDED.getExportName());
			assert tabGCurtailmentNeeded != null;
			// The table's arguments are copied, this farm's slot is overwritten with the
			// curtailment-needed variable, and the new list is applied through OCmdTabDefine.
			List<FormatLogicals> fls = new ArrayList<>(tabGCurtailmentNeeded.getLstProperty("Args", FormatLogicals.class));
			fls.set(farmIdx, new FormatLogicals(varCurtailmentNeeded.getExport()));
			OCmdTabDefine cmdTabDefine = new OCmdTabDefine(dstDoc, tabGCurtailmentNeeded, fls); cmdTabDefine.firstdo();
			//TODO contrôle si notification constant.property


			OLogVar varPBA = WExpUtils.createVar(dstMng, WExpUtils.concat(logOutput.getExport(), CATargetKey.DISPO.getCode()), CvtDomain.FLOAT, "0.0"); 
			// Availability is K divided by Dr, and it is 1.0 when Dr is zero so that no division
			// by zero occurs.
			WExpUtils.setVarDefine(varPBA, ExprUtils.ite(ExprUtils.eqZero(varDr.getExport()), "1.0", varK.getExport() + "/" + varDr.getExport())); 
			WExpUtils.setVarObserved(varPBA, true, "TS1", "TS5", "TS7");//TODO TSs_API
			
			OLogVar varDowntime = WExpUtils.createVar(dstMng, WExpUtils.concat(logOutput.getExport(), CATargetKey.DOWNTIME.getCode()), CvtDomain.BOOL, "false"); 
			// Downtime combines a positive potential P with a test of varK against 0.0.
			WExpUtils.setVarDefine(varDowntime, varP.getExport() + " > 0 & " + varK.getExport() + "~= 0.0" ); 
			WExpUtils.setVarObserved(varDowntime, true, "TS1");//TODO TSs_API

			// building à chaque insertion
			QLogTab tabLoss = (QLogTab) dstMng.findByName(QLogTab.TYPE, G_LOSS.getExportName());
			assert tabLoss != null;
			List<FormatLogicals> fls1 = new ArrayList<>(tabLoss.getLstProperty("Args", FormatLogicals.class));
			// The farm's existing loss entry is evaluated first. If it evaluates to exactly 0 it
			// is replaced by this loss; otherwise, or if evaluation throws, this loss is appended.
			// E.g. "a_loss" becomes "a_loss + b_loss".
			FormatLogicals fl = fls1.get(farmIdx);
			EvaluateHelper evaluateHelper = dstMng.getEvaluateHelper();
			boolean add = true;
			try {
				double sumOfFarmContribs = evaluateHelper.evaluate(fl);
				if (Double.compare(sumOfFarmContribs, 0.0D) == 0) {
					add = false;
				}
			} catch (Exception e) {
			}

			String sum = !add ? "" : (fl.getFormatedText() + " + ");
			sum += WExpUtils.concat(logOutput.getExport(), LOSS.getExportName());
			fls1.set(farmIdx, new FormatLogicals(sum));

			OCmdTabDefine cmdTabDefine1 = new OCmdTabDefine(dstDoc, tabLoss, fls1); cmdTabDefine1.firstdo();
			//TODO contrôle si notification constant.property
		});
	}

	@Override
	public void clear() {
		// The base state is cleared first, then this class's tool references.
		super.clear();

		this.toolGlueGroup = null;
		this.group = null;
		this.toolBlocProcessOutput = null;
		this.toolConnectSubStation = null;
		this.toolConnectIns = null;
	}

}
