package Util.Update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Appl;
import Cvt.Launcher.GRIFSetup;
import Cvt.Launcher.LockUtility;
import Cvt.Update.GRIFUpdateManager;

import Tree.TAppl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpdateManagerTest {

	@TempDir
	Path _dir;
	private final String _home = System.getProperty("user.home");

	@AfterEach
	void restore() {
		System.setProperty("user.home", _home);
		GRIFSetup.getInstance().getProperties().remove("Network.UpdateWebSite");
	}

	private GRIFUpdateManager init(String site) throws Exception {
		GRIFSetup.getInstance().getProperties().setProperty("Network.UpdateWebSite", site);
		System.setProperty("user.home", _dir.toString());
		Appl appl = new TAppl();
		appl.start();
		GRIFUpdateManager mng = GRIFUpdateManager.getInstance();
		mng.init(appl, appl.getID());
		return mng;
	}

	private void write(String path, String text) throws IOException {
		Path file = _dir.resolve(path);
		Files.createDirectories(file.getParent());
		Files.writeString(file, text);
	}

	@Test
	void initLaysOutTheSiteAndTheFolders() throws Exception {
		GRIFUpdateManager mng = init("http://127.0.0.1:8000");
		assertEquals("http://127.0.0.1:8000/updates/2026/COM", mng._remoteDirUrl);
		assertEquals("http://127.0.0.1:8000/updates/2026/updates.xml", mng._versionsUpdateUrl);
		assertEquals(_dir.resolve(".reliability-suite/Updates").toFile(), mng._updateDirectory);
		assertTrue(mng._updateDirectory.isDirectory());
		File install = GRIFSetup.getInstance().getInstallDir();
		assertEquals(install, mng._softwareDirectory);
		assertEquals(new File(install, "Update/Backups"), mng._backupDirectory);
		assertEquals(new File(install, "Update/Update.sh"), mng._updateApplyerStarter);
		assertEquals(LockUtility.getLockFile("Tree"), mng._lockFile);
	}

	@Test
	void theGreatestVersionOfTheSiteIsDownloadedIntoItsFolder() throws Exception {
		write("site/updates/2026/updates.xml", "<updates><update version='18.9.0.0'/><update version='18.10.0.0'><notes lang='0'>en</notes><notes lang='1'>fr</notes>"
				+ "<file>a/b.txt</file></update><update version='18.9.5.0'><file>c.txt</file></update></updates>");
		write("site/updates/2026/COM/18.10.0.0/a/b.txt", "b");
		GRIFUpdateManager mng = init("file:" + _dir.resolve("site"));
		UpdateDownloader d = mng.createDownloader();
		assertEquals("18.10.0.0", mng.getLatestVersion(d));
		assertEquals(Map.of(0, "en", 1, "fr"), d.getNotes());
		mng.download(d);
		assertEquals(_dir.resolve(".reliability-suite/Updates/18.10.0.0").toFile(), mng._updateDirectoryForThisVersion);
		assertEquals("b", Files.readString(_dir.resolve(".reliability-suite/Updates/18.10.0.0/a/b.txt")));

		Files.delete(_dir.resolve("site/updates/2026/COM/18.10.0.0/a/b.txt"));
		assertThrows(FileNotFoundException.class, () -> mng.download(mng.createDownloader()));
		mng._versionsUpdateUrl = "file:" + _dir.resolve("nowhere.xml");
		assertNull(mng.getLatestVersion(mng.createDownloader()));
		assertThrows(IOException.class, () -> mng.download(mng.createDownloader()));
	}
}
