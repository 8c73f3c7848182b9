package Bool.Law;

import Cvt.Document;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Law.ParameterMathType;
import Cvt.Option.OptionItemLawList;
import Cvt.Option.StringListOption;
import Cvt.Res.ResCvt;

import com.total.grif.messages.GRIFMessages;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Checks of the laws.
 */
public class LawUtils {

	private LawUtils() {
	}

	/**
	 * @return the refusal of a law whose id is not in the non-empty list of the allowed laws of the
	 *         events (option "Event"/"Law.List" of the document), null when it is allowed
	 */
	public static String refusal(Law law, Document doc) {
		List<Integer> ids = doc.getDocOptions().getProperty("Event", "Law.List") instanceof StringListOption lst ? OptionItemLawList.parseLaws(lst) : null; //$NON-NLS-1$ //$NON-NLS-2$
		return ids == null || ids.isEmpty() || ids.contains(law.getID()) ? null : ResCvt.msgFormat("ERR_LAW_NOT_ALLOWED_MF", law, ids.stream().map(String::valueOf).collect(Collectors.joining(", "))); //$NON-NLS-1$ //$NON-NLS-2$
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
