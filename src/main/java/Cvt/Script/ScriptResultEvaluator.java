package Cvt.Script;

import Bool.Computation.BDDComputeTypes;
import Bool.Computation.BDDDefaultCaseAnalysis;

import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPointTimeValue;

import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Evaluates a result script <code>$result.bank(/CASE).target(/nodes/MAGNITUDE/default).value.last|avg</code>:
 * the last value, or the mean over the computed times, of the magnitude of a logical in the case of
 * that path in the result bank.
 */
public final class ScriptResultEvaluator {

	private static final Pattern FORM = Pattern.compile("\\$result\\.bank\\((/[^)]*)\\)\\.target\\(/nodes/(" //$NON-NLS-1$
			+ Arrays.stream(BDDComputeTypes.values()).map(Enum::name).collect(Collectors.joining("|")) + ")/default\\)\\.value\\.(last|avg)"); //$NON-NLS-1$ //$NON-NLS-2$

	private ScriptResultEvaluator() {
	}

	/** @return the value for the logical, null when the script has another form or the case or the result is missing */
	public static Double evaluate(Document doc, Logical log, String script) {
		Matcher m = FORM.matcher(script.strip());
		if (!m.matches() || doc.getResultBank() == null) return null;
		List<CaseAnalysis> cases = new ArrayList<>();
		doc.getResultBank().fillAllCA_Rec(cases);
		for (CaseAnalysis ca : cases) {
			if (!(ca instanceof BDDDefaultCaseAnalysis bdd) || !ca.getPath().equals(m.group(1))) continue;
			try {
				ca.load();
			} catch (IOException e) {
				return null;
			}
			double[] values = bdd.getCAResultsMap(BDDComputeTypes.valueOf(m.group(2))).entrySet().stream().filter(e -> e.getKey().getName().equals(log.toString()))
					.flatMap(e -> e.getValue().stream()).mapToDouble(p -> ((CAPointTimeValue) p).getValue()).toArray();
			if (values.length > 0) return m.group(3).equals("last") ? values[values.length - 1] : Arrays.stream(values).average().getAsDouble(); //$NON-NLS-1$
		}
		return null;
	}

	/** @return the title naming the case, the magnitude and last or mean; the script itself when it has another form */
	public static String getTitle(String script) {
		Matcher m = FORM.matcher(script.strip());
		if (!m.matches()) return script;
		return ResCvt.msgFormat("SCRIPT_RESULT_TITLE_MF", ResCvt.getString("OPTION_COMPUTATION_" + m.group(2) + "_GRIF"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				ResCvt.getString("SCRIPT_RESULT_" + m.group(3).toUpperCase()), m.group(1).substring(1)); //$NON-NLS-1$
	}
}
