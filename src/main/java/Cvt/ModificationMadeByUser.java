/*
 * Holds one entry of the modification history: a date and four texts. readProperty fills the
 * fields from the key/value pairs read from a file, and writeExternalXML writes them back as
 * property elements inside one modif element, so a written entry reads back into the same fields.
 */
package Cvt;

import Cvt.Util.IO.DocumentWriter;

import Util.Xml.XMLUtils;

import java.io.IOException;

/**
 * One entry of the document's modification history, written inside the <code>&lt;gen&gt;</code>
 * block.
 */
public class ModificationMadeByUser {

	/**
	 * The element name and the five keys are shared by the writer and by readProperty, so changing
	 * a key changes both the file format and how it is read.
	 */
	public static final String ID_XML = "modif"; //$NON-NLS-1$
	public static final String PROP_DATE = "date"; //$NON-NLS-1$
	public static final String PROP_USER = "user"; //$NON-NLS-1$
	public static final String PROP_DESC = "desc"; //$NON-NLS-1$
	public static final String PROP_VERSION_USER = "versionUser"; //$NON-NLS-1$
	public static final String PROP_VERSION_SOFTWARE = "versionSoftware"; //$NON-NLS-1$

	/**
	 * The time of the modification in milliseconds, written with Long.toString and read back with
	 * Long.parseLong; 0 until set.
	 */
	private long _date;
	/**
	 * The texts start as empty strings, not null, so an entry never set still has a value for each
	 * property.
	 */
	private String _userName = ""; //$NON-NLS-1$
	private String _desc = ""; //$NON-NLS-1$
	private String _versionUser = ""; //$NON-NLS-1$
	private String _versionSoftware = ""; //$NON-NLS-1$

	public long getDate() {
		return _date;
	}

	public void setDate(long millis) {
		_date = millis;
	}

	public String getUserName() {
		return _userName;
	}

	public void setUserName(String userName) {
		_userName = userName;
	}

	public String getDesc() {
		return _desc;
	}

	public void setDesc(String desc) {
		_desc = desc;
	}

	public String getVersionUser() {
		return _versionUser;
	}

	public void setVersionUser(String versionUser) {
		_versionUser = versionUser;
	}

	public String getVersionSoftware() {
		return _versionSoftware;
	}

	public void setVersionSoftware(String versionSoftware) {
		_versionSoftware = versionSoftware;
	}

	/**
	 * Sets the field a property element of the file names.
	 */
	public void readProperty(String key, String value) {
		// A date that isn't a whole number makes Long.parseLong throw NumberFormatException out of
		// this method; unknown keys are ignored, so extra property elements don't stop the read.
		switch (key) {
		case PROP_DATE: _date = Long.parseLong(value); break;
		case PROP_USER: _userName = value; break;
		case PROP_DESC: _desc = value; break;
		case PROP_VERSION_USER: _versionUser = value; break;
		case PROP_VERSION_SOFTWARE: _versionSoftware = value; break;
		default: break;
		}
	}

	public void writeExternalXML(DocumentWriter out) throws IOException {
		out.write("<" + ID_XML + ">\n"); //$NON-NLS-1$ //$NON-NLS-2$
		// The indent is raised by one for the property lines and lowered by one before the closing
		// tag, which leaves it as it was for the next element.
		out.addIndent(1);
		XMLUtils.writeLogPropertyXML(out, PROP_DATE, Long.toString(_date));
		XMLUtils.writeLogPropertyXML(out, PROP_USER, _userName);
		XMLUtils.writeLogPropertyXML(out, PROP_DESC, _desc);
		XMLUtils.writeLogPropertyXML(out, PROP_VERSION_USER, _versionUser);
		XMLUtils.writeLogPropertyXML(out, PROP_VERSION_SOFTWARE, _versionSoftware);
		out.addIndent(-1);
		out.write("</" + ID_XML + ">\n"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
