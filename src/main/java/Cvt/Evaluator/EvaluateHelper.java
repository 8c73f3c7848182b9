/*
 * Evaluates arithmetic text by recursive descent over a shared cursor `_pos`: `parseSum` handles +
 * and -, `parseProduct` handles * and /, `parseUnary` handles signs and ^, and `parsePrimary`
 * handles parentheses and numbers, each level calling the tighter one. `evaluate` resets the text
 * and cursor, and it is synchronized because both are instance fields.
 */
package Cvt.Evaluator;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Res.ResCvt;

import Util.Exception.GrifException;

/**
 * Evaluates a numeric expression of the document: numbers, + - * / ^ and parentheses.
 */
public class EvaluateHelper {

	private String _text;
	private int _pos;

	/**
	 * @param expression the expression text
	 * @return its value
	 * @throws GrifException when the text is not a valid expression
	 */
	public double evaluate(FormatLogicals expr) throws GrifException {
		return evaluate(expr.getText());
	}

	public synchronized double evaluate(String expression) throws GrifException {
		_text = expression;
		_pos = 0;
		try {
			double value = parseSum();
			skipSpaces();
			// Leftover text, as in "2 3", stops parsing after 2 and is reported here.
			if (_pos != _text.length()) throw error();
			return value;
		} catch (NumberFormatException e) {
			// A scan such as "1.2.3" or "1e" passes the character loop but fails
			// `Double.parseDouble`.
			throw error();
		}
	}

	private GrifException error() {
		// The reported position is 1-based.
		return new GrifException(ResCvt.msgFormat("ERR_EVALUATE_MF", _text, _pos + 1)); //$NON-NLS-1$
	}

	private void skipSpaces() {
		while (_pos < _text.length() && Character.isWhitespace(_text.charAt(_pos))) _pos++;
	}

	private boolean eat(char c) {
		skipSpaces();
		if (_pos < _text.length() && _text.charAt(_pos) == c) {
			_pos++;
			return true;
		}
		return false;
	}

	private double parseSum() throws GrifException {
		double value = parseProduct();
		while (true) {
			if (eat('+')) value += parseProduct();
			else if (eat('-')) value -= parseProduct();
			else return value;
		}
	}

	private double parseProduct() throws GrifException {
		double value = parseUnary();
		while (true) {
			if (eat('*')) value *= parseUnary();
			else if (eat('/')) value /= parseUnary();
			else return value;
		}
	}

	private double parseUnary() throws GrifException {
		if (eat('-')) return -parseUnary();
		if (eat('+')) return parseUnary();
		double value = parsePrimary();
		// The exponent goes through `parseUnary`, so ^ is right-associative: 2^3^2 = 2^9 = 512,
		// while -2^2 = -(2^2) = -4.
		return eat('^') ? Math.pow(value, parseUnary()) : value;
	}

	private double parsePrimary() throws GrifException {
		if (eat('(')) {
			double value = parseSum();
			if (!eat(')')) throw error();
			return value;
		}
		skipSpaces();
		int start = _pos;
		// 'e' counts only after a first character, and a sign only right after 'e', so "1e-3" is
		// one number while "1-3" stops at '-' for `parseSum`.
		while (_pos < _text.length() && (Character.isDigit(_text.charAt(_pos)) || _text.charAt(_pos) == '.'
				|| ((_text.charAt(_pos) == 'e' || _text.charAt(_pos) == 'E') && _pos > start)
				|| ((_text.charAt(_pos) == '-' || _text.charAt(_pos) == '+') && _pos > start && (_text.charAt(_pos - 1) == 'e' || _text.charAt(_pos - 1) == 'E')))) {
			_pos++;
		}
		if (start == _pos) throw error();
		return Double.parseDouble(_text.substring(start, _pos));
	}
}
