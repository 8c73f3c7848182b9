package SIL;

import Bool.Cmd.CmdAttachLog;
import Bool.Doc.CCFGroupTypes;
import Bool.Doc.Factor;
import Bool.Doc.LogCCF;

import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogSetUtils;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import SIL.Cmd.SCmdBDDVarChange;
import SIL.Cmd.SCmdCreateFailureModeGenerated;
import SIL.Cmd.SCmdRemoveSon;
import SIL.Cmd.SCmdUpdateCCF;
import SIL.Doc.LogSILBDDVariable;
import SIL.Doc.SChanel;
import SIL.Doc.SLogComponent;
import SIL.Doc.SLogWithSons;
import SIL.Doc.SPart;
import SIL.Doc.SSif;

import Util.Bean.CvtBool;
import Util.Bean.CvtLong;
import Util.Logging.Loggeur;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The SIL architecture of the current document as a tree: the safety functions, their parts,
 * channels, groups and components, the failure modes of the components and the CCFs of the
 * elements. Its menu adds and removes sons and refreshes the CCFs.
 */
public class SPanelArchi extends JPanel {

	private final Appl _appl;
	private final DefaultTreeModel _model = new DefaultTreeModel(new DefaultMutableTreeNode());
	private final JTree _tree = new JTree(_model) {
		@Override
		public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			Object o = ((DefaultMutableTreeNode) value).getUserObject();
			return o instanceof Logical log ? getText(log) : ResCvt.getString(String.valueOf(o));
		}
	};

	public SPanelArchi(Appl appl) {
		super(new BorderLayout());
		_appl = appl;
		_tree.setRootVisible(false);
		_tree.setShowsRootHandles(true);
		_tree.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (!e.isPopupTrigger()) return;
				TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
				_tree.setSelectionPath(path);
				createPopup(path).show(_tree, e.getX(), e.getY());
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				mousePressed(e);
			}
		});
		add(new JScrollPane(_tree), BorderLayout.CENTER);
		setPreferredSize(new Dimension(360, 400));
	}

	private static DefaultMutableTreeNode node(TreePath path) {
		return (DefaultMutableTreeNode) path.getLastPathComponent();
	}

	/**
	 * Shows the architecture of the document, keeping the selection.
	 */
	public void setDocument(Document doc) {
		TreePath sel = _tree.getSelectionPath();
		Object selected = sel == null ? null : node(sel).getUserObject();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		doc.getLogicalManager().stream(SLogWithSons.class).filter(l -> l.getParent() == null).forEach(l -> fill(root, l));
		_model.setRoot(root);
		for (int i = 0; i < _tree.getRowCount(); i++) {
			_tree.expandRow(i);
		}
		for (Object n : Collections.list(root.depthFirstEnumeration())) {
			if (selected != null && ((DefaultMutableTreeNode) n).getUserObject() == selected) _tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) n).getPath()));
		}
	}

	private static void fill(DefaultMutableTreeNode parent, Logical log) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(log);
		parent.add(node);
		if (log instanceof SLogWithSons p) {
			p.getContent().getSons().forEach(son -> fill(node, son));
			if (p.getCCFTypes().isEmpty()) return;
			DefaultMutableTreeNode ccfs = new DefaultMutableTreeNode("DLG_SIL_CCFS"); //$NON-NLS-1$
			node.add(ccfs);
			LogSetUtils.getLogChildren(p, LogCCF.class, "ccfs").forEach(c -> ccfs.add(new DefaultMutableTreeNode(c))); //$NON-NLS-1$
		} else if (log instanceof SLogComponent) {
			LogSetUtils.getLogChildren(log, Logical.class, "Logicals").forEach(fm -> node.add(new DefaultMutableTreeNode(fm))); //$NON-NLS-1$
		}
	}

	@SuppressWarnings("unchecked")
	private static String getText(Logical log) {
		String text = log.toString();
		if (log instanceof LogCCF) {
			List<Factor> factors = (List<Factor>) log.getProperty("Factors"); //$NON-NLS-1$
			text = ResCvt.msgFormat(log.isBoolProperty("Desable") ? "DLG_SIL_CCF_DISABLED_MF" : "DLG_SIL_CCF_MF", text, log.getProperty("Logicals"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					factors.isEmpty() ? "" : factors.get(0).value()); //$NON-NLS-1$
		} else if (log instanceof SChanel) {
			text = ResCvt.msgFormat("DLG_SIL_CHANNEL_MF", text, log.getProperty("sord"), log.getProperty("tripLimit")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} else if (log instanceof SPart || log instanceof SLogComponent) {
			text += " (" + log.getProperty(log instanceof SPart ? "partid" : "CompType") + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		} else if (log.isBoolProperty("Forced")) { //$NON-NLS-1$
			text = ResCvt.msgFormat("DLG_SIL_FORCED_MF", text); //$NON-NLS-1$
		}
		if (log instanceof SLogWithSons p && p.getBooleanReference() != null) text = ResCvt.msgFormat("DLG_SIL_REF_MF", text, p.getBooleanReference()); //$NON-NLS-1$
		return text;
	}

	/**
	 * @param path the node clicked, null for the empty area
	 * @return its menu: add the sons it may hold, remove it from its parent, refresh the CCFs
	 */
	public JPopupMenu createPopup(TreePath path) {
		JPopupMenu menu = new JPopupMenu();
		Object sel = path == null ? null : node(path).getUserObject();
		DataManager mng = _appl.getDocument().getLogicalManager();
		int[] sonTypes = sel == null ? new int[] { SSif.DATA_TYPE } : sel instanceof SLogWithSons p ? p.getSonTypes() : new int[0];
		for (int type : sonTypes) {
			menu.add(ResCvt.msgFormat("MENU_SIL_ADD_MF", mng.getTypeName(type))).addActionListener(e -> addSon((SLogWithSons) sel, type)); //$NON-NLS-1$
		}
		if (sel instanceof LogSILBDDVariable son && node(path.getParentPath()).getUserObject() instanceof SLogWithSons parent) {
			menu.add(ResCvt.getString("MENU_SIL_REMOVE")).addActionListener(e -> removeSon(parent, son)); //$NON-NLS-1$
		}
		menu.addSeparator();
		menu.add(ResCvt.getString("MENU_SIL_UPDATE_CCFS")).addActionListener(e -> updateAllCCFs()); //$NON-NLS-1$
		return menu;
	}

	/**
	 * Adds a new son of that type to the content of the parent (a safety function when the parent
	 * is null): with its CCFs, with its generated failure modes for a component; then the CCFs and
	 * the trip limit of the parent follow. One undoable command.
	 *
	 * @return the son, null when it could not be made
	 */
	public LogSILBDDVariable addSon(SLogWithSons parent, int dataType) {
		Document doc = _appl.getDocument();
		CmdArray cmds = new CmdArray(doc);
		try {
			LogSILBDDVariable son = (LogSILBDDVariable) newLog(cmds, dataType, null);
			if (son instanceof SLogWithSons sub) {
				List<LogCCF> ccfs = new ArrayList<>();
				for (CCFGroupTypes t : sub.getCCFTypes()) {
					LogCCF ccf = (LogCCF) newLog(cmds, LogCCF.DATA_TYPE, son + "_" + t.name()); //$NON-NLS-1$
					ccf.setProperty("CCFGroup", t); //$NON-NLS-1$
					ccf.setProperty("Desable", CvtBool.True); //$NON-NLS-1$
					ccfs.add(ccf);
				}
				run(cmds, new CmdAttachLog(doc, son, "ccfs", ccfs)); //$NON-NLS-1$
			}
			if (son instanceof SLogComponent comp) run(cmds, new SCmdCreateFailureModeGenerated(doc, comp));
			if (parent != null) {
				List<Logical> sons = new ArrayList<>(parent.getContent().getSons());
				sons.add(son);
				run(cmds, new SCmdBDDVarChange(doc, parent.getContent(), "sons", new FormatLogicals(sons))); //$NON-NLS-1$
			}
			doc.addCommandUndo(cmds);
			return son;
		} catch (ReflectiveOperationException e) {
			Loggeur.log(e);
			cmds.undo();
			return null;
		}
	}

	private Logical newLog(CmdArray cmds, int dataType, String name) throws ReflectiveOperationException {
		DataManager mng = _appl.getDocument().getLogicalManager();
		Logical log = mng.createLogical(dataType);
		long id = mng.getLastID(dataType) + 1;
		log.setProperty(Logical.PROP_ID, new CvtLong(id));
		log.setProperty(Logical.PROP_NAME, name != null ? name : mng.findAvailableNamespace(mng.getLogTypeDefine(dataType).getShortName(), dataType, id, null));
		run(cmds, new CmdLogDataAdd(mng.getDoc(), mng, log));
		return log;
	}

	private static void run(CmdArray cmds, Command cmd) {
		cmd.firstdo();
		cmds.add(cmd);
	}

	/**
	 * Removes the son from the parent (SCmdRemoveSon), then the CCFs of the parent follow. One
	 * undoable command.
	 */
	public void removeSon(SLogWithSons parent, LogSILBDDVariable son) {
		Document doc = _appl.getDocument();
		CmdArray cmds = new CmdArray(doc);
		SCmdRemoveSon remove = new SCmdRemoveSon(doc, parent, son);
		run(cmds, remove);
		if (remove.noEffect()) return;
		run(cmds, new SCmdUpdateCCF(doc, parent.getContent()));
		doc.addCommandUndo(cmds);
	}

	/**
	 * Refreshes every CCF of the document, as one undoable command.
	 */
	public void updateAllCCFs() {
		Document doc = _appl.getDocument();
		Command cmd = SCmdUpdateCCF.updateAllCCFs(doc);
		cmd.firstdo();
		doc.addCommandUndo(cmd);
	}
}
