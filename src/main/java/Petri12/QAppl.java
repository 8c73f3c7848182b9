package Petri12;

import Computation.Bank.BankTree;
import Computation.Bank.BankTreeModel;
import Computation.Bank.BankTreeWithSynthesis;

import Cvt.ApplFrame;
import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.ExternalPane;
import Cvt.Graphic.GraphView;
import Cvt.Res.ResCvt;
import Cvt.TableLog.PanelEditLog;
import Cvt.ToolsMode.ToolsMode;

import Moca.Computation.MultiPC.MocaCmdGenerateMultiPC;
import Moca.Util.VarExpl.TSXExplainedPanel;

import Petri.ApplSimulAbstract;
import Petri.SimulActionEnabler;
import Petri.SimulView;

import Petri12.Cmd.QCmdCreateTabProfils;
import Petri12.Cmd.QCmdEditTabProfils;
import Petri12.Doc.QLogTabProfils;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * The Petri-net application: nets drawn on pages, simulated step by step or computed by the Moca
 * engine.
 */
public class QAppl extends ApplSimulAbstract {

	public static final String MODE_SIMUL = "simul"; //$NON-NLS-1$
	public static final String ACTION_NEW_PROFILE = "MENU_PETRI_NEW_PROFILE"; //$NON-NLS-1$
	public static final String ACTION_SIMUL_STEP = "MENU_PETRI_SIMUL_STEP"; //$NON-NLS-1$
	public static final String ACTION_SIMUL_RESET = "MENU_PETRI_SIMUL_RESET"; //$NON-NLS-1$
	/** the keys of the data panels of the simulation */
	private final List<String> _simulPanels = new ArrayList<>();

	@Override
	public String getID() {
		return "Petri12"; //$NON-NLS-1$
	}

	@Override
	public void initSimulRegister() {
		_simulPanels.addAll(List.of("DLG_SIMUL_TESTCASES", "MENU_NET_MACRO", "MENU_NET_FUNCTION")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		addAction(ACTION_NEW_PROFILE, this::newProfile);
		addAction(ACTION_SIMUL_STEP, () -> getSimul().step());
		addAction(ACTION_SIMUL_RESET, () -> getSimul().reset());
	}

	private void addAction(String key, Runnable job) {
		_actionMap.put(key, new AbstractAction(ResCvt.getString(key)) {
			@Override
			public void actionPerformed(ActionEvent e) {
				job.run();
			}
		});
	}

	/** The simulation actions work in simulation mode only; the files, options, tools and help always. */
	@Override
	protected SimulActionEnabler createSimulActionEnabler() {
		return new SimulActionEnabler(Set.of(ACTION_SIMUL_STEP, ACTION_SIMUL_RESET), Set.of(ApplFrame.ACTION_NEW, ApplFrame.ACTION_OPEN, ApplFrame.ACTION_SAVE, ApplFrame.ACTION_SAVE_AS, ApplFrame.ACTION_CLOSE,
				ApplFrame.ACTION_EXIT, ApplFrame.ACTION_CHECK_UPDATES, ApplFrame.ACTION_OPTIONS_DOC, ApplFrame.ACTION_OPTIONS_APPL, ApplFrame.ACTION_COMPARE_DOCS, ApplFrame.ACTION_PAGE_FIT, ApplFrame.ACTION_PAGE_SIZE));
	}

	/** The view shows the marking of the simulation in simulation mode. */
	@Override
	protected GraphView createView() {
		class View extends GraphView implements SimulView {
			@Override
			public void modeChanged() {
				repaint();
			}
		}
		View view = new View();
		getSimul().addSimulListener(src -> view.repaint());
		return view;
	}

	@Override
	public BankTree createBankTree() {
		return new BankTreeWithSynthesis(this, new BankTreeModel());
	}

	/** A new profile table is made by its command. */
	@Override
	public PanelEditLog createPanelEditLog(int dataType) {
		if (dataType != QLogTabProfils.TYPE) return super.createPanelEditLog(dataType);
		return new PanelEditLog(this, dataType) {
			@Override
			protected void selectedAdd() {
				newProfile();
			}

			/** The selected profile is edited in the dialog of its edit command. */
			@Override
			protected void selectedEdit() {
				int row = getTable().getSelectedRow();
				if (row < 0) return;
				Command cmd = createCmdEditProfile((QLogTabProfils) m_modelLog.getLogical(getTable().convertRowIndexToModel(row)));
				cmd.firstdo();
				if (!cmd.noEffect()) getDocument().addCommandUndo(cmd);
			}
		};
	}

	private void newProfile() {
		Command cmd = createCmdNewProfile();
		cmd.firstdo();
		if (!cmd.noEffect()) getDocument().addCommandUndo(cmd);
		refreshActions();
	}

	protected Command createCmdEditProfile(QLogTabProfils log) {
		return new QCmdEditTabProfils(getDocument(), log);
	}

	protected Command createCmdNewProfile() {
		return new QCmdCreateTabProfils(getDocument());
	}

	/** Opens an external pane (simulation data, statistic types), with its default size the first time. */
	public void showPanel(String key) {
		ExternalPane pane = getFrame(key);
		if (!pane._parent.isVisible()) pane._parent.setLocationRelativeTo(_frame);
		pane._parent.setVisible(true);
	}

	/** The Compute menu gets the computation on several computers; the Petri net menu the net's tools. */
	@Override
	protected void initFrame(ApplFrame frame) {
		JMenuBar bar = frame.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu menu = bar.getMenu(i);
			if (menu != null && ResCvt.getString("MENU_COMPUTE").equals(menu.getText())) menu.add(ResCvt.getString("DLG_MANY_COMPUTERS_COMPUTATION_TITLE") + "...").addActionListener(e -> new MocaCmdGenerateMultiPC(getDocument()).firstdo()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		JMenu petri = new JMenu(ResCvt.getString("MENU_PETRI")); //$NON-NLS-1$
		petri.add(_actionMap.get(ACTION_NEW_PROFILE));
		petri.addSeparator();
		JCheckBoxMenuItem simul = new JCheckBoxMenuItem(ResCvt.getString("MENU_PETRI_SIMUL_MODE")); //$NON-NLS-1$
		simul.addActionListener(e -> setSimulMode(simul.isSelected()));
		petri.add(simul);
		petri.add(_actionMap.get(ACTION_SIMUL_STEP));
		petri.add(_actionMap.get(ACTION_SIMUL_RESET));
		petri.addSeparator();
		for (String key : _simulPanels) petri.add(ResCvt.getString(key) + "...").addActionListener(e -> showPanel(key)); //$NON-NLS-1$
		petri.add(ResCvt.getString("MENU_PETRI_TSX")).addActionListener(e -> new DefaultBoxDialogEx(frame, new TSXExplainedPanel()).DoModal()); //$NON-NLS-1$
		bar.add(petri, bar.getMenuCount() - 1);
		for (Action a : new Action[] { _actionMap.get(ACTION_SIMUL_STEP), _actionMap.get(ACTION_SIMUL_RESET) }) a.setEnabled(false);
	}

	/**
	 * Switches to the simulation mode or back; back in the mode of the document, the actions and the
	 * view follow too.
	 */
	public void setSimulMode(boolean simul) {
		setCurrentMode(new ToolsMode(simul ? MODE_SIMUL : getDocument().getDocMode()));
		updateSimulActions();
		if (getView() != null) getView().repaint();
	}

	@Override
	protected Document createDocument() {
		return new QDoc();
	}
}
