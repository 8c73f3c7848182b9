/*
 * Tests the update check end to end by running this class's main as a separate windowed program
 * installed in a temporary folder. run builds that install: it copies a local update site and the
 * compiled classes, and writes a setup file that points the update site at the copy. It also
 * plants old files for the update to replace, then starts main with the installed copy first on
 * the class path. main answers the dialogs in order from a background thread and prints their
 * texts, so each test asserts on the printed lines and on the files left behind.
 */
package Cvt.Update;

import static Cvt.Windows.start;
import static Cvt.Windows.texts;
import static Cvt.Windows.when;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Appl;
import Cvt.ApplFrame;
import Cvt.Box.Update.GRIFUpdatesBox;
import Cvt.Launcher.GRIFSetup;
import Cvt.Launcher.LockUtility;
import Cvt.Res.ResCvt;
import Cvt.Windows;

import Tree.TAppl;

import Util.Update.UpdateDownloader;

import com.total.grif.updater.ResUpdateApplyer;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Help &gt; Check for updates, refused without a licence; behind that check, what it runs, in a
 * program with a window installed in a temporary folder.
 */
class GRIFUpdateManagerTest {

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

	private void copy(Path from, Path to) throws Exception {
		try (Stream<Path> files = Files.walk(from)) {
			// Files.walk yields each directory before its contents, so every folder is created
			// before the files inside it are copied; the target folder must not exist yet.
			for (Path f : (Iterable<Path>) files::iterator) Files.copy(f, to.resolve(from.relativize(f).toString()));
		}
	}

	/**
	 * Runs the program installed in inst, its update site the stand-in's with a plug-in added; it
	 * answers its dialogs with the buttons named.
	 */
	private String run(String mode, String... answers) throws Exception {
		copy(Path.of("stubs/update-site"), _dir.resolve("site"));
		// A newer plug-in on the site gives the update a file to replace the installed old one
		// with.
		write("site/updates/2026/PLUGINS/18.9.1.0/extra.jar", "new");
		File classes = new File(GRIFSetup.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		copy(classes.toPath(), _dir.resolve("inst"));
		write("inst/setup.properties", "Network.UpdateWebSite=file:" + _dir.resolve("site"));
		write("inst/Update/Update.sh", Files.readString(Path.of("src/main/dist/Update/Update.sh")));
		write("inst/plugins/extra.jar", "old");
		write("inst/UPDATE-NOTES.txt", "old");
		// The original classes folder is left off the class path, so the program runs from the
		// installed copy that the update script rewrites.
		String cp = Stream.concat(Stream.of(_dir.resolve("inst").toString()), Stream.of(System.getProperty("java.class.path").split(File.pathSeparator)).filter(e -> !new File(e).equals(classes)))
				.collect(Collectors.joining(File.pathSeparator));
		return String.join("\n", Windows.run(_dir, cp, getClass(), Stream.concat(Stream.of(mode), Stream.of(answers)).toArray(String[]::new)));
	}

	@Test
	void withoutALicenceTheMenuItemIsRefusedAndNothingIsDownloaded() throws Exception {
		String out = run("menu", "OK");
		assertTrue(out.contains(ResCvt.getString("DLG_MSG_EXPIRED_VERSION")), out);
		assertFalse(Files.exists(_dir.resolve(".reliability-suite/Updates")));
	}

	@Test
	void theOfferShowsTheVersionsAndTheNotesInTheLanguageAndCancelChangesNothing() throws Exception {
		String out = run("update", "Cancel");
		assertTrue(out.contains(ResCvt.msgFormat("DLG_UPDATE_CURRENT_VERSION_MF", "18.9.0.0")), out);
		assertTrue(out.contains(ResCvt.msgFormat("DLG_UPDATE_AVAILABLE_VERSION_MF", "18.9.1.0")), out);
		assertTrue(out.contains("Sample update of the stand-in site") && !out.contains("exemple"), out);
		assertFalse(Files.exists(_dir.resolve(".reliability-suite/Updates/18.9.1.0")));
	}

	@Test
	void withAnotherModuleOpenTheOpenModulesAreListedAndNothingIsDownloaded() throws Exception {
		// A lock file naming another module with this process's id makes that module look open, so
		// the update stops and lists it.
		write("reliability-locks/ETree." + ProcessHandle.current().pid() + ".lock", "");
		String out = run("update", "OK", "OK");
		assertTrue(out.contains(ResCvt.getString("DLG_UPDATE_ERROR_OPENED_MODULES") + "<br>ETree</html>"), out);
		assertFalse(Files.exists(_dir.resolve(".reliability-suite/Updates/18.9.1.0")));
	}

	@Test
	void acceptedUpdateIsDownloadedThenTheScriptInstallsItAndRestarts() throws Exception {
		String out = run("update", "OK", "Yes");
		assertTrue(out.contains(ResUpdateApplyer.getString("UPDATE_ASK_FOR_RESTART")), out);
		// The apply script starts the program again, and that second run only creates the
		// restarted mark; the test polls up to 300 times at 100 ms, about 30 seconds.
		for (int i = 0; i < 300 && !Files.exists(_dir.resolve("restarted")); i++) Thread.sleep(100);
		assertTrue(Files.exists(_dir.resolve("restarted")));
		assertEquals(Files.readString(Path.of("stubs/update-site/updates/2026/COM/18.9.1.0/UPDATE-NOTES.txt")), read("inst/UPDATE-NOTES.txt"));
		assertEquals("new", read("inst/plugins/extra.jar"));
		// The replaced notes file is kept in a backup folder named after the version being
		// replaced.
		assertEquals("old", read("inst/Update/Backups/18.9.0.0/UPDATE-NOTES.txt"));
		assertFalse(Files.exists(_dir.resolve(".reliability-suite/Updates/18.9.1.0")));
	}

	/**
	 * The program: "menu" chooses Help &gt; Check for updates; "update" runs what it runs behind
	 * the licence check. Started again by the apply script, it only leaves a mark.
	 */
	public static void main(String[] args) throws Exception {
		// Windows.run set user.home to the temporary folder, so the marks, the site and the locks
		// all live there.
		Path dir = Path.of(System.getProperty("user.home"));
		// createNewFile returns false when the started mark already exists, which tells apart the
		// run launched again by the update script.
		if (!dir.resolve("started").toFile().createNewFile()) {
			Files.createFile(dir.resolve("restarted"));
			return;
		}
		LockUtility.createLock("Tree");
		Appl appl = start(new TAppl());
		// The answers after args[0] are used one by one. For each, when waits for a dialog with a
		// button of that text, prints the dialog's texts and clicks the button.
		Thread answers = new Thread(() -> List.of(args).subList(1, args.length).forEach(answer -> when(AbstractButton.class, answer, (w, b) -> {
			System.out.println("DIALOG " + texts(w));
			b.doClick();
		})));
		answers.start();
		// The work runs on the event thread, where its modal dialogs block until the thread above
		// answers them.
		EventQueue.invokeAndWait(() -> {
			if (args[0].equals("menu")) {
				appl.getFrame().getActionMap().get(ApplFrame.ACTION_CHECK_UPDATES).actionPerformed(null);
				return;
			}
			GRIFUpdateManager mng = GRIFUpdateManager.getInstance();
			mng.init(appl, appl.getID());
			UpdateDownloader site = new UpdateDownloader();
			String latest = site.readVersions(dir.resolve("site/updates/2026/updates.xml").toUri().toString());
			if (new GRIFUpdatesBox(appl, latest, site.getNotes()).DoModal()) mng.startUpdateProcess();
		});
		answers.join();
		Thread.sleep(2000);
		// exit(0) ends the JVM even while windows are still open.
		System.exit(0);
	}
}
