package Util.Exception;

import java.awt.Component;

/**
 * Rejects the values typed in a dialog: the dialog stays open, shows the message and focuses
 * the source component.
 */
public class DialogException extends Exception {

	private final transient Component _source;

	public DialogException(String message, Component source) {
		super(message);
		_source = source;
	}

	public DialogException(GrifException cause, Component source) {
		super(cause.getMessage(), cause);
		_source = source;
	}

	public Component getSource() {
		return _source;
	}
}
