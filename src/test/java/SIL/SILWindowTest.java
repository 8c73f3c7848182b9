package SIL;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import SIL.BDD.SBDDProvider;
import SIL.BDD.SPanelBDD;
import SIL.Cmd.SCmdBDDVarChange;
import SIL.Doc.LogSILBDDVariable;
import SIL.Doc.SLogWithSons;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 2 and 4, in a program with a window: the confirmation of a boolean reference, the database kept on restart. */
class SILWindowTest {

	@TempDir
	Path _dir;

	private List<String> run(String step) throws Exception {
		Path out = _dir.resolve(step + ".txt");
		Process p = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"), "-Djava.awt.headless=false", "-Duser.language=en",
				"-Duser.home=" + _dir, "-cp", System.getProperty("java.class.path"), getClass().getName(), step, _dir.resolve("comps.txt").toString())
				.redirectErrorStream(true).redirectOutput(out.toFile()).start();
		if (!p.waitFor(60, TimeUnit.SECONDS)) p.destroyForcibly();
		return Files.readAllLines(out);
	}

	@Test
	void aReferenceAsksFirstAndTheDatabaseConnectionComesBackOnRestart() throws Exception {
		Files.writeString(_dir.resolve("comps.txt"), "# name;type;description\nPT1;SIMPLE;transmitter\nXV1;FULL\n");
		List<String> lines = run("1");
		assertEquals(List.of("1 true", "0 false", "1", "2"), lines.subList(0, 4), lines.toString());
		lines = run("2");
		assertEquals(List.of("true " + _dir.resolve("comps.txt"), "2"), lines.subList(0, 2), lines.toString());
	}

	public static void main(String[] args) throws Exception {
		SAppl appl = new SAppl();
		SBDDProvider provider = new SBDDProvider(appl);
		EventQueue.invokeAndWait(() -> {
			try {
				appl.start();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		if (args[0].equals("1")) {
			Document doc = appl.getDocument();
			SPanelArchi archi = new SPanelArchi(appl);
			SLogWithSons[] a = new SLogWithSons[2];
			LogSILBDDVariable[] c = new LogSILBDDVariable[1];
			EventQueue.invokeAndWait(() -> {
				SLogWithSons part = (SLogWithSons) archi.addSon((SLogWithSons) archi.addSon(null, 501), 502);
				a[0] = (SLogWithSons) archi.addSon(part, 504);
				c[0] = archi.addSon(a[0], 505);
				a[1] = (SLogWithSons) archi.addSon(part, 504);
				new SCmdBDDVarChange(doc, a[1], "BoolRef", new FormatLogicals(List.of(a[0]))).firstdo();
			});
			for (String button : new String[] { "Cancel", "OK" }) {
				EventQueue.invokeLater(() -> archi.removeSon(a[1], c[0]));
				click(button);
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
		System.out.println(all(panel).filter(JTable.class::isInstance).map(t -> ((JTable) t).getRowCount()).findFirst().orElse(-1));
		System.exit(0);
	}

	private static Stream<Component> all(Component c) {
		return Stream.concat(Stream.of(c), c instanceof Container k ? Stream.of(k.getComponents()).flatMap(SILWindowTest::all) : Stream.empty());
	}

	private static void click(String text) throws Exception {
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			List<AbstractButton> buttons = new ArrayList<>();
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) all(w).filter(b -> b instanceof AbstractButton x && text.equals(x.getText())).forEach(b -> buttons.add((AbstractButton) b));
			}
			if (!buttons.isEmpty()) {
				EventQueue.invokeAndWait(buttons.get(0)::doClick);
				return;
			}
		}
		throw new IllegalStateException(text);
	}
}
