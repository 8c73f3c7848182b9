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

import javax.swing.JMenu;
import javax.swing.JMenuBar;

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

	/** The Wind menu makes a new profile table. */
	@Override
	protected void initFrame(ApplFrame frame) {
		JMenu wind = new JMenu(ResCvt.getString("MENU_WIND")); //$NON-NLS-1$
		wind.add(ResCvt.getString("MENU_PETRI_NEW_PROFILE")).addActionListener(e -> run(new WCmdCreateTabProfils(getDocument()))); //$NON-NLS-1$
		JMenuBar bar = frame.getJMenuBar();
		bar.add(wind, bar.getMenuCount() - 1);
	}

	/** The profile tables are made and edited by the Wind commands. */
	@Override
	public PanelEditLog createPanelEditLog(int dataType) {
		if (dataType != QLogTabProfils.TYPE) return super.createPanelEditLog(dataType);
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
