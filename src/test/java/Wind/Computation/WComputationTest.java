/*
 * Runs the Wind module's Moca engine on a small farm and checks the result tables it computes, how
 * a computed case becomes the displayed one and how undo clears it. It also checks how the cost
 * options reach the case parameters and the engine's input file, and how an output file is parsed
 * into targets and failure statistics. Before each test a WAppl is created only for its
 * initializer, which sets up the compute manager, and the "moca" engine is taken from the static
 * registry. The farm is rebuilt each time: turbines T1 and T2 of capacity 3 feed substation A of
 * capacity 5. After all tests, QMocaEngineManager is put back under "moca", since the registry
 * outlives this class.
 */
package Wind.Computation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Computation.Case.CaseAnalysis;
import Computation.ComputeManager;
import Computation.EngineManager;

import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import Petri12.Computation.QMocaEngineManager;

import Petro.Computation.CATargetFailureStat;

import Util.Action.ActionAdapter;
import Util.Bean.CvtFloat;
import Util.Bean.CvtLong;

import Wind.Doc.WDoc;
import Wind.Log.Location.WLogFarm;
import Wind.Log.WLogONSS;
import Wind.Log.WLogONSSTemplate;
import Wind.Log.WLogWTG;
import Wind.Log.WLogWTGTemplate;
import Wind.WAppl;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Moca computation of a Wind project, as the Wind module runs it. */
public class WComputationTest {

	@TempDir
	Path _dir;
	private WDoc _doc;
	private EngineManager _engine;

	@BeforeEach
	void start() throws Exception {
		// The instance initializer runs createComputeManager during construction; the object
		// itself is not kept.
		new WAppl() {
			{
				createComputeManager();
			}
		};
		_engine = ComputeManager.getEngine("moca");
		_doc = new WDoc();
		_doc.initDoc();
		_doc.initNewDoc();
		WLogFarm farm = add(new WLogFarm(), "North");
		WLogWTGTemplate template = add(new WLogWTGTemplate(), "V3", "capacity", new CvtFloat(3));
		WLogWTG wtg1 = add(new WLogWTG(), "T1", "farm", fl(farm), "template", fl(template)), wtg2 = add(new WLogWTG(), "T2", "farm", fl(farm), "template", fl(template));
		add(new WLogONSS(), "A", "farm", fl(farm), "template", fl(add(new WLogONSSTemplate(), "AT", "capacity", new CvtFloat(5))), "inputs", fl(wtg1, wtg2));
	}

	/**
	 * Sets the name, then an ID one above the last one of the logical's data type, then the
	 * name/value pairs; props must alternate a property name and its value, or props[i + 1] goes
	 * out of bounds. The logical joins the manager only after all its properties are set.
	 */
	private <T extends Logical> T add(T log, String name, Object... props) {
		log.setProperty("Name", name);
		log.setProperty("ID", new CvtLong(_doc.getLogicalManager().getLastID(log.getDataType()) + 1));
		for (int i = 0; i < props.length; i += 2) log.setProperty((String) props[i], props[i + 1]);
		_doc.getLogicalManager().addLogical(log);
		return log;
	}

	/**
	 * Wraps logicals as a FormatLogicals value for reference properties such as farm, template and
	 * inputs.
	 */
	private static FormatLogicals fl(Logical... logs) {
		return new FormatLogicals(List.of(logs));
	}

	@AfterAll
	static void stop() {
		ComputeManager.setEngine("moca", new QMocaEngineManager());
	}

	/** A small farm (two turbines of 3 MW through a substation of 5 MW) is computed into a case of the bank which becomes the displayed case, with the failures of its substation. */
	@Test
	void computeIntoTheDestinationCaseWhichBecomesDisplayed() throws Exception {
		assertTrue(_engine instanceof WMocaEngineManager);
		// The empty case is added to the result bank at position 1 before it is used as the
		// destination.
		CaseAnalysis dest = _engine.createEmptyCaseAnalysis("default");
		_doc.getResultBank().addChild(dest, 1);
		WCmdComputeMoca cmd = (WCmdComputeMoca) _engine.getCmdCompute(_doc, dest);
		// firstdo runs the computation; registering the command afterwards is what lets _doc.undo
		// revert it.
		cmd.firstdo();
		_doc.addCommandUndo(cmd);
		assertFalse(cmd.noEffect());
		TableModel values = dest.getResultTables().get("Values over time");
		// Row 0 holds the link-point production; 5.0 matches the substation's capacity of 5, below
		// the 6 of the two turbines.
		assertEquals(List.of("ONSS1_LINK_POINT_EFFECTIVE_PRODUCTION", 5.0), List.of(values.getValueAt(0, 0), values.getValueAt(0, 4)));
		TableModel failures = dest.getResultTables().get("Failures of the targets");
		assertEquals(1, failures.getRowCount());
		// One failure row, for the substation's downtime, with both statistics at 0.0.
		assertEquals(List.of("ONSS1_LINK_POINT_DOWNTIME", 0.0, 0.0), List.of(failures.getValueAt(0, 0), failures.getValueAt(0, 1), failures.getValueAt(0, 2)));
		// Computing alone does not switch the displayed case.
		assertTrue(_doc.getResultBank().getDisplayedCase() != dest);
		// A finished action is handed to showResult as the run; a return of 0 goes with dest
		// becoming the displayed case.
		ActionAdapter run = new ActionAdapter("run") {
			@Override
			protected boolean doAction() {
				return true;
			}
		};
		run.launchAction();
		assertEquals(0, cmd.getResultDisplayer(_doc, dest, dest).showResult(null, run));
		assertEquals(dest, _doc.getResultBank().getDisplayedCase());
		_doc.undo();
		// Undo leaves the case without results.
		assertFalse(dest.isWithResult());
	}

	/** The costs options of the project go into the case, and the input of the engine, when they are enabled. */
	@Test
	void costsOptionsCopiedWhenEnabled() throws Exception {
		CaseAnalysis ca = _engine.createEmptyCaseAnalysis("default");
		// The helper works in the temporary directory, where prepareComputation writes input.mk13.
		WindComputeHelper helper = new WindComputeHelper(_doc, _dir.toFile());
		_engine.prepareComputation(ca, helper, helper.getMessages());
		// With costs not enabled, the rate is not copied into the case.
		assertNull(ca.getParams().getProperty("Moca", "Rate.Actual"));
		_doc.getDocOptions().setProperty("Moca", "CostsEnable", true);
		_doc.getDocOptions().setProperty("Moca", "Rate.Actual", 0.05);
		_doc.getDocOptions().setProperty("Options", "Currency", "USD");
		_engine.prepareComputation(ca, helper, helper.getMessages());
		// The rate set as a double comes out as the float 0.05f, and the currency moves from the
		// Options section into Moca.
		assertEquals(List.of(true, 0.05f, "USD"), List.of(ca.getParams().getProperty("Moca", "CostsEnable"), ca.getParams().getProperty("Moca", "Rate.Actual"), ca.getParams().getProperty("Moca", "Currency")));
		String input = Files.readString(_dir.resolve("input.mk13"));
		// The whole input text is the failure message.
		assertTrue(input.contains("OPTION\tRate.Actual\t0.05\n") && input.contains("VAR\tONSS1_LINK_POINT_DOWNTIME\t"), input);
		assertTrue(helper.getMessages().isEmpty());
	}

	/** The variables true while an object is down get its failure statistics, by their name in Moca; the other variables and the places none. */
	@Test
	void failureStatisticsPerTarget() throws Exception {
		WMocaCaseAnalysis ca = (WMocaCaseAnalysis) _engine.createEmptyCaseAnalysis("default");
		// Output with 10 histories: A_DOWNTIME, whose name is quoted, and C are variables, and P
		// is a place with id 1.
		Files.writeString(_dir.resolve("output.xml"), "<MocaResults nbHstDone=\"10\"><var name=\"&quot;A_DOWNTIME&quot;\" id=\"0\" kind=\"variable\"><pt t=\"0\" mean=\"0\" std=\"0\"/><pt t=\"4\" mean=\"1\" std=\"0\"/>"
				+ "<pt t=\"10\" mean=\"0.5\" std=\"0\"/></var><var name=\"C\" id=\"0\" kind=\"variable\"><pt t=\"0\" mean=\"3\" std=\"0\"/></var><var name=\"P\" id=\"1\" kind=\"place\"><pt t=\"0\" mean=\"1\" std=\"0\"/></var></MocaResults>");
		// Without a document, parsing leaves the case without results.
		_engine.parseResult(ca, new WindComputeHelper(null, _dir.toFile()));
		assertFalse(ca.isWithResult());
		_engine.parseResult(ca, new WindComputeHelper(_doc, _dir.toFile()));
		// Names arrive without their quotes; variables are filed under TARGET_NOT_CONNECTED and
		// the place P under id 1.
		assertEquals(List.of("A_DOWNTIME", "C"), ca.getAllTargets(WMocaCaseAnalysis.TARGET_NOT_CONNECTED).stream().map(t -> t.getName()).toList());
		assertEquals(List.of("P"), ca.getAllTargets(1).stream().map(t -> t.getName()).toList());
		TableModel failures = ca.getResultTables().get("Failures of the targets");
		assertEquals(1, failures.getRowCount());
		// Only the downtime variable gets a row; 6.5 matches the trapezoid area under its means,
		// 0.5×4 + 0.75×6, and 0.65 is that area over the 10 time units.
		assertEquals(List.of("A_DOWNTIME", 0.65, 6.5), List.of(failures.getValueAt(0, 0), failures.getValueAt(0, 1), failures.getValueAt(0, 2)));
		// No target for C, which has no downtime suffix, or for D_DOWNTIME, which the case does
		// not hold.
		assertNull(CATargetFailureStat.createTarget(ca, "C"));
		assertNull(CATargetFailureStat.createTarget(ca, "D_DOWNTIME"));
		// unQuote strips only a full pair of surrounding quotes; a lone leading quote, or a single
		// quote character, stays.
		assertEquals(List.of("a", "\"a", "\""), List.of(DataManager.unQuote("\"a\""), DataManager.unQuote("\"a"), DataManager.unQuote("\"")));
	}
}
