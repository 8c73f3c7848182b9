package Bool;

/**
 * A logical that may take its boolean content from another one.
 */
public interface WithBooleanReference {

	/**
	 * @return the logical referred to, null when none
	 */
	BooleanReference getBooleanReference();
}
