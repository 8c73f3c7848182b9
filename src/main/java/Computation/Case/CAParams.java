package Computation.Case;

import Cvt.ApplProperties;
import Cvt.Option.OptionsTools;

/**
 * The options of one case analysis, seeded from the document options.
 */
public class CAParams extends OptionsTools {

	/** Writes the values set here as "group/key" properties. */
	public void writeProfile(ApplProperties ini) {
		forEachValue((k, v) -> ini.put(k, toText(v)));
	}
}
