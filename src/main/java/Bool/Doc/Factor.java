package Bool.Doc;

import Cvt.Logical.FormatLogicals.FormatLogicals;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One factor of a common-cause failure, its value a formula (e.g. the beta factor "0.05").
 */
public record Factor(int index, FormatLogicals value) {

	private static final Pattern __TEXT = Pattern.compile("Factor\\[index=(\\d+), value=([^\\]]*)\\]"); //$NON-NLS-1$

	/**
	 * @param text a list of factors as it is written in a document file
	 * @return the factors
	 */
	public static List<Factor> parseList(String text) {
		List<Factor> factors = new ArrayList<>();
		Matcher m = __TEXT.matcher(text);
		while (m.find()) factors.add(new Factor(Integer.parseInt(m.group(1)), new FormatLogicals(m.group(2))));
		return factors;
	}
}
