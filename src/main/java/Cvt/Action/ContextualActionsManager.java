package Cvt.Action;

import Cvt.Appl;
import Cvt.ApplFrame;
import Cvt.Cmd.CmdGraphRemove;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * Builds the right-click menu of a selection of drawings: the selection gives a menu id, the id
 * a menu of named sub-menus and actions. A module gives its own manager through
 * {@link Document#createContextualActionsManager()}; this one offers what every document has.
 */
public class ContextualActionsManager {

	/** nothing selected: the page menu */
	public static final int SELECT_NONE = 0;
	/** some drawings selected */
	public static final int SELECT_GRAPHS = 1;

	public static final String ACTION_REMOVE = "remove"; //$NON-NLS-1$
	public static final String MENU_PAGE = "page"; //$NON-NLS-1$

	protected final Appl _appl;
	private final Map<String, Action> _actions = new HashMap<>();
	protected List<ToolGraph> _selection = List.of();

	public ContextualActionsManager(Appl appl) {
		_appl = appl;
	}

	/**
	 * @return the menu of the selection, its actions set to work on it
	 */
	public JPopupMenu getPopup(List<ToolGraph> selection) {
		_selection = selection;
		JPopupMenu popup = createPopup(getContextMenuID(selection));
		for (Action action : _actions.values()) {
			if (action instanceof ContextualGrifAbstractAction contextual) contextual.setSelection(selection);
		}
		return popup;
	}

	protected Integer getContextMenuID(List<ToolGraph> selection) {
		return selection.isEmpty() ? SELECT_NONE : SELECT_GRAPHS;
	}

	protected JPopupMenu createPopupMenu() {
		return new JPopupMenu();
	}

	protected JPopupMenu createPopup(Integer popupID) {
		JPopupMenu menu = createPopupMenu();
		if (popupID == SELECT_GRAPHS) {
			menu.add(getAction(ACTION_REMOVE));
			menu.addSeparator();
		}
		for (String key : ApplFrame.PAGE_ACTIONS) {
			if (getAction(key) != null) menu.add(getAction(key));
		}
		return menu;
	}

	/**
	 * @return the sub-menu of that id, null when unknown
	 */
	public JMenu createMenuItem(String menuID) {
		if (!MENU_PAGE.equals(menuID)) return null;
		JMenu menu = new JMenu(ResCvt.getString("MENU_PAGE")); //$NON-NLS-1$
		for (String key : ApplFrame.PAGE_ACTIONS) {
			if (getAction(key) != null) menu.add(getAction(key));
		}
		return menu;
	}

	/**
	 * @return the action of that name, made once by {@link #createAction(String)} or taken from
	 *         the main window
	 */
	public Action getAction(String name) {
		Action action = _actions.get(name);
		if (action == null) {
			action = createAction(name);
			if (action == null && _appl.getFrame() != null) action = _appl.getFrame().getActionMap().get(name);
			if (action != null) _actions.put(name, action);
		}
		return action;
	}

	/**
	 * @return the action of that name, null when this manager has none
	 */
	protected GrifAbstractAction createAction(String name) {
		if (ACTION_REMOVE.equals(name)) return new ContextualGrifAbstractAction("GLOBAL_REMOVE", ResIcon.getIcon("REMOVE")) { //$NON-NLS-1$ //$NON-NLS-2$
			@Override
			public void actionPerformed(Document doc, ActionEvent ae) {
				CmdGraphRemove cmd = new CmdGraphRemove(doc, _selection);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		};
		return null;
	}
}
