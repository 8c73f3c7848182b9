package Wind.Computation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Computation.Case.CaseAnalysis;
import Computation.ComputeManager;
import Computation.EngineManager;

import Cvt.Logical.DataManager;

import Petri12.Computation.QMocaEngineManager;
import Petri12.Doc.QLogVar;
import Petri12.QDoc;

import Petro.Computation.CATargetFailureStat;

import Util.Action.ActionAdapter;

import Wind.Doc.WDoc;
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
		new WAppl() {
			{
				createComputeManager();
			}
		};
		_engine = ComputeManager.getEngine("moca");
		_doc = new WDoc();
		_doc.initDoc();
		_doc.initNewDoc();
		QDoc model = new QDoc();
		model.initDoc();
		model.getLogicalManager().addLogical(new QLogVar("ONSS_DOWNTIME", 0.25));
		model.getLogicalManager().addLogical(new QLogVar("ONSS_PRODUCTION", 40));
		_doc.getCacheCompute().setCache(model);
	}

	@AfterAll
	static void stop() {
		ComputeManager.setEngine("moca", new QMocaEngineManager());
	}

	/** The project is computed into a case of the bank which becomes the displayed case, with the failures of its targets. */
	@Test
	void computeIntoTheDestinationCaseWhichBecomesDisplayed() throws Exception {
		assertTrue(_engine instanceof WMocaEngineManager);
		CaseAnalysis dest = _engine.createEmptyCaseAnalysis("default");
		_doc.getResultBank().addChild(dest, 1);
		WCmdComputeMoca cmd = (WCmdComputeMoca) _engine.getCmdCompute(_doc, dest);
		cmd.firstdo();
		_doc.addCommandUndo(cmd);
		assertFalse(cmd.noEffect());
		TableModel failures = dest.getResultTables().get("Failures of the targets");
		assertEquals(1, failures.getRowCount());
		assertEquals(List.of("ONSS_DOWNTIME", 0.25, 2.5), List.of(failures.getValueAt(0, 0), failures.getValueAt(0, 1), failures.getValueAt(0, 2)));
		assertTrue(_doc.getResultBank().getDisplayedCase() != dest);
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
		assertFalse(dest.isWithResult());
	}

	/** The costs options of the project go into the case, and the input of the engine, when they are enabled. */
	@Test
	void costsOptionsCopiedWhenEnabled() throws Exception {
		CaseAnalysis ca = _engine.createEmptyCaseAnalysis("default");
		WindComputeHelper helper = new WindComputeHelper(_doc, _dir.toFile());
		_engine.prepareComputation(ca, helper, helper.getMessages());
		assertNull(ca.getParams().getProperty("Moca", "Rate.Actual"));
		_doc.getDocOptions().setProperty("Moca", "CostsEnable", true);
		_doc.getDocOptions().setProperty("Moca", "Rate.Actual", 0.05);
		_doc.getDocOptions().setProperty("Options", "Currency", "USD");
		_engine.prepareComputation(ca, helper, helper.getMessages());
		assertEquals(List.of(true, 0.05f, "USD"), List.of(ca.getParams().getProperty("Moca", "CostsEnable"), ca.getParams().getProperty("Moca", "Rate.Actual"), ca.getParams().getProperty("Moca", "Currency")));
		String input = Files.readString(_dir.resolve("input.mk13"));
		assertTrue(input.contains("OPTION\tRate.Actual\t0.05\n") && input.contains("VAR\tONSS_DOWNTIME\t0.25\n"), input);
		assertTrue(helper.getMessages().isEmpty());
	}

	/** The variables true while an object is down get its failure statistics, by their name in Moca; the other variables and the places none. */
	@Test
	void failureStatisticsPerTarget() throws Exception {
		WMocaCaseAnalysis ca = (WMocaCaseAnalysis) _engine.createEmptyCaseAnalysis("default");
		Files.writeString(_dir.resolve("output.xml"), "<MocaResults nbHstDone=\"10\"><var name=\"&quot;A_DOWNTIME&quot;\" id=\"0\" kind=\"variable\"><pt t=\"0\" mean=\"0\" std=\"0\"/><pt t=\"4\" mean=\"1\" std=\"0\"/>"
				+ "<pt t=\"10\" mean=\"0.5\" std=\"0\"/></var><var name=\"C\" id=\"0\" kind=\"variable\"><pt t=\"0\" mean=\"3\" std=\"0\"/></var><var name=\"P\" id=\"1\" kind=\"place\"><pt t=\"0\" mean=\"1\" std=\"0\"/></var></MocaResults>");
		_engine.parseResult(ca, new WindComputeHelper(null, _dir.toFile()));
		assertFalse(ca.isWithResult());
		_engine.parseResult(ca, new WindComputeHelper(_doc, _dir.toFile()));
		assertEquals(List.of("A_DOWNTIME", "C"), ca.getAllTargets(WMocaCaseAnalysis.TARGET_NOT_CONNECTED).stream().map(t -> t.getName()).toList());
		assertEquals(List.of("P"), ca.getAllTargets(1).stream().map(t -> t.getName()).toList());
		TableModel failures = ca.getResultTables().get("Failures of the targets");
		assertEquals(1, failures.getRowCount());
		assertEquals(List.of("A_DOWNTIME", 0.65, 6.5), List.of(failures.getValueAt(0, 0), failures.getValueAt(0, 1), failures.getValueAt(0, 2)));
		assertNull(CATargetFailureStat.createTarget(ca, "C"));
		assertNull(CATargetFailureStat.createTarget(ca, "D_DOWNTIME"));
		assertEquals(List.of("a", "\"a", "\""), List.of(DataManager.unQuote("\"a\""), DataManager.unQuote("\"a"), DataManager.unQuote("\"")));
	}
}
