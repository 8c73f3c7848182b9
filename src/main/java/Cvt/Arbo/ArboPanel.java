package Cvt.Arbo;

import Cvt.Action.ContextualActionsManager;
import Cvt.Action.ContextualGrifAbstractAction;
import Cvt.Document;
import Cvt.Graphic.GraphEvent;
import Cvt.Graphic.GraphListener;
import Cvt.Graphic.Group;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Util.Swing.tree.CvtTreeSearchFilterPanel;

import Util.Swing.CvtJScrollPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JPanel;

/**
 * The tree of the pages of the current document and of their drawings, kept in step with them:
 * Enter or a double click shows the page or the drawing, Delete takes the drawings off.
 */
public class ArboPanel extends JPanel implements GraphListener {

	private Document _doc;
	private GraphicalTreeModel _model;
	private final CvtTree _tree = new CvtTree() {
		@Override
		protected void deleteSelection() {
			List<ToolGraph> graphs = getSelectedNodes().stream().filter(ToolGraph.class::isInstance).map(ToolGraph.class::cast).toList();
			if (graphs.isEmpty() || !(_doc.getContextualActionsManager().getAction(ContextualActionsManager.ACTION_REMOVE) instanceof ContextualGrifAbstractAction remove)) return;
			remove.setSelection(graphs);
			remove.actionPerformed(_doc, null);
		}

		@Override
		protected void editSelection() {
			showNode(getSelectedNode());
		}
	};

	public ArboPanel() {
		super(new BorderLayout());
		_tree.init();
		CvtTreeSearchFilterPanel search = new CvtTreeSearchFilterPanel(_tree);
		search.doCreate();
		add(search, BorderLayout.NORTH);
		add(new CvtJScrollPane(_tree), BorderLayout.CENTER);
		setPreferredSize(new Dimension(220, 400));
		setMinimumSize(new Dimension(180, 100));
	}

	public CvtTree getTree() {
		return _tree;
	}

	/**
	 * Shows the tree of <code>doc</code>, read-only when the document is.
	 */
	public void setDocument(Document doc) {
		_tree.setAllowModifications(!doc.isReadOnly());
		if (doc == _doc) {
			_tree.repaint();
			return;
		}
		if (_doc != null) _doc.getGraphicManager().removeGraphListener(this);
		_doc = doc;
		_model = new GraphicalTreeModel(doc.getGraphicManager());
		_tree.setModel(_model);
		doc.getGraphicManager().addGraphListener(this);
		_tree.expandAll();
	}

	public void refreshTreeUI() {
		_tree.refreshUI();
		reload();
	}

	private void reload() {
		_model.reload();
		_tree.expandAll();
	}

	/**
	 * Makes the page of the node current and selects the drawing (or the group holding it).
	 */
	void showNode(CvtTreeNode node) {
		ToolGraph graph = node instanceof ToolGraph g ? g : null;
		Page page = graph != null ? graph.getPage() : node instanceof Page p ? p : null;
		while (page instanceof Group group) {
			graph = group.getToolGroup();
			page = graph.getPage();
		}
		if (page == null) return;
		_doc.setCurrentPage(page);
		_doc.getGraphicManager().setSelection(graph == null ? List.of() : List.of(graph));
	}

	@Override
	public void addGraph(GraphEvent evt) {
		reload();
	}

	@Override
	public void removeGraph(GraphEvent evt) {
		reload();
	}

	@Override
	public void pageChange(GraphEvent evt) {
		reload();
	}
}
