package Cvt.Import;

/**
 * State of the reader of a document file: the root element and the versions its header gives.
 */
public class XMLHelperReader {

	private String _doctype;
	private int _baseDtdVersion;
	private String _version = ""; //$NON-NLS-1$

	public String getDoctype() {
		return _doctype;
	}

	public void setDoctype(String doctype) {
		_doctype = doctype;
	}

	/**
	 * @return the DTD version of the file being read
	 */
	public int getBaseDtdVersion() {
		return _baseDtdVersion;
	}

	public void setBaseDtdVersion(int baseDtdVersion) {
		_baseDtdVersion = baseDtdVersion;
	}

	/**
	 * @return the version of the program that wrote the file
	 */
	public String getVersion() {
		return _version;
	}

	public void setVersion(String version) {
		_version = version;
	}
}
