package Petri12;

import Computation.Bank.BankTree;
import Computation.Bank.BankTreeModel;
import Computation.Bank.BankTreeWithSynthesis;

import Cvt.Appl;

import Moca.MocaOptions;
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

	@Override
	protected Document createDocument() {
		return new QDoc();
	}
}
