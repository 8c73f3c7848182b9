package Petri12;

import Computation.Bank.ResultBank;
import Computation.Case.CaseAnalysis;
import Computation.ComputeManager;
import Computation.DefaultResultSynthDisplayer;

import Cvt.Action.ContextualActionsManager;
import Cvt.Action.ContextualGrifAbstractAction;
import Cvt.Action.GrifAbstractAction;
import Cvt.Cmd.CmdGraphEdit;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLine;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

import Petri12.Doc.QLogDefineFactory;
import Petri12.Doc.QLogPlace;
import Petri12.Doc.QLogTransition;
import Petri12.Doc.QLogVar;
import Petri12.Doc.QToolNode;


import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;

/**
 * A Petri-net document: places, transitions and the arcs between them drawn on pages, and the
 * variables of the net. Base of the documents of the modules built on Petri nets.
 */
public class QDoc extends Document implements MocaExportableDoc {

	public static final String ACTION_NEW_PLACE = "MENU_PETRI_NEW_PLACE"; //$NON-NLS-1$
	public static final String ACTION_NEW_TRANSITION = "MENU_PETRI_NEW_TRANSITION"; //$NON-NLS-1$
	public static final String ACTION_NEW_ARC = "MENU_PETRI_NEW_ARC"; //$NON-NLS-1$
	private static final List<String> ACTIONS = List.of(ACTION_NEW_PLACE, ACTION_NEW_TRANSITION, ACTION_NEW_ARC);

	@Override
	protected int getDefaultMngType() {
		return 100;
	}

	@Override
	protected DataManager createLogicalManager(Document doc) {
		DataManager mng = new DataManager(doc, createDefineFactory());
		mng.setComputeHelper((ca, out) -> writeNet(mng, out));
		return mng;
	}

	public QLogDefineFactory createDefineFactory() {
		return new QLogDefineFactory();
	}

	/** The bank of the results of the Moca engine. */
	@Override
	protected void createResultBank() {
		_resultBank = new ResultBank(new DefaultResultSynthDisplayer());
		CaseAnalysis ca = ComputeManager.getEngine("moca").createEmptyCaseAnalysis("default"); //$NON-NLS-1$ //$NON-NLS-2$
		ca.getParams().setParent(getDocOptions());
		_resultBank.addDefautCaseAnalysis(ca, "moca"); //$NON-NLS-1$
	}

	/** @return the arcs of the pages: source and destination */
	public List<Logical[]> getArcs() {
		List<Logical[]> arcs = new ArrayList<>();
		for (Page page : getGraphicManager().getPages()) {
			for (ToolGraph g : page.getGraphs()) {
				if (g instanceof ToolLine arc && arc.getSrc() instanceof QToolNode src && arc.getDst() instanceof QToolNode dst) arcs.add(new Logical[] { src.getLogical(), dst.getLogical() });
			}
		}
		return arcs;
	}

	/**
	 * Writes the net for the Moca engine: a line a place (name, ID, marking), transition (name, ID,
	 * delay), arc (source and destination names) and variable (VAR when observed, DEF otherwise:
	 * name, then its definition: see {@link QLogVar#getMocaDefinition()}).
	 */
	private void writeNet(DataManager mng, Writer out) throws IOException {
		for (Logical p : mng.stream(Logical.class, QLogPlace.TYPE).toList()) out.write("PLACE\t" + p + "\t" + p.getLongProperty(Logical.PROP_ID) + "\t" + p.getLongProperty("Marking") + "\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		for (Logical t : mng.stream(Logical.class, QLogTransition.TYPE).toList()) out.write("TRANSITION\t" + t + "\t" + t.getLongProperty(Logical.PROP_ID) + "\t" + t.getProperty("Delay") + "\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		for (Logical[] arc : getArcs()) out.write("ARC\t" + arc[0] + "\t" + arc[1] + "\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		for (QLogVar v : mng.stream(QLogVar.class, QLogVar.TYPE).toList()) out.write((v.isObserved() ? "VAR\t" : "DEF\t") + v + "\t" + v.getMocaDefinition() + "\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/**
	 * The menu of the page draws a new place or transition, or an arc from the first to the
	 * second of two selected nodes (a place and a transition).
	 */
	@Override
	protected ContextualActionsManager createContextualActionsManager() {
		return new ContextualActionsManager(getAppl()) {
			@Override
			protected JPopupMenu createPopup(Integer popupID) {
				if (_appl.getCurrentMode().isMode(QAppl.MODE_SIMUL)) {
					JPopupMenu menu = createPopupMenu();
					menu.add(getAction(QAppl.ACTION_SIMUL_STEP));
					menu.add(getAction(QAppl.ACTION_SIMUL_RESET));
					return menu;
				}
				JPopupMenu menu = super.createPopup(popupID);
				for (int i = 0; i < ACTIONS.size(); i++) menu.insert(getAction(ACTIONS.get(i)), i);
				return menu;
			}

			@Override
			protected GrifAbstractAction createAction(String name) {
				if (!ACTIONS.contains(name)) return super.createAction(name);
				return new ContextualGrifAbstractAction(name) {
					@Override
					public void actionPerformed(Document doc, ActionEvent ae) {
						CmdGraphEdit cmd = new CmdGraphEdit(doc, c -> name.equals(ACTION_NEW_ARC) ? addArc(c) : addNode(c, name.equals(ACTION_NEW_PLACE) ? QLogPlace.TYPE : QLogTransition.TYPE));
						cmd.firstdo();
						if (!cmd.noEffect()) doc.addCommandUndo(cmd);
					}
				};
			}
		};
	}

	private boolean addNode(CmdGraphEdit cmd, int type) {
		DataManager mng = getLogicalManager();
		Logical log;
		try {
			log = mng.createLogical(type, mng.getLogTypeDefine(type).getShortName());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		cmd.exec(new CmdLogDataAdd(this, mng, log));
		QToolNode node = new QToolNode(log);
		int n = getCurrentPage().getGraphs().size();
		node.setBounds(40 + n % 6 * 90, 40 + n / 6 * 90, node.getBounds().getWidth(), node.getBounds().getHeight());
		getGraphicManager().addGraph(getCurrentPage(), node, n);
		return true;
	}

	private boolean addArc(CmdGraphEdit cmd) {
		List<ToolGraph> sel = getGraphicManager().getSelection();
		if (sel.size() != 2 || !(sel.get(0) instanceof QToolNode src) || !(sel.get(1) instanceof QToolNode dst)) return false;
		if ((src.getLogical() instanceof QLogPlace) == (dst.getLogical() instanceof QLogPlace)) return false;
		getGraphicManager().addGraph(getCurrentPage(), new ToolLine(src, dst), 0);
		return true;
	}

	@Override
	public String getBaseNameDoc() {
		return "Petri12"; //$NON-NLS-1$
	}

	@Override
	public String getExtNameDoc() {
		return "jpn"; //$NON-NLS-1$
	}

	@Override
	public String getDtdLocation() {
		return "/Dtd/QDoc.dtd"; //$NON-NLS-1$
	}
}
