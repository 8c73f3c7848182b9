package Cvt.Export;

import Cvt.Option.OptionsTools;

/** The export settings of a document. */
public class ExportOptions extends OptionsTools {
}
