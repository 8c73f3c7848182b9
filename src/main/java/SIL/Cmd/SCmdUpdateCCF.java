/*
 * Undoable command that refreshes the CCF groups of a part, channel or component group, and by
 * default also those of its parents found by LogSILBDDVariable.getParentRec. For each CCF group
 * type it queues three changes on that group's CCF: the "Desable" flag, the attached failure modes
 * of the matching type from the components below, and a single beta factor. Parts apply the part
 * beta to all components. Sensor and solver channels apply beta1. Actuator channels split primary
 * and secondary actuators between beta1 and beta2 group types, and component groups handle
 * secondary actuators only. Nothing runs until every parent has been processed.
 */
package SIL.Cmd;

import Bool.BooleanReferenceUtils;
import Bool.Cmd.CmdAttachLog;
import Bool.Cmd.CmdLogModifierFactors;
import Bool.Doc.CCFGroupTypes;
import Bool.Doc.Factor;
import Bool.Doc.FailureMode;
import Bool.Doc.LogCCF;
import Bool.WithBooleanReference;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import SIL.Doc.LogSILBDDVariable;
import SIL.Doc.SChanel;
import SIL.Doc.SComponentGroup;
import SIL.Doc.SLogComponent;
import SIL.Doc.SLogComponentSecActuator;
import SIL.Doc.SLogFailureMode;
import SIL.Doc.SLogWithSons;
import SIL.Doc.SPart;

import Util.Bean.CvtBool;
import Util.Collection.CvtCollections;
import Util.Logging.Loggeur;
import Util.UniqFlag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

public class SCmdUpdateCCF extends Command {

    private SLogWithSons _logWithSons;
    private CmdArray _cmds;
    /**
     * When true, firstdo also processes the parents collected recursively; when false, it
     * processes only the given logical.
     */
    private boolean _updateParents;

    public SCmdUpdateCCF(Document doc, SLogWithSons parent) {
        this(doc, parent, true);
    }

    public SCmdUpdateCCF(Document doc, SLogWithSons parent, boolean updateParents) {
        super(doc);
        _logWithSons = parent;
        _cmds = new CmdArray(_doc);
        _updateParents = updateParents;
    }


    @Override
    public void firstdo() {
        // A LinkedHashSet keeps the collection order and drops duplicates, so each parent is
        // processed once.
        Set<SLogWithSons> set = new LinkedHashSet<>();
        if (_updateParents) {
            LogSILBDDVariable.getParentRec(set, _logWithSons, UniqFlag.get());
        } else {
            set.add(_logWithSons);
        }

        for (SLogWithSons parent : set)
            updateCCF(parent);
        // All the queued changes for every parent run together here.
        _cmds.firstdo();
    }

    private void updateCCF(SLogWithSons parent) {
        if (parent instanceof SPart) {
            SPart part = (SPart) parent;
            List<SLogComponent> sons = getImpactedCCFComps(part);
            // The DD group uses the beta from getEffectiveBeta(true), while the three DU variants
            // all use getEffectiveBeta(false).
            updateCCF_AllSons(parent, _cmds, sons, CCFGroupTypes.CCF_PART_DD, part.getEffectiveBeta(true));
            updateCCF_AllSons(parent, _cmds, sons, CCFGroupTypes.CCF_PART_DU, part.getEffectiveBeta(false));
            updateCCF_AllSons(parent, _cmds, sons, CCFGroupTypes.CCF_PART_DU_PARTIAL, part.getEffectiveBeta(false));
            updateCCF_AllSons(parent, _cmds, sons, CCFGroupTypes.CCF_PART_DU_NEVER_DETECTED, part.getEffectiveBeta(false));
        } else if (parent instanceof SChanel) {
            SChanel chanel = (SChanel) parent;
            // A channel with no parent part is skipped, since the part ID that selects the
            // handling cannot be read.
            if (chanel.getParent() == null)
                return;
            SPart.PartID partID = (SPart.PartID) (chanel.getParent().getProperty("partid"));
            // Channels whose part is neither sensors, solvers nor actuators get no CCF changes.
            if (partID == SPart.PartID.SENSORS || partID == SPart.PartID.SOLVERS) {
                List<SLogComponent> sons = getImpactedCCFComps(chanel);
                updateCCF_AllSons(parent, _cmds, sons, CCFGroupTypes.CCF_CHAN_DD, chanel.getEffectiveBeta1(true));
                updateCCF_AllSons(parent, _cmds, sons, CCFGroupTypes.CCF_CHAN_DU, chanel.getEffectiveBeta1(false));
                updateCCF_AllSons(parent, _cmds, sons, CCFGroupTypes.CCF_CHAN_DU_PARTIAL, chanel.getEffectiveBeta1(false));
                updateCCF_AllSons(parent, _cmds, sons, CCFGroupTypes.CCF_CHAN_DU_NEVER_DETECTED, chanel.getEffectiveBeta1(false));
            } else if (partID == SPart.PartID.ACTUATORS) {
                List<SLogComponent> sons = getImpactedCCFComps(chanel);

                List<SLogComponent> primes = new ArrayList<>();
                List<SLogComponent> secs = new ArrayList<>();
                // Secondary actuators go to the *_SUB group types with beta2; every other
                // component goes to the plain channel types with beta1.
                for (SLogComponent comp : sons) {
                    if (comp instanceof SLogComponentSecActuator) {
                        secs.add(comp);
                    } else {
                        primes.add(comp);
                    }
                }
                updateCCF_AllSons(parent, _cmds, primes, CCFGroupTypes.CCF_CHAN_DD, chanel.getEffectiveBeta1(true));
                updateCCF_AllSons(parent, _cmds, primes, CCFGroupTypes.CCF_CHAN_DU, chanel.getEffectiveBeta1(false));
                updateCCF_AllSons(parent, _cmds, primes, CCFGroupTypes.CCF_CHAN_DU_PARTIAL, chanel.getEffectiveBeta1(false));
                updateCCF_AllSons(parent, _cmds, primes, CCFGroupTypes.CCF_CHAN_DU_NEVER_DETECTED, chanel.getEffectiveBeta1(false));
                updateCCF_AllSons(parent, _cmds, secs, CCFGroupTypes.CCF_CHAN_DD_SUB, chanel.getEffectiveBeta2(true));
                updateCCF_AllSons(parent, _cmds, secs, CCFGroupTypes.CCF_CHAN_DU_SUB, chanel.getEffectiveBeta2(false));
                updateCCF_AllSons(parent, _cmds, secs, CCFGroupTypes.CCF_CHAN_DU_SUB_PARTIAL, chanel.getEffectiveBeta2(false));
                updateCCF_AllSons(parent, _cmds, secs, CCFGroupTypes.CCF_CHAN_DU_SUB_NEVER_DETECTED, chanel.getEffectiveBeta2(false));
            }
        } else if (parent instanceof SComponentGroup) {
            SComponentGroup grp = (SComponentGroup) parent;

            List<SLogComponent> sons = getImpactedCCFComps(grp);

            List<SLogComponent> secs = new ArrayList<>();
            // Components that are not secondary actuators are ignored for component groups.
            for (SLogComponent comp : sons) {
                if (comp instanceof SLogComponentSecActuator)
                    secs.add(comp);
            }

            updateCCF_AllSons(parent, _cmds, secs, CCFGroupTypes.CCF_GROUP_DD_SUB, grp.getEffectiveBeta(true));
            updateCCF_AllSons(parent, _cmds, secs, CCFGroupTypes.CCF_GROUP_DU_SUB, grp.getEffectiveBeta(false));
            updateCCF_AllSons(parent, _cmds, secs, CCFGroupTypes.CCF_GROUP_DU_SUB_PARTIAL, grp.getEffectiveBeta(false));
            updateCCF_AllSons(parent, _cmds, secs, CCFGroupTypes.CCF_GROUP_DU_SUB_NEVER_DETECTED, grp.getEffectiveBeta(false));
        }
    }

    /**
     * Queues the flag, the attachment and the factor for one CCF group type of the parent; it
     * queues nothing if the parent is null or has no CCF of this type.
     */
    private void updateCCF_AllSons(SLogWithSons parent, CmdArray cmds, List<SLogComponent> sons, CCFGroupTypes ccfType,
            double beta) {
        Loggeur.log(Level.FINEST, "updateCCF_AllSons for " + parent + "[" + ccfType + "]");
        if (parent == null)
            return;

        LogCCF ccfPart = parent.getCCF(ccfType);
        if (ccfPart == null)
            return;

        boolean desable = false;
        Set<SLogFailureMode> impacted = new LinkedHashSet<>();
        // A parent using a boolean reference always gets a disabled CCF and an empty impacted set,
        // and a SEVERE log if it has components.
        if ((parent instanceof WithBooleanReference)
                && BooleanReferenceUtils.getBooleanReference((WithBooleanReference) parent) != null) {
            if (!sons.isEmpty())
                Loggeur.log(Level.SEVERE, parent.getUserUnderstandableName() + "is using boolean reference and is trying to apply CCF on "
                        + CvtCollections.toString(sons));
            desable = true;
        } else {
            for (SLogComponent sLogComponent : sons) {
                Collection<FailureMode> modes = sLogComponent.getTrueFailureModes();
                for (FailureMode mode : modes) {
                    if (mode instanceof SLogFailureMode) {
                        SLogFailureMode fm = (SLogFailureMode) mode;
                        // Only true failure modes of type SLogFailureMode whose type equals the
                        // group's failure mode type are collected.
                        if (fm.getFMType().equals(ccfType.getFailureModeType()))
                            impacted.add((SLogFailureMode) mode);
                    }
                }
            }
            // The CCF is disabled when fewer than two modes match, when beta is 0, or when every
            // matching mode is forced. For example, two matching modes with beta 0.1 are disabled
            // if both are forced and enabled if one is not.
            if (impacted.size() < 2)
                desable = true;
            if (beta == 0)
                desable = true;
            else {
                int notForcedCount = 0;
                for (SLogFailureMode fm : impacted)
                    notForcedCount += fm.isNotForced() ? 1 : 0;
                if (notForcedCount == 0)
                    desable = true;
            }
        }

        // The flag is queued every time, even when its value does not change.
        CmdLogChgDataProperty cmdDesable = new CmdLogChgDataProperty(_doc, ccfPart, "Desable", new CvtBool(desable));
        cmds.add(cmdDesable);

        // The impacted modes, possibly none, are attached to the CCF's "Logicals" set.
        CmdAttachLog cmdAttachLog = new CmdAttachLog(_doc, ccfPart, "Logicals", new ArrayList(impacted));
        cmds.add(cmdAttachLog);

        List<Factor> newFactors = new ArrayList<>();
        // The beta becomes a single factor at index 0 written as text through String.valueOf, so
        // 0.1 gives "0.1" and 0.0001 gives "1.0E-4".
        Factor factorBeta = new Factor(0, new FormatLogicals(String.valueOf(beta)));
        newFactors.add(factorBeta);
        CmdLogModifierFactors cmdFactors = new CmdLogModifierFactors(_doc, ccfPart, "Factors", newFactors);
        cmds.add(cmdFactors);
    }

    @Override
    public void undo() {
        _cmds.undo();
    }

    @Override
    public void redo() {
        _cmds.redo();
    }

    ;

    private List<SLogComponent> getImpactedCCFComps(SLogWithSons parent){
        // Collects the components found recursively below the parent, the same list for every
        // group type of that parent.
        return parent.getAllComponentsRec(true);
    }

    @Override
    public boolean isUndoable() {
        return true;
    }

    ;

    @Override
    public boolean noEffect() {
        return _cmds.noEffect();
    };

    /**
     * Builds, without running, one command per part, component group and channel. Each has parent
     * updating off, since the iteration already covers every such logical. The caller must run the
     * returned array.
     */
    public static Command updateAllCCFs(Document doc) {
        // sub manager 2 holds the parts, component groups and voting panels
        Iterator it = doc.getLogicalManager().getSubManager(2).iterator(SPart.DATA_TYPE, SComponentGroup.DATA_TYPE, SChanel.DATA_TYPE);

        CmdArray cmds = new CmdArray(doc);
        while (it.hasNext()) {
            SLogWithSons log = (SLogWithSons) it.next();
            Command cmdUpdate = new SCmdUpdateCCF(doc, log, false);
            cmds.add(cmdUpdate);
        }
        return cmds;
    }
}
