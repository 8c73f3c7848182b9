package Cvt.Logical.FormatLogicals;

/**
 * Value of an FL property: a formula text.
 */
public class FormatLogicals {

	private final String _text;

	public FormatLogicals(String text) {
		_text = text;
	}

	public String getText() {
		return _text;
	}

	@Override
	public String toString() {
		return _text == null ? "" : _text; //$NON-NLS-1$
	}
}
