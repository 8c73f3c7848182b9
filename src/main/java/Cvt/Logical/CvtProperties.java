package Cvt.Logical;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Paths of the properties of the rows of a list property, <code>list[index].property</code>: the
 * properties of a logical are read and changed through them.
 */
public class CvtProperties {

	private static final Pattern COMPLEX = Pattern.compile("(.+)\\[(\\d+)\\]\\.(.+)"); //$NON-NLS-1$

	private CvtProperties() {
	}

	public static String getComplexProperty(String listProperty, int index, String subProperty) {
		return listProperty + "[" + index + "]." + subProperty; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Inserts <code>element</code> at <code>index</code>, the list first extended with nulls up to it. */
	public static <T> void addExt(List<T> list, int index, T element) {
		while (list.size() < index) list.add(null);
		list.add(index, element);
	}

	/** @return the row a complex path names and the property of that row, null when the path is plain or the row absent */
	static Map.Entry<LogPropParent, String> getRow(Logical log, String path) {
		Matcher m = path.indexOf('[') < 0 ? null : COMPLEX.matcher(path);
		if (m == null || !m.matches() || !(log.getProperty(m.group(1)) instanceof List<?> rows)) return null;
		int idx = Integer.parseInt(m.group(2));
		return idx < rows.size() && rows.get(idx) instanceof LogPropParent row ? Map.entry(row, m.group(3)) : null;
	}
}
