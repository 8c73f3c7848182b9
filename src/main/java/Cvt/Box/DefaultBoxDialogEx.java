/*
 * Wraps any component in a dialog. When the component is a BoxDialogEXPanel, the dialog forwards
 * to it its build, fill, write-back and closing steps, so the panel supplies the form and the
 * dialog the window around it.
 */
package Cvt.Box;

import Util.BoxDialog.BoxDialogEX;
import Util.Exception.DialogException;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Modal OK/Cancel dialog around a panel; a {@link BoxDialogEXPanel} gets its life cycle run.
 */
public class DefaultBoxDialogEx extends BoxDialogEX {

	private final JComponent _panel;
	private boolean _panelAlreadyConstructed;

	public DefaultBoxDialogEx(Window owner, JComponent panel) {
		super(owner);
		_panel = panel;
	}

	public JComponent getPanel() {
		return _panel;
	}

	/**
	 * @param constructed true when the panel is already built and must not be built again
	 */
	public void setPanelAlreadyConstructed(boolean constructed) {
		_panelAlreadyConstructed = constructed;
	}

	@Override
	protected void doCreate() {
		// Skipping doCreate lets a panel that was built once be shown in a new dialog without
		// adding its controls twice.
		if (_panel instanceof BoxDialogEXPanel && !_panelAlreadyConstructed) {
			((BoxDialogEXPanel) _panel).doCreate();
		}
		if (_panel instanceof BoxDialogEXPanel && ((BoxDialogEXPanel) _panel).getTitle() != null) {
			setTitle(((BoxDialogEXPanel) _panel).getTitle());
		}
		JPanel content = new JPanel(new BorderLayout());
		content.add(_panel, BorderLayout.CENTER);
		classicInit(content);
	}

	@Override
	protected void copyToCtrl() {
		if (_panel instanceof BoxDialogEXPanel) ((BoxDialogEXPanel) _panel).copyToCtrl();
	}

	@Override
	protected void copyFromCtrl() throws DialogException {
		if (_panel instanceof BoxDialogEXPanel) ((BoxDialogEXPanel) _panel).copyFromCtrl();
	}

	@Override
	public void setVisible(boolean visible) {
		// onClosing runs only when a shown dialog is hidden, so a second hide does not call it
		// again.
		if (!visible && isVisible() && _panel instanceof BoxDialogEXPanel) ((BoxDialogEXPanel) _panel).onClosing();
		super.setVisible(visible);
	}
}
