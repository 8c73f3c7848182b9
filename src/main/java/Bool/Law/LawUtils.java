package Bool.Law;

import Cvt.Document;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Law.ParameterMathType;
import Cvt.Res.ResCvt;

import com.total.grif.messages.GRIFMessages;

/**
 * Checks of the laws.
 */
public class LawUtils {

	private LawUtils() {
	}

	/**
	 * Checks a law in depth: a defined type, each value in the domain of its parameter, the
	 * instants of a tabulated law increasing.
	 *
	 * @param msgs receives an error per fault
	 */
	public static void verifyLaw(Law law, Document doc, GRIFMessages msgs) {
		LawManager mng = LawManager.getManager("Aralia");
		ParameterMathType[] params = mng.getParams(law.getID());
		if (params.length == 0) {
			msgs.addError(ResCvt.getString("ERR_LAW_UNDEFINED"));
			return;
		}
		double[] v = law.getValues();
		for (int i = 0; i < v.length; i++) {
			ParameterMathType p = params[i % params.length];
			if (!p.accepts(v[i])) msgs.addError(ResCvt.msgFormat("ERR_LAW_PARAM_DOMAIN_MF", p.getLabel(), v[i]));
			if (i % params.length == 0 && i >= params.length && v[i] <= v[i - params.length]) {
				msgs.addError(ResCvt.msgFormat("ERR_LAW_ROWS_ORDER_MF", v[i]));
			}
		}
	}
}
