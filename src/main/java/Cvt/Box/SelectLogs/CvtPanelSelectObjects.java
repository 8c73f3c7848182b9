/*
 * A Swing panel that shows the graph manager's page structure as a filtered tree, where the user
 * picks graph objects and their logicals. doCreate builds the tree and a search field. copyToCtrl
 * then loads a fresh GraphicalTreeModel, expands every page and preselects the graphs passed in as
 * graphs or as logicals. copyFromCtrl reads the selection back into both lists. The isAllowed
 * predicate is used in three places: the LogicalFilter that hides rows, the preselection, and the
 * renderer that shades selectable rows. doCreate must run before copyToCtrl, and the graph manager
 * must be set before copyToCtrl.
 */
package Cvt.Box.SelectLogs;

import Cvt.Arbo.CvtTree;
import Cvt.Arbo.CvtTreeNode;
import Cvt.Arbo.GraphicalTreeModel;
import Cvt.Box.BoxDialogEXPanel;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.Swing.tree.CvtDefaultTreeFilter;
import Cvt.Util.Swing.tree.CvtTreeSearchFilterPanel;

import Util.Exception.DialogException;
import Util.LanguageChangeListener;
import Util.Swing.CvtJScrollPane;
import Util.Swing.GBC;
import Util.Swing.ICvtTabbedablePanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import lombok.Setter;

/**
 * Permet la selection d'un logique dans la structure graphique
 */
public class CvtPanelSelectObjects extends BoxDialogEXPanel implements ICvtTabbedablePanel, LanguageChangeListener {

	/** Gestionnaire de graphique */
	protected GraphManager		_grphMng;
	/** Arbo de l'application */
	protected CvtTree					_tree;
	/** modele pour l'arbre de l'application */
	protected GraphicalTreeModel _treeModel;
	/** Tableau de logical selectionnees */
	protected List<Logical>		_selectedLogicals;
	/** Tableau de toolGraph selectionnees */
	protected List<ToolGraph>		_selectedGrphs;
	/** AutoriseR la multi selection */
	protected boolean			_multiSelectionAllowed	= true;
	/**
	 * Decides which logicals may be picked, and the default accepts every one. Lombok generates
	 * the setter.
	 */
	@Setter
	protected Predicate<Logical> isAllowed				= log -> {return true;};

	/** Constructeur de la boite de dialogue.
	 * @param mng
	 */
	public CvtPanelSelectObjects(final GraphManager mng) {
		_grphMng = mng;
	}

	public CvtPanelSelectObjects() {
		// Leaves the manager null, so setGrphMng must be called before copyToCtrl, LogicalFilter
		// or the renderer dereference it.
		_grphMng = null;
	}

	@Override
	public void doCreate() {
		// The tree starts with no model because copyToCtrl installs the real one.
		_tree = new CvtTree(null);
		_tree.init();
		_tree.setCellRenderer(new CvtTreeNodeRenderer());
		// The mode is read only here, so setMultiSelectionAllowed affects the tree only if it is
		// called before doCreate.
		_tree.getSelectionModel().setSelectionMode(_multiSelectionAllowed ? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION : TreeSelectionModel.SINGLE_TREE_SELECTION);
		final CvtTreeSearchFilterPanel searchPanel = new CvtTreeSearchFilterPanel(_tree);
		searchPanel.doCreate();
		add(searchPanel, new GBC(0, 0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0).setInsets(0, 5, 2, 2));
		// The search panel sits in row 0 and only stretches horizontally, while the tree in row 1
		// takes all spare space.
		add(new CvtJScrollPane(_tree), new GBC(0, 1).setAnchor(GridBagConstraints.CENTER).setFill(GridBagConstraints.BOTH).setWeight(100, 100));
	}

	/**
	 * Has no effect on a tree already built by doCreate.
	 */
	public void setMultiSelectionAllowed(final boolean multiSelectionAllowed) {
		_multiSelectionAllowed = multiSelectionAllowed;
	}

	public void setSelectedLogical(final List<Logical> logs) {
		// Only read by copyToCtrl as the initial selection, and replaced by copyFromCtrl.
		_selectedLogicals = logs;
	}


	public void setSelectedGraph(final List<ToolGraph> tgs) {
		_selectedGrphs = tgs;
	}

	public void setGrphMng(final GraphManager grphMng) {
		_grphMng = grphMng;
	}


	public List<Logical> getSelectedLogicals() {
		return _selectedLogicals;
	}


	public List<ToolGraph> getSelectedGraphs() {
		return _selectedGrphs;
	}

	public void clearSelection() {
		// Requires doCreate to have run, otherwise _tree is null.
		_tree.clearSelection();
	}

	@Override
	public void copyToCtrl() {
		// The old selection is cleared before the model is replaced.
		_tree.clearSelection();
		// A new model is built on every call, so the tree reflects the manager's current pages and
		// graphs.
		_treeModel = new GraphicalTreeModel(_grphMng);
		_treeModel.setFilter(new LogicalFilter());
		_treeModel.reload();
		_tree.setModel(_treeModel);

		// on deplie toutes les pages
		for (final Page page : _grphMng.getPages()) {
			final TreeNode[] path = _treeModel.getPathToRoot(page);
			final TreePath tpath = new TreePath(path);
			_tree.expandPath(tpath);
		}

		// Collects the graphs to preselect: first those passed directly, then those resolved from
		// the passed logicals. A logical with no graph is skipped.
		final List<ToolGraph> tgs = new ArrayList<>();
		if (_selectedGrphs != null) {
			tgs.addAll(_selectedGrphs);
		}
		// Si un ou plusieurs logicals ont ete passes
		if (_selectedLogicals != null) {
			for (final Logical inputLog : _selectedLogicals) {
				final ToolGraph toolGraph = _grphMng.getMediator().getGraph(inputLog);
				if (toolGraph != null) {
					tgs.add(toolGraph);
				}
			}
		}

		// on selectionne les chemins des blocs autorises
		final ArrayList<TreePath> paths = new ArrayList<>();
		for (final ToolGraph toolGraph : tgs) {
			final Logical log = _grphMng.getDocument().getMediator().getLogical(toolGraph);
			// Only graphs whose logical exists and is rejected are skipped, while a graph with no
			// logical is still selected.
			if (log != null && !isAllowed.test(log)) {
				continue;
			}
			final TreeNode[] path = _treeModel.getPathToRoot(toolGraph);
			final TreePath tpath = new TreePath(path);
			paths.add(tpath);
		}
		// Replaces the whole selection, and an empty array leaves nothing selected.
		_tree.setSelectionPaths(paths.toArray(new TreePath[0]));

		if (!paths.isEmpty()) {
			// Scrolls only to the first path, so with several selections the later ones may stay
			// off screen.
			_tree.scrollPathToVisible(paths.get(0));
		}

	}

	@Override
	public void copyFromCtrl() throws DialogException {
		final List<CvtTreeNode> selecteds = _tree.getSelectedNodes();
		final List<ToolGraph> selectedGrphs = new ArrayList<>();
		final List<Logical> selectedLogs = new ArrayList<>();

		for (final CvtTreeNode cvtTreeNode : selecteds) {
			// Only graph nodes are accepted. Any other selected node, such as a page, throws
			// before the fields are assigned, so the previous lists stay intact.
			if (cvtTreeNode instanceof final ToolGraph tg) {
				selectedGrphs.add(tg);
				// A graph without a logical goes into the graph list only, so the two lists can
				// differ in length.
				final Logical log = _grphMng.getMediator().getLogical(tg);
				if (log != null) {
					selectedLogs.add(log);
				}
			} else {
				throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"), _tree);
			}
		}
		_selectedGrphs = selectedGrphs;
		_selectedLogicals = selectedLogs;
	}

	@Override
	public String getKeyTitle() {
		return "DLG_SELECT_GRAPHICAL_TREE";
	}

	@Override
	public String getTitle() {
		return ResCvt.getString(getKeyTitle());
	}

	@Override
	public Icon getIcon() {
		return ResIcon.getIcon("expand.gif");
	}

	@Override
	public void setEnabled(final boolean enabled) {
		// The model is reloaded only on a disabled-to-enabled transition, and only once copyToCtrl
		// has created it.
		final boolean old = isEnabled();
		super.setEnabled(enabled);
		if (isEnabled() && !old && _treeModel != null) {
			_treeModel.reload();
		}
	}

	/**
	 * A graph row passes only if it has a logical accepted by isAllowed. Any other node passes
	 * only if one of its children passes test, so a page with no allowed graph beneath it is
	 * hidden.
	 */
	protected class LogicalFilter extends CvtDefaultTreeFilter {
		@Override
		protected boolean matchFilterEx(final Object obj) {
			if (obj instanceof final ToolGraph tg) {
				final Logical log = _grphMng.getMediator().getLogical(tg);
				if (log == null) {
					return false;
				}
				return isAllowed.test(log);
			}
			if (obj instanceof TreeNode) {
				final Enumeration<? extends TreeNode> childrens = ((TreeNode)obj).children();
				// A node reporting no children cannot contain an allowed graph, so it is hidden.
				if (childrens == null) {
					return false;
				}
				while (childrens.hasMoreElements()) {
					final TreeNode c = childrens.nextElement();
					// Stops at the first child that passes; the remaining children are not
					// checked.
					if (test(c)) {
						return true;
					}
				}
			}
			return false;
		}

		@Override
		public boolean isUseFull() {
			return true;
		}

	}

	/**
	 * Identifie le renderer du CvtTree pour les CvtTreeNode
	 *
	 *
	 */
	protected class CvtTreeNodeRenderer extends DefaultTreeCellRenderer {
		/** Constructeur par defaut */
		public CvtTreeNodeRenderer() {
		}

		@Override
		public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean sel, final boolean expanded, final boolean leaf, final int row, final boolean focus) {
			final JLabel lbl = (JLabel)super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, focus);
			// The renderer is shared: a row fills its background only if it is an allowed graph.
			lbl.setOpaque(false);
			if (value instanceof CvtTreeNode) {
				lbl.setText(((CvtTreeNode)value).getDisplayedName());
				final Icon icon = ((CvtTreeNode)value).getDisplayedIcon();
				// A null icon keeps the default folder or leaf icon set by the superclass call.
				if (icon != null) {
					lbl.setIcon(icon);
				}
				if (value instanceof final ToolGraph tg) {
					final Logical log = _grphMng.getMediator().getLogical(tg);
					// Allowed graphs get a light gray background to mark them as selectable, unless
					// selected.
					if (log != null && isAllowed.test(log)) {
						lbl.setBackground(Color.LIGHT_GRAY);
						// A selected allowed row stays transparent so the selection highlight is
						// not covered by the gray fill.
						lbl.setOpaque(!sel);
					}
				}
			}
			return lbl;
		}

	}
}
