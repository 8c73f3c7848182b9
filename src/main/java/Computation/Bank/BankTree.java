/*
 * Shows a result bank as a Swing tree and turns the user's selection into undoable commands on the
 * application's Document. createAction fills the inherited _actionsMap with load, rename, add,
 * duplicate, compute, clear, display and export actions. Each selection change and each model
 * event runs updateSelectionActions. That method picks the popup to show, and updateAction then
 * enables or disables every action from the type and state of the selected nodes. Actions that
 * change data build a command, run it with firstdo, then register it with addCommandUndo, so the
 * Document's undo history holds the change.
 */
package Computation.Bank;

import Computation.Batch.CmdManualBatchLaunch;
import Computation.Case.CaseAnalysis;
import Computation.ComputeManager;
import Computation.EngineManager;
import Computation.Export.BankTreeExportActionCreator;
import Computation.Export.ResultExportActionCreator;
import Computation.Ihm.LoadCasesBoxWaiting;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Arbo.CvtTree;
import Cvt.Arbo.CvtTreeNode;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdArrayFailable;
import Cvt.Cmd.CmdCompute;
import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;

import Util.Swing.CvtOptionPane;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class BankTree extends CvtTree {

	
	/**
	 * Keys under which this class stores its own actions in _actionsMap; the other keys it reads,
	 * such as "ACTION_DEL", "ACTION_REFRESH" or the export keys, must already be put there by the
	 * base class or the export action creator, or get returns null.
	 */
	protected static final String ACTION_LOAD_ALL = "ACTION_LOAD_ALL";
	protected static final String ACTION_LOAD_SELECTION = "ACTION_LOAD_SELECTION";
	protected static final String ACTION_RENAME = "ACTION_RENAME";
	protected static final String ACTION_DISPLAY_RESULT = "ACTION_DISPLAY_RESULT";
	protected static final String ACTION_ADD_CA = "ACTION_ADD_CA";

	protected static final String ACTION_DUPLICATE = "ACTION_DUPLICATE";
	protected static final String ACTION_CONFIG_AND_COMPUTE = "ACTION_CONFIG_AND_COMPUTE";
	protected static final String ACTION_COMPUTE = "ACTION_COMPUTE";
	protected static final String ACTION_CLEAR = "ACTION_CLEAR";
	protected static final String ACTION_SWITCH_DISPLAYED_CASE = "ACTION_SWITCH_DISPLAYED_CASE";

	/**
	 * Source of the Document that every command is built on; getDoc returns null while this is
	 * null.
	 */
	protected transient Appl _appl;

	/**
	 * Created on first use by getExportActionCreator, so a subclass override of
	 * createExportActionCreator is in place before it is called.
	 */
	private transient ResultExportActionCreator _exportActionCreator = null;
	/**
	 * Normal context menu, captured in init from whatever the base class installed.
	 */
	private JPopupMenu popupMenu;
	/**
	 * Menu with a single disabled italic item, shown instead of popupMenu while any selected node
	 * is computing.
	 */
	private JPopupMenu popupMenuComputing;

	public BankTree(final Appl appl) {

		// Starts from an empty BankTreeModel; the bank root is looked up later through
		// getModel().getRoot().
		this(appl, new BankTreeModel());
	}

	public BankTree(final Appl appl, final BankTreeModel model) {

		super(model);

		// Checked only when assertions are enabled; without them a null appl makes getDoc return
		// null and most actions return early.
		assert appl != null;
		_appl = appl;
	}

	@Override
	public void init() {

		super.init();
		// Must come after super.init so the base popup exists before it is kept as the normal
		// menu.
		popupMenu = getComponentPopupMenu();
		popupMenuComputing = refreshPopupComputing();
		// Any model change can change a node's computing, loaded or result state without changing
		// the selection, so every event kind re-evaluates the popup and the action states.
		getModel().addTreeModelListener(new TreeModelListener() {
			@Override
			public void treeNodesChanged(TreeModelEvent e) {
				updateSelectionActions();
			}
			@Override
			public void treeNodesInserted(TreeModelEvent e) {
				updateSelectionActions();
			}
			@Override
			public void treeNodesRemoved(TreeModelEvent e) {
				updateSelectionActions();
			}
			@Override
			public void treeStructureChanged(TreeModelEvent e) {
				updateSelectionActions();
			}
		});
	}
	
	
	@Override
	public void refreshUI() {
		super.refreshUI();
		// The computing popup is built again so its label is read from ResCvt again; the action
		// states are then recomputed for the current selection.
		popupMenuComputing = refreshPopupComputing();
		updateSelectionActions();
	}

	private JPopupMenu refreshPopupComputing() {
		JPopupMenu popupMenuComputing;
		popupMenuComputing = new JPopupMenu();
		final JMenuItem item = popupMenuComputing
				.add(ResCvt.getString("DLG_ACTION_UNAVAILABLE_COMPUTING"));
		item.setFont(item.getFont().deriveFont(Font.ITALIC));
		item.setEnabled(false);
		return popupMenuComputing;
	}
	
	
	/**
	 * Each selection change goes through the same path as model changes, so popup and action
	 * states stay consistent.
	 */
	@Override
	protected TreeSelectionListener createTreeSelectionListener() {
		return e -> updateSelectionActions();
	}

	/**
	 * Selection within the tree has changed (single or multiple entries).
	 */
	private void updateSelectionActions() {
		// With no bank at the root there is nothing to act on, so the popup is removed and
		// updateAction is not reached.
		if(getBank()==null) {
			setComponentPopupMenu(null);
			return;
		}
		List<CvtTreeNode> _selection = getSelectedNodes();
		// One computing node is enough: selecting two cases where only one is computing still
		// shows the computing popup.
		boolean computingNode = _selection.stream().anyMatch(n->{
			return n instanceof BankNode bn && bn.isComputing();});
		if (computingNode) {
			setComponentPopupMenu(popupMenuComputing);
		} else {
			setComponentPopupMenu(popupMenu);
		}
		updateAction();
	}

	/**
	 * Returns the selected CaseAnalysis, or null if nothing is selected or the
	 * selected node is not a CaseAnalysis
	 */
	public CaseAnalysis getSelectedCA() {
		// Every selected node is assumed to be a BankNode; when several nodes are selected only
		// the one returned by getSelectedNode is checked.
		CvtTreeNode node = getSelectedNode();
		if(node == null) {
			return null;
		}
		BankNode bankNode=(BankNode) node;
		int nodeType=bankNode.getObjectType();
		if (nodeType == BankNode.TYPE_CASE_ANALYSIS) {
			return (CaseAnalysis)bankNode;
		}
		return null;
	}
	
	/**
	 * Select the ca in the tree
	 * @param ca The CaseAnalysis to select
	 */
	public void selectCa(CaseAnalysis ca) {
		// Searches from the model root; if the case is not found the current selection is left
		// unchanged.
		TreeModel model=getModel();
		Object root = model.getRoot();
		TreePath path=findPathForCa(model,root,ca);
		if(path!=null) {
			setSelectionPath(path);
			scrollPathToVisible(path);
		}
	}
	
	/**
	 * Depth-first, parent before children; the first case found that equals ca wins, and its path
	 * is rebuilt from parent links rather than from the search.
	 */
	private TreePath findPathForCa(TreeModel model,Object node,CaseAnalysis ca) {
		if(node instanceof BankNode bankNode) {
			if(bankNode.getObjectType() == BankNode.TYPE_CASE_ANALYSIS) {
				if(bankNode.equals(ca)) {
					return buildTreePath(bankNode);
				}
			}
		}
		int childCount = model.getChildCount(node);
		for(int i=0;i<childCount;i++) {
			Object child=model.getChild(node, i);
			TreePath path=findPathForCa(model,child,ca);
			if(path!=null) { return path;}
		}
		return null;
	}
	
	
	/**
	 * Reconstruit le TreePath complet d'un TreeNode en remontant vers la racine
	 */
	private TreePath buildTreePath(TreeNode node) {
	    // Walks up parent links and inserts each node at the front, so for root, directory and
	    // case the array is ordered root, directory, case as TreePath expects.
	    List<TreeNode> path = new ArrayList<>();
	    while (node != null) {
	        path.add(0, node); // Add at the beginning
	        node = node.getParent();
	    }
	    return new TreePath(path.toArray());
	}

	
	

	/**
	 * Collecte les CaseAnalysis des noeuds sélectionnés et de leurs enfants
	 * (seulement celles chargées si loaded)
	 */
	protected List<CaseAnalysis> getSelectedCAs(boolean loaded) {
		// A null predicate keeps every case; with loaded set only cases whose isLoaded is true are
		// kept. An empty or null selection gives an empty list.
		List<CaseAnalysis> cases = new ArrayList<>();
		List<CvtTreeNode> selection = getSelectedNodes();
		if (selection == null || selection.isEmpty()) {
			return cases;
		}
		selection.forEach(n -> getCARec(cases, n,
				loaded ? (ca -> { return ca.isLoaded(); }) : null));
		return cases;
	}

	/**
	 * Parcourt récursivement tous les enfants d'un noeud et collecte les
	 * CaseAnalysis
	 */
	private void getCARec(List<CaseAnalysis> cases, CvtTreeNode parent,
			Predicate<CaseAnalysis> predicate) {

		// The node itself is tested before its children, so cases come out in depth-first order
		// under each selected node.
		if (parent instanceof CaseAnalysis ca
				&& (predicate == null || predicate.test(ca))) {
			cases.add(ca);
		}

		for (int i = 0; i < parent.getChildCount(); i++) {
			getCARec(cases, (CvtTreeNode) parent.getChildAt(i), predicate);
		}
	}

	/**
	 * Provides a default ResultExportActionCreator.
	 * 
	 */
	protected final ResultExportActionCreator getExportActionCreator() {

		// Lazy creation; the same instance then serves createAction and fillPopup.
		if (_exportActionCreator == null) {
			_exportActionCreator = createExportActionCreator();
		}

		return _exportActionCreator;
	}

	/**
	 * Providea default ResultExportActionCreator. Should only be called once, at
	 * initialization time.
	 * 
	 */
	protected ResultExportActionCreator createExportActionCreator() {
		return new BankTreeExportActionCreator(this);
	}

	@Override
	protected void createAction() {
		// The base actions are created first, then the export actions are registered, so the
		// export keys exist before updateAction reads them.
		super.createAction();

		GrifAbstractAction a;

		final ResultExportActionCreator exportActionCreator = getExportActionCreator();
		exportActionCreator.createActions(this._actionsMap);

		a = new GrifAbstractAction("DLG_RESULT_BANK_LOAD_CASES",
				ResIcon.getIcon("UPDATE"), null) {
			@Override
			public void actionPerformed(final ActionEvent e) {
				BankTree.this.load(true);
			}
		};
		_actionsMap.put(ACTION_LOAD_ALL, a);
		
		a = new GrifAbstractAction("DLG_RESULT_BANK_LOAD_CASE",
				ResIcon.getIcon("UPDATE"), null) {
			@Override
			public void actionPerformed(final ActionEvent e) {
				BankTree.this.load(false);
			}
		};
		_actionsMap.put(ACTION_LOAD_SELECTION, a);
		
		a = new GrifAbstractAction("GLOBAL_RENAME", null, null) {
			@Override
			public void actionPerformed(final ActionEvent e) {

				// The modification check is repeated here because an action can be fired even if
				// its enabled state is stale.
				if (BankTree.this.canModifyModel()) {
					BankTree.this.renameSelection();
				}
			}
		};
		_actionsMap.put(ACTION_RENAME, a);

		a = new GrifAbstractAction("DLG_CASEANALYSIS_ENGINE_RESULTS",
				ResIcon.getIcon("Global.Edit"), null) {

			@Override
			public void actionPerformed(final ActionEvent e) {
				BankTree.this.displayResults();
			}
		};
		_actionsMap.put(ACTION_DISPLAY_RESULT, a);

		a = new GrifAbstractAction("GLOBAL_ADD",
				ResIcon.getIcon("ADD_NEW"), null) {
			@Override
			public void actionPerformed(final ActionEvent e) {

				// Adding needs the bank because addNewCA reads the engine id from its default
				// case.
				if (BankTree.this.canModifyModel() && BankTree.this.getBank() != null) {
					BankTree.this.addNewCA();
				}
			}
		};
		_actionsMap.put(ACTION_ADD_CA, a);

		a = new GrifAbstractAction("GLOBAL_DUPLICATE",
				ResIcon.getIcon("duplicate.gif"), null) {

			@Override
			public void actionPerformed(final ActionEvent e) {

				if (BankTree.this.canModifyModel()) {
					BankTree.this.duplicateSelection();
				}
			}

		};
		_actionsMap.put(ACTION_DUPLICATE, a);

		a = new GrifAbstractAction("MENU_DATA_AND_COMPUTE_RESTART",
				ResIcon.getIcon("COMPUTE_RESTART"), null) {
			@Override
			public void actionPerformed(final ActionEvent e) {
				if (BankTree.this.canModifyModel()) {
					// The static variant is used so the same compute logic can run from outside
					// this tree with any Document and node list.
					BankTree.computeSelection(BankTree.this.getDoc(),BankTree.this.getSelectedNodes());
				}
			}
		};
		_actionsMap.put(ACTION_COMPUTE, a);

		a = new GrifAbstractAction("MENU_DATA_AND_COMPUTE_CONFIG_AND_START",
				ResIcon.getIcon("COMPUTE_CONFIG_AND_START"), null) {
			@Override
			public void actionPerformed(final ActionEvent e) {
				if (BankTree.this.canModifyModel()) {
					BankTree.this.cfgAndStartcomputeSelection();
				}
			}
		};
		_actionsMap.put(ACTION_CONFIG_AND_COMPUTE, a);

		a = new GrifAbstractAction("GLOBAL_CLEAR",
				ResIcon.getIcon("eraser.gif"), null) {

			@Override
			public void actionPerformed(final ActionEvent e) {

				if (BankTree.this.canModifyModel()) {
					BankTree.this.clearResult();
				}
			}

		};
		_actionsMap.put(ACTION_CLEAR, a);
		
		a = new GrifAbstractAction("DLG_CASEANALYSIS_SET_DISPLAYED_CASE",
				ResIcon.getIcon("EYE"), null) {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// A single CaseAnalysis must be selected; the change is run once, then registered
				// for undo.
				if (BankTree.this.canModifyModel()) {
					CaseAnalysis ca=BankTree.this.getSelectedCA();
					if(ca==null) {
						return;
					}
					CmdChgDisplayedCase cmd = new CmdChgDisplayedCase(BankTree.this.getDoc(), ca);
					cmd.firstdo();
					BankTree.this.getDoc().addCommandUndo(cmd);
				}
			}
		};
		_actionsMap.put(ACTION_SWITCH_DISPLAYED_CASE, a);
	}
	/**
	 * The six tabular export actions are always switched together.
	 */
	protected void updateActionExportTabular(boolean enable) {
		_actionsMap.get("ACTION_EXPORT_XLSX_ITEM").setEnabled(enable);
		_actionsMap.get("ACTION_EXPORT_XLSX_MULTI").setEnabled(enable);
		_actionsMap.get("ACTION_EXPORT_XLSX_SINGLE").setEnabled(enable);
		_actionsMap.get("ACTION_EXPORT_XLSX_REPORT").setEnabled(enable);
		_actionsMap.get("ACTION_EXPORT_XMLSS").setEnabled(enable);
		_actionsMap.get("ACTION_EXPORT_CSV").setEnabled(enable);
	}
	/**
	 * For any selection size other than one. Compute actions need every selected node to be a
	 * batch directory; an empty selection also passes, since allMatch on an empty stream is true,
	 * and computeSelection then has nothing to do.
	 */
	protected void updateActionMultiNodes(boolean canMofify,boolean batchDir,boolean exportable) {
		_actionsMap.get(ACTION_SWITCH_DISPLAYED_CASE).setEnabled(false);
		_actionsMap.get(ACTION_RENAME).setEnabled(false);
		_actionsMap.get("ACTION_DEL").setEnabled( canMofify);
		_actionsMap.get(ACTION_DISPLAY_RESULT).setEnabled(false);
		_actionsMap.get(ACTION_DUPLICATE).setEnabled(false);
		_actionsMap.get("ACTION_EXPORT").setEnabled( exportable);
		updateActionExportTabular(false);
		_actionsMap.get(ACTION_COMPUTE).setEnabled( batchDir && canMofify);
		_actionsMap.get(ACTION_CONFIG_AND_COMPUTE).setEnabled( batchDir && canMofify);
		_actionsMap.get(ACTION_CLEAR).setEnabled(canMofify );
	}
	/**
	 * Plain directory: it can be renamed, deleted and duplicated but not computed, cleared or
	 * displayed.
	 */
	protected void updateActionDir(boolean canMofify,boolean batchDir,boolean exportable) {
		_actionsMap.get(ACTION_RENAME).setEnabled( canMofify);
		_actionsMap.get("ACTION_DEL").setEnabled( canMofify );
		_actionsMap.get(ACTION_DUPLICATE).setEnabled( canMofify);
		_actionsMap.get(ACTION_DISPLAY_RESULT).setEnabled(false);
		_actionsMap.get(ACTION_COMPUTE).setEnabled( false);
		_actionsMap.get(ACTION_CONFIG_AND_COMPUTE).setEnabled( false );
		_actionsMap.get("ACTION_EXPORT").setEnabled( exportable);
		updateActionExportTabular(exportable);
		_actionsMap.get(ACTION_CLEAR).setEnabled(false );
	}
	/**
	 * Bank root: only refresh and export stay available; refresh is switched back on here after
	 * updateAction turned it off.
	 */
	protected void updateActionRoot(boolean canMofify,boolean exportable) {
		_actionsMap.get("ACTION_REFRESH").setEnabled( true );
		_actionsMap.get(ACTION_RENAME).setEnabled( false);
		_actionsMap.get("ACTION_DEL").setEnabled( false );
		_actionsMap.get(ACTION_DUPLICATE).setEnabled( false);
		_actionsMap.get(ACTION_DISPLAY_RESULT).setEnabled(false);
		_actionsMap.get(ACTION_COMPUTE).setEnabled( false);
		_actionsMap.get(ACTION_CONFIG_AND_COMPUTE).setEnabled( false );
		_actionsMap.get("ACTION_EXPORT").setEnabled( exportable);
		updateActionExportTabular(exportable);
		_actionsMap.get(ACTION_CLEAR).setEnabled(false);
	}
	/**
	 * Frozen-results directory: results can be displayed and exported even when modifications are
	 * not allowed, while rename and delete stay off.
	 */
	protected void updateActionFrozen(boolean canMofify) {
		_actionsMap.get(ACTION_RENAME).setEnabled( false );
		_actionsMap.get("ACTION_DEL").setEnabled( false );
		_actionsMap.get(ACTION_DUPLICATE).setEnabled( canMofify );
		_actionsMap.get(ACTION_DISPLAY_RESULT).setEnabled( true );
		_actionsMap.get(ACTION_COMPUTE).setEnabled( false );
		_actionsMap.get(ACTION_CONFIG_AND_COMPUTE).setEnabled( false);
		_actionsMap.get("ACTION_EXPORT").setEnabled( true);
		updateActionExportTabular(true);
		_actionsMap.get(ACTION_CLEAR).setEnabled( canMofify);
	}
	/**
	 * Batch directory: the default entry cannot be renamed or deleted, and the displayed one
	 * cannot be deleted.
	 */
	protected void updateActionBatch(boolean canMofify,boolean isDefault,boolean isDisplayed,boolean exportable) {
		_actionsMap.get(ACTION_RENAME).setEnabled( !isDefault && canMofify);
		_actionsMap.get("ACTION_DEL").setEnabled( !isDefault && canMofify && !isDisplayed);
		_actionsMap.get(ACTION_DUPLICATE).setEnabled( canMofify);
		_actionsMap.get(ACTION_DISPLAY_RESULT).setEnabled( false );
		_actionsMap.get(ACTION_COMPUTE).setEnabled( canMofify );
		_actionsMap.get(ACTION_CONFIG_AND_COMPUTE).setEnabled( canMofify );
		_actionsMap.get("ACTION_EXPORT").setEnabled( exportable );
		updateActionExportTabular(exportable);
		_actionsMap.get(ACTION_CLEAR).setEnabled( false );
	}
	
	/**
	 * Single case: loading is offered only when it is not loaded yet, display and export need a
	 * result, and every editing action is blocked inside a frozen-results directory.
	 */
	protected void updateActionCase(boolean canMofify,boolean isDefault,boolean isDisplayed,boolean isLoaded,boolean inFrozenDir,boolean withResult) {
		_actionsMap.get(ACTION_RENAME).setEnabled( !isDefault && canMofify );
		_actionsMap.get("ACTION_DEL").setEnabled( !isDefault && canMofify && !isDisplayed) ;
		_actionsMap.get(ACTION_LOAD_SELECTION).setEnabled(!isLoaded);
		_actionsMap.get(ACTION_DUPLICATE).setEnabled( canMofify && !inFrozenDir);
		_actionsMap.get(ACTION_DISPLAY_RESULT).setEnabled(withResult);
		_actionsMap.get(ACTION_COMPUTE).setEnabled( canMofify && !inFrozenDir);
		_actionsMap.get(ACTION_CONFIG_AND_COMPUTE).setEnabled( canMofify && !inFrozenDir);
		_actionsMap.get("ACTION_EXPORT").setEnabled(withResult);
		updateActionExportTabular(withResult);
		_actionsMap.get(ACTION_CLEAR).setEnabled( canMofify && !inFrozenDir);
	}
	
	

	@Override
	protected void updateAction() {
		super.updateAction();

		// Off by default; only updateActionRoot enables it again.
		_actionsMap.get("ACTION_REFRESH").setEnabled(false);

		List<CvtTreeNode> nodes = getSelectedNodes();
		// true for an empty selection, as allMatch on an empty stream returns true.
		boolean batchDir = nodes.stream().allMatch(n -> n instanceof BankNode bn && bn.getObjectType() == BankNode.TYPE_DIR_FOR_BATCH);
		boolean computing = nodes.stream().anyMatch(n -> n instanceof BankNode bn && bn.isComputing());
		// A computing node blocks all modifications and exports for the whole selection.
		boolean canModify = canModifyModel() && !computing;
		boolean exportable = !computing;
        if (nodes.size() != 1) {
        	updateActionMultiNodes(canModify,batchDir,!computing);
			_actionsMap.get("ACTION_EXPORT_3D_MODEL_EXCEL").setEnabled( exportable );
			_actionsMap.get("ACTION_EXPORT_3D_MODEL_CSV").setEnabled( exportable);
        } else {
        	// getBank is assumed non-null here; updateSelectionActions returns before reaching
        	// this call when it is null.
        	BankNode bankNode=(BankNode) nodes.get(0);
        	boolean isDefault=getBank().isDefault(bankNode);
        	// Identity comparison, so only the very node the bank shows counts as displayed.
        	boolean isDisplayed = getBank().getDisplayedCase() == bankNode;
        	int nodeType = bankNode.getObjectType();
        	_actionsMap.get(ACTION_SWITCH_DISPLAYED_CASE).setEnabled(nodeType == BankNode.TYPE_CASE_ANALYSIS);
			_actionsMap.get("ACTION_EXPORT_3D_MODEL_EXCEL").setEnabled( false );
			_actionsMap.get("ACTION_EXPORT_3D_MODEL_CSV").setEnabled( false);
        	// No default branch: an unknown node type keeps whatever states earlier calls left.
        	switch (nodeType) {
        		case BankNode.TYPE_DIR : // directory
        			updateActionDir(canModify, batchDir,exportable);
        			break;
        		case BankNode.TYPE_DIR_FOR_BATCH : // batch
                	updateActionBatch(canModify, isDefault, isDisplayed,exportable);
        		    break;
        		case BankNode.TYPE_DIR_FOR_FROZEN_CURVES : // frozen results
                	updateActionFrozen(canModify);
        			break;
        		case BankNode.TYPE_CASE_ANALYSIS : // case analysis
        			// A case sitting directly inside a frozen-results directory is treated as
        			// read-only for editing actions.
        			boolean inFrozenDir = bankNode.getParent() != null
        				&& bankNode.getParent().getObjectType() == BankNode.TYPE_DIR_FOR_FROZEN_CURVES;
        			// A computing case counts as loaded so that loading cannot be started on it;
        			// it also counts as having no result, which hides display and export.
        			boolean isLoaded=computing || ((CaseAnalysis)bankNode).isLoaded();
        			boolean withResult=!computing && ((CaseAnalysis)bankNode).isWithResult();
                	updateActionCase( canModify, isDefault, isDisplayed, isLoaded, inFrozenDir,withResult);
                	break;
        		case BankNode.TYPE_DIR_BANK_ROOT : // root
                	updateActionRoot(canModify,exportable);
                	break;
        	}
        }
		
	}

	@Override
	protected boolean canModifyModel() {

		final Document doc = this.getDoc();
		if (doc == null) {
			return false;
		}
		// A read-only document blocks changes even when the base class would allow them.
		return !doc.isReadOnly() && super.canModifyModel();
	}

	/**
	 * Renames the selected node. Only valid when a single node is selected.
	 */
	protected void renameSelection() {
		List<CvtTreeNode> nodes = getSelectedNodes();
		if (nodes.size() != 1) {
			return;
		}
		BankNode bankNode=(BankNode) nodes.get(0);
		Document doc=getDoc();
		// The command runs immediately and is then kept so it can be undone.
		CmdRenameBankObject cmd= new CmdRenameBankObject(doc, bankNode);
		cmd.firstdo();
		doc.addCommandUndo(cmd);
	}

	/**
	 * Deletes all selected tree entries without prompting for further
	 * confirmation.
	 */
	@Override
	protected final void deleteSelection() {

		Document doc = getDoc();
		if (doc == null) {
			return;
		}
		List<CvtTreeNode> nodes = getSelectedNodes();
		if (nodes.isEmpty()) {
			return;
		}
		// Identify dir to be deleted
		List<BankNode> dirs = new ArrayList<>();
		for (CvtTreeNode cvtTreeNode : nodes) {
			if(cvtTreeNode.getChildCount()>0) {
				dirs.add((BankNode) cvtTreeNode);
			}
		}
		// Clean selection to remove objects in dir
		List<BankNode> toBeDeleted = new ArrayList<>();
		// A node whose ancestor is also selected is skipped, since removing the ancestor takes it
		// along: selecting directory D and case C inside D removes only D.
		for (CvtTreeNode cvtTreeNode : nodes) {
			boolean hasParentInSelection=false;
			for (BankNode possibleParent : dirs) {
				if(isChildOf(cvtTreeNode, possibleParent)) {
					hasParentInSelection=true;
					break;
				}
			}
			if(!hasParentInSelection) {
				toBeDeleted.add((BankNode) cvtTreeNode);
			}
		}
		
		CmdArray cmds = new CmdArray(doc);
		for (BankNode tobeDeletedNode : toBeDeleted) {
			CmdRemoveBankObject cmd= new CmdRemoveBankObject(doc, tobeDeletedNode);
			cmd.firstdo();
			// Commands with no effect run but are not kept in the undo group.
			if(cmd.noEffect()) {
				continue;
			}
			cmds.add(cmd);
		}
		// The group is registered even when every removal had no effect.
		doc.addCommandUndo(cmds);
	}
	
	private boolean isChildOf(CvtTreeNode child,CvtTreeNode parent) {
		// getPath includes the node itself, so this check stops a directory from being counted as
		// its own child.
		if(child==parent) {  // a node is not a child of itself
			return false;
		}
		// The path runs from the root down to child, so any match before its end is an ancestor.
		Object[] path = this.getPath(child).getPath();
		for(int i=0;i<path.length;i++) {
			if(path[i]==parent) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Erases the results of the selected CaseAnalysis nodes.
	 */
	protected void clearResult() {
		Document doc = getDoc();
		List<CvtTreeNode> nodes = getSelectedNodes();
		CmdArray cmds = new CmdArray(doc);
		// Non-case nodes are skipped; all erase commands are gathered first so they run and undo
		// as one step.
		for (CvtTreeNode cvtTreeNode : nodes) {
			if(cvtTreeNode instanceof CaseAnalysis) {
				CmdEraseResultOfCase cmd = new CmdEraseResultOfCase(doc,(CaseAnalysis)cvtTreeNode);
				cmds.add(cmd);
			}
		}
		// Nothing is registered when no case was selected.
		if(cmds.sizeOfCmds()==0) {
			return;
		}
		cmds.firstdo();
		doc.addCommandUndo(cmds);

		
	}

	/**
	 * Duplicates the selected case analysis or batch node
	 */
	protected void duplicateSelection() {
		List<CvtTreeNode> nodes = getSelectedNodes();
		if (nodes.size() != 1) {
			return;
		}
		BankNode bankNode = (BankNode) nodes.get(0);
		// Only cases and batch directories are duplicated; any other selected type is ignored.
		if(bankNode.getObjectType()==BankNode.TYPE_CASE_ANALYSIS
				|| bankNode.getObjectType()==BankNode.TYPE_DIR_FOR_BATCH) {

			CmdDuplicateBankNode cmd = new CmdDuplicateBankNode(getDoc(), bankNode, this);
			cmd.firstdo();
			getDoc().addCommandUndo(cmd);
		}
	}

	/**
	 * Creates a new case analysis and injects it into the model.
	 */
	protected void addNewCA() {
		Document doc = getDoc();
		// The new case uses the same engine as the bank's default case.
		String id = getBank().getDefaultCaseAnalysis().getEngineID();
		CmdCreateNewCAInBank cmd = new CmdCreateNewCAInBank(doc, id);
		cmd.firstdo();
		// A null case means the command produced nothing, so it is not registered for undo.
		CaseAnalysis newCA = cmd.getCaseAnalysis();
		if (newCA == null) {
			return;
		}
		// The document options are copied into the new case after it exists but before the command
		// is registered.
		newCA.getParams().copy(doc.getDocOptions(), true);
		doc.addCommandUndo(cmd);
	}

	protected final ResultBank getBank() {
		// The model root is expected to be a ResultBank; getBank returns null when the root is
		// null.
		return (ResultBank) getModel().getRoot();
	}

	public final Document getDoc() {
		if (_appl == null) {
			return null;
		}
		return _appl.getDocument();
	}

	@Override
	protected void defaultAction() {
		// The base default action opens the results of the selected case.
		displayResults();
	}

	/**
	 * Displays the results of the selected CaseAnalysis.
	 */
	protected final void displayResults() {
		List<CvtTreeNode> nodes = getSelectedNodes();
		if (nodes.size() != 1) {
			return;
		}
		BankNode node = (BankNode) nodes.get(0);
		if (node.getObjectType() == BankNode.TYPE_CASE_ANALYSIS) {
			CaseAnalysis ca = (CaseAnalysis) node;
			// Nothing happens for multiple selections or for non-case nodes.
			getBank().getResultDisplayer().displayResults(getParentWindow(),
					getDoc(), ca, this, this);
		}
	}

	/**
	 * Starts computation activities if possible.
	 */
	protected void cfgAndStartcomputeSelection() {
		List<CvtTreeNode> nodes = getSelectedNodes();
		if (nodes.size() != 1) {
			return;
		}
		BankNode node = (BankNode) nodes.get(0);
		if (node.getObjectType() == BankNode.TYPE_CASE_ANALYSIS) {
			// A case inside a batch folder is refused with an error dialog instead of being
			// configured here.
			if(!testComputable(node)) return;
			CaseAnalysis ca = (CaseAnalysis) node;
			String id = ca.getEngineID();
			EngineManager engine = ComputeManager.getEngine(id);
			// The modification command and the compute command go into one CmdArrayFailable, so a
			// single firstdo runs both and one undo entry covers them.
			CmdArrayFailable cmds = new CmdArrayFailable(getDoc());
			cmds.add(engine.getModificationCommand(getDoc(), ca), CmdArrayFailable.RollBackMode.RollBack_On_noEffect);
			CmdCompute cmdCompute = engine.getCmdCompute(getDoc(), ca);
			cmdCompute.setUpdateOptionsFromDoc(false);
			cmds.add(cmdCompute, CmdArrayFailable.RollBackMode.RollBack_On_noEffect);
			cmds.firstdo();
			getDoc().addCommandUndo(cmds);
		} else if (node.getObjectType() == BankNode.TYPE_DIR_FOR_BATCH) {
			// The engine is taken from the first child, so an empty batch directory or one whose
			// first child is not a case does nothing.
			if(node.getChildCount()==0) {
				return;
			}
			TreeNode child = node.getChildAt(0);
			if (child instanceof CaseAnalysis) {
				String id = ((CaseAnalysis)child).getEngineID();
				EngineManager engine = ComputeManager.getEngine(id);
				engine.editBatch(getDoc(), (ResultBankDir) node);
			}
		}
	}
	
	/**
	 * Starts computation activities if possible.
	 */
	public static void computeSelection(Document doc,List<CvtTreeNode> nodes) {
		if (doc == null) {
			return;
		}
		// Cases already started through their batch are recorded here so a later entry for the
		// same case in the list is skipped.
		List<CaseAnalysis> _alreadyComputed=new ArrayList<>();
		for (CvtTreeNode cvtTreeNode : nodes) {
			BankNode bankNode= (BankNode) cvtTreeNode;
			int nodeType=bankNode.getObjectType();
			// A whole batch is computed with the engine of its first child; only that first child
			// is recorded, so other selected cases of the batch are still handled one by one
			// below.
			if(nodeType == BankNode.TYPE_DIR_FOR_BATCH && bankNode.getChildCount()>0) {
				// Lancement de toute une batch
				TreeNode child = bankNode.getChildAt(0);
				if (child instanceof CaseAnalysis) {
					String id = ((CaseAnalysis)child).getEngineID();
					EngineManager engine = ComputeManager.getEngine(id);
					engine.computeBatch(doc, (ResultBankDir) bankNode);
					_alreadyComputed.add((CaseAnalysis) child);
				}
			} else if (nodeType == BankNode.TYPE_CASE_ANALYSIS) {

				CaseAnalysis ca=(CaseAnalysis) cvtTreeNode;
				// The skip only works for entries that come after their batch in the list; a case
				// listed before its batch directory is started on its own first.
				if(_alreadyComputed.contains(ca)) continue;
				// if is in a batch folder
				BankNode parentdir= (BankNode) cvtTreeNode.getParent();
				// A case inside a batch folder is relaunched through its batch command; any other
				// case gets a plain compute command with its own registered undo entry.
				if(parentdir.getObjectType()==BankNode.TYPE_DIR_FOR_BATCH) {
					String id = ca.getEngineID();
					ComputeManager.getEngine(id);
					CmdManualBatchLaunch cmd = new CmdManualBatchLaunch(doc, ca, false);
					cmd.firstdo();
					doc.addCommandUndo(cmd);
					_alreadyComputed.add(ca);
				} else {
					String id = ca.getEngineID();
					EngineManager engine = ComputeManager.getEngine(id);
					CmdCompute cmd = engine.getCmdCompute(doc, ca);
					// The same flag as in cfgAndStartcomputeSelection is set to false before
					// running.
					cmd.setUpdateOptionsFromDoc(false);
					cmd.firstdo();
					doc.addCommandUndo(cmd);
				}
			}
		}
	}

	private static boolean testComputable(CvtTreeNode cvtTreeNode) {
		// if is in a batch folder
		BankNode parentdir= (BankNode) cvtTreeNode.getParent();
		if(parentdir.getObjectType()==BankNode.TYPE_DIR_FOR_BATCH) {
			CvtOptionPane.showMessageDialog(
					Appl.getAppl().getCurrentModal(),
					ResCvt.getString("DLG_MSG_BATCH_RESTART_COMPUTATION_FROM_BATCH_FOLDER"),
					cvtTreeNode.getDisplayedName(),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Loads the results of all cases, or of the selected CaseAnalysis only.
	 */
	protected void load(boolean all) {
		Document doc = this.getDoc();
		if (doc == null) {
			return;
		}
		CaseAnalysis selectedCA=null;
		// In "all" mode the waiting box gets a null case; in selection mode a selected
		// CaseAnalysis is required.
		if(!all) {
			// Selection mode needs a selected case. In "all" mode selectedCA stays null.
			selectedCA = getSelectedCA();
			if(selectedCA==null) {
				return;
			}
		}
		LoadCasesBoxWaiting box = new LoadCasesBoxWaiting(doc,selectedCA, this);
		box.DoModal();
	}

	@Override
	protected void fillPopup(JPopupMenu popup) {

		// Navigation and load actions come first and are always present in the popup.
		_actionsMap.get("ACTION_EXPAND").addTo(popup);
		_actionsMap.get("ACTION_COLLAPSE").addTo(popup);
		_actionsMap.get("ACTION_REFRESH").addTo(popup);
		_actionsMap.get(ACTION_LOAD_SELECTION).addTo(popup);
		// Display switch, add, delete, rename and clear appear in the popup only when modifications
		// are allowed.
		if (_allowModifications) {
			_actionsMap.get(ACTION_SWITCH_DISPLAYED_CASE).addTo(popup);
			_actionsMap.get(ACTION_ADD_CA).addTo(popup);
			_actionsMap.get("ACTION_DEL").addTo(popup);
			_actionsMap.get(ACTION_RENAME).addTo(popup);
			_actionsMap.get(ACTION_CLEAR).addTo(popup);
		}

		_actionsMap.get(ACTION_DUPLICATE).addTo(popup);

		final ResultExportActionCreator exportActionCreator = getExportActionCreator();
		// The export submenu is labelled by the ACTION_EXPORT_ITEM action and filled by the export
		// action creator.
		JMenu exportItem = new JMenu(_actionsMap.get("ACTION_EXPORT_ITEM"));
		exportActionCreator.fillPopupExportXls(exportItem, _actionsMap);
		popup.add(exportItem);

		popup.addSeparator();

		_actionsMap.get(ACTION_COMPUTE).addTo(popup);
		_actionsMap.get(ACTION_CONFIG_AND_COMPUTE).addTo(popup);
		popup.addSeparator();

		// Subclasses can override fillPopupDisplay to change the last section of the popup.
		fillPopupDisplay(popup);
	}

	protected void fillPopupDisplay(final JPopupMenu parent) {

		_actionsMap.get(ACTION_DISPLAY_RESULT).addTo(parent);
	}

	@Override
	public List<GrifAbstractAction> getActionsForButtons() {

		// The two null entries are placed between the three groups of button actions.
		final List<GrifAbstractAction> actions = new ArrayList<>();
		actions.add(_actionsMap.get("ACTION_REFRESH"));
		actions.add(_actionsMap.get("ACTION_EXPAND"));
		actions.add(_actionsMap.get("ACTION_COLLAPSE"));
		actions.add(null);
		actions.add(_actionsMap.get(ACTION_LOAD_ALL));
		actions.add(_actionsMap.get(ACTION_DISPLAY_RESULT));
		actions.add(_actionsMap.get("ACTION_EXPORT"));
		actions.add(null);
		actions.add(_actionsMap.get("ACTION_DEL"));

		return actions;
	}

	@Override
	protected DefaultTreeCellRenderer createRenderer() {

		// Node drawing is handed to a renderer that is given a reference to this tree.
		return new BankNodeTreeCellRenderer(this);
	}


}
