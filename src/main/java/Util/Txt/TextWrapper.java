package Util.Txt;

/**
 * Text helpers.
 */
public class TextWrapper {

	private TextWrapper() {
	}

	/**
	 * @return the text without its HTML tags; line breaks become spaces, entities are decoded
	 */
	public static String unHtml(String s) {
		if (s == null) return null;
		return s.replaceAll("(?i)<br\\s*/?>", " ").replaceAll("<[^>]*>", "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				.replace("&lt;", "<").replace("&gt;", ">").replace("&nbsp;", " ").replace("&amp;", "&"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
	}
}
