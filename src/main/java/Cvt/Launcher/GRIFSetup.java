/*
 * Finds the installation folder from where this class was loaded and reads the setup properties
 * found there once, keeping both in a single instance made on first request. When the location
 * can't be turned into a path, the current folder is used. A missing setup file leaves the
 * properties empty, and a read error is only logged.
 */
package Cvt.Launcher;

import Util.Logging.Loggeur;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.util.Properties;

/**
 * The installation: its folder (where the program lies) and the setup properties read from the
 * file <code>setup.properties</code> beside the program.
 */
public class GRIFSetup {

	public static final String SETUP_FILE = "setup.properties"; //$NON-NLS-1$

	private static GRIFSetup __instance;

	private final File _installDir;
	private final Properties _properties = new Properties();

	private GRIFSetup() {
		File dir;
		try {
			File location = new File(GRIFSetup.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			// A jar file gives its parent folder, e.g. /opt/app/app.jar gives /opt/app; a classes
			// folder is used as it is.
			dir = location.isFile() ? location.getParentFile() : location;
		} catch (URISyntaxException | SecurityException e) {
			dir = new File("."); //$NON-NLS-1$
		}
		_installDir = dir;
		File setup = new File(_installDir, SETUP_FILE);
		if (setup.isFile()) {
			try (InputStream in = Files.newInputStream(setup.toPath())) {
				_properties.load(in);
			} catch (IOException e) {
				Loggeur.log(Loggeur.WARNING, e);
			}
		}
	}

	public static synchronized GRIFSetup getInstance() {
		// Synchronized so two threads never build two instances; folder and properties are fixed
		// from this first call on.
		if (__instance == null) __instance = new GRIFSetup();
		return __instance;
	}

	public File getInstallDir() {
		return _installDir;
	}

	public Properties getProperties() {
		return _properties;
	}
}
