package Cvt.Option;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An option that is a list of numbers, written with commas between them.
 */
public class NumberListOption<T> {

	private final List<T> _list;

	public NumberListOption(List<T> values) {
		_list = new ArrayList<>(values);
	}

	public List<T> getList() {
		return _list;
	}

	/**
	 * @return the whole numbers written in <code>text</code>
	 */
	public static NumberListOption<Integer> valueOf(String text) {
		return new NumberListOption<>(text.isBlank() ? List.of() : Arrays.stream(text.split(",")).map(s -> Integer.valueOf(s.trim())).toList());
	}

	@Override
	public String toString() {
		return String.join(", ", _list.stream().map(String::valueOf).toList());
	}
}
