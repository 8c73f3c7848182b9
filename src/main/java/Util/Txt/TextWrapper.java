package Util.Txt;

import Util.Xml.XMLUtils;

/**
 * Wraps texts into HTML lines (tool tips) and takes HTML off texts.
 */
public class TextWrapper {

	private TextWrapper() {
	}

	/**
	 * @return the text as HTML, its lines cut between words at <code>lineLength</code> characters
	 */
	public static String wrapToHtml(String text, int lineLength) {
		StringBuilder sb = new StringBuilder("<html>"); //$NON-NLS-1$
		String[] lines = text.split("\n", -1); //$NON-NLS-1$
		for (int l = 0; l < lines.length; l++) {
			if (l > 0) sb.append("<br>"); //$NON-NLS-1$
			int len = 0;
			for (String word : lines[l].split(" ")) { //$NON-NLS-1$
				if (len > 0 && len + word.length() >= lineLength) {
					sb.append("<br>"); //$NON-NLS-1$
					len = 0;
				} else if (len > 0) {
					sb.append(' ');
					len++;
				}
				sb.append(XMLUtils.escape(word));
				len += word.length();
			}
		}
		return sb.append("</html>").toString(); //$NON-NLS-1$
	}

	/**
	 * @return the text without its HTML tags, line breaks kept
	 */
	public static String unHtml(String s) {
		if (s == null) return null;
		return s.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("<[^>]*>", "").replace("&lt;", "<").replace("&gt;", ">") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
				.replace("&quot;", "\"").replace("&nbsp;", " ").replace("&amp;", "&"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}
}
