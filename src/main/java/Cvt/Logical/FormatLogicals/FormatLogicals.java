package Cvt.Logical.FormatLogicals;

import Cvt.Logical.Logical;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Value of an FL property: a formula text, or a list of logicals written as their names.
 */
public class FormatLogicals {

	private final String _text;
	private final List<Logical> _logicals;

	public FormatLogicals(String text) {
		_text = text;
		_logicals = List.of();
	}

	/**
	 * @param logicals the logicals referred to, in their order
	 */
	public FormatLogicals(Collection<? extends Logical> logicals) {
		_text = null;
		_logicals = new ArrayList<>(logicals);
	}

	public String getText() {
		return _text != null ? _text : _logicals.stream().map(Logical::toString).collect(Collectors.joining(", "));
	}

	public String getFormatedText() {
		return toString();
	}

	/**
	 * @return the logicals referred to, in their order
	 */
	public List<Logical> getAttachedLogicals() {
		return _logicals;
	}

	public Collection<Logical> getLogicals() {
		return _logicals;
	}

	/** @return the first logical referred to, null when none */
	public Logical getFirstLogical() {
		return _logicals.isEmpty() ? null : _logicals.get(0);
	}

	@Override
	public FormatLogicals clone() {
		return _text != null ? new FormatLogicals(_text) : new FormatLogicals(_logicals);
	}

	/** @return the value naming <code>logicals</code>, for a property of <code>owner</code>; no user is registered */
	public static FormatLogicals createUnAttachedFormatLogicals(Collection<? extends Logical> logicals, Logical owner) {
		return new FormatLogicals(logicals);
	}

	public static FormatLogicals createUnAttachedFormatLogicals(Logical log, Logical owner) {
		return new FormatLogicals(List.of(log));
	}

	/** Releases the users of the logicals of <code>fls</code>: none to release, they are found from the properties (Logical.getUsers). */
	public static void delUsers(List<FormatLogicals> fls) {
	}

	/** Registers the users of the logicals of <code>fls</code>: none to register, see {@link #delUsers}. */
	public static void addUsers(List<FormatLogicals> fls) {
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof FormatLogicals fl && Objects.equals(fl._text, _text) && fl._logicals.equals(_logicals);
	}

	@Override
	public int hashCode() {
		return Objects.hash(_text, _logicals);
	}

	@Override
	public String toString() {
		String text = getText();
		return text == null ? "" : text;
	}
}
