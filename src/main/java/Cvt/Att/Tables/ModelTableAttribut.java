package Cvt.Att.Tables;

import Cvt.Appl;
import Cvt.Att.Attribut;
import Cvt.TableLog.Delegates.ModelTableLogProp;
import Cvt.TableLog.ModelTableLogWithDelegates;

/**
 * The table of the attributes: basic columns, linked data types.
 */
public class ModelTableAttribut extends ModelTableLogWithDelegates {

	public ModelTableAttribut(Appl mother) {
		super(mother, Attribut.TYPE);
	}

	@Override
	protected void addDelegates() {
		super.addDelegates();
		addDelegate(new ModelTableLogProp(this, "DLG_ATT_DOMAIN", "Domain")); //$NON-NLS-1$ //$NON-NLS-2$
		addDelegate(new ModelTableLogProp(this, "DLG_ATT_CONSTRAINT", "Constraint")); //$NON-NLS-1$ //$NON-NLS-2$
		addDelegate(new ModelTableLogProp(this, "DLG_ATT_DEFVALUE", "DefValue")); //$NON-NLS-1$ //$NON-NLS-2$
		addDelegate(new ModelTableLogProp(this, "DLG_ATT_LINKED_TYPES", "LinkedTypes"));
	}
}
