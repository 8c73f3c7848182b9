package Cvt.Option;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * An option that is a list of strings. Written with tabs between the strings.
 */
public class StringListOption {

	private final List<String> _list;

	public StringListOption() {
		this(List.of());
	}

	public StringListOption(Collection<String> list) {
		_list = new ArrayList<>(list);
	}

	public List<String> getList() {
		return _list;
	}

	public static StringListOption valueOf(String text) {
		return new StringListOption(text.isEmpty() ? List.of() : Arrays.asList(text.split("\t"))); //$NON-NLS-1$
	}

	@Override
	public String toString() {
		return String.join("\t", _list); //$NON-NLS-1$
	}
}
