package Cvt.Util.Compare;

import Cvt.Logical.LogPropParent;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.Compare.ComparablePanel.CompareStatus;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The differing properties of one element in a first (left) and a second (right) version. An
 * element found on one side only has no property difference.
 */
public class CvtDifferences {

	private final LogPropParent _left;
	private final LogPropParent _right;
	/** differing properties: key to the left and right values */
	final Map<String, Object[]> _propertiesDiffs = new LinkedHashMap<>();
	/** differing properties whose values have properties of their own: key to their differences */
	final Map<String, CvtDifferences> _composedPropDiffs = new LinkedHashMap<>();

	/**
	 * Compares every property of the two elements as text.
	 *
	 * @param trim true to compare the texts without their leading and trailing blanks
	 */
	public CvtDifferences(LogPropParent left, LogPropParent right, boolean trim) {
		_left = left;
		_right = right;
		if (left == null || right == null) return;
		Set<String> keys = new LinkedHashSet<>(left.getPropertiesKeys());
		keys.addAll(right.getPropertiesKeys());
		for (String key : keys) {
			Object l = left.getProperty(key);
			Object r = right.getProperty(key);
			if (l instanceof LogPropParent && r instanceof LogPropParent && !(l instanceof Logical)) {
				CvtDifferences d = new CvtDifferences((LogPropParent) l, (LogPropParent) r, trim);
				if (!d.getKeys().isEmpty()) _composedPropDiffs.put(key, d);
			} else if (!text(l, trim).equals(text(r, trim))) {
				_propertiesDiffs.put(key, new Object[] { l, r });
			}
		}
	}

	/**
	 * A copy whose maps may be changed without changing the source.
	 */
	public CvtDifferences(CvtDifferences src) {
		_left = src._left;
		_right = src._right;
		_propertiesDiffs.putAll(src._propertiesDiffs);
		_composedPropDiffs.putAll(src._composedPropDiffs);
	}

	private static String text(Object value, boolean trim) {
		String s = Objects.toString(value, ""); //$NON-NLS-1$
		return trim ? s.trim() : s;
	}

	public Object getLogicalLeft() {
		return _left;
	}

	public Object getLogicalRight() {
		return _right;
	}

	/**
	 * @return the keys of the differing properties
	 */
	public Collection<String> getKeys() {
		Set<String> keys = new LinkedHashSet<>(_propertiesDiffs.keySet());
		keys.addAll(_composedPropDiffs.keySet());
		return keys;
	}

	public CompareStatus getStatus() {
		if (_left == null) return CompareStatus.ADDED;
		if (_right == null) return CompareStatus.REMOVED;
		return getKeys().isEmpty() ? CompareStatus.EQUAL : CompareStatus.MODIFIED;
	}

	/**
	 * @return the labels of the differing properties (those of composed ones as
	 *         "property / sub-property") with their left and right values
	 */
	public Map<String, Object[]> getLabelledDiffs() {
		Map<String, Object[]> diffs = new LinkedHashMap<>();
		_propertiesDiffs.forEach((key, values) -> diffs.put(getDescProperty(key), values));
		_composedPropDiffs.forEach((key, dif) -> dif.getLabelledDiffs().forEach((sub, values) -> diffs.put(getDescProperty(key) + " / " + sub, values))); //$NON-NLS-1$
		return diffs;
	}

	/**
	 * @return the label of a property key (text DLG_KEY of the resources), the key without one
	 */
	public static String getDescProperty(String propKey) {
		String resKey = "DLG_" + propKey.toUpperCase(Locale.ROOT); //$NON-NLS-1$
		String desc = ResCvt.getString(resKey);
		return desc.equals(resKey) ? propKey : desc;
	}
}
