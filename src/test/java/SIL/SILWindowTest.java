/*
 * This test runs its own main in a separate process through Windows.run, twice, passing a step
 * argument and the path of a component list, and compares the lines that process prints. Step 1
 * builds a channel referenced by a second channel and answers the removal confirmation with Cancel
 * and then OK. It prints the state after each answer, undoes, and connects the BDD panel to the
 * list. Step 2 starts again and prints whether the BDD connection and its path came back, and both
 * steps print the BDD table's row count.
 */
package SIL;

import static Cvt.Windows.CP;
import static Cvt.Windows.click;
import static Cvt.Windows.find;
import static Cvt.Windows.start;
import static org.junit.jupiter.api.Assertions.assertEquals;

import Cvt.Document;
import Cvt.Windows;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import SIL.BDD.SBDDProvider;
import SIL.BDD.SPanelBDD;
import SIL.Cmd.SCmdBDDVarChange;
import SIL.Doc.LogSILBDDVariable;
import SIL.Doc.SLogWithSons;

import java.awt.EventQueue;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** In a program with a window: the confirmation of a boolean reference, the database kept on restart. */
class SILWindowTest {

	/**
	 * Both runs within the test receive the same directory and the same comps.txt path.
	 */
	@TempDir
	Path _dir;

	private List<String> run(String step) throws Exception {
		// Launches main with the step and the list path as args[0] and args[1], and returns the
		// printed lines.
		return Windows.run(_dir, CP, getClass(), step, _dir.resolve("comps.txt").toString());
	}

	@Test
	void aReferenceAsksFirstAndTheDatabaseConnectionComesBackOnRestart() throws Exception {
		// A comment line and two components; XV1 has no description.
		Files.writeString(_dir.resolve("comps.txt"), "# name;type;description\nPT1;SIMPLE;transmitter\nXV1;FULL\n");
		List<String> lines = run("1");
		// Cancel keeps the son ("1 true"), OK removes it ("0 false"), undo brings it back ("1"),
		// and the panel shows 2 rows, so the comment line is not counted.
		assertEquals(List.of("1 true", "0 false", "1", "2"), lines.subList(0, 4), lines.toString());
		lines = run("2");
		// On the second start the provider is connected again to the same path, with the same 2
		// rows.
		assertEquals(List.of("true " + _dir.resolve("comps.txt"), "2"), lines.subList(0, 2), lines.toString());
	}

	public static void main(String[] args) throws Exception {
		SAppl appl = new SAppl();
		SBDDProvider provider = new SBDDProvider(appl);
		start(appl);
		if (args[0].equals("1")) {
			Document doc = appl.getDocument();
			SPanelArchi archi = new SPanelArchi(appl);
			SLogWithSons[] a = new SLogWithSons[2];
			LogSILBDDVariable[] c = new LogSILBDDVariable[1];
			// All architecture changes run on the event thread, and invokeAndWait returns only
			// after they are done.
			EventQueue.invokeAndWait(() -> {
				SLogWithSons part = (SLogWithSons) archi.addSon((SLogWithSons) archi.addSon(null, 501), 502);
				a[0] = (SLogWithSons) archi.addSon(part, 504);
				c[0] = archi.addSon(a[0], 505);
				a[1] = (SLogWithSons) archi.addSon(part, 504);
				// The second channel references the first through BoolRef, so removing the shared
				// component through it needs confirmation.
				new SCmdBDDVarChange(doc, a[1], "BoolRef", new FormatLogicals(List.of(a[0]))).firstdo();
			});
			for (String button : new String[] { "Cancel", "OK" }) {
				// invokeLater queues the removal so this thread is free to press the dialog button
				// with click while the removal waits for an answer.
				EventQueue.invokeLater(() -> archi.removeSon(a[1], c[0]));
				click(button);
				// Prints the first channel's son count and whether the component is still in the
				// logical manager.
				EventQueue.invokeAndWait(() -> System.out.println(a[0].getSons().size() + " " + doc.getLogicalManager().stream(Object.class).anyMatch(l -> l == c[0])));
			}
			EventQueue.invokeAndWait(doc::undo);
			System.out.println(a[0].getSons().size());
			EventQueue.invokeAndWait(appl::showBDDPanel);
			EventQueue.invokeAndWait(() -> provider.getBDDPanel(appl, SAppl.BDD_PANEL).connect(Path.of(args[1]).toFile()));
		} else {
			System.out.println(provider.isBDDConnected() + " " + provider.getBDDCurrentPath());
			EventQueue.invokeAndWait(appl::showBDDPanel);
		}
		SPanelBDD panel = provider.getBDDPanel(appl, SAppl.BDD_PANEL);
		System.out.println(find(panel, JTable.class).get(0).getRowCount());
		// System.exit ends the process even though Swing threads are still alive.
		System.exit(0);
	}
}
