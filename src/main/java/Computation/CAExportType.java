package Computation;

/**
 * The file formats of the exports of results.
 */
public enum CAExportType {
	XLSX("xlsx"), CSV("csv"); //$NON-NLS-1$ //$NON-NLS-2$

	private final String _ext;

	CAExportType(String ext) {
		_ext = ext;
	}

	/** @return the extension of the files */
	public String getExt() {
		return _ext;
	}
}
