package Cvt.Option;

import java.util.ArrayList;
import java.util.List;

/**
 * An option that is a list of numbers.
 */
public class NumberListOption<T> {

	private final List<T> _list;

	public NumberListOption(List<T> values) {
		_list = new ArrayList<>(values);
	}

	public List<T> getList() {
		return _list;
	}
}
