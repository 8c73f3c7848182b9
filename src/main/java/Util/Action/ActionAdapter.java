/*
 * Gives Action a simple synchronous form. launchAction marks the action launched, shows the
 * resource text of its name when a displayer is set, runs doAction, keeps its answer as the result
 * and then marks the action finished.
 */
package Util.Action;

import Cvt.Res.ResCvt;

import Util.Logging.Loggeur;

/**
 * A simple action: {@link #doAction()} runs in {@link #launchAction()}, its answer is the result.
 */
public abstract class ActionAdapter implements Action {

	private final String _name;
	private boolean _visible = true;
	private boolean _launched;
	private boolean _finished;
	private boolean _resultOK;
	protected ProgressDisplayer _displayer;

	public ActionAdapter(String name) {
		_name = name;
	}

	protected abstract boolean doAction();

	@Override
	public void launchAction() {
		_launched = true;
		// The name only shows if setProgressDisplayer was called before the launch.
		if (_displayer != null) _displayer.setDisplayString(ResCvt.getString(_name));
		try {
			_resultOK = doAction();
		} catch (RuntimeException e) {
			Loggeur.log(e);
		}
		_finished = true;
	}

	@Override
	public String getActionName() {
		return _name;
	}

	@Override
	public boolean isVisible() {
		return _visible;
	}

	public void setVisible(boolean visible) {
		_visible = visible;
	}

	@Override
	public boolean isLaunched() {
		return _launched;
	}

	@Override
	public boolean isFinished() {
		return _finished;
	}

	@Override
	public boolean isResultOK() {
		return _resultOK;
	}

	@Override
	public void setProgressDisplayer(ProgressDisplayer displayer) {
		_displayer = displayer;
	}
}
