/*
 * Progress box whose action loads the results of one case, or of every case in the result bank
 * when null is given. A read error is recorded and the loop goes on to the next case. Afterwards,
 * on the event thread, the bank is refreshed and any errors are shown.
 */
package Computation.Ihm;

import Computation.Bank.BankTree;
import Computation.Case.CaseAnalysis;

import Cvt.Document;
import Cvt.Res.ResCvt;

import Util.Action.ActionAdapter;

import com.total.grif.messages.GRIFMessages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Reads the results of a case, or of all the cases of the bank, while a box waits.
 */
public class LoadCasesBoxWaiting extends ActionProgressBox {

	public LoadCasesBoxWaiting(Document doc, CaseAnalysis caOrNullForAll, BankTree tree) {
		super(tree.getParentWindow(), ResCvt.getString("DLG_RESULT_BANK_LOAD_CASES"), new ActionAdapter("DLG_RESULT_BANK_LOAD_CASES") {
			@Override
			protected boolean doAction() {
				// The list holds the one case given, or starts empty and is filled from the bank.
				List<CaseAnalysis> cases = new ArrayList<>(caOrNullForAll == null ? List.of() : List.of(caOrNullForAll));
				if (caOrNullForAll == null) doc.getResultBank().fillAllCA_Rec(cases);
				GRIFMessages msgs = new GRIFMessages();
				for (CaseAnalysis ca : cases) {
					try {
						// An IOException on one case only adds an error, so one unreadable case
						// does not stop the others from loading.
						ca.load();
					} catch (IOException e) {
						msgs.addError(ResCvt.msgFormat("ERR_RESULTS_READ_MF", ca.getName(), e.getMessage()));
					}
				}
				// doAction runs on the box's worker thread, so the bank notification and the
				// message display are queued on the event thread.
				SwingUtilities.invokeLater(() -> {
					doc.getResultBank().fireChanged(doc.getResultBank());
					if (!msgs.isEmpty()) doc.getAppl().showMessages(msgs);
				});
				// The action fails when any case could not be read.
				return msgs.isEmpty();
			}
		});
	}
}
