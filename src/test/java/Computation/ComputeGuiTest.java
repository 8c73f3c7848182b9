/*
 * Runs real Swing dialogs in a separate JVM started by Windows.run with this class as its main,
 * then compares the lines that the child prints. In the child, the main flow runs on the event
 * thread. Helper threads use when to wait for a dialog or button to appear and act on it, and
 * printed lines record each outcome. With no argument, main checks Stop during a slowed engine
 * run, OK and Cancel of the case parameters dialog, and the title of an error box. With an
 * argument it runs curves instead.
 */
package Computation;

import static Cvt.Windows.CP;
import static Cvt.Windows.find;
import static Cvt.Windows.run;
import static Cvt.Windows.start;
import static Cvt.Windows.when;
import static org.junit.jupiter.api.Assertions.assertEquals;

import Bool.Doc.GateType;

import Computation.Case.CaseAnalysis;

import Cvt.Appl;
import Cvt.Cmd.CmdCompute;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Law.Law;

import Tree.Doc.LogEvt;
import Tree.TAppl;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** In a window (run by a program of its own): Stop in the progress box, OK and Cancel of the parameters dialog, the title of an error box. */
class ComputeGuiTest {

	/**
	 * Path of the running java, so that the engine command starts the same JVM; plain "java" when
	 * it is unknown.
	 */
	static final String JAVA = ProcessHandle.current().info().command().orElse("java");

	@TempDir
	Path _dir;

	@Test
	void stopEndsTheComputationWithoutEffectAndTheParametersChangeOnOkOnly() throws Exception {
		List<String> lines = run(_dir, CP, getClass());
		// Only the first five lines are compared, and the whole list serves as the failure message
		// so any other output is visible.
		assertEquals(List.of("stopped true", "ok 100.0", "undone 8760.0", "cancel true 8760.0", "error box Messages"), lines.subList(0, Math.min(5, lines.size())), lines.toString());
	}

	/** g = e1 or e2: the message before the computation, then the results of e1 and g alone, with their descriptions as the option says. */
	@Test
	void curvesOfTheNodesShowTheResultsOfTheSelectedNodesOrTheMessage() throws Exception {
		// The Description column appears only when Showdesc is true; both tables hold the rows of
		// the two selected nodes.
		assertEquals(List.of("message true", "22 [Target, Type, Time, Value]", "22 [Target, Description, Type, Time, Value]"), run(_dir, CP, getClass(), "curves").subList(0, 3));
	}

	/**
	 * Asks for the popup of the selected graphs first, as right-clicking them would, and then
	 * performs the action with a null event.
	 */
	static void act(Document doc, String name, ToolGraph... sel) {
		doc.getContextualActionsManager().getAction(name);
		doc.getContextualActionsManager().getPopup(List.of(sel));
		doc.getContextualActionsManager().getAction(name).actionPerformed(null);
	}

	static void curves(Document doc) {
		act(doc, "newTopGate");
		// The new top gate is the page's first graph, and two events are added under it.
		ToolGraph g = doc.getCurrentPage().getGraphs().get(0);
		act(doc, "addNewSonEvt", g);
		act(doc, "addNewSonEvt", g);
		List<ToolNode> nodes = doc.getCurrentPage().getGraphs().stream().filter(ToolNode.class::isInstance).map(ToolNode.class::cast).toList();
		// The code takes nodes to list the gate and then the two events, in the order they were
		// added.
		nodes.get(0).getLogical().setProperty("GateType", GateType.OR);
		nodes.get(1).getLogical().setProperty("Law", new Law(2, 1e-4));
		nodes.get(2).getLogical().setProperty("Law", new Law(2, 2e-4));
		doc.getDocOptions().setProperty("Computation", "EVENTS_GRIF", true);
		// Before any computation, asking for curves shows a JOptionPane; this thread prints
		// whether it is showing and closes it so that the event thread can go on.
		new Thread(() -> when(JOptionPane.class, null, (w, p) -> {
			System.out.println("message " + w.isShowing());
			w.dispose();
		})).start();
		act(doc, "MENU_CURVES", nodes.get(0), nodes.get(1));
		new CmdCompute(doc).firstdo();
		// After the computation, curves are shown once without descriptions and once with them,
		// and the newest window holds the table.
		for (boolean desc : new boolean[] { false, true }) {
			doc.getDocOptions().setProperty("Results", "Showdesc", desc);
			act(doc, "MENU_CURVES", nodes.get(0), nodes.get(1));
			JTable t = find(Window.getWindows()[Window.getWindows().length - 1], JTable.class).get(0);
			System.out.println(t.getRowCount() + " " + IntStream.range(0, t.getColumnCount()).mapToObj(t::getColumnName).toList());
		}
	}

	/** Clicks the button of that text in the dialog showing next, after typing the text in its first field. */
	static void click(String button, String field) {
		// Runs in its own thread because the dialog is modal and blocks the event thread that
		// opens it.
		new Thread(() -> when(AbstractButton.class, button, (w, b) -> {
			if (field != null) find(w, JTextField.class).get(0).setText(field);
			b.doClick();
		})).start();
	}

	public static void main(String[] args) throws Exception {
		Appl appl = start(new TAppl());
		// All Swing work runs on the event thread, and invokeAndWait holds main until it ends.
		EventQueue.invokeAndWait(() -> {
			Document doc = appl.getDocument();
			if (args.length > 0) {
				curves(doc);
				return;
			}
			LogEvt e = new LogEvt();
			e.setProperty("Name", "e");
			e.setProperty("Law", new Law(2, 1e-4));
			doc.getLogicalManager().addLogical(e);
			doc.getDocOptions().setProperty("Computation", "EVENTS_GRIF", true);
			// bdd.delay=300 slows the engine run so that Stop can be clicked while it is in
			// progress.
			doc.getDocOptions().setProperty("Computation", "EngineCommand", JAVA + " -Dbdd.delay=300 -cp " + CP + " BDD.BDDEngine");
			click("Stop", null);
			CmdCompute compute = new CmdCompute(doc);
			compute.firstdo();
			System.out.println("stopped " + compute.noEffect());
			CaseAnalysis ca = doc.getResultBank().getDefaultCaseAnalysis();
			// Copies the document options into the case parameters, so the mission time starts at
			// 8760.
			ca.getParams().copy(doc.getDocOptions(), true);
			for (String button : new String[] { "OK", "Cancel" }) {
				// Types 100 into the first field of the parameters dialog, then clicks OK or
				// Cancel.
				click(button, "100");
				CmdEditCAParams edit = ComputeManager.getEngine("bdd").getModificationCommand(doc, ca);
				edit.firstdo();
				Object time = ca.getParams().getProperty("Computation", "MissionTime");
				System.out.println(button.equals("OK") ? "ok " + time : "cancel " + edit.noEffect() + " " + time);
				// Undoing the OK edit brings the mission time back to 8760; Cancel leaves it
				// there, and its command has no effect.
				if (button.equals("OK")) edit.undo();
				if (button.equals("OK")) System.out.println("undone " + ca.getParams().getProperty("Computation", "MissionTime"));
			}
		});
		// Queued after invokeAndWait so that the when call on the main thread can find the error
		// box and print its title.
		EventQueue.invokeLater(() -> Util.Swing.CvtOptionPane.showErrorDialog(null, "bad"));
		when(JOptionPane.class, null, (w, p) -> System.out.println("error box " + ((Dialog) w).getTitle()));
		// Exits explicitly so that open windows and threads do not keep the child JVM alive.
		System.exit(0);
	}
}
