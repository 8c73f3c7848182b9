package Cvt.Action;

import Cvt.Res.ResCvt;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * An action whose name and tool tip are the text of a resource key, with an optional icon and
 * accelerator.
 */
public abstract class GrifAbstractAction extends AbstractAction {

	protected final String _resKey;
	private final List<AbstractButton> _buttons = new ArrayList<>();

	public GrifAbstractAction(String resKey, Icon icon, KeyStroke accelerator) {
		_resKey = resKey;
		putValue(SMALL_ICON, icon);
		putValue(ACCELERATOR_KEY, accelerator);
		refreshUI();
	}

	/**
	 * Reads the texts again (after a change of language).
	 */
	public void refreshUI() {
		putValue(NAME, ResCvt.getString(_resKey));
		putValue(SHORT_DESCRIPTION, ResCvt.getString(_resKey));
	}

	/**
	 * Leaves only the icon on the tool-bar buttons of the action.
	 */
	public void deleteTextButtons() {
		_buttons.forEach(b -> b.setHideActionText(true));
	}

	public void addTo(JPopupMenu popup) {
		popup.add(this);
	}

	public void addTo(JToolBar toolBar) {
		_buttons.add(toolBar.add(this));
	}
}
