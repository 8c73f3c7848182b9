package Util.Xml;

import Util.Txt.TextWrapper;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Text forms of {@link HTMLExportable} objects.
 */
public class HTMLExportableUtils {

	private HTMLExportableUtils() {
	}

	/**
	 * @return the texts of the objects, HTML removed, separated by commas
	 */
	public static String convertListToString(List<HTMLExportable> list) {
		return list.stream().map(o -> TextWrapper.unHtml(o.toHTML())).collect(Collectors.joining(",")); //$NON-NLS-1$
	}
}
