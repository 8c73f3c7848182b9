/*
 * Series of actions that, after it runs, passes itself to its result displayer. This happens only
 * when a displayer is set, the series ended well, it was not stopped and a display is present.
 */
package Computation.Ihm;

import Computation.ResultDisplayer;

import Cvt.Appl;

import Util.Action.ActionContainerSeries;

import java.awt.GraphicsEnvironment;

import javax.swing.SwingUtilities;

/**
 * A series of actions that shows its results through its displayer once it has run well.
 */
public class ActionContainerSeriesWithResultDisplayer extends ActionContainerSeries {

	private ResultDisplayer _displayer;

	public ActionContainerSeriesWithResultDisplayer(String name) {
		super(name);
	}

	public void setResultDisplayer(ResultDisplayer displayer) {
		_displayer = displayer;
	}

	@Override
	public void launchAction() {
		super.launchAction();
		if (_displayer != null && isResultOK() && !isStopped() && !GraphicsEnvironment.isHeadless()) {
			// The call is queued on the event thread because the series may run on a worker
			// thread, as it does inside ActionProgressBox. The parent is the application frame, or
			// null when there is no application.
			SwingUtilities.invokeLater(() -> _displayer.showResult(Appl.getAppl() == null ? null : Appl.getAppl().getFrame(), this));
		}
	}
}
