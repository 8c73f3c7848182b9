/*
 * Keeps user messages in insertion order, each with a java.util.logging level: info, warning and
 * error map to INFO, WARNING and SEVERE. An error can also be pushed to the front. containsErrors
 * looks for any SEVERE entry, while getMessages joins only the texts, dropping levels.
 */
package com.total.grif.messages;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Ordered list of information, warning and error messages for the user.
 */
public class GRIFMessages {

	/** One message and its level. */
	public static class GRIFMessage {
		private final Level _level;
		private final String _text;

		public GRIFMessage(Level level, String text) {
			_level = level;
			_text = text;
		}

		public Level getLevel() {
			return _level;
		}

		public String getText() {
			return _text;
		}

		@Override
		public String toString() {
			// The level is left out, so printing a message shows its text alone.
			return _text;
		}
	}

	private final List<GRIFMessage> _messages = new ArrayList<>();

	public void addMessage(GRIFMessage message) {
		_messages.add(message);
	}

	public void addInfo(String text) {
		addMessage(new GRIFMessage(Level.INFO, text));
	}

	public void addWarning(String text) {
		addMessage(new GRIFMessage(Level.WARNING, text));
	}

	public void addError(String text) {
		addMessage(new GRIFMessage(Level.SEVERE, text));
	}

	/**
	 * Index 0 shifts the earlier messages down by one.
	 */
	public void insertErrorFirst(String text) {
		_messages.add(0, new GRIFMessage(Level.SEVERE, text));
	}

	public boolean isEmpty() {
		return _messages.isEmpty();
	}

	public boolean containsErrors() {
		return _messages.stream().anyMatch(m -> m.getLevel() == Level.SEVERE);
	}

	/**
	 * The list itself is returned, so changes to it change these messages.
	 */
	public List<GRIFMessage> getList() {
		return _messages;
	}

	/**
	 * @return the messages as text, one a line
	 */
	public String getMessages() {
		StringBuilder sb = new StringBuilder();
		for (GRIFMessage m : _messages) {
			// The newline goes before every message but the first: "a", "b", "c" give "a\nb\nc",
			// and no messages give an empty string.
			if (sb.length() > 0) sb.append('\n');
			sb.append(m.getText());
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return getMessages();
	}
}
