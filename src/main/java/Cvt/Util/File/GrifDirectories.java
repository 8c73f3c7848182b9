package Cvt.Util.File;

import Cvt.Launcher.GRIFSetup;

import java.io.File;

/**
 * Folders of the installation and of the user.
 */
public class GrifDirectories {

	private GrifDirectories() {
	}

	/**
	 * @return the installation folder: where the program lies
	 */
	public static File getGRIFInstallDir() {
		return GRIFSetup.getInstance().getInstallDir();
	}

	/**
	 * @return the folder of the program and of its scripts (the update scripts are in its folder Update)
	 */
	public static File getGRIFBinDir() {
		return getGRIFInstallDir();
	}

	/**
	 * @return the user's folder of the suite, made when missing
	 */
	public static File getGrifHomeForUser() {
		File dir = new File(System.getProperty("user.home"), ".reliability-suite"); //$NON-NLS-1$ //$NON-NLS-2$
		dir.mkdirs();
		return dir;
	}

	/**
	 * @return the user's folder of a module of the suite, made when missing
	 */
	public static File getModuleHomeForUser(String module) {
		File dir = new File(getGrifHomeForUser(), module);
		dir.mkdirs();
		return dir;
	}
}
