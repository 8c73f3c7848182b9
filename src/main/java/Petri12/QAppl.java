package Petri12;

import Computation.Bank.BankTree;
import Computation.Bank.BankTreeModel;
import Computation.Bank.BankTreeWithSynthesis;

import Cvt.Appl;
import Cvt.ApplFrame;
import Cvt.Res.ResCvt;

import Moca.Computation.MultiPC.MocaCmdGenerateMultiPC;
import Moca.MocaOptions;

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

	/** The Compute menu gets the computation on several computers. */
	@Override
	protected void initFrame(ApplFrame frame) {
		JMenuBar bar = frame.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu menu = bar.getMenu(i);
			if (menu != null && ResCvt.getString("MENU_COMPUTE").equals(menu.getText())) menu.add(ResCvt.getString("DLG_MANY_COMPUTERS_COMPUTATION_TITLE") + "...").addActionListener(e -> new MocaCmdGenerateMultiPC(getDocument()).firstdo()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	@Override
	protected Document createDocument() {
		return new QDoc();
	}
}
