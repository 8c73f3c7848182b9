package Bool.Tables;

import Bool.Tables.Delegates.ModelTableLogLawDelegate;

import Cvt.Appl;
import Cvt.Att.Tables.ModelTableAttValuesDelegate;
import Cvt.TableLog.Delegates.ModelTableLogBasic;
import Cvt.TableLog.Delegates.ModelTableLogDelegate;
import Cvt.TableLog.ModelTableLogWithDelegates;

/**
 * A table of logicals that fail by a law: the basic columns, the law, then the attributes.
 */
public class ModelTableForFailureMode extends ModelTableLogWithDelegates {

	public ModelTableForFailureMode(Appl mother, int dataType) {
		super(mother, dataType);
	}

	@Override
	protected void addDelegates() {
		addDelegate(createModelTableLogBasic());
		addDelegate(new ModelTableLogLawDelegate(this, false));
		addDelegate(new ModelTableAttValuesDelegate(this));
	}

	protected ModelTableLogDelegate createModelTableLogBasic() {
		return new ModelTableLogBasic(this);
	}
}
