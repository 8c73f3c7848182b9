/*
 * Gate table model whose columns are supplied entirely by registered delegates: basic data,
 * behavior, gate type, the koon and at-most settings, initiator, attribute values, four
 * observation flags, a script delegate, target and allocated values, and a confidentiality flag.
 * Each boolean column is a ModelTableLogPropCvtBool built from a resource key for its title and
 * the name of the logical property it edits.
 */
package Bool.Tables;

import Bool.Tables.Delegates.ModelTableLogBehavior;
import Bool.Tables.Delegates.ModelTableScriptDelegate;

import Cvt.Appl;
import Cvt.Att.Tables.ModelTableAttValuesDelegate;
import Cvt.TableLog.Delegates.ModelTableLogPropCvtBool;
import Cvt.TableLog.ModelTableLogWithDelegates;

import Tree.Tables.ModelTableAllocValueDelegate;
import Tree.Tables.ModelTableAtMostDelegate;
import Tree.Tables.ModelTableGateTypeDelegate;
import Tree.Tables.ModelTableInitiatorDelegate;
import Tree.Tables.ModelTableKoonDelegate;
import Tree.Tables.ModelTableTargetValueDelegate;
import Tree.Tables.TModelTableBasic;

public class TModelTableGate
  extends ModelTableLogWithDelegates
  implements ModelTableWithScriptItemResultProvider {
  public TModelTableGate (final Appl mother) {
    super (mother, 11);
  }

  @Override
  protected void addDelegates () {
    addDelegate (new TModelTableBasic (this));
    addDelegate (new ModelTableLogBehavior (this));
    addDelegate (new ModelTableGateTypeDelegate (this));

    addDelegate (new ModelTableKoonDelegate (this));
    addDelegate (new ModelTableAtMostDelegate (this));

    addDelegate (new ModelTableInitiatorDelegate (this));

    addDelegate (new ModelTableAttValuesDelegate (this));

    // Each flag defaults to false, and the configured delegate returned by the chained setters is
    // what gets registered.
    addDelegate (new ModelTableLogPropCvtBool (this, "GLOBAL_OBSERVED", "Observed") . setDefault (false) .
                 setBatchable (true));

    addDelegate (new ModelTableLogPropCvtBool (this, "DLG_EDIT_TIME_SPENT_COLUMN_TITLE",
                                               "ObservedTimeSpent") .
                 setDefault (false) . setBatchable (true));
    addDelegate (new ModelTableLogPropCvtBool (this, "DLG_EDIT_OBSERVED_CUTS_COLUMN_TITLE",
                                               "ObservedCuts") .setDefault (false) . setBatchable (true));
    // Unlike the other flags, this one receives a second resource key before the property name.
    addDelegate (new ModelTableLogPropCvtBool (this, "DLG_EDIT_OBSERVED_QUANTILE_COLUMN_TITLE",
                                               "DLG_EDIT_OBSERVED_QUANTILE_COLUMN_TITLE_TIP",
                                               "ObservedQuantile") .setDefault (false) . setBatchable (true));

    // The only delegate registered under an explicit name, "ScriptTableModel".
    addDelegate ("ScriptTableModel", new ModelTableScriptDelegate (this));

    addDelegate (new ModelTableTargetValueDelegate (this));
    addDelegate (new ModelTableAllocValueDelegate (this));

    // The confidentiality flag is the only boolean column set not batchable.
    addDelegate (new ModelTableLogPropCvtBool (this, "ACTION_CONFIDENTIALITY", "Confidentiality") .
                 setDefault (false) . setBatchable (false));
  }
}
