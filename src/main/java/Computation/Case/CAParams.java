package Computation.Case;

import Cvt.Option.OptionsTools;

/**
 * The options of one case analysis, seeded from the document options.
 */
public class CAParams extends OptionsTools {
}
