/*
 * Bank tree that adds synthesis display, detailed result display and, when a subclass turns it on,
 * result comparison. createAction registers these actions in _actionsMap, the popup lists them,
 * and each updateAction override calls the base version before setting their enabled state for the
 * selected kind of node. Synthesis is enabled for one case analysis with results or for a frozen
 * directory, the simplified export only for a case with results, and comparison only across
 * several nodes with results. The default action opens the synthesis.
 */
package Computation.Bank;

import Computation.Case.CaseAnalysis;
import Computation.Export.BankTreeExportActionCreator;
import Computation.Export.ResultExportActionCreator;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Arbo.CvtTreeNode;
import Cvt.Document;
import Cvt.Res.ResIcon;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JPopupMenu;

public class BankTreeWithSynthesis  extends BankTree {
    // actions
    public static final String ACTION_DISPLAY_SYNTHESIS = "ACTION_DISPLAY_SYNTHESIS";

    public static final String ACTION_DISPLAY_COMPARE_RESULTS = "ACTION_DISPLAY_COMPARE_RESULTS";

    public static final String ACTION_EXPORT_SIMPLIFIED = "ACTION_EXPORT_SIMPLIFIED";

    public BankTreeWithSynthesis(Appl appl, BankTreeModel model) {
        super(appl, model);
    }

    @Override
    protected ResultExportActionCreator createExportActionCreator() {
        // Export creator whose withSynthActions returns true for this tree.
        return new BankTreeExportActionCreator(this) {
            protected boolean withSynthActions() {
                return true;
            }
        };
    }


    @Override
    protected void createAction() {
        super.createAction();

        // Registered after the base actions under the plain key used by the popup below, labelled
        // as detailed results.
        _actionsMap.put("ACTION_DISPLAY_RESULT",
                new GrifAbstractAction("DLG_CASEANALYSIS_RESULTS_DETAILED", ResIcon.getIcon("Global.Edit"), null) {
            public void actionPerformed(ActionEvent ev) {
                displayResults();
            }
        });

        _actionsMap.put(ACTION_DISPLAY_SYNTHESIS,
                new GrifAbstractAction("DLG_CASEANALYSIS_RESULTS_SYNTHESIS", ResIcon.getIcon("Global.Edit"), null) {
                    public void actionPerformed(ActionEvent ev) {
                       displaySynthesisResults();
                    }
                });
        // The compare action is only created when withCompareResults is true, which is why every
        // later access to it is guarded by the same test.
        if (withCompareResults()) {
            _actionsMap.put(ACTION_DISPLAY_COMPARE_RESULTS,
                    new GrifAbstractAction("DLG_CASEANALYSIS_RESULTS_SYNTHESIS_COMPARED", ResIcon.getIcon("Global.Edit"),
                            null) {
                        public void actionPerformed(ActionEvent ev) {
                            displayCompareResults();
                        }
                    });
        }

    }

    @Override
    protected void fillPopupDisplay(JPopupMenu parent) {
        // Synthesis is listed first, then detailed results, then comparison when present.
        _actionsMap.get(ACTION_DISPLAY_SYNTHESIS).addTo(parent);
        _actionsMap.get("ACTION_DISPLAY_RESULT").addTo(parent);
        if (withCompareResults()) {
            _actionsMap.get(ACTION_DISPLAY_COMPARE_RESULTS).addTo(parent);
        }
    }

    @Override
    protected void updateActionMultiNodes(boolean canMofify, boolean batchDir, boolean withResults) {
        super.updateActionMultiNodes(canMofify, batchDir, withResults);
        if (withCompareResults()) {
            // With several nodes selected, comparison depends on results, while synthesis and
            // simplified export, which need a single case, are switched off.
            _actionsMap.get(ACTION_DISPLAY_COMPARE_RESULTS).setEnabled(withResults);
        }
        _actionsMap.get(ACTION_DISPLAY_SYNTHESIS).setEnabled(false);
        _actionsMap.get(ACTION_EXPORT_SIMPLIFIED).setEnabled(false);

    }

    @Override
    protected void updateActionDir(boolean canMofify, boolean batchDir, boolean exportable) {
        super.updateActionDir(canMofify, batchDir, exportable);

        if (withCompareResults()) {
            _actionsMap.get(ACTION_DISPLAY_COMPARE_RESULTS).setEnabled(false);
        }
        _actionsMap.get(ACTION_DISPLAY_SYNTHESIS).setEnabled(false);
        _actionsMap.get(ACTION_EXPORT_SIMPLIFIED).setEnabled(false);

    }

    @Override
    protected void updateActionRoot(boolean canMofify, boolean exportable) {
        super.updateActionRoot(canMofify, exportable);
        if (withCompareResults()) {
            _actionsMap.get(ACTION_DISPLAY_COMPARE_RESULTS).setEnabled(false);
        }
        _actionsMap.get(ACTION_DISPLAY_SYNTHESIS).setEnabled(false);
        _actionsMap.get(ACTION_EXPORT_SIMPLIFIED).setEnabled(false);

    }

    @Override
    protected void updateActionFrozen(boolean canMofify) {
        super.updateActionFrozen(canMofify);
        if (withCompareResults()) {
            _actionsMap.get(ACTION_DISPLAY_COMPARE_RESULTS).setEnabled(false);
        }
        // A frozen-curves directory is the only non-case node where synthesis is enabled.
        _actionsMap.get(ACTION_DISPLAY_SYNTHESIS).setEnabled(true);
        _actionsMap.get(ACTION_EXPORT_SIMPLIFIED).setEnabled(false);

    }

    @Override
    protected void updateActionBatch(boolean canMofify, boolean isDefault, boolean isDisplayed, boolean exportable) {
        super.updateActionBatch(canMofify, isDefault, isDisplayed, exportable);
        if (withCompareResults()) {
            _actionsMap.get(ACTION_DISPLAY_COMPARE_RESULTS).setEnabled(false);
        }
        _actionsMap.get(ACTION_DISPLAY_SYNTHESIS).setEnabled(false);
        _actionsMap.get(ACTION_EXPORT_SIMPLIFIED).setEnabled(false);

    }

    @Override
    protected void updateActionCase(boolean canMofify, boolean isDefault, boolean isDisplayed, boolean isLoaded,
                                  boolean inFrozenDir, boolean withResult) {
        super.updateActionCase(canMofify, isDefault, isDisplayed, isLoaded, inFrozenDir, withResult);
        if (withCompareResults()) {
            _actionsMap.get(ACTION_DISPLAY_COMPARE_RESULTS).setEnabled(false);
        }
        // For a single case, synthesis and simplified export follow whether it has a result.
        _actionsMap.get(ACTION_DISPLAY_SYNTHESIS).setEnabled(withResult);
        _actionsMap.get(ACTION_EXPORT_SIMPLIFIED).setEnabled(withResult);
    }

    @Override
    protected void defaultAction() {
        // The default action shows the synthesis rather than the detailed results.
        displaySynthesisResults();
    }

    private void displaySynthesisResults(){
        List<CvtTreeNode> nodes = getSelectedNodes();
        // Acts only on exactly one selected node, and only when it is a case analysis; anything
        // else is ignored.
        if (nodes.size() != 1)
            return;
        BankNode node = (BankNode) nodes.get(0);
        if (node.getObjectType() == BankNode.TYPE_CASE_ANALYSIS) {
            CaseAnalysis ca = (CaseAnalysis) node;
            getBank().getResultDisplayer().displaySynthesisResults(getParentWindow(), getDoc(), ca, this, this);
        }
    }
    private void displayCompareResults(){
        List<CvtTreeNode> nodes = getSelectedNodes();
        // Needs at least two nodes with a case analysis first; other selected nodes are then
        // filtered out and the rest grouped under this tree's document. Example: selecting case A,
        // a directory and case B gives a map from the document to [A, B].
        if (nodes.size() < 2)
            return;
        BankNode node = (BankNode) nodes.get(0);
        if (node.getObjectType() == BankNode.TYPE_CASE_ANALYSIS) {
            List<CaseAnalysis> caseAnalysis = nodes.stream().filter(n -> ((BankNode) n).getObjectType() == BankNode.TYPE_CASE_ANALYSIS)
                    .map(n -> (CaseAnalysis) n).collect(Collectors.toList());
            Map<Document, List<CaseAnalysis>> caseAnalysisMap = new HashMap<>();
            caseAnalysisMap.put(getDoc(), caseAnalysis);
            displayCompareResults(getParentWindow(), caseAnalysisMap, this);
        }
    }

    /**
     * Hook that keeps comparison off here; a subclass enabling it should also override the display
     * method below, which does nothing in this class.
     */
    protected boolean withCompareResults() {
        return false;
    }

    protected void displayCompareResults(Window parent, Map<Document, List<CaseAnalysis>> caseAnalysis, BankTree tree) {
    }
}
