package Wind;

import Computation.Bank.BankTree;
import Computation.Bank.BankTreeModel;
import Computation.Bank.BankTreeWithSynthesis;

import Computation.ComputeManager;

import Cvt.Appl;
import Cvt.ApplFrame;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.TableLog.PanelEditLog;

import Moca.MocaOptions;

import Petri12.Doc.QLogTabProfils;

import Wind.Cmd.WCmdCreateTabProfils;
import Wind.Cmd.WCmdEditTabProfils;
import Wind.Computation.WMocaEngineManager;
import Wind.Doc.WDoc;
import Wind.Ui.WFormDisplayer;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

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

	/**
	 * The Wind menu makes a new profile table; the form pane, at the right of the main window,
	 * shows the form edited.
	 */
	@Override
	protected void initFrame(ApplFrame frame) {
		JPanel pane = new JPanel(new BorderLayout());
		pane.setPreferredSize(new Dimension(460, 0));
		pane.setVisible(false);
		frame.addPanel(WFormDisplayer.FORM_PANE, pane);
		frame.getPanel(ApplFrame.PANEL_MAIN).add(pane, BorderLayout.EAST);
		JMenu wind = new JMenu(ResCvt.getString("MENU_WIND")); //$NON-NLS-1$
		wind.add(ResCvt.getString("MENU_PETRI_NEW_PROFILE")).addActionListener(e -> run(new WCmdCreateTabProfils(getDocument()))); //$NON-NLS-1$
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
		cmd.firstdo();
		if (!cmd.noEffect()) getDocument().addCommandUndo(cmd);
		refreshActions();
	}

	@Override
	protected Document createDocument() {
		return new WDoc();
	}
}
