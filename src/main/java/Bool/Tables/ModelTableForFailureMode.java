package Bool.Tables;

import Bool.Tables.Delegates.ModelTableLogLawDelegate;

import Cvt.Appl;
import Cvt.TableLog.Delegates.ModelTableLogBasic;
import Cvt.TableLog.Delegates.ModelTableLogDelegate;
import Cvt.TableLog.ModelTableLogWithDelegates;

/**
 * A table of logicals that fail by a law: the basic columns, then the law.
 */
public class ModelTableForFailureMode extends ModelTableLogWithDelegates {

	public ModelTableForFailureMode(Appl mother, int dataType) {
		super(mother, dataType);
	}

	@Override
	protected void addDelegates() {
		addDelegate(createModelTableLogBasic());
		addDelegate(new ModelTableLogLawDelegate(this, false));
	}

	protected ModelTableLogDelegate createModelTableLogBasic() {
		return new ModelTableLogBasic(this);
	}
}
