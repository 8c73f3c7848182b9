/*
 * Builds a Swing tree component with a shared set of named actions (expand, collapse, refresh,
 * delete, properties) that feed both keyboard bindings and a right-click popup. init() wires
 * everything in order: renderer, mouse listener, actions, key bindings, popup, then a selection
 * listener that re-enables actions on each selection change. Editing and deletion are hooks
 * (defaultAction, editSelection, deleteSelection, fillPopup, isPopupDynamic, canModifyModel) for
 * subclasses to override; here they do nothing or give defaults. Any exception raised while Swing
 * processes an event is caught and answered by reloading the model.
 */
package Cvt.Arbo;

import Cvt.Action.GrifAbstractAction;
import Cvt.Action.GrifActionMap;
import Cvt.Launcher.GRIFSetup;
import Cvt.Res.ResIcon;

import Util.Event.CvtEvent;
import Util.Logging.Loggeur;
import Util.Txt.TextWrapper;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CvtTree extends JTree
{
	protected static final String ACTION_EXPAND = "ACTION_EXPAND";
	protected static final String ACTION_COLLAPSE = "ACTION_COLLAPSE";
	protected static final String ACTION_REFRESH = "ACTION_REFRESH";
	protected static final String ACTION_DEL = "ACTION_DEL";
	protected static final String ACTION_ENTER = "ACTION_ENTER";

	/**
	 * Keyed by the ACTION_* constants; createAction fills it, and updateAction, fillPopup and
	 * refreshUI read it back.
	 */
	protected final Map<String, GrifAbstractAction> _actionsMap = new HashMap<String, GrifAbstractAction>();

	public CvtTree()
	{
		this(null);
	}

	public CvtTree(TreeModel model)
	{
		super(model);
		// getModel() casts to DefaultTreeModel, so any other model type would fail there with a
		// ClassCastException.
		assert(model==null || model instanceof DefaultTreeModel);
	}

	public void init()
	{
		// Row height 0 lets the renderer size each row itself, and the large-model flag suits that
		// variable sizing.
		setLargeModel(true);
		ToolTipManager.sharedInstance().registerComponent(this);
		setCellRenderer(createRenderer());
		addMouseListener(new CvtTreeMouseListener());
		// Must run before the key bindings and refreshPopup, because fillPopup calls addTo on map
		// entries without a null check.
		createAction();
        setRowHeight(0);

		InputMap imap = getInputMap(JComponent.WHEN_FOCUSED);
		ActionMap amap = getActionMap();
		GrifActionMap.addActionKeys(_actionsMap, imap, amap);

		refreshPopup();

		addTreeSelectionListener(createTreeSelectionListener());
	}

	protected TreeSelectionListener createTreeSelectionListener()
	{
		return
			e -> {
				// The popup is rebuilt on selection changes only when a subclass makes it dynamic;
				// otherwise the one built in init is kept.
				if(isPopupDynamic())
					refreshPopup();
				updateAction();				
			};
	}

	private void refreshPopup()
	{
		JPopupMenu popupMenu = new JPopupMenu();
		fillPopup(popupMenu);
		setComponentPopupMenu(popupMenu);
	}

	protected DefaultTreeCellRenderer createRenderer()
	{
		return new CvtTreeCellRenderer();
	}

	protected boolean verifyLoop(CvtTreeNode treeNode)
	{
		return true;
	}

	// start getter

	@Override
	public DefaultTreeModel getModel()
	{
		return (DefaultTreeModel) super.getModel();
	}

	/**
	 * Builds the path from the model root down to node, for use with expand, collapse or select
	 * calls.
	 */
	public TreePath getPath(TreeNode node)
	{
		return new TreePath(getModel().getPathToRoot(node));
	}

	public CvtTreeNode getNode(TreePath path)
	{
		return (CvtTreeNode) path.getLastPathComponent();
	}

	public CvtTreeNode getRoot()
	{
		return (CvtTreeNode) getModel().getRoot();
	}

	public List<CvtTreeNode> getSelectedNodes()
	{
		List<CvtTreeNode> list = new ArrayList<CvtTreeNode>();
		TreePath[] paths = getSelectionPaths();
		if(paths != null)
		{
			for(int i = 0; i < paths.length; i++)
			{
				list.add((CvtTreeNode) (paths[i]).getLastPathComponent());
			}
		}
		return list;
	}

	/**
	 * Gives null unless exactly one node is selected; with two selected, or none, the answer is
	 * null.
	 */
	public CvtTreeNode getSelectedNode()
	{
		List<CvtTreeNode> list = getSelectedNodes();
		if(list.size() == 1)
			return list.get(0);
		return null;
	}

	@Override
	public String getToolTipText(MouseEvent e)
	{
		Point p = e.getPoint();
		int selRow = getRowForLocation(p.x, p.y);
		// getRowForLocation gives -1 when the pointer is over no row, and then the default tooltip
		// is used.
		if(selRow != -1)
		{
			TreePath path = getPathForRow(selRow);
			if(path != null)
			{
				CvtTreeNode node = getNode(path);
				if(null != node && node.getToolTip(e) != null)
					return TextWrapper.wrapToHtml(node.getToolTip(e), 40);
			}
		}
		return super.getToolTipText(e);
	}

	// end getter

	/** refresh des specificites du UI. */
	public void refreshUI()
	{
		// Entries may hold null values, so each one is checked before its UI is refreshed and its
		// button text removed.
		for(Map.Entry<String, GrifAbstractAction> entry : _actionsMap.entrySet())
		{
			GrifAbstractAction action = entry.getValue();
			if(null != action)
			{
				action.refreshUI();
				action.deleteTextButtons();
			}
		}
	}

	protected void expandRecursiv(TreeNode treeNode, final int max)
	{
		CvtTreeUtil.expandRecursiv(this, treeNode, max);
	}

	protected void collpaseRecursiv(TreeNode treeNode)
	{
		CvtTreeUtil.collpaseRecursiv(this, treeNode);
	}

	protected void createAction()
	{
		_actionsMap.put(ACTION_EXPAND, new GrifAbstractAction("GLOBAL_EXPAND", ResIcon.getIcon("expand.gif"), null)
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// SelectedPaths : ensemble des chemins selectionnes
					TreePath[] s = getSelectionPaths();
					if(s == null)
						return;
					for(int i = 0; i < s.length; i++)
					{
						CvtTreeNode node = getNode(s[i]);
						// verifyLoop lets a subclass skip a node; the base version accepts every
						// node.
						if(verifyLoop(node))
							expandRecursiv(node, 0);
					}
				}
			});
		_actionsMap.put(ACTION_COLLAPSE, new GrifAbstractAction("GLOBAL_COLLAPSE", ResIcon.getIcon("collapse.gif"), null)
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// SelectedPaths : ensemble des chemins selectionnes
					TreePath[] s = getSelectionPaths();
					if(s == null)
						return;
					for(int i = 0; i < s.length; i++)
					{
						CvtTreeNode node = getNode(s[i]);
						if(verifyLoop(node))
							collpaseRecursiv(node);
					}
				}
			});
		_actionsMap.put(ACTION_REFRESH, new GrifAbstractAction("GLOBAL_REFRESH", ResIcon.getIcon("REFRESH"), null)
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// Reloading fires a structure change from the root, so every node is redrawn
					// from the model.
					getModel().reload();
				}
			});
		// Bound to the Delete key; the action does nothing unless canModifyModel allows changes.
		_actionsMap.put(ACTION_DEL, new GrifAbstractAction("GLOBAL_REMOVE", ResIcon.getIcon("REMOVE"), KeyStroke.getKeyStroke("DELETE"))
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					if(canModifyModel())
						deleteSelection();
				}
			});
		// Bound to Enter; it runs defaultAction, which edits the selection by default.
		_actionsMap.put(ACTION_ENTER, new GrifAbstractAction("GLOBAL_PROPERTIES", ResIcon.getIcon("Global.Edit"), KeyStroke.getKeyStroke("ENTER"))
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					if(canModifyModel())
						defaultAction();
				}
			});
	}

	protected void updateAction()
	{
		boolean nodeWithChild = false;
		List<CvtTreeNode> nodes = getSelectedNodes();
		for(CvtTreeNode cvtTreeNode : nodes)
		{
			// One selected node with children is enough to enable expand and collapse for the
			// whole selection.
			if(cvtTreeNode.getChildCount() > 0)
			{
				nodeWithChild = true;
				break;
			}
		}

		if(null != _actionsMap.get(ACTION_EXPAND))
			_actionsMap.get(ACTION_EXPAND).setEnabled(nodeWithChild);
		if(null != _actionsMap.get(ACTION_COLLAPSE))
			_actionsMap.get(ACTION_COLLAPSE).setEnabled(nodeWithChild);
		if(null != _actionsMap.get(ACTION_REFRESH))
			_actionsMap.get(ACTION_REFRESH).setEnabled(true);

		boolean selection = canModifyModel() && !nodes.isEmpty();
		if(null != _actionsMap.get(ACTION_DEL))
			_actionsMap.get(ACTION_DEL).setEnabled(selection && !nodeWithChild);
		if(null != _actionsMap.get(ACTION_ENTER))
			_actionsMap.get(ACTION_ENTER).setEnabled(selection);
	}

	// can be overload by derived classes
	protected boolean canModifyModel()
	{
		// _allowModifications can be change with setAllowModifications(boolean)
		return _allowModifications;
	}

	/**
	 * Defaults to true, so a new tree allows deletion and editing until
	 * setAllowModifications(false) is called.
	 */
	protected boolean _allowModifications = true;

	public void setAllowModifications(boolean allowModifications)
	{
		_allowModifications = allowModifications;
	}

	/**
	 * @return si true alors seules les feuilles sont editees par un click, sinon tous les noeuds
	 */
	protected boolean editOnlyLeafOnDbleClick()
	{
		return true;
	}

	private class CvtTreeMouseListener extends MouseAdapter
	{
		@Override
		public void mouseClicked(MouseEvent e)
		{
			List<CvtTreeNode> nodes = getSelectedNodes();

			if(canModifyModel() && nodes.size() == 1)
			{
				CvtTreeNode newSelectedNode = nodes.get(0);
				// Editing a parent node is possible only when a subclass overrides
				// editOnlyLeafOnDbleClick to return false.
				boolean editNode = newSelectedNode.getChildCount() == 0 || !editOnlyLeafOnDbleClick();// le noeud doit etre une feuille

				editNode &= !CvtEvent.isRightClic(e) && !CvtEvent.isPopupTrigger(e);
				// simple click en mode tablette, sinon double click
				boolean tabletMode = Boolean.parseBoolean(String.valueOf(GRIFSetup.getInstance().getProperties().get("Options." + "TabletMode")));
				// In tablet mode a single click edits; otherwise exactly two clicks are needed, so
				// a triple click does nothing.
				editNode &= e.getClickCount() == (tabletMode ? 1 : 2);
				if(editNode)
					defaultAction();
			}
		}
	}

	/**
	 * Reached both from the Enter action and from the edit click; subclasses override it or
	 * editSelection.
	 */
	protected void defaultAction()
	{
		editSelection();
	}

	protected void deleteSelection()
	{
	}

	protected void editSelection()
	{
	}

	protected boolean isPopupDynamic()
	{
		return false;
	}

	protected void fillPopup(JPopupMenu popup)
	{
		// Only expand, collapse and refresh go in the base popup; delete and properties are left
		// for subclasses to add.
		_actionsMap.get(ACTION_EXPAND).addTo(popup);
		_actionsMap.get(ACTION_COLLAPSE).addTo(popup);

		_actionsMap.get(ACTION_REFRESH).addTo(popup);
	}

	public List<GrifAbstractAction> getActionsForButtons()
	{
		// Gives a fresh empty list each call, so this base tree supplies no toolbar buttons.
		return new ArrayList<GrifAbstractAction>();
	}

	public GrifAbstractAction getAction(String key)
	{
		return _actionsMap.get(key);
	}

	@Override
	protected void processEvent(AWTEvent e)
	{
		try
		{
			super.processEvent(e);
		}
		catch(Exception e2)
		{
			// After an exception the model is reloaded to redraw the tree from its data, and the
			// trace is logged only at FINEST level.
			getModel().reload();
			Loggeur.log(Loggeur.WARNING, getClass() + " processEvent() error => reload");
			Loggeur.log(Loggeur.FINEST, e2);
		}
	}

	public Window getParentWindow()
	{
		// Gives null when the tree is not yet placed inside any window.
		return (Window) SwingUtilities.getAncestorOfClass(Window.class, this);
	}

    public void expandAll()
    {
        // getRowCount is read again on each pass, so rows revealed by expanding row i are reached
        // later in the same loop and the whole tree ends up open.
        for (int i = 0; i < getRowCount(); i++) 
        {
            expandRow(i);
        }
    }
}
