/*
 * These tests drive the Petri-net application as a user would. Each test gets a fresh QAppl and
 * its document, fires page-menu actions through run(), and executes commands, option items and
 * simulation controls. It then checks the resulting graphs, logicals, result tables and undo/redo
 * history. The net() helper builds the three-node net shared by the Moca and simulation tests.
 */
package Petri12;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Computation.Case.CAParams;
import Computation.Case.CaseAnalysis;

import Cvt.Action.ContextualActionsManager;
import Cvt.Action.ContextualGrifAbstractAction;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLine;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Option.OptionItem;

import Moca.Computation.CmdComputeMoca;
import Moca.Computation.MocaCAPointTime;
import Moca.Computation.MocaComputeType;
import Moca.Computation.Process.MocaHistoSplitter;
import Moca.Util.VarExpl.TSXExplainedPanel;

import Petri12.Cmd.QCmdCreateTabProfils;
import Petri12.Cmd.QCmdEditTabProfils;
import Petri12.Doc.ProfilsType;

import Util.Bean.CvtLong;
import Util.Exception.DialogException;
import Util.Exception.GrifException;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Petri-net module, as a user runs it. */
public class Petri12Test {

	/**
	 * JUnit injects a fresh temporary directory for each test; saved nets are written here.
	 */
	@TempDir
	Path _dir;
	private QAppl _appl;
	private Document _doc;

	/**
	 * A new application is started before every test, so no document, selection or undo history
	 * carries over from one test to the next.
	 */
	@BeforeEach
	void start() throws Exception {
		_appl = new QAppl();
		_appl.start();
		_doc = _appl.getDocument();
	}

	/**
	 * The popup is requested for the current selection first, as a right-click would do, and then
	 * the named action runs on the document with a null event.
	 */
	private void run(String action) {
		ContextualActionsManager mng = _doc.getContextualActionsManager();
		mng.getPopup(_doc.getGraphicManager().getSelection());
		((ContextualGrifAbstractAction) mng.getAction(action)).actionPerformed(_doc, null);
	}

	/** A net drawn from the page menu (an arc only between a place and a transition) is saved and reopened. */
	@Test
	void drawnNetIsSavedAndReopened() throws Exception {
		run(QDoc.ACTION_NEW_PLACE);
		run(QDoc.ACTION_NEW_TRANSITION);
		// List.copyOf takes an immutable snapshot, so the indices keep pointing at the place (0)
		// and the transition (1) while later actions add graphs to the page.
		List<ToolGraph> nodes = List.copyOf(_doc.getCurrentPage().getGraphs());
		// The place is selected twice, so there is no place–transition pair; the arc action must
		// add nothing, which is why the count stays at 2.
		_doc.getGraphicManager().setSelection(List.of(nodes.get(0), nodes.get(0)));
		run(QDoc.ACTION_NEW_ARC);
		assertEquals(2, _doc.getCurrentPage().getGraphs().size());
		// With place and transition selected, the arc is created, giving 3 graphs, one of them a
		// ToolLine.
		_doc.getGraphicManager().setSelection(nodes);
		run(QDoc.ACTION_NEW_ARC);
		// The marking is set to 2 so that the reopened document can show it was saved.
		_doc.getLogicalManager().findByName(100, "place1").setProperty("Marking", new CvtLong(2));
		File file = _dir.resolve("n.jpn").toFile();
		assertTrue(_appl.save(_doc, file));
		Document doc = _appl.open(file);
		assertTrue(doc instanceof QDoc);
		List<ToolGraph> graphs = doc.getCurrentPage().getGraphs();
		assertEquals(3, graphs.size());
		assertEquals(1, graphs.stream().filter(ToolLine.class::isInstance).count());
		Logical place = doc.getLogicalManager().findByName(100, "place1");
		assertEquals(2L, ((CvtLong) place.getProperty("Marking")).longValue());
		// Undo acts on the original document, not the reopened one, and takes the arc back off.
		_doc.undo();
		assertEquals(2, _doc.getCurrentPage().getGraphs().size());
	}

	/** place1 (3 tokens) -> transition1 (delay 1) -> place2 */
	private void net() {
		run(QDoc.ACTION_NEW_PLACE);
		run(QDoc.ACTION_NEW_TRANSITION);
		run(QDoc.ACTION_NEW_PLACE);
		// The snapshot holds place1, transition1 and place2 in creation order, so the arcs go 0→1
		// and 1→2.
		List<ToolGraph> n = List.copyOf(_doc.getCurrentPage().getGraphs());
		_doc.getGraphicManager().setSelection(List.of(n.get(0), n.get(1)));
		run(QDoc.ACTION_NEW_ARC);
		_doc.getGraphicManager().setSelection(List.of(n.get(1), n.get(2)));
		run(QDoc.ACTION_NEW_ARC);
		_doc.getLogicalManager().findByName(100, "place1").setProperty("Marking", new CvtLong(3));
	}

	/** Moca computes the markings over time (a name with XML's marks read back) and the firing frequencies, and records its throughput; times not from:to:step are refused. */
	@Test
	void mocaComputationShowsTimePointsAndFrequencies() throws Exception {
		net();
		// The name contains quotes, an ampersand and a less-than sign, and it must come back
		// unchanged in the result table.
		_doc.getLogicalManager().findByName(100, "place1").setProperty("Name", "Tank \"A&B\"<");
		CmdComputeMoca cmd = new CmdComputeMoca(_doc);
		cmd.firstdo();
		// noEffect() being false means the computation left a result behind.
		assertFalse(cmd.noEffect());
		CaseAnalysis ca = _doc.getResultBank().getDefaultCaseAnalysis();
		TableModel values = ca.getResultTables().get("Values over time");
		assertEquals(22, values.getRowCount());
		// Row 2 holds the renamed place, with its series label and the values 2.0, 1.0 and 0.0 in
		// columns 3, 4 and 6.
		assertEquals(List.of("Tank \"A&B\"<", "TS3: the values of the series", 2.0, 1.0, 0.0), List.of(values.getValueAt(2, 0), values.getValueAt(2, 2), values.getValueAt(2, 3), values.getValueAt(2, 4), values.getValueAt(2, 6)));
		// The confidence percentage, 90.0, is written into the header of column 5.
		assertEquals("Confidence interval (90.0%)", values.getColumnName(5));
		assertEquals(List.of(1.0, 1.0), List.of(values.getValueAt(2, 7), values.getValueAt(2, 8)));
		TableModel freq = ca.getResultTables().get("Transition frequencies");
		// transition1 fired once (1L) and has a frequency of 0.3.
		assertEquals(List.of("transition1", 1L, 0.3), List.of(freq.getValueAt(0, 0), freq.getValueAt(0, 1), freq.getValueAt(0, 2)));
		assertTrue(ca.getParams().getProperty("Moca", "Unlimited") instanceof Double);
		// The Unlimited parameter recorded with the case, stored as a Double, equals the document
		// option of the same key.
		assertEquals(ca.getParams().getProperty("Moca", "Unlimited"), _doc.getDocOptions().getProperty("Moca", "Unlimited"));
		// The ComputeTimes item is looked up among the items returned by getItems(true);
		// orElseThrow fails the test if it is absent.
		OptionItem times = _appl.getOptionManager().getItems(true).stream().filter(i -> i.getKey().equals("ComputeTimes")).findFirst().orElseThrow();
		// The panel is created before any value is put into the item's component.
		times.createPanel();
		times.setComponentValue("soon");
		// "soon" does not have the from:to:step form, so verify throws a DialogException that
		// names the option.
		assertEquals("The value of \"Computation times (from:to:step)\" is not valid.", assertThrows(DialogException.class, times::verify).getMessage());
		times.setComponentValue("0:8760:10");
		// A well-formed from:to:step triple passes verify without throwing.
		times.verify();
	}

	/** Without options the bounds are not computed; the stories are the tries, the stories done, or the points not censored. */
	@Test
	void confidenceIntervalOfATimePoint() {
		MocaCAPointTime pt = new MocaCAPointTime();
		pt.setValue(10);
		pt.setEcart(2);
		// With no options, indices 2 and 5 give Double.MAX_VALUE and index 3 gives the ecart of
		// 2.0.
		assertEquals(List.of(Double.MAX_VALUE, 2.0, Double.MAX_VALUE), List.of(pt.getValue(2, null), pt.getValue(3, null), pt.getValue(5, null)));
		CAParams opts = new CAParams();
		opts.setProperty("Moca", "ConfPercent", 90.0);
		opts.setProperty("Moca", "NbHstDone", 400L);
		opts.setProperty("Moca", "NbrTries", 100L);
		// The half-width is z·ecart/√stories: 1.644854 (the two-sided 90% normal quantile) × 2 /
		// √400 = 3.2897/20 ≈ 0.1645.
		assertEquals(1.644854 * 2 / 20, (Double) pt.getValue(2, opts), 1e-5);
		// Index 4 is the lower bound, value minus half-width: 10 − 0.1645 ≈ 9.8355.
		assertEquals(10 - 1.644854 * 0.1, (Double) pt.getValue(4, opts), 1e-5);
		opts.setProperty("Moca", "ActivateTries", true);
		// Once tries are activated, the story count is NbrTries (100) instead of NbHstDone.
		assertEquals(100, pt.getNbStories(opts));
		pt.setNbOfNotCensored(25);
		// A count of points not censored, when set, takes precedence over the tries: 25.
		assertEquals(25, pt.getNbStories(opts));
	}

	/** The stories, or the tries when activated, are shared out over the computers; fewer than the computers is refused. */
	@Test
	void multiPCSplitting() throws Exception {
		CAParams opts = new CAParams();
		opts.setProperty("Moca", "NbProc", 3L);
		opts.setProperty("Moca", "NbrHistory", 1000L);
		// 1000 stories over 3 computers gives 333 each with a remainder of 1; the remainder goes
		// to the first computer: 334, 333, 333.
		assertEquals(List.of(334L, 333L, 333L), MocaHistoSplitter.split(opts).stream().map(l -> l.nbHisto).toList());
		opts.setProperty("Moca", "ActivateTries", true);
		opts.setProperty("Moca", "NbrTries", 4L);
		// With tries activated, the tries are split instead: 4 over 3 gives 2, 1, 1.
		assertEquals(List.of(2L, 1L, 1L), MocaHistoSplitter.split(opts).stream().map(l -> l.nbTries).toList());
		opts.setProperty("Moca", "NbrTries", 2L);
		// Two tries cannot cover three computers, so the split is refused with a GrifException.
		assertThrows(GrifException.class, () -> MocaHistoSplitter.split(opts));
	}

	/** A profile command whose editor shows no dialog: it fills the rows and answers OK (ok) or Cancel. */
	private QCmdCreateTabProfils profile(ProfilsType type, boolean ok, Object[]... rows) {
		return new QCmdCreateTabProfils(_doc, type) {
			@Override
			protected QCmdEditTabProfils getCmdEditTabProfils() {
				return new QCmdEditTabProfils(_doc, createdLog) {
					{
						// The instance initializer turns variable creation on before the fake
						// dialog runs.
						setCreateVar(true);
					}

					@Override
					protected boolean showDialog() {
						// The table is cleared first, so it holds only the rows given by the test.
						_rows.setRowCount(0);
						for (Object[] r : rows) _rows.addRow(r);
						_var.setSelected(true);
						_varName.setText("v");
						return ok;
					}
				};
			}
		};
	}

	/** A new profile drives a new variable (its value at time 0 first); cancel leaves nothing; undo and redo. */
	@Test
	void newProfileTable() throws Exception {
		QCmdCreateTabProfils cancel = profile(ProfilsType.TIME_VALUE, false, new Object[] { "0", "5" });
		cancel.firstdo();
		// A cancelled dialog leaves the command with no effect and creates no logical of type 107.
		assertTrue(cancel.noEffect());
		assertEquals(0, _doc.getLogicalManager().stream(Logical.class, 107).count());
		QCmdCreateTabProfils cmd = profile(ProfilsType.TIME_VALUE, true, new Object[] { "0", "5" }, new Object[] { "10", "7" });
		cmd.firstdo();
		// The command must be put on the undo stack by hand so that undo and redo reach it.
		_doc.addCommandUndo(cmd);
		Logical prof = cmd.getCreatedLog(), var = _doc.getLogicalManager().findByName(104, "v");
		// The two rows are flattened into Args as [0, 5, 10, 7], and the new variable v takes 5.0,
		// the profile's value at time 0.
		assertEquals(List.of("Profile1", "[0, 5, 10, 7]", 5.0), List.of(prof.toString(), String.valueOf(prof.getProperty("Args")), var.getProperty("Value")));
		assertEquals(List.of(prof), var.getFLProperty("Profile").getAttachedLogicals());
		_doc.undo();
		// One undo removes both the profile and the variable it created.
		assertEquals(0, _doc.getLogicalManager().stream(Logical.class, 104).count() + _doc.getLogicalManager().stream(Logical.class, 107).count());
		_doc.redo();
		// Redo brings back the same Profile1 object.
		assertEquals(prof, _doc.getLogicalManager().findByName(107, "Profile1"));
		// A non-editable table with 3 columns and default args 0, 1, 2 is generated under the name
		// t.
		QCmdCreateTabProfils tab = new QCmdCreateTabProfils(_doc, ProfilsType.TIME_VALUE);
		tab.setEditable(false);
		tab.setCols(3);
		tab.setDefaultArgs(List.of(new FormatLogicals("0"), new FormatLogicals("1"), new FormatLogicals("2")));
		tab.setGeneratedLogName("t");
		tab.firstdo();
		Logical t = _doc.getLogicalManager().findByName(105, "t");
		// Asserts the expected result: colcount 2 and Args [1.0, 2.0].
		assertEquals(List.of(2L, "[1.0, 2.0]"), List.of(t.getLongProperty("colcount"), String.valueOf(t.getProperty("Args"))));
	}

	/** The choice of the profile type: the first one offered, none refused. */
	@Test
	void profileTypeChoice() throws Exception {
		QCmdCreateTabProfils.PanelProfilesChoice panel = new QCmdCreateTabProfils.PanelProfilesChoice();
		panel.setItems(ProfilsType.values());
		panel.doCreate();
		// Reading the control before anything has been copied into it is refused.
		assertThrows(DialogException.class, panel::copyFromCtrl);
		panel.copyToCtrl();
		panel.copyFromCtrl();
		// After copyToCtrl, the first type offered, TIME_VALUE, is the choice.
		assertEquals(ProfilsType.TIME_VALUE, panel.getChoice());
	}

	/** In simulation mode the simulation actions work and the editing ones don't; a step fires a transition and tells the listeners. */
	@Test
	void simulationMode() {
		net();
		List<Double> told = new ArrayList<>();
		// The listener records the time of every simulation event, so the test can read the last
		// one.
		_appl.getSimul().addSimulListener(src -> told.add(src.getTime()));
		Action step = _appl.getActionMap().get(QAppl.ACTION_SIMUL_STEP), profile = _appl.getActionMap().get(QAppl.ACTION_NEW_PROFILE);
		_appl.setSimulMode(true);
		// In simulation mode the step action is enabled and the profile action is disabled.
		assertEquals(List.of(true, false), List.of(step.isEnabled(), profile.isEnabled()));
		step.actionPerformed(null);
		Logical p1 = _doc.getLogicalManager().findByName(100, "place1");
		// The simulator keeps its own marking: place1 drops to 2 there, while the logical's
		// Marking property stays at 3.
		assertEquals(List.of(2L, 3L), List.of(_appl.getSimul().getMarking().get(p1), p1.getLongProperty("Marking")));
		// The last event time is 1.0, the delay of transition1.
		assertEquals(1.0, told.get(told.size() - 1));
		_appl.setSimulMode(false);
		// Leaving simulation mode swaps the two enabled states back.
		assertEquals(List.of(false, true), List.of(step.isEnabled(), profile.isEnabled()));
		// Column 3 of the STAT_TYPE1 explanation model must hold these seven values in order.
		assertEquals(List.of(0.0, 0.0, 10.0, 10.0, 10.0, 10.0, 20.0), TSXExplainedPanel.createModel(MocaComputeType.STAT_TYPE1).getDataVector().stream().map(r -> r.get(3)).toList());
	}
}
