package Cvt.Cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Cvt.Appl;
import Cvt.ApplFrame;
import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Document;
import Cvt.ModificationMadeByUser;

import Tree.TAppl;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The menu item and its dialog, run in a program with a window. */
class CmdSaveModificationTest {

	@TempDir
	Path _dir;

	@Test
	void recordingIsPrefilledAddsOneEntrySavedWithTheDocumentOnlyOnAChange() throws Exception {
		Path out = _dir.resolve("out.txt");
		Process p = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"), "-Djava.awt.headless=false", "-Duser.name=tester",
				"-Duser.home=" + _dir, "-cp", System.getProperty("java.class.path"), getClass().getName(), _dir.resolve("t.tree").toString())
				.redirectErrorStream(true).redirectOutput(out.toFile()).start();
		if (!p.waitFor(60, TimeUnit.SECONDS)) p.destroyForcibly();
		List<String> lines = Files.readAllLines(out);
		assertEquals(List.of("tester|||GRIF2026.9", "tester first v2 GRIF2026.9 true", "tester||v2|GRIF2026.9", "1", "true", "1"), lines.subList(0, 6), lines.toString());
		assertEquals(2, Files.readString(_dir.resolve("t.tree")).split("<modif>").length);
	}

	public static void main(String[] args) throws Exception {
		Appl appl = new TAppl();
		EventQueue.invokeAndWait(() -> {
			try {
				appl.start();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		Document doc = appl.getDocument();
		List<ModificationMadeByUser> h = doc.getGenInfo().getModifications();
		System.out.println(record(appl, "OK", "first", "v2"));
		ModificationMadeByUser m = doc.getGenInfo().getModifications().get(0);
		System.out.println(String.join(" ", m.getUserName(), m.getDesc(), m.getVersionUser(), m.getVersionSoftware(), "" + (System.currentTimeMillis() - m.getDate() < 60000)));
		System.out.println(record(appl, "OK", "  ", null));
		record(appl, "Cancel", "other", null);
		System.out.println(doc.getGenInfo().getModifications().size());
		EventQueue.invokeAndWait(doc::undo);
		System.out.println(doc.getGenInfo().getModifications() == h);
		EventQueue.invokeAndWait(doc::redo);
		System.out.println(doc.getGenInfo().getModifications().size());
		appl.save(doc, new File(args[0]));
		System.exit(0);
	}

	private static Stream<Component> all(Component c) {
		return Stream.concat(Stream.of(c), c instanceof Container k ? Stream.of(k.getComponents()).flatMap(CmdSaveModificationTest::all) : Stream.empty());
	}

	/** @return the texts the dialog shows but the date */
	private static String record(Appl appl, String button, String desc, String version) throws Exception {
		EventQueue.invokeLater(() -> appl.getFrame().getActionMap().get(ApplFrame.ACTION_SAVE_MODIFICATION).actionPerformed(null));
		Window dlg = null;
		while (dlg == null) {
			Thread.sleep(100);
			dlg = Stream.of(Window.getWindows()).filter(w -> w instanceof DefaultBoxDialogEx && w.isShowing()).findFirst().orElse(null);
		}
		List<String> texts = new ArrayList<>();
		Window shown = dlg;
		EventQueue.invokeAndWait(() -> {
			List<JTextComponent> fields = all(shown).filter(JTextComponent.class::isInstance).map(JTextComponent.class::cast).toList();
			fields.stream().filter(f -> f != fields.get(1)).forEach(f -> texts.add(f.getText()));
			fields.get(2).setText(desc);
			if (version != null) fields.get(3).setText(version);
			all(shown).filter(c -> c instanceof AbstractButton b && button.equals(b.getText())).forEach(c -> ((AbstractButton) c).doClick());
		});
		while (shown.isShowing()) Thread.sleep(100);
		Thread.sleep(300);
		return String.join("|", texts);
	}
}
