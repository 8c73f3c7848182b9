package Cvt.Update;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Appl;
import Cvt.ApplFrame;
import Cvt.Launcher.GRIFSetup;
import Cvt.Launcher.LockUtility;
import Cvt.Res.ResCvt;

import Tree.TAppl;

import com.total.grif.updater.ResUpdateApplyer;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;
import org.junit.jupiter.api.io.TempDir;

/** Help &gt; Check for updates in a program installed in a temporary folder, run with a window. */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class GRIFUpdateManagerTest {

	private static final String NEWER = "<update version='18.9.1.0'><notes lang='0'>English notes</notes><notes lang='1'>Notes en francais</notes>"
			+ "<file>setup.properties</file></update><update version='18.9.0.0'/>";

	@TempDir
	Path _dir;

	private Path write(String path, String text) throws Exception {
		Path file = _dir.resolve(path);
		Files.createDirectories(file.getParent());
		return Files.writeString(file, text);
	}

	private String read(String path) throws Exception {
		return Files.readString(_dir.resolve(path));
	}

	private void site(String updates) throws Exception {
		write("site/updates/2026/updates.xml", "<updates>" + updates + "</updates>");
		write("site/updates/2026/COM/18.9.1.0/setup.properties", "Updated=yes");
		write("site/updates/2026/PLUGINS/18.9.1.0/extra.jar", "new");
	}

	private String run(String mode, String... answers) throws Exception {
		Path inst = _dir.resolve("inst");
		File classes = new File(GRIFSetup.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		if (!Files.exists(inst)) {
			try (Stream<Path> files = Files.walk(classes.toPath())) {
				for (Path f : (Iterable<Path>) files::iterator) Files.copy(f, inst.resolve(classes.toPath().relativize(f).toString()));
			}
			write("inst/setup.properties", "Network.UpdateWebSite=file:" + _dir.resolve("site"));
			write("inst/Update/Update.sh", Files.readString(Path.of("src/main/dist/Update/Update.sh")));
			write("inst/plugins/extra.jar", "old");
		}
		String cp = Stream.concat(Stream.of(inst.toString()), Stream.of(System.getProperty("java.class.path").split(File.pathSeparator)).filter(e -> !new File(e).equals(classes)))
				.collect(Collectors.joining(File.pathSeparator));
		List<String> cmd = new ArrayList<>(List.of(ProcessHandle.current().info().command().orElse("java"), "-Djava.awt.headless=false", "-Duser.language=en",
				"-Djava.io.tmpdir=" + _dir, "-Duser.home=" + _dir, "-cp", cp, getClass().getName(), _dir.toString(), mode));
		cmd.addAll(List.of(answers));
		File out = _dir.resolve("out.txt").toFile();
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(out).start();
		if (!p.waitFor(60, TimeUnit.SECONDS)) p.destroyForcibly();
		return Files.readString(out.toPath());
	}

	@Test
	void checkShowsTheVersionsAndTheNotesInTheLanguageAndCancelChangesNothing() throws Exception {
		site(NEWER);
		String out = run("check", "Cancel");
		assertTrue(out.contains(ResCvt.msgFormat("DLG_UPDATE_CURRENT_VERSION_MF", "18.9.0.0")), out);
		assertTrue(out.contains(ResCvt.msgFormat("DLG_UPDATE_AVAILABLE_VERSION_MF", "18.9.1.0")), out);
		assertTrue(out.contains("English notes") && !out.contains("francais"), out);
		assertTrue(out.contains("LOCK true"), out);
		assertFalse(Files.exists(_dir.resolve(".reliability-suite/Updates/18.9.1.0")));
	}

	@Test
	void withoutANewerVersionTheProgramIsUpToDate() throws Exception {
		site("<update version='18.9.0.0'/><update version='18.8.9.0'/>");
		String out = run("check", "OK");
		assertTrue(out.contains(ResUpdateApplyer.msgFormat("UPDATE_ALREADY_UP_TO_DATE", new Object[] { "18.9.0.0" })), out);
	}

	@Test
	void presetUpdatesAreShownWithoutReadingTheSite() throws Exception {
		String out = run("preset", "Cancel");
		assertTrue(out.contains(ResCvt.msgFormat("DLG_UPDATE_AVAILABLE_VERSION_MF", "18.9.7.0")) && out.contains("Preset notes"), out);
	}

	@Test
	void withAnotherModuleOpenTheOpenModulesAreListedAndNothingIsDownloaded() throws Exception {
		site(NEWER);
		write("reliability-locks/ETree." + ProcessHandle.current().pid() + ".lock", "");
		String out = run("check", "OK", "OK");
		assertTrue(out.contains(ResCvt.getString("DLG_UPDATE_ERROR_OPENED_MODULES") + "<br>ETree</html>"), out);
		assertFalse(Files.exists(_dir.resolve(".reliability-suite/Updates/18.9.1.0")));
	}

	@Test
	void acceptedUpdateIsDownloadedThenTheScriptInstallsItAndRestarts() throws Exception {
		site(NEWER);
		String out = run("check", "OK", "No");
		assertTrue(out.contains(ResUpdateApplyer.getString("UPDATE_ASK_FOR_RESTART")) && out.contains("LOCK false"), out);
		assertEquals("Updated=yes", read(".reliability-suite/Updates/18.9.1.0/setup.properties"));
		assertEquals("new", read(".reliability-suite/Updates/18.9.1.0/plugins/extra.jar"));
		assertEquals("old", read("inst/plugins/extra.jar"));

		Files.delete(_dir.resolve("started"));
		run("check", "OK", "Yes");
		for (int i = 0; i < 300 && !Files.exists(_dir.resolve("restarted")); i++) Thread.sleep(100);
		assertTrue(Files.exists(_dir.resolve("restarted")));
		assertEquals("Updated=yes", read("inst/setup.properties"));
		assertEquals("new", read("inst/plugins/extra.jar"));
		assertTrue(read("inst/Update/Backups/18.9.0.0/setup.properties").startsWith("Network.UpdateWebSite="));
		assertFalse(Files.exists(_dir.resolve(".reliability-suite/Updates/18.9.1.0")));
	}

	/** The program with a window; started again by the apply script, it only leaves a mark. */
	public static void main(String[] args) throws Exception {
		Path dir = Path.of(args[0]);
		if (!dir.resolve("started").toFile().createNewFile()) {
			Files.createFile(dir.resolve("restarted"));
			return;
		}
		List<String> answers = new CopyOnWriteArrayList<>(List.of(args).subList(2, args.length));
		LockUtility.createLock("Tree");
		Appl appl = new TAppl();
		EventQueue.invokeAndWait(() -> {
			try {
				appl.start();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		if (args[1].equals("preset")) GRIFUpdateManager.getInstance().setUpdates("18.9.7.0", Map.of(0, "Preset notes"));
		Thread clicker = new Thread(() -> answer(answers));
		clicker.setDaemon(true);
		clicker.start();
		EventQueue.invokeAndWait(() -> appl.getFrame().getActionMap().get(ApplFrame.ACTION_CHECK_UPDATES).actionPerformed(null));
		while (!answers.isEmpty()) Thread.sleep(100);
		Thread.sleep(2000);
		System.out.println("LOCK " + LockUtility.getLockFile("Tree").exists());
		System.exit(0);
	}

	private static void answer(List<String> answers) {
		Set<Window> seen = new HashSet<>();
		try {
			while (!answers.isEmpty()) {
				for (Window w : Window.getWindows()) {
					if (!(w instanceof JDialog) || !w.isShowing() || !seen.add(w)) continue;
					EventQueue.invokeAndWait(() -> {
						StringBuilder texts = new StringBuilder("DIALOG");
						List<AbstractButton> buttons = new ArrayList<>();
						walk(w, texts, buttons);
						System.out.println(texts);
						buttons.stream().filter(b -> answers.get(0).equals(b.getText())).findFirst().ifPresent(AbstractButton::doClick);
					});
					answers.remove(0);
				}
				Thread.sleep(100);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void walk(Component c, StringBuilder texts, List<AbstractButton> buttons) {
		if (c instanceof JLabel l && l.getText() != null) texts.append(" | ").append(l.getText());
		if (c instanceof JTextComponent t) texts.append(" | ").append(t.getText());
		if (c instanceof AbstractButton b) buttons.add(b);
		if (c instanceof Container k) for (Component child : k.getComponents()) walk(child, texts, buttons);
	}
}
