package Util.File;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/** Files and folders shown by the system. */
public class FileUtility {

	private FileUtility() {
	}

	/** Opens the file or folder in the system's application, when the system has one. */
	public static void open(File file) throws IOException {
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) Desktop.getDesktop().open(file);
	}
}
