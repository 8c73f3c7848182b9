package Cvt.Logging;

import Cvt.Logical.Logical;

import com.total.grif.messages.GRIFMessages;

import java.util.logging.Level;

/**
 * A message tied to a logical, so that the user can go to it from the message list.
 */
public class GRIFMessageLog extends GRIFMessages.GRIFMessage {

	private final Logical _log;

	public GRIFMessageLog(Logical log, Level level, String text) {
		super(level, text);
		_log = log;
	}

	public Logical getLogical() {
		return _log;
	}

	public static void addLogicalMessage(GRIFMessages msgs, Logical log, String text, Level level) {
		msgs.addMessage(new GRIFMessageLog(log, level, text));
	}
}
