package Util.Update;

import Util.CvtEventQueue;
import Util.Swing.CvtOptionPane;

import com.total.grif.updater.ResUpdateApplyer;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Updates the program from the update site: downloads the latest version into its own folder of
 * the update directory, asks the user to restart, then starts the apply script and closes the
 * application. The script waits for the program to end, saves the installed files it replaces in
 * the backup folder, puts the downloaded ones in place and starts the program again.
 */
public abstract class UpdateManager {

	/** installation folder */
	protected File _softwareDirectory;
	/** URL of the folder that holds one folder of files per version */
	protected String _remoteDirUrl;
	/** URL of the list of the versions (updates.xml) */
	protected String _versionsUpdateUrl;
	/** lock of the running program, removed once the update is over */
	protected File _lockFile;
	protected File _updateDirectory;
	protected File _backupDirectory;
	/** apply script */
	protected File _updateApplyerStarter;
	protected String _localSoftwareVersion;
	/** where the files of the version being installed are downloaded */
	protected File _updateDirectoryForThisVersion;

	/**
	 * Starts the update: download, then restart and apply.
	 */
	public void startUpdateProcess(Component parent, ApplicationCloser closer) {
		startUpdate(parent, createDownloader(), closer);
	}

	protected abstract void startUpdate(Component comp, UpdateDownloader downloader, ApplicationCloser closer);

	protected UpdateDownloader createDownloader() {
		return new UpdateDownloader();
	}

	/**
	 * @return the greatest version of the site, null when the site can't be read
	 */
	protected String getLatestVersion(UpdateDownloader d) {
		return d.readVersions(_versionsUpdateUrl);
	}

	/**
	 * Downloads the files of the latest version into its folder of the update directory.
	 */
	protected void download(UpdateDownloader d) throws IOException {
		String version = getLatestVersion(d);
		if (version == null) throw new IOException(ResUpdateApplyer.msgFormat("UPDATE_SITE_UNREACHABLE_MF", new Object[] { _versionsUpdateUrl })); //$NON-NLS-1$
		_updateDirectoryForThisVersion = new File(_updateDirectory, version);
		for (String path : d.getFiles()) {
			String url = _remoteDirUrl + "/" + version + "/" + path; //$NON-NLS-1$ //$NON-NLS-2$
			if (!d.download(url, new File(_updateDirectoryForThisVersion, path))) throw new FileNotFoundException(ResUpdateApplyer.msgFormat("UPDATE_FILE_MISSING_MF", new Object[] { url })); //$NON-NLS-1$
		}
	}

	/**
	 * Asks the user to restart now; on yes, starts the apply script with the command that started
	 * this program, and closes the application.
	 */
	protected void askForRestartAndApply(UpdateDownloader d, ApplicationCloser closer) throws Exception {
		if (!_updateApplyerStarter.isFile()) throw new FileNotFoundException(ResUpdateApplyer.msgFormat("UPDATE_NO_APPLYER_MF", new Object[] { _updateApplyerStarter })); //$NON-NLS-1$
		int[] answer = new int[1];
		CvtEventQueue.invokeAndWait(() -> answer[0] = CvtOptionPane.showConfirmDialog(null, ResUpdateApplyer.getString("UPDATE_ASK_FOR_RESTART"), //$NON-NLS-1$
				ResUpdateApplyer.getString("UPDATE_TITLE"), JOptionPane.YES_NO_OPTION)); //$NON-NLS-1$
		if (answer[0] != JOptionPane.YES_OPTION) return;
		ProcessHandle.Info info = ProcessHandle.current().info();
		List<String> cmd = new ArrayList<>(List.of("sh", _updateApplyerStarter.getPath(), String.valueOf(ProcessHandle.current().pid()), //$NON-NLS-1$
				_updateDirectoryForThisVersion.getPath(), _softwareDirectory.getPath(), new File(_backupDirectory, _localSoftwareVersion).getPath()));
		info.command().ifPresent(c -> info.arguments().ifPresent(args -> {
			cmd.add(c);
			cmd.addAll(List.of(args));
		}));
		new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(new File(_updateDirectory, "update.log")).start(); //$NON-NLS-1$
		closer.closeAppl();
	}

	protected void removeLock() {
		if (_lockFile != null) _lockFile.delete();
	}
}
