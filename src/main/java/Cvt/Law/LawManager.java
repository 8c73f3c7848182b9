package Cvt.Law;

import static Bool.Law.ParameterMathTypeArl.*;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Res.ResCvt;

import Util.Exception.GrifException;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Makes the laws of one family of calculations, found by id. A law is written
 * <code>name(value, ...) * factor</code>, values and factor being expressions, the factor optional.
 */
public class LawManager {

	/** a law of the catalogue; a tabulated law has rows of its two parameters */
	private record LawDefine(String name, boolean tabulated, ParameterMathType... params) {
	}

	private static final Map<String, LawManager> __managers = Map.of("Aralia", createAralia());

	private final String _id;
	private final Map<Integer, LawDefine> _defines = new LinkedHashMap<>();
	private final EvaluateHelper _paramManager = new EvaluateHelper();

	public LawManager(String id) {
		_id = id;
	}

	private static LawManager createAralia() {
		LawManager mng = new LawManager("Aralia");
		Map<Integer, LawDefine> d = mng._defines;
		d.put(-1, new LawDefine("undefined", false));
		d.put(1, new LawDefine("constant", false, Q));
		d.put(2, new LawDefine("exponential", false, LAMBDA));
		d.put(5, new LawDefine("periodic", false, LAMBDA, PERIOD, THETA));
		d.put(6, new LawDefine("weibull", false, ETA, BETA));
		d.put(23, new LawDefine("frequency", false, W));
		d.put(25, new LawDefine("empirical", true, TIME, Q));
		d.put(30, new LawDefine("omega", true, TIME, W));
		d.put(40, new LawDefine("histogram", true, TIME, LAMBDA));
		d.put(50, new LawDefine("markov_active", false, LAMBDA, MU));
		return mng;
	}

	/**
	 * @return the manager of that id, null when none
	 */
	public static LawManager getManager(String id) {
		return __managers.get(id);
	}

	public String getID() {
		return _id;
	}

	/**
	 * @return the evaluator of the values and factors
	 */
	public EvaluateHelper getParamManager() {
		return _paramManager;
	}

	/**
	 * @param id a law id, -1 for the undefined law
	 * @return the law with its default values (one row for a tabulated law)
	 */
	public Law createLaw(int id) {
		return new Law(id, Arrays.stream(getParams(id)).mapToDouble(ParameterMathType::getDefaultValue).toArray());
	}

	public int[] getAvailableLaws() {
		return _defines.keySet().stream().mapToInt(Integer::intValue).filter(id -> id >= 0).toArray();
	}

	/**
	 * @return true for the Markov laws, which the computations turn into their Markov graph
	 */
	public boolean isTransformableLaw(int id) {
		return id >= 50;
	}

	/**
	 * @return the parameters of the law, the two columns of a tabulated law
	 */
	public ParameterMathType[] getParams(int id) {
		LawDefine def = _defines.get(id);
		return def == null ? new ParameterMathType[0] : def.params;
	}

	public boolean isTabulated(int id) {
		return _defines.containsKey(id) && _defines.get(id).tabulated;
	}

	public String getLawName(int id) {
		return ResCvt.getString("LAW_" + id);
	}

	/**
	 * @return the text of the law, as {@link #parseLaw(String)} reads it
	 */
	public String toText(Law law) {
		String values = Arrays.stream(law.getValues()).mapToObj(Double::toString).collect(Collectors.joining(", "));
		LawDefine def = _defines.get(law.getID());
		return (def == null ? law.getID() : def.name) + "(" + values + ")" + (law.getFactorModifier() == null ? "" : " * " + law.getFactorModifier());
	}

	/**
	 * @param text a law text, or the id of a law to have it with its default values
	 * @throws LawException when the text is not a law of this manager, or a value is out of the
	 *         domain of its parameter
	 */
	public Law parseLaw(String text) throws LawException {
		String t = text.trim();
		if (t.matches("-?\\d+")) {
			if (!_defines.containsKey(Integer.valueOf(t))) throw new LawException(ResCvt.msgFormat("ERR_LAW_UNKNOWN_MF", t));
			return createLaw(Integer.parseInt(t));
		}
		int open = t.indexOf('(');
		int close = open;
		for (int depth = 0; open > 0 && close < t.length(); close++) {
			depth += t.charAt(close) == '(' ? 1 : t.charAt(close) == ')' ? -1 : 0;
			if (depth == 0) break;
		}
		String rest = close < t.length() ? t.substring(close + 1).trim() : "";
		if (open <= 0 || close >= t.length() || !rest.isEmpty() && (!rest.startsWith("*") || rest.length() == 1)) throw new LawException(ResCvt.msgFormat("ERR_LAW_SYNTAX_MF", t));
		String name = t.substring(0, open).trim();
		int id = _defines.entrySet().stream().filter(e -> e.getValue().name.equalsIgnoreCase(name)).mapToInt(Map.Entry::getKey).findFirst().orElse(Integer.MIN_VALUE);
		if (id == Integer.MIN_VALUE) throw new LawException(ResCvt.msgFormat("ERR_LAW_UNKNOWN_MF", name));
		String inner = t.substring(open + 1, close).trim();
		String[] args = inner.isEmpty() ? new String[0] : inner.split(",");
		int nb = getParams(id).length;
		if (isTabulated(id) ? args.length == 0 || args.length % nb != 0 : args.length != nb) throw new LawException(ResCvt.msgFormat("ERR_LAW_VALUES_COUNT_MF", name, nb));
		double[] values = new double[args.length];
		try {
			for (int i = 0; i < args.length; i++) {
				values[i] = _paramManager.evaluate(args[i]);
				ParameterMathType param = getParams(id)[i % nb];
				if (!param.accepts(values[i])) throw new LawException(ResCvt.msgFormat("ERR_LAW_PARAM_DOMAIN_MF", param.getLabel(), args[i].trim()));
			}
			if (!rest.isEmpty()) _paramManager.evaluate(rest.substring(1));
		} catch (GrifException e) {
			throw new LawException(e.getMessage());
		}
		Law law = new Law(id, values);
		if (!rest.isEmpty()) law.setFactorModifier(new FormatLogicals(rest.substring(1).trim()));
		return law;
	}
}
