package Util.File;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/** Save-as dialogs. */
public class FileChooserUtility {

	private FileChooserUtility() {
	}

	/**
	 * @param mustBeEmpty true to refuse a folder holding files
	 * @return the folder chosen, null when cancelled
	 */
	public static File chooserSaveAsDirectory(Component parent, File startDir, boolean mustBeEmpty) {
		JFileChooser chooser = new JFileChooser(startDir);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) return null;
		File dir = chooser.getSelectedFile();
		String[] files = dir.list();
		return mustBeEmpty && files != null && files.length > 0 ? null : dir;
	}

	/**
	 * @param extension the extension of the files offered
	 * @param startFile the file proposed, null for none
	 * @return the file chosen, with the extension, null when cancelled
	 */
	public static File chooserSaveAsFile(Component parent, String extension, File startFile) {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter("*." + extension, extension)); //$NON-NLS-1$
		if (startFile != null) chooser.setSelectedFile(startFile);
		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) return null;
		File file = chooser.getSelectedFile();
		return file.getName().contains(".") ? file : new File(file.getPath() + "." + extension); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
