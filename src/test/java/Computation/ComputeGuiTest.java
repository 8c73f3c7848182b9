package Computation;

import static Cvt.Windows.CP;
import static Cvt.Windows.find;
import static Cvt.Windows.run;
import static Cvt.Windows.start;
import static Cvt.Windows.when;
import static org.junit.jupiter.api.Assertions.assertEquals;

import Computation.Case.CaseAnalysis;

import Cvt.Appl;
import Cvt.Cmd.CmdCompute;
import Cvt.Document;
import Cvt.Law.Law;

import Tree.Doc.LogEvt;
import Tree.TAppl;

import java.awt.EventQueue;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** In a window (run by a program of its own): Stop in the progress box, OK and Cancel of the parameters dialog. */
class ComputeGuiTest {

	static final String JAVA = ProcessHandle.current().info().command().orElse("java");

	@TempDir
	Path _dir;

	@Test
	void stopEndsTheComputationWithoutEffectAndTheParametersChangeOnOkOnly() throws Exception {
		List<String> lines = run(_dir, CP, getClass());
		assertEquals(List.of("stopped true", "ok 100.0", "undone 8760.0", "cancel true 8760.0"), lines.subList(0, Math.min(4, lines.size())), lines.toString());
	}

	/** Clicks the button of that text in the dialog showing next, after typing the text in its first field. */
	static void click(String button, String field) {
		new Thread(() -> when(AbstractButton.class, button, (w, b) -> {
			if (field != null) find(w, JTextField.class).get(0).setText(field);
			b.doClick();
		})).start();
	}

	public static void main(String[] args) throws Exception {
		Appl appl = start(new TAppl());
		EventQueue.invokeAndWait(() -> {
			Document doc = appl.getDocument();
			LogEvt e = new LogEvt();
			e.setProperty("Name", "e");
			e.setProperty("Law", new Law(2, 1e-4));
			doc.getLogicalManager().addLogical(e);
			doc.getDocOptions().setProperty("Computation", "EVENTS_GRIF", true);
			doc.getDocOptions().setProperty("Computation", "EngineCommand", JAVA + " -Dbdd.delay=300 -cp " + CP + " BDD.BDDEngine");
			click("Stop", null);
			CmdCompute compute = new CmdCompute(doc);
			compute.firstdo();
			System.out.println("stopped " + compute.noEffect());
			CaseAnalysis ca = doc.getResultBank().getDefaultCaseAnalysis();
			ca.getParams().copy(doc.getDocOptions(), true);
			for (String button : new String[] { "OK", "Cancel" }) {
				click(button, "100");
				CmdEditCAParams edit = ComputeManager.getEngine("bdd").getModificationCommand(doc, ca);
				edit.firstdo();
				Object time = ca.getParams().getProperty("Computation", "MissionTime");
				System.out.println(button.equals("OK") ? "ok " + time : "cancel " + edit.noEffect() + " " + time);
				if (button.equals("OK")) edit.undo();
				if (button.equals("OK")) System.out.println("undone " + ca.getParams().getProperty("Computation", "MissionTime"));
			}
		});
		System.exit(0);
	}
}
