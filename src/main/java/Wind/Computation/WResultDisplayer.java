/*
 * Moca result displayer that saves the destination case analysis when the compute manager has not
 * recorded it and makes it the displayed case. It opens the result box only for missing results,
 * errors or the SeqGenMode option.
 */
package Wind.Computation;

import Computation.Bank.CmdChgDisplayedCase;
import Computation.Case.CAParams;
import Computation.Case.CaseAnalysis;
import Computation.CmdSaveCaseAnalysis;
import Computation.Ihm.CAResultBox;

import Cvt.Document;

import Moca.Computation.DefaultMocaResultDisplayer;
import Moca.Computation.MocaCaseAnalysisForVars;

import Util.Action.Action;

import java.awt.Window;

public class WResultDisplayer extends DefaultMocaResultDisplayer {

    public WResultDisplayer(Document doc, CaseAnalysis ca, CaseAnalysis defaultDest) {
        super(doc, ca, defaultDest);
    }

    @Override
    public long showResult(Window parent, Action action) {

        if (! canDisplayCADestFromComputeManager(action)) {
            // no result recorded from compute manager: force recording with CmdSaveCaseAnalysis
            CmdSaveCaseAnalysis save = new CmdSaveCaseAnalysis(getDocument(), parent, getCA(), getCADest());
            save.firstdo();
        }
        changeDisplayCA();
        MocaCaseAnalysisForVars ca = (MocaCaseAnalysisForVars) getCA();
        // A case without results or with an error always goes to the base display.
        if (!ca.isWithResult() || ca.withError()) {
            return super.showResult(parent, action);
        }

        // in some cases, do not force the result display
        CAParams opts = ca.getParams();
        // Otherwise the box opens only when SeqGenMode is set; in any other case showResult
        // returns 0 and shows nothing.
        if (opts.isProperty("Moca", "SeqGenMode")) {
            return super.showResult(parent, action);
        } else {
            return 0;
        }
    }
    

    @Override
    protected long continueAction(CAResultBox box) {
        // Always returns 0 and does not call the base continuation.
        return 0;
    }

    public void changeDisplayCA() {
        CaseAnalysis ca = getCADest();
        Document doc = getDocument();
        // The command runs only when both the document and the destination case analysis exist. It
        // is executed directly and is not added to the undo list.
        if (doc != null & ca != null) {
            CmdChgDisplayedCase cmdChgDisplayedCase = new CmdChgDisplayedCase(doc, ca);
            cmdChgDisplayedCase.firstdo();
        }
    }
}
