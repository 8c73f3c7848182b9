package Bool.Doc;

import Cvt.Logical.FormatLogicals.FormatLogicals;

/**
 * One factor of a common-cause failure, its value a formula (e.g. the beta factor "0.05").
 */
public record Factor(int index, FormatLogicals value) {
}
