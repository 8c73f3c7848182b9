package Wind;

import Computation.Bank.BankTree;
import Computation.Bank.BankTreeModel;
import Computation.Bank.BankTreeWithSynthesis;

import Computation.ComputeManager;

import Cvt.Appl;
import Cvt.ApplFrame;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.ExternalPane;
import Cvt.Res.ResCvt;
import Cvt.TableLog.PanelEditLog;

import Moca.MocaOptions;

import Petri12.Doc.QLogTabProfils;

import Wind.Cmd.WCmdCreateTabProfils;
import Wind.Cmd.WCmdEditTabProfils;
import Wind.Computation.WMocaEngineManager;
import Wind.Doc.WDoc;
import Wind.Ui.Computation.WResultDashboard;
import Wind.Ui.WDataBar;
import Wind.Ui.WFormDisplayer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The Wind application: wind-farm projects, computed by the Moca engine through their export to a
 * flow model.
 */
public class WAppl extends Appl {

	@Override
	public String getID() {
		return "Wind"; //$NON-NLS-1$
	}

	/** A new project starts with the default templates, resources and energy flow. */
	@Override
	public Document newDocument() {
		WDoc doc = (WDoc) super.newDocument();
		doc.initNewDoc();
		doc.setModified(false);
		return doc;
	}

	@Override
	public BankTree createBankTree() {
		return new BankTreeWithSynthesis(this, new BankTreeModel());
	}

	/** Moca computes the projects through their export, by the Wind engine manager. */
	@Override
	protected void createComputeManager() {
		super.createComputeManager();
		ComputeManager.setEngine("moca", new WMocaEngineManager()); //$NON-NLS-1$
	}

	/** The options of the Moca computation and of its costs. */
	@Override
	protected void createOptionsTools() {
		super.createOptionsTools();
		MocaOptions.addMocaPathOptions(_optionManager, _optTools);
		MocaOptions.addComputationOptions(_optionManager, _optTools);
		MocaOptions.addCostsOptions(_optionManager, _optTools);
	}

	/** the external pane of the result dashboard */
	public static final String RESULTS_PANEL = "MENU_WIND_RESULTS"; //$NON-NLS-1$
	private WDataBar _dataBar;

	/**
	 * The Wind menu makes a new profile table and shows the result dashboard; the form pane, at the
	 * right of the main window, shows the form edited; the side bar, at the left, the cards and
	 * the mini-map.
	 */
	@Override
	protected void initFrame(ApplFrame frame) {
		_dataBar = new WDataBar();
		JPanel top = new JPanel(new BorderLayout());
		top.add(_dataBar, BorderLayout.NORTH);
		frame.getPanel(ApplFrame.PANEL_MAIN).add(new JScrollPane(top, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), BorderLayout.WEST);
		JPanel pane = new JPanel(new BorderLayout());
		pane.setPreferredSize(new Dimension(460, 0));
		pane.setVisible(false);
		frame.addPanel(WFormDisplayer.FORM_PANE, pane);
		frame.getPanel(ApplFrame.PANEL_MAIN).add(pane, BorderLayout.EAST);
		JMenu wind = new JMenu(ResCvt.getString("MENU_WIND")); //$NON-NLS-1$
		wind.add(ResCvt.getString("MENU_PETRI_NEW_PROFILE")).addActionListener(e -> run(new WCmdCreateTabProfils(getDocument()))); //$NON-NLS-1$
		wind.add(ResCvt.getString(RESULTS_PANEL)).addActionListener(e -> showResults());
		JMenuBar bar = frame.getJMenuBar();
		bar.add(wind, bar.getMenuCount() - 1);
	}

	/**
	 * The profile tables are made and edited by the Wind commands; Edit of another table opens the
	 * form of the object, when its type has one.
	 */
	@Override
	public PanelEditLog createPanelEditLog(int dataType) {
		if (dataType != QLogTabProfils.TYPE) return new PanelEditLog(this, dataType) {
			@Override
			protected void selectedEdit() {
				int row = getTable().getSelectedRow();
				if (row < 0 || !WFormDisplayer.getInstance().display(m_modelLog.getLogical(getTable().convertRowIndexToModel(row)))) super.selectedEdit();
			}
		};
		return new PanelEditLog(this, dataType) {
			@Override
			protected void selectedAdd() {
				run(new WCmdCreateTabProfils(getDocument()));
			}

			@Override
			protected void selectedEdit() {
				int row = getTable().getSelectedRow();
				if (row >= 0) run(new WCmdEditTabProfils(getDocument(), (QLogTabProfils) m_modelLog.getLogical(getTable().convertRowIndexToModel(row))));
			}
		};
	}

	private void run(Command cmd) {
		ApplFrame.runCommand(cmd);
		refreshActions();
	}

	/** Opens the dashboard of the results of the displayed case. */
	public void showResults() {
		ExternalPane pane = getFrame(RESULTS_PANEL);
		((WResultDashboard) pane._content).refresh((WDoc) getDocument());
		if (!pane._parent.isVisible()) {
			pane._parent.setSize(new Dimension(1000, 700));
			pane._parent.setLocationRelativeTo(_frame);
		}
		pane._parent.setVisible(true);
	}

	@Override
	protected JComponent createPanelInfo(String type) {
		return RESULTS_PANEL.equals(type) ? new WResultDashboard() : super.createPanelInfo(type);
	}

	/** The side bar shows the current document. */
	@Override
	public void refreshActions() {
		super.refreshActions();
		if (_dataBar != null) _dataBar.setDocument(getDocument());
	}

	@Override
	public Component getMinimap(int id) {
		return id == 1 && _dataBar != null ? _dataBar.getMiniMap() : null;
	}

	@Override
	public boolean setLanguage(int language, boolean refreshUI) {
		boolean changed = super.setLanguage(language, refreshUI);
		if (_dataBar != null) _dataBar.refreshUI();
		return changed;
	}

	@Override
	protected Document createDocument() {
		return new WDoc();
	}
}
