package Cvt.Update;

import Cvt.GRIFVersions;
import Cvt.Launcher.GRIFSetup;

import Util.Update.ApplicationCloser;
import Util.Update.UpdateDownloader;
import Util.Update.UpdateManager;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Updates the installed plug-ins, the jars of the folder <code>plugins</code> of the installation:
 * the site's jar of each one for the new version (<code>&lt;site&gt;/updates/&lt;year&gt;/PLUGINS/&lt;version&gt;/</code>)
 * is downloaded into the folder of the version that the program's update fills, so that the apply
 * script installs both.
 */
public class PluginUpdateManager extends UpdateManager {

	public static final String PLUGINS_DIR = "plugins"; //$NON-NLS-1$

	public PluginUpdateManager(File softwareDirectory, String localSoftwareVersion, File updateApplyerStarter, File updateDirectory) {
		_softwareDirectory = softwareDirectory;
		_localSoftwareVersion = localSoftwareVersion;
		_updateApplyerStarter = updateApplyerStarter;
		_updateDirectory = updateDirectory;
	}

	public void init() {
		_remoteDirUrl = GRIFSetup.getInstance().getProperties().getProperty("Network.UpdateWebSite") + "/updates/" + GRIFVersions.MAINTENANCE_YEAR + "/PLUGINS"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public void setUpdateDirectoryForThisVersion(File dir) {
		_updateDirectoryForThisVersion = dir;
	}

	/**
	 * Downloads the plug-ins that the site holds for the version; the program's update asks for the
	 * restart.
	 */
	@Override
	protected void startUpdate(Component comp, UpdateDownloader downloader, ApplicationCloser closer) {
		File[] plugins = new File(_softwareDirectory, PLUGINS_DIR).listFiles((dir, name) -> name.endsWith(".jar")); //$NON-NLS-1$
		if (plugins == null) return;
		String url = _remoteDirUrl + "/" + _updateDirectoryForThisVersion.getName() + "/"; //$NON-NLS-1$ //$NON-NLS-2$
		for (File plugin : plugins) {
			try {
				downloader.download(url + plugin.getName(), new File(new File(_updateDirectoryForThisVersion, PLUGINS_DIR), plugin.getName()));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
