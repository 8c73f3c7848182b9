/*
 * Moca engine manager for the Wind document that adds cost options and target failure statistics
 * around the base computation. Before a run, prepareComputation copies the document's cost options
 * into the case analysis parameters and writes the document files. createActionCompute then
 * computes on the cached document held by WDoc rather than on the manager it receives. After a
 * run, parseResult lets the base class parse the results and then builds a failure statistic for
 * each unconnected target it can resolve.
 */
package Wind.Computation;

import Computation.Bank.ResultBankDir;
import Computation.Batch.CmdManualBatchLaunch;
import Computation.Case.CAParams;
import Computation.Case.CATarget;
import Computation.Case.CATargetNotConnected;
import Computation.Case.CaseAnalysis;
import Computation.Case.DefaultCaseAnalysis;
import Computation.CmdEditCAParams;
import Computation.ComputationException;
import Computation.EngineComputeHelper;
import Computation.WrongResultsComputationException;

import Cvt.Cmd.CmdCompute;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Option.OptionsTools;

import Petri12.Computation.QMocaCaseAnalysis;
import Petri12.Computation.QMocaEngineManager;
import Petri12.Computation.QMocaXMLReader;
import Petri12.QDoc;

import Petro.Computation.CATargetFailureStat;

import Util.Action.ActionStoppable;
import Util.Logging.Loggeur;

import Wind.Doc.WDoc;

import com.total.grif.messages.GRIFMessages;

import java.io.IOException;
import java.util.Collection;
import java.util.logging.Level;

/**
 * Implemented in its WIND specific components:
 * <ul>
 *      <li> Batch </li>
 *      <li> result parsing </li>
 *      <li> CA fields (target failures) </li>
 * </ul>
 */
public class WMocaEngineManager extends QMocaEngineManager {

    /**
     * Suffixes are built from SEP, so INST_AVAILABILITY_SUFF is "_INST_AVAILABILITY" and
     * PROD_AVAILABILITY_SUFF is "_PROD_AVAILABILITY".
     */
    public static final String SEP = "_";
    public final static String INST_AVAILABILITY_SUFF = SEP + "INST" + "_AVAILABILITY";
    public final static String PROD_AVAILABILITY_SUFF = SEP + "PROD" + "_AVAILABILITY";

    /**
     *
     * @param type not null
     * @return the new empty case analysis
     */
    @Override
    public CaseAnalysis createEmptyCaseAnalysis(String type) {
        // The type is stored as given, and every new case analysis gets the same name,
        // default-Moca, whatever its type.
        WMocaCaseAnalysis ca = new WMocaCaseAnalysis();
        ca.setCAType(type);
        ca.setName("default-Moca");
        return ca;
    }

    @Override
    public CmdCompute getCmdCompute(Document doc, CaseAnalysis ca) {
        return new WCmdComputeMoca(doc, ca);
    }

    @Override
    public CmdEditCAParams getModificationCommand(Document doc, CaseAnalysis ca) {
        return new WCmdChangeMoca12Data(doc, ca);
    }

    /**
     * Launches the batch in edition mode.
     *
     * @param doc
     * @param batchDir
     */
    @Override
    public void editBatch(Document doc, ResultBankDir batchDir) {
        // The last argument true opens the batch for editing, while computeBatch passes false. The
        // command runs once through firstdo and only then is added to the document's undo list.
        CmdManualBatchLaunch cmd = new WCmdBatchLaunch(doc, batchDir, true);
        cmd.firstdo();
        doc.addCommandUndo(cmd);
    }

    @Override
    public void computeBatch(Document doc, ResultBankDir batchDir) {
        CmdManualBatchLaunch cmd = new WCmdBatchLaunch(doc, batchDir, false);
        cmd.firstdo();
        doc.addCommandUndo(cmd);
    }
    
    
    /**
     * Cost: forward doc options to CA */
    @Override
    public void prepareComputation(CaseAnalysis ca, EngineComputeHelper helper, GRIFMessages err) throws ComputationException {
        // The base preparation runs first. The cast below requires the helper to be a
        // WindComputeHelper; any other helper causes a ClassCastException.
        super.prepareComputation(ca, helper, err);
        WindComputeHelper wHelper = (WindComputeHelper) helper;
        Document doc = wHelper.getDoc();
        
        OptionsTools docOpts = doc.getDocOptions();
        boolean withCost =  docOpts.isProperty("Moca", "CostsEnable");
        
        CAParams caOpts = ca.getParams();        
        // The switch follows the document; the other cost options are copied only when costs
        // are enabled.
        caOpts.setProperty("Moca", "CostsEnable", withCost);
        if (withCost) {            
            // set option as property
            caOpts.setProperty("Moca", "CostsDetailedEnable", 
                    docOpts.isProperty("Moca", "CostsDetailedEnable"));
            // The currency is read from the document's Options section, while the rates come from
            // its Moca section as floats.
            caOpts.setProperty("Moca", "Currency", 
                    docOpts.getProperty("Options", "Currency"));
            caOpts.setProperty("Moca", "Rate.Actual", 
                    docOpts.getFloatProperty("Moca", "Rate.Actual"));
            caOpts.setProperty("Moca", "Rate.Inflat", 
                    docOpts.getFloatProperty("Moca", "Rate.Inflat"));
            caOpts.setProperty("Moca", "Rate.Repayment", 
                    docOpts.getFloatProperty("Moca", "Rate.Repayment"));
             caOpts.setProperty("Moca", "Rate.Taxe", 
                    docOpts.getFloatProperty("Moca", "Rate.Taxe"));
        }

        // write the document files
        ((DefaultCaseAnalysis) ca).writeDocFiles(wHelper.getDoc());
    }

    /**
     * Computes on the cached document.
     *
     * @param mng
     * @param ca
     * @param helper
     * @return the action, or null if the cache is empty
     */
    @Override
    protected ActionStoppable createActionCompute(DataManager mng, CaseAnalysis ca, EngineComputeHelper helper) throws IOException {
        // The manager's document must be a WDoc. Only that document's compute cache is used, and
        // mng itself is not passed on.
        WComputeCache cache = ((WDoc) mng.getDoc()).getCacheCompute();

        QDoc qDoc = cache.getCache();
        // An empty cache yields a null action instead of an exception, so callers have to handle
        // null.
        if (qDoc == null) {
            Loggeur.log(Level.SEVERE, "The cache is empty, returning a null action compute.");
            return null;
        }
        return super.createActionCompute(qDoc.getLogicalManager(), ca, helper);
    }

    @Override
    protected QMocaXMLReader createXMLReader(CaseAnalysis ca, EngineComputeHelper helper) {
        return new QMocaXMLReader((QMocaCaseAnalysis) ca, helper);
    }

    /**
     * Create the failure statistics of the targets
     *
     * @param ca
     */
    private void createTargetFailures(WMocaCaseAnalysis ca) {
        // Only targets of the not-connected type are visited, and a target without extra info is
        // skipped.
        Collection<CATarget> tgtPlaces = ca.getAllTargets(WMocaCaseAnalysis.TARGET_NOT_CONNECTED);
        for (CATarget tgt : tgtPlaces) {
            // The assert is checked only when assertions are enabled; otherwise a target of
            // another class fails at the cast below.
            assert(tgt instanceof CATargetNotConnected);
            
            String nameInMoca = ((CATargetNotConnected)tgt) .getOtherInfo();
            if (nameInMoca == null) {
                continue;
            }
            // The statistic is created with the unquoted name but stored under the raw Moca name.
            // A target for which createTarget returns null is left out.
            String nameInGRIF = DataManager.unQuote(nameInMoca);
            CATargetFailureStat tgtFailureStat = CATargetFailureStat.createTarget(ca, nameInGRIF);
            if (tgtFailureStat !=null) {
                ca.addTargetFailure(nameInMoca, tgtFailureStat);
            }
        }
    }

    @Override
    public void parseResult(CaseAnalysis ca, EngineComputeHelper helper) throws WrongResultsComputationException {
        // Without a document, neither the base results nor the target statistics are produced.
        WindComputeHelper computeHelper = (WindComputeHelper) helper;

        if (computeHelper.getDoc() == null) {
            return;
        }

        super.parseResult(ca, helper);
        
        // Wind extension (create CaseAnalysis target stats)
        WMocaCaseAnalysis oca = (WMocaCaseAnalysis) ca;
        // Runs only after the base parsing returns normally; if it throws, no target statistics
        // are added.
        createTargetFailures(oca);
    }
}
