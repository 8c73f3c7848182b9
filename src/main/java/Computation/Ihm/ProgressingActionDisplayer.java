package Computation.Ihm;

import Util.Action.Action;
import Util.Action.ProgressDisplayer;
import Util.Action.ProgressDisplayerEventHandler;

/**
 * Displayer of one action: it keeps the last progress reported and passes each change on to the
 * handler (the series showing the progress of its running action).
 */
public class ProgressingActionDisplayer implements ProgressDisplayer {

	private final ProgressDisplayerEventHandler _handler;
	private final Action _action;
	private int _current;
	private int _max = 100;
	private boolean _indeterminate = true;
	private String _text;

	public ProgressingActionDisplayer(ProgressDisplayerEventHandler handler, Action action) {
		_handler = handler;
		_action = action;
		action.setProgressDisplayer(this);
	}

	@Override
	public void setCurrentProgress(int progress) {
		_current = progress;
		_handler.fireProgress(_action);
	}

	@Override
	public int getMaximumProgress() {
		return _max;
	}

	@Override
	public void setMaximumProgress(int max) {
		_max = max;
	}

	@Override
	public void setIndeterminate(boolean indeterminate) {
		_indeterminate = indeterminate;
	}

	@Override
	public void setDisplayString(String text) {
		_text = text;
		_handler.fireProgress(_action);
	}

	public boolean isIndeterminate() {
		return _indeterminate;
	}

	public int getCurrentProgress() {
		return _current;
	}

	public String getDisplayString() {
		return _text;
	}
}
