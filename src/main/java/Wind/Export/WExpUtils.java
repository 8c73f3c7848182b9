package Wind.Export;

import Cvt.Logical.CvtDomain;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Util.ExprUtils;

import Petri12.Doc.QLogTabProfils;

import Petro.Doc.OLogFlow;
import Petro.Doc.OLogVar;
import Petro.Util.ConditionUser.LineModelData;
import Petro.Util.ConditionUser.OModelVarBloc;

import Util.Bean.CvtBool;
import Util.Bean.CvtLong;
import Util.Exception.GrifException;

import Wind.Log.WithCapacity;
import Wind.Log.WithTemplate;

/** Builds the variables of the model a Wind project is exported to. */
public final class WExpUtils {

	private WExpUtils() {
	}

	/** @return a new variable of the model, added with the next ID, not observed, worth <code>initValue</code> until defined */
	public static OLogVar createVar(DataManager mng, String name, CvtDomain domain, String initValue) {
		OLogVar var = new OLogVar();
		var.setProperty("Domain", domain); //$NON-NLS-1$
		var.setProperty("Value", domain == CvtDomain.BOOL ? 0.0 : Double.parseDouble(initValue)); //$NON-NLS-1$
		add(mng, var, name);
		return var;
	}

	/** Adds a logical of the model, named <code>name</code>, with the next ID of its type. */
	public static void add(DataManager mng, Logical log, String name) {
		log.setProperty(Logical.PROP_NAME, name);
		log.setProperty(Logical.PROP_ID, new CvtLong(mng.getLastID(log.getDataType()) + 1));
		mng.addLogical(log);
	}

	public static String concat(String a, String b) {
		return a + "_" + b; //$NON-NLS-1$
	}

	/** Defines the variable as a flow variable of a block. */
	public static void setVarDefine(OLogVar var, LineModelData.OModelData bloc, OModelVarBloc flow) {
		setVarDefine(var, "#1", new LineModelData(bloc, flow)); //$NON-NLS-1$
	}

	/**
	 * Defines the variable as the value of the profile at the time t: of the last row whose time is
	 * reached, 0 before the first; the column of the flow when the profile has several.
	 */
	public static void setVarDefine(DataManager mng, OLogVar var, QLogTabProfils profile, OLogFlow flow) {
		int col = 1 + (profile.isMultipleDimension() ? Math.max(0, mng.indice(OLogFlow.TYPE, flow)) : 0);
		int width = (int) profile.getLongProperty("colcount"); //$NON-NLS-1$
		String expr = "0"; //$NON-NLS-1$
		for (int row = 0; row + col < profile.getArgsCount(); row += width) expr = ExprUtils.ite("t >= " + profile.getArg(row), profile.getArg(row + col).getText(), expr); //$NON-NLS-1$
		setVarDefine(var, expr);
	}

	public static void setVarDefine(OLogVar var, String expression, LineModelData... operands) {
		var.define(expression, operands);
	}

	public static void setVarObserved(OLogVar var, boolean observed, String... stats) {
		var.setProperty("Observed", new CvtBool(observed)); //$NON-NLS-1$
		var.setProperty("Stats", String.join(" ", stats)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** @return the nominal capacity of an object of the farm: its own, else its template's; 0 when it has none */
	public static double getCapacity(Logical log) {
		try {
			if (log instanceof WithCapacity c) return c.getNominalCapacity();
			if (log instanceof WithTemplate t && t.getTemplate() instanceof WithCapacity c) return c.getNominalCapacity();
		} catch (GrifException e) {
			// no capacity
		}
		return 0;
	}
}
