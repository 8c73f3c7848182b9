package Bool.Doc;

/**
 * The kinds of boolean gates.
 */
public enum GateType {
	AND, OR, KOFN, RMK, NEG, NOR, NAND, XOR, ITE
}
