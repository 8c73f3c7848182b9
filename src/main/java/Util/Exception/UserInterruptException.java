package Util.Exception;

import java.awt.Component;

/**
 * The user cancelled what the dialog was doing.
 */
public class UserInterruptException extends DialogException {

	public UserInterruptException(String message, Component source) {
		super(message, source);
	}
}
