/*
 * Passes characters through to the wrapped writer and writes the indent tabs only before the first
 * character of each line, so a level changed mid-line applies from the next line.
 */
package Util.IO;

import java.io.IOException;
import java.io.Writer;

/**
 * Writer that starts each line with as many tabs as the current indentation level.
 */
public class IndentWriter extends Writer {

	private final Writer _out;
	private int _indent = 0;
	private boolean _lineStart = true;

	public IndentWriter(Writer out) {
		_out = out;
	}

	public void addIndent(int delta) {
		_indent = Math.max(0, _indent + delta);
	}

	@Override
	public void write(char[] cbuf, int off, int len) throws IOException {
		for (int i = off; i < off + len; i++) {
			char c = cbuf[i];
			// No tabs go before a newline that starts a line, so blank lines get no trailing tabs.
			if (_lineStart && c != '\n') {
				for (int t = 0; t < _indent; t++) {
					_out.write('\t');
				}
				_lineStart = false;
			}
			_out.write(c);
			if (c == '\n') _lineStart = true;
		}
	}

	@Override
	public void flush() throws IOException {
		_out.flush();
	}

	@Override
	public void close() throws IOException {
		_out.close();
	}
}
