package Cvt.Att;

/**
 * The kind of the values of an attribute.
 */
public enum AttDomain {
	STRING, BOOL, LOGICAL, INT
}
