package Bool.Doc;

/**
 * The kinds of dangerous failure modes: detected (DD), undetected (DU), undetected but found by
 * partial tests (DU_PARTIAL), undetected and never found by the tests (DU_NEVER_DETECTED).
 */
public enum FailureModeType {
	DD, DU, DU_PARTIAL, DU_NEVER_DETECTED
}
