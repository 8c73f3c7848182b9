/*
 * Event table model that keeps the delegates registered by its failure mode parent and adds event
 * type, initiator, target value, allocated value and behavior delegates, using TModelTableBasic
 * for the basic columns.
 */
package Bool.Tables;

import Bool.Tables.Delegates.ModelTableLogBehavior;

import Cvt.Appl;
import Cvt.TableLog.Delegates.ModelTableLogDelegate;

import Tree.Tables.ModelTableAllocValueDelegate;
import Tree.Tables.ModelTableEventTypeDelegate;
import Tree.Tables.ModelTableInitiatorDelegate;
import Tree.Tables.ModelTableTargetValueDelegate;
import Tree.Tables.TModelTableBasic;

public class TModelTableEvent
  extends ModelTableForFailureMode {
  public TModelTableEvent (final Appl mother) {
    super (mother, 10);
  }

  // ============================================================================================

  @Override
  protected void addDelegates () {
    // The parent registers its delegates before the five added here.
    super.addDelegates ();
    addDelegate (new ModelTableEventTypeDelegate (this));
    addDelegate (new ModelTableInitiatorDelegate (this));
    addDelegate (new ModelTableTargetValueDelegate (this));
    addDelegate (new ModelTableAllocValueDelegate (this));
    addDelegate (new ModelTableLogBehavior (this));
  }

// =========================================================================================

  @Override
  protected ModelTableLogDelegate createModelTableLogBasic () {
    // Supplies a TModelTableBasic where the parent asks for its basic log delegate.
    return new TModelTableBasic (this);
  }

}
