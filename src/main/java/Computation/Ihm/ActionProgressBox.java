/*
 * Modal dialog that runs an action on a new thread while the event thread waits in setVisible. The
 * action reports its progress through this box, whose setters queue the bar and label changes on
 * the event thread. When the action ends, the worker disposes the dialog, which makes DoModal
 * return the action's result.
 */
package Computation.Ihm;

import Cvt.Res.ResCvt;

import Util.Action.Action;
import Util.Action.ActionPausable;
import Util.Action.ActionStoppable;
import Util.Action.ProgressDisplayer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Modal box running an action on a worker thread: its progress, Stop and Pause/Resume when the
 * action allows them; it closes when the action ends.
 */
public class ActionProgressBox extends JDialog implements ProgressDisplayer {

	private final Action _action;
	private final JProgressBar _bar = new JProgressBar();
	private final JLabel _label = new JLabel(" ");
	private final JButton _pause = new JButton(ResCvt.getString("DLG_PAUSE"));

	public ActionProgressBox(Window owner, String title, Action action) {
		super(owner, title, ModalityType.APPLICATION_MODAL);
		_action = action;
		// The window's close button does nothing, so the box closes only when the action ends.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// Only pausable actions get a Pause button. After each request, its label is set from
		// isSuspended, so it reads Resume while the action is suspended.
		if (action instanceof ActionPausable p) {
			_pause.addActionListener(e -> {
				if (p.isSuspended()) p.requestResume();
				else p.requestSuspend();
				_pause.setText(ResCvt.getString(p.isSuspended() ? "DLG_RESUME" : "DLG_PAUSE"));
			});
			buttons.add(_pause);
		}
		// Stop only asks the action to stop; the box stays open until the action returns.
		if (action instanceof ActionStoppable s) {
			JButton stop = new JButton(ResCvt.getString("DLG_STOP"));
			stop.addActionListener(e -> s.requestStop());
			buttons.add(stop);
		}
		add(_label, BorderLayout.NORTH);
		add(_bar);
		add(buttons, BorderLayout.SOUTH);
		setSize(420, 130);
		setLocationRelativeTo(owner);
	}

	/** @return the result of the action, run while the box shows */
	public boolean DoModal() {
		// The displayer is set before the thread starts, so the first progress reports reach this
		// box.
		_action.setProgressDisplayer(this);
		new Thread(() -> {
			try {
				_action.launchAction();
			} finally {
				// Disposing in finally closes the box even when the action throws; without it the
				// modal setVisible below would never return.
				SwingUtilities.invokeLater(this::dispose);
			}
		}).start();
		// Blocks until the dispose queued by the worker, because the dialog is application-modal.
		setVisible(true);
		return _action.isResultOK();
	}

	private void update(Runnable r) {
		SwingUtilities.invokeLater(() -> {
			r.run();
			// After each change the Pause button is refreshed: it is enabled while the action can
			// be suspended or is suspended, and always disabled for an action that cannot pause.
			_pause.setEnabled(_action instanceof ActionPausable p && (p.isSuspendable() || p.isSuspended()));
		});
	}

	@Override
	public void setCurrentProgress(int progress) {
		update(() -> _bar.setValue(progress));
	}

	@Override
	public int getMaximumProgress() {
		// Reads the bar directly, so the value can lag behind a setMaximumProgress still waiting
		// on the event thread.
		return _bar.getMaximum();
	}

	@Override
	public void setMaximumProgress(int max) {
		update(() -> _bar.setMaximum(max));
	}

	@Override
	public void setIndeterminate(boolean indeterminate) {
		update(() -> _bar.setIndeterminate(indeterminate));
	}

	@Override
	public void setDisplayString(String text) {
		update(() -> _label.setText(text));
	}
}
