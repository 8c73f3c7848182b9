package Petri12;

import Computation.Bank.BankTree;
import Computation.Bank.BankTreeModel;
import Computation.Bank.BankTreeWithSynthesis;

import Cvt.Appl;
import Cvt.ApplFrame;
import Cvt.Cmd.Command;
import Cvt.TableLog.PanelEditLog;
import Cvt.Res.ResCvt;

import Moca.Computation.MultiPC.MocaCmdGenerateMultiPC;
import Moca.MocaOptions;

import Petri12.Cmd.QCmdCreateTabProfils;
import Petri12.Doc.QLogTabProfils;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import Cvt.Document;

/**
 * The Petri-net application: nets drawn on pages, simulated by the Moca engine.
 */
public class QAppl extends Appl {

	@Override
	public String getID() {
		return "Petri12"; //$NON-NLS-1$
	}

	@Override
	protected void createOptionsTools() {
		super.createOptionsTools();
		MocaOptions.addMocaPathOptions(_optionManager, _optTools);
		MocaOptions.addComputationOptions(_optionManager, _optTools);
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
		};
	}

	private void newProfile() {
		Command cmd = new QCmdCreateTabProfils(getDocument());
		cmd.firstdo();
		if (!cmd.noEffect()) getDocument().addCommandUndo(cmd);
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
		petri.add(ResCvt.getString("MENU_PETRI_NEW_PROFILE")).addActionListener(e -> newProfile()); //$NON-NLS-1$
		bar.add(petri, bar.getMenuCount() - 1);
	}

	@Override
	protected Document createDocument() {
		return new QDoc();
	}
}
