/*
 * Runs series containers of actions and checks that nested series are flattened into their leaf
 * actions, that the steps show an "i/N" text on a shared displayer, that the run ends at the first
 * failing leaf, and that stops travel both ways between a series and its leaves. Step is a fake
 * leaf that reports progress on its own displayer and returns a fixed result. The anonymous
 * displayer writes into the test's fields, so the assertions can read every text shown and the
 * last progress set.
 */
package Util.Action;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A series of actions: flattened leaves, the "i/N" progress, stop, failure. */
class ActionContainerSeriesTest {

	/**
	 * Leaf whose result is fixed at construction; requestStop only sets a flag, so a test can set
	 * _stopped itself to act as a leaf that stopped on its own.
	 */
	static class Step extends ActionAdapter implements ActionStoppable {
		final boolean _ok;
		boolean _stopped;

		Step(String name, boolean ok) {
			super(name);
			_ok = ok;
		}

		@Override
		protected boolean doAction() {
			// The first test expects the global displayer to end with a current progress of 8, not
			// this raw 4, so these values are not passed straight through to it.
			_displayer.setMaximumProgress(8);
			_displayer.setCurrentProgress(4);
			return _ok;
		}

		@Override
		public void requestStop() {
			_stopped = true;
		}

		@Override
		public boolean isStopped() {
			return _stopped;
		}
	}

	/**
	 * Receives every display string in order; _current keeps only the last current progress.
	 */
	final List<String> _shown = new ArrayList<>();
	int _current;
	final ProgressDisplayer _global = new ProgressDisplayer() {
		int _max;

		public void setCurrentProgress(int progress) {
			_current = progress;
		}

		public int getMaximumProgress() {
			return _max;
		}

		public void setMaximumProgress(int max) {
			_max = max;
		}

		public void setIndeterminate(boolean indeterminate) {
		}

		public void setDisplayString(String text) {
			_shown.add(text);
		}
	};

	@Test
	void leavesRunInOrderShowingTheVisibleStepUntilTheFirstFailure() {
		// N counts the entries at the top of the series: inner, fail and last make 3, so a and
		// hidden both show index 1 while fail shows 2.
		Step a = new Step("a", true), hidden = new Step("hidden", true), fail = new Step("fail", false), last = new Step("last", true);
		hidden.setVisible(false);
		ActionContainerSeries inner = new ActionContainerSeries("inner");
		inner.addAction(a);
		inner.addAction(hidden);
		ActionContainerSeries series = new ActionContainerSeries("series");
		series.addAction(inner);
		series.addAction(fail);
		series.addAction(last);
		series.setProgressDisplayer(_global);
		series.launchAction();
		// getActions returns the four leaves in insertion order, with the nested series flattened
		// away.
		assertEquals(List.of(a, hidden, fail, last), series.getActions());
		// containsAll rather than equality, because other texts may be shown as well; the recorded
		// list is the failure message.
		assertTrue(_shown.containsAll(List.of("1/3    a    ", "1/3    hidden    ", "2/3    fail    ")), _shown.toString());
		assertEquals(8, _current);
		// fail returns false, so the series result is false and last is never launched.
		assertFalse(series.isResultOK() || last.isLaunched());
		// A failure leaves the series finished but not stopped.
		assertTrue(series.isFinished() && !series.isStopped());
	}

	@Test
	void stoppingReachesTheUnfinishedLeavesAndAStoppedLeafStopsTheSeries() {
		// running stops itself during doAction and still returns true, yet the series counts as
		// stopped, next is never launched and the result is not OK.
		Step done = new Step("done", true), running = new Step("running", true) {
			@Override
			protected boolean doAction() {
				_stopped = true;
				return true;
			}
		}, next = new Step("next", true);
		ActionContainerSeries series = new ActionContainerSeries("series");
		series.addAction(done);
		series.addAction(running);
		series.addAction(next);
		series.launchAction();
		assertTrue(series.isStopped() && !next.isLaunched() && !series.isResultOK());
		// A series that was never launched passes requestStop on to its unfinished leaf.
		ActionContainerSeries idle = new ActionContainerSeries("idle");
		Step waiting = new Step("waiting", true);
		idle.addAction(waiting);
		idle.requestStop();
		assertTrue(idle.isStopped() && waiting.isStopped());
		// A stopped series is expected to need zero CPUs.
		assertEquals(0, idle.getNbCPURequired());
	}
}
