/*
 * Exports a Wind document into a QDoc for computing and checks that each onshore substation
 * becomes a glued group on the page. Each group holds its inputs, a station node, converters when
 * it has several inputs, a link-point output and the observed link-point variables. It also checks
 * that the farm's curtailment and loss tables are filled from the link points, and that the
 * capacity in the expressions is the least one on the way up. Setup, before each test, builds two
 * farms, and only North gets substations: A of capacity 5 fed by T0 and T1, and B of capacity 100
 * fed by the offshore O of capacity 12, which T2 feeds. Adding a substation without inputs makes
 * the export fail.
 */
package Wind.Export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Bloc.ToolGlueGroup;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import Flex.Doc.ULogConnectGeneric;

import Petri12.Doc.QLogTab;
import Petri12.QDoc;

import Petro.Doc.Blocs.OLogBlocProcessOutput;
import Petro.Doc.OLogVar;

import Util.Bean.CvtFloat;
import Util.Bean.CvtLong;
import Util.Exception.GrifException;

import Wind.Doc.WDoc;
import Wind.Export.Flex.WExportDocFlex;
import Wind.Export.Proto.ResProtoModel;
import Wind.Log.Location.WLogFarm;
import Wind.Log.WLogOFSS;
import Wind.Log.WLogOFSSTemplate;
import Wind.Log.WLogONSS;
import Wind.Log.WLogONSSTemplate;
import Wind.Log.WLogWTG;
import Wind.Log.WLogWTGTemplate;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The export for computing: a farm with two onshore substations, one fed by two turbines of 3 MW
 * through a substation of 5 MW, the other of 100 MW by one turbine through an offshore one of 12 MW.
 */
public class WExportDocFlexTest {

	/**
	 * Suffixes of the link-point variables that must be observed; each is appended to the output's
	 * export name, as in ONSS1_LINK_POINT_DOWNTIME.
	 */
	private static final String[] OBSERVED = { "EFFECTIVE_PRODUCTION", "EXPECTED_PRODUCTION", "POTENTIAL_PRODUCTION", "LOSS", "CURTAILED_PRODUCTION", "COMPENSATED_PRODUCTION", "CURTAILMENT_NEEDED", "DISPO", "DOWNTIME" };

	private DataManager _mng;
	private WDoc _doc;
	private WLogFarm _farm;

	@BeforeEach
	void start() {
		_doc = new WDoc();
		_doc.initDoc();
		_doc.initNewDoc();
		_mng = _doc.getLogicalManager();
		_farm = add(new WLogFarm(), "North");
		add(new WLogFarm(), "South");
		WLogWTGTemplate wtgT = add(new WLogWTGTemplate(), "V3", "capacity", new CvtFloat(3));
		WLogWTG[] wtgs = new WLogWTG[3];
		for (int i = 0; i < 3; i++) wtgs[i] = add(new WLogWTG(), "T" + i, "farm", fl(_farm), "template", fl(wtgT));
		onss("A", 5, wtgs[0], wtgs[1]);
		onss("B", 100, add(new WLogOFSS(), "O", "farm", fl(_farm), "template", fl(add(new WLogOFSSTemplate(), "OT", "capacity", new CvtFloat(12))), "inputs", fl(wtgs[2])));
	}

	/**
	 * Sets the name, then an ID one above the last one of the logical's data type, then the
	 * name/value pairs, which must alternate; the logical is added to the manager last.
	 */
	private <T extends Logical> T add(T log, String name, Object... props) {
		log.setProperty("Name", name);
		log.setProperty("ID", new CvtLong(_mng.getLastID(log.getDataType()) + 1));
		for (int i = 0; i < props.length; i += 2) log.setProperty((String) props[i], props[i + 1]);
		_mng.addLogical(log);
		return log;
	}

	private static FormatLogicals fl(Logical... logs) {
		return new FormatLogicals(List.of(logs));
	}

	/**
	 * Makes a template named after the substation plus "T" with the given capacity, then the
	 * substation in farm North; with no inputs, its inputs list is empty.
	 */
	private WLogONSS onss(String name, double capacity, Logical... inputs) {
		WLogONSSTemplate template = add(new WLogONSSTemplate(), name + "T", "capacity", new CvtFloat(capacity));
		return add(new WLogONSS(), name, "farm", fl(_farm), "template", fl(template), "inputs", fl(inputs));
	}

	/**
	 * Keeps only the node graphs of the group, as their logicals; other graphs in the group are
	 * dropped.
	 */
	private static List<Logical> logs(ToolGlueGroup group) {
		return group.getGroup().getGraphs().stream().filter(ToolNode.class::isInstance).map(g -> ((ToolNode) g).getLogical()).toList();
	}

	@Test
	void onssBecomesSubsystemWithItsVariablesAndTableSlots() throws GrifException {
		QDoc dst = new WExportDocFlex(_doc).export();
		DataManager mng = dst.getLogicalManager();
		List<ToolGlueGroup> groups = dst.getCurrentPage().getGraphs().stream().filter(ToolGlueGroup.class::isInstance).map(ToolGlueGroup.class::cast).toList();
		// The groups get the export's own names, ONSS1 and ONSS2, in the order A and B were
		// created.
		assertEquals(List.of("ONSS1", "ONSS2"), groups.stream().map(ToolGraph::toString).toList());
		for (ToolGlueGroup group : groups) {
			String name = group.toString();
			// ONSS1, from A, has two inputs; ONSS2, from B, has one, the offshore substation.
			int nbIn = name.equals("ONSS1") ? 2 : 1;
			assertEquals(nbIn, group.getInputs().size());
			assertEquals(name + "_in1", group.getInputs().get(0).getLogical().toString());
			List<Logical> logs = logs(group);
			ULogConnectGeneric station = (ULogConnectGeneric) logs.stream().filter(l -> l.toString().equals(name)).findFirst().orElseThrow();
			assertEquals(ResProtoModel.PROTO_COMPONENT, station.getProperty("Proto"));
			assertEquals(nbIn, station.getPreviousNodes().size());
			// converters only with several inputs
			assertEquals(nbIn > 1 ? 2 : 0, logs.stream().filter(l -> l.getProperty("Proto") == ResProtoModel.PROTO_CONV_EQUI).count());
			// The output must lie inside the group and be fed by the station alone.
			OLogBlocProcessOutput output = (OLogBlocProcessOutput) mng.findByName(OLogBlocProcessOutput.TYPE, name + "_LINK_POINT");
			assertTrue(logs.contains(output));
			assertEquals(List.of(station), output.getPreviousNodes());
			// The variable's suffix is the failure message; the upstream energy variable must stay
			// unobserved.
			for (String var : OBSERVED) assertTrue(((OLogVar) mng.findByName(104, output.getExport() + "_" + var)).isObserved(), var);
			assertFalse(((OLogVar) mng.findByName(104, output.getExport() + "_upstream_K_Energie")).isObserved());
		}
		// the farm's slots: curtailment replaced (the last substation wins), losses added up; the other farm keeps 0
		assertEquals("[ONSS2_LINK_POINT_CURTAILMENT_NEEDED, 0]", mng.findByName(QLogTab.TYPE, "G_CURTAILMENT_NEEDED").getProperty("Args").toString());
		assertEquals("[ONSS1_LINK_POINT_LOSS + ONSS2_LINK_POINT_LOSS, 0]", mng.findByName(QLogTab.TYPE, "G_LOSS").getProperty("Args").toString());
		// the nominal capacity is the least of the template's and the upstream ones
		assertTrue(mng.findByName(104, "ONSS1_LINK_POINT_CURTAILED_PRODUCTION").getProperty("Expression").toString().contains("#1 - 5.0)"));
		// B's template says 100, but the offshore substation above it allows only 12, so 12.0
		// appears.
		assertTrue(mng.findByName(104, "ONSS2_LINK_POINT_CURTAILED_PRODUCTION").getProperty("Expression").toString().contains("#1 - 12.0)"));

		// C has no inputs, and a new export of the same document now throws.
		onss("C", 10);
		assertThrows(GrifException.class, () -> new WExportDocFlex(_doc).export());
	}
}
