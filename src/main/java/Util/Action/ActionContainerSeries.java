/*
 * Runs a flat list of actions one after another on the calling thread and presents them as one
 * action with a single global progress display. Any container that is added is broken down into
 * its leaf actions, and each leaf gets a progress adapter built around this series. launchAction
 * walks the list and waits for each action to finish. It stops early on a launch error, an
 * interrupt, a stop or a failed result. Stop, suspend and resume calls from other threads reach
 * the running action through the shared current-action field.
 */
package Util.Action;

import Computation.Ihm.ProgressingActionDisplayer;

import Util.Logging.Loggeur;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Actions launched one after another
 * 
 */
public class ActionContainerSeries implements ActionControlable, ActionContainer, ProgressDisplayerEventHandler, ActionWithConditionToStart {
	/**
	 * Receives the combined progress; while it is null, fireProgress does nothing.
	 */
	private ProgressDisplayer _progressDisplayerGlobal;
	/**
	 * One adapter per leaf action; fireProgress reads the current action's progress, maximum,
	 * indeterminate state and text from it.
	 */
	private Map<Action, ProgressingActionDisplayer> _actionsDisplayers = new HashMap<Action, ProgressingActionDisplayer>();
	protected List<Action> _actions;
	protected Action _currentAction;
	/**
	 * 1-based position of the current action among the visible ones; it is raised before the
	 * action starts, so the first visible action shows as 1.
	 */
	private int _currentActionVisibleIndex = 0;
	private int _visibleActionCount = 0;
	private boolean _isLaunched = false;
	private boolean _isFinished = false;
	private boolean _requestStop = false;
	private String _name;
	
	public ActionContainerSeries(String name) {
		super();
		_actions = new ArrayList<Action>();
		_name = name;
	}
	
	@Override
	public String getActionName() {
		return _name;
	}
	public void addAction(Action action) {
		addActionNoContainer(action);
	}
	/**
	 * A nested container is not stored itself: its children are added recursively, so only leaf
	 * actions are run, counted and given a displayer.
	 */
	private void addActionNoContainer(Action action) {
		assert action != null;
		if (action == null)
			return;
		
		if (action instanceof ActionContainer) {
			for (Action actionChild : ((ActionContainer)action).getActions() ) {
				addActionNoContainer(actionChild);
			}
		} else {
			_actionsDisplayers.put(action, new ProgressingActionDisplayer(this, action));
			_actions.add(action);
			if (action.isVisible())
				_visibleActionCount++;
		}
	}
	
	@Override
	public List<Action> getActions() { return _actions; }


	@Override
	public boolean isVisible() {
		for (Action action : _actions) {
			if (action.isVisible())
				return true;
		}
		return false;
	}


	@Override
	public boolean isFinished() {
		return _isFinished;
	}

	@Override
	public boolean isResultOK() {
		// Every action counts, including those never launched after an early break, so their own
		// initial result decides the outcome.
		for (Action proc : _actions) {
			if (!proc.isResultOK())
				return false;
		}
		return true;
	}

	@Override
	public void requestStop() {
		// The flag is set first so launchAction stops after the current action even if that action
		// cannot be stopped; finished, non-stoppable and already stopped actions are skipped.
		_requestStop = true;
		for (Action action : _actions ) {
			if (action.isFinished() || action instanceof ActionStoppable == false)
				continue;
			
			ActionStoppable actioStoppable = (ActionStoppable) action;
			if (actioStoppable.isStopped() == false) {
				actioStoppable.requestStop();
			}
		}
	}
	@Override
	public boolean isStopped() {
		return _requestStop;
	}

	@Override
	public boolean isLaunched() {
		return _isLaunched;
	}

	/**
	 * Suspend and resume reach only an action that is running now and can be suspended; between
	 * actions or after the series ends, both requests do nothing.
	 */
	private boolean isPausable(Action action) {
		return action != null && action instanceof ActionPausable 
				&& action.isLaunched() && !action.isFinished()
				&& ((ActionPausable)action).isSuspendable();
	}
	@Override
	public boolean isSuspended() {
		Action action = _currentAction;
		if (action != null && action instanceof ActionPausable) {
			return ((ActionPausable)action).isSuspended();
		}
		return false;
	}

	@Override
	public boolean isSuspendable() { return isPausable(_currentAction); }


	@Override
	public void requestSuspend() {
		// Read once: the worker thread clears it when the series ends.
		Action action = _currentAction;
		if (isPausable(action))
			((ActionPausable)action).requestSuspend();
	}
	@Override
	public void requestResume() {
		Action action = _currentAction;
		if (isPausable(action))
			((ActionPausable)action).requestResume();
	}
	
	

	@Override
	public void launchAction() {
		_isLaunched = true;
		for (int i=0; i<_actions.size();i++)  {
			_currentAction = _actions.get(i);
			
			if (_currentAction.isVisible())
				_currentActionVisibleIndex++;
			
			this.fireProgress(_currentAction);
			try {
				_currentAction.launchAction();
			} catch (Throwable e) {
				Loggeur.log(e);
				break;
			}
			// Polls every 100 ms. An interrupt ends the wait and the series, and stays set.
			try {
				while ( !_currentAction.isFinished())
				{
					Thread.sleep(100);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
			Loggeur.log(Loggeur.FINER, "action end " + _currentAction.getActionName());
			// A stop coming from the action itself marks the whole series as stopped, so isStopped
			// reports it too.
			if (_currentAction instanceof ActionStoppable && ((ActionStoppable)_currentAction).isStopped()) {
				_requestStop = true;
				break;
			}
			if (_requestStop)
				break;
			// A failed result ends the series, and later actions are never launched.
			if (!_currentAction.isResultOK()) {
				Loggeur.log(Loggeur.FINE, "action KO "  + _currentAction.getActionName());

				break;
			}
		}
		// Cleared before marking finished, so suspend requests no longer reach the last action;
		// the null event then fills the global bar to its maximum.
		_currentAction = null;
		setFinished(true);
		fireProgress(null);
	}

	protected void setFinished(boolean finished) {
		this._isFinished = finished;
	}
	
	@Override
	public int getNbCPURequired() {
		// Actions run one at a time, so the requirement is the largest single need rather than the
		// sum, and 0 when no action declares one.
		int maxCPU = 0;
		for (Action proc : _actions) {
			if (proc instanceof ActionWithRessource)
				maxCPU = Math.max(maxCPU, ((ActionWithRessource)proc).getNbCPURequired());
		}
		return maxCPU;
	}


	@Override
	public void setProgressDisplayer(ProgressDisplayer displayer) {
		_progressDisplayerGlobal = displayer;
	}

	@Override
	public void fireProgress(Action action) {
		if (_progressDisplayerGlobal == null)
			return;
		
		if (action == null) {
			_progressDisplayerGlobal.setCurrentProgress(_progressDisplayerGlobal.getMaximumProgress());
			_progressDisplayerGlobal.setIndeterminate(false);
		return;
		}
		
		// Events from any action other than the current one are dropped, so a late update from an
		// earlier action cannot overwrite the display.
		if (_currentAction != action)
			return;
		
		ProgressingActionDisplayer currentActionDisplayer= _actionsDisplayers.get(action);
		
		boolean indeterminate = currentActionDisplayer.isIndeterminate();

		_progressDisplayerGlobal.setCurrentProgress(currentActionDisplayer.getCurrentProgress());
		_progressDisplayerGlobal.setMaximumProgress(currentActionDisplayer.getMaximumProgress());
		_progressDisplayerGlobal.setIndeterminate(indeterminate);

		StringBuffer sb = new StringBuffer();
		// With three visible actions and the second one running, the text starts with "2/3    "
		// and then that action's own text; when only one action is visible, the counter is left
		// out.
		if (_visibleActionCount > 1) {
			sb.append(_currentActionVisibleIndex);
			sb.append("/");
			sb.append(_visibleActionCount);
			sb.append("    ");
		}

		if (currentActionDisplayer.getDisplayString() != null) {
			sb.append(currentActionDisplayer.getDisplayString());
			sb.append("    ");
		}

		_progressDisplayerGlobal.setDisplayString(sb.toString());
	}

	private boolean _condToStart = true;

	@Override
	synchronized public boolean conditionToStart() {
		return _condToStart;	
	}

	@Override
	final public void setCondToStart(boolean startp) {
		_condToStart = startp;
	}

}
