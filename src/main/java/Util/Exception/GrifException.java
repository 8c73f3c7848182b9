/*
 * Either wraps one text as an error in a new message list, or keeps a given list and uses its text
 * as the exception message.
 */
package Util.Exception;

import com.total.grif.messages.GRIFMessages;

/**
 * Application error carrying a list of user messages.
 */
public class GrifException extends Exception {

	private final GRIFMessages _msgs;

	public GrifException(String message) {
		super(message);
		_msgs = new GRIFMessages();
		_msgs.addError(message);
	}

	public GrifException(GRIFMessages msgs) {
		this(msgs, null);
	}

	public GrifException(GRIFMessages msgs, Throwable cause) {
		super(msgs.getMessages(), cause);
		_msgs = msgs;
	}

	public GRIFMessages getGrifMessages() {
		return _msgs;
	}
}
