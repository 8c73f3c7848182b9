package Wind.Log.Resource;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogPropParent;

import Util.Bean.CvtLong;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;

/**
 * One row of the resources a logical needs: a type (an FL property) and a quantity, 1 at first.
 * Written in a document as <code>type*quantity</code>.
 */
public abstract class WRequirement implements LogPropParent {

	private final Map<String, Object> _props = new LinkedHashMap<>();
	private final String _typeKey;
	private final String _quantityKey;

	protected WRequirement(String typeKey, String quantityKey) {
		_typeKey = typeKey;
		_quantityKey = quantityKey;
		_props.put(typeKey, null);
		_props.put(quantityKey, new CvtLong(1));
	}

	@Override
	public Set<String> getPropertiesKeys() {
		return _props.keySet();
	}

	@Override
	public Object getProperty(String key) {
		return _props.get(key);
	}

	@Override
	public Object setProperty(String key, Object value) {
		return _props.put(key, value);
	}

	@Override
	public String toString() {
		return Objects.toString(_props.get(_typeKey), "") + "*" + Objects.toString(_props.get(_quantityKey), ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** @return the rows a document wrote as a list (see {@link #toString()}); their types are found by name once it is read */
	public static <R extends WRequirement> List<R> valueOf(String text, Supplier<R> creator) {
		List<R> rows = new ArrayList<>();
		for (String row : text.replaceAll("^\\[|\\]$", "").split(", ")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (row.isBlank()) continue;
			R r = creator.get();
			WRequirement w = r;
			int star = row.lastIndexOf('*');
			w._props.put(w._typeKey, new FormatLogicals(row.substring(0, star)));
			w._props.put(w._quantityKey, star == row.length() - 1 ? null : new CvtLong(Long.parseLong(row.substring(star + 1))));
			rows.add(r);
		}
		return rows;
	}
}
