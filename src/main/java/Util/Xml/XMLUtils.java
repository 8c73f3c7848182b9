package Util.Xml;

import Util.IO.IndentWriter;

import java.io.IOException;

/**
 * Helpers to write document files.
 */
public class XMLUtils {

	/** Element of one property: <code>&lt;prop name="..."&gt;value&lt;/prop&gt;</code> */
	public static final String PROP_ELEMENT = "prop"; //$NON-NLS-1$

	private XMLUtils() {
	}

	/**
	 * Writes one property element; the value is escaped and may span several lines.
	 */
	public static void writeLogPropertyXML(IndentWriter out, String name, String value) throws IOException {
		out.write("<" + PROP_ELEMENT + " name=\"" + escape(name) + "\">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		out.write(escape(value == null ? "" : value).replace("\n", "&#10;")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		out.write("</" + PROP_ELEMENT + ">\n"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the text with the XML special characters escaped
	 */
	public static String escape(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break; //$NON-NLS-1$
			case '<': sb.append("&lt;"); break; //$NON-NLS-1$
			case '>': sb.append("&gt;"); break; //$NON-NLS-1$
			case '"': sb.append("&quot;"); break; //$NON-NLS-1$
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
