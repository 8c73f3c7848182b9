package Cvt.Logical;

/**
 * A logical whose properties are carried by another one.
 */
public interface WithLogDelegate {

	Logical getLogDelegate();
}
