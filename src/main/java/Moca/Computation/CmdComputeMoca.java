/*
 * Runs a computation on the engine identified as "moca" by building a series of actions: the
 * inherited compute, parse and save actions, a step that derives a
 * histories-per-minute-per-processor figure from the case chrono and parameters, and a final
 * notify action. createAction builds the series and returns null when there is no compute action.
 * It attaches the moca result displayer when one is available. The throughput step writes its
 * result into both the case parameters and the document options.
 */
package Moca.Computation;

import Computation.Case.CAParams;
import Computation.Case.CaseAnalysis;
import Computation.ComputeHolderError;
import Computation.ComputeManager;
import Computation.Ihm.ActionContainerSeriesWithResultDisplayer;
import Computation.ResultDisplayer;

import Cvt.Cmd.CmdCompute;
import Cvt.Document;

import Moca.Res.ResMoca;

import Util.Action.Action;
import Util.Action.ActionAdapter;
import Util.CvtEventQueue;
import Util.Time.DurationCounter;

import java.awt.Component;
import java.awt.Window;

/**
 * Execute a moca computation on the engine.
 */
public class CmdComputeMoca
        extends CmdCompute {

    public CmdComputeMoca(Document doc, Window parent,
                          CaseAnalysis caCompute,
                          CaseAnalysis caDest) {
        super(doc, parent, caCompute, caDest);
    }

    public CmdComputeMoca(Document doc, Window parent, CaseAnalysis dest) {
        super(doc, parent, dest);
    }

    public CmdComputeMoca(Document doc, Window parent) {
        super(doc, parent);
    }

    public CmdComputeMoca(Document doc) {
        super(doc);
    }

    public CmdComputeMoca(Document doc, CaseAnalysis dest) {
        super(doc, dest);
    }


    /**
     * The identifier "moca" selects which engine the inherited compute machinery targets.
     */
    protected String getEngineID() {
        return "moca";
    }


    /**
     * createAction skips setResultDisplayer when this returns null, so an override may return null
     * to run without a displayer.
     */
    protected ResultDisplayer getResultDisplayer(Document doc,
                                                 CaseAnalysis caCompute,
                                                 CaseAnalysis caDest) {
        return new DefaultMocaResultDisplayer(doc, caCompute, caDest);
    }

    /**
     * The series runs in a fixed order: compute, parse, update times, save, then notify.
     */
    protected Action createAction(Document doc, ComputeManager computeManager,
                                  Component parentComponent,
                                  CaseAnalysis caCompute, CaseAnalysis caDest) {

        Action actionCompute = createActionCompute(doc, computeManager,
                                                   caCompute, caDest);
        // With no compute action there is nothing to run, so no series is built and the caller
        // receives null.
        if (actionCompute == null)
            return null;

        Action actionParse = createActionParse(doc, computeManager,
                                               caCompute, caDest);
        Action actionSave = createActionSave(doc, computeManager,
                                             parentComponent,
                                             caCompute, caDest);

        // Errors from this step go to a fresh CmdComputeHolderError, not to a holder shared with
        // the other actions.
        Action actionUpdateTimes = createActionUpdateTimes(doc, caCompute, new CmdComputeHolderError());


        ActionContainerSeriesWithResultDisplayer actionComputeSeries = createActionContainer(actionCompute.getActionName());
        actionComputeSeries.addAction(actionCompute);
        actionComputeSeries.addAction(actionParse);
        actionComputeSeries.addAction(actionUpdateTimes);
        actionComputeSeries.addAction(actionSave);

        ResultDisplayer displayer = getResultDisplayer(doc, caCompute, caDest);
        if (displayer != null)
            actionComputeSeries.setResultDisplayer(displayer);

        // Notify is appended last, after the displayer is attached.
        actionComputeSeries.addAction(createActionNotify(doc, caCompute, caDest));
        return actionComputeSeries;
    }

    /**
     * The returned action computes the throughput on the event queue and stores it under the Moca
     * "Unlimited" property.
     */
    protected final Action createActionUpdateTimes(final Document doc, final CaseAnalysis caCompute, final ComputeHolderError messageHolder) {
        return new ActionAdapter("CmdComputeMoca.createAction.updateTimes") {


            // The work runs through CvtEventQueue.invokeAndWait. Any exception is added to the
            // message holder and makes the action report false; otherwise it reports true.
            protected boolean doAction() {
                Runnable r = new Runnable() {
                    public void run() {
                        CAParams opts = caCompute.getParams();
                        long duration = -1l;
                        // update time
                        boolean multiProc = opts.isProperty("Moca","MultiProc");
                        DurationCounter chrono = caCompute.getChrono();
                        // In multi-process mode the batch-launching step is timed; otherwise the
                        // simulation step is timed.
                        if (multiProc)
                            duration = chrono.getStepDuration(ResMoca.getString("DLG_COMPUTATION_CHRONO_ENGINE_BATCH_LAUNCHING"));
                        else
                            duration = chrono.getStepDuration(ResMoca.getString("DLG_COMPUTATION_CHRONO_ENGINE_SIMUL"));


                        // effective histories number / munites between parts
                        int cpuNb = multiProc ? (int) opts.getLongProperty("Moca","NbProc"):1;
                        // With tries activated, the history count is multiplied by the tries
                        // count: 1000 histories with 5 tries gives 5000.
                        long nbHst =  opts.getLongProperty("Moca","NbrHistory");
                        if (opts.isProperty("Moca","ActivateTries"))
                            nbHst *= opts.getLongProperty("Moca","NbrTries");

                        // The step duration is divided by 60000, treating it as milliseconds.
                        // Example: 5000 histories over 120000 ms is 2 minutes, and with 4
                        // processors perf = 5000 / 2 / 4 = 625.
                        double durationInMunites = duration/60000.0;
                        double perf = nbHst/durationInMunites/cpuNb;
                        opts.setProperty("Moca","Unlimited", perf);
                        // The same figure is mirrored into the document options as well as the
                        // case parameters.
                        doc.getDocOptions().setProperty("Moca","Unlimited", perf);
                    }
                };
                try {
                    CvtEventQueue.invokeAndWait(r);
                    return true;
                } catch (Exception e) {
                    messageHolder.addException(e);
                    return false;
                }
            }
        };
    }
}
