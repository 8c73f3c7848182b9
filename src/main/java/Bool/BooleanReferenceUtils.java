package Bool;

import java.util.HashSet;
import java.util.Set;

/**
 * Helpers of the boolean references.
 */
public class BooleanReferenceUtils {

	private BooleanReferenceUtils() {
	}

	/**
	 * Follows the references to the logical that has none (or until one comes back).
	 *
	 * @return the logical whose boolean content <code>log</code> takes, null when it has no reference
	 */
	public static BooleanReference getBooleanReference(WithBooleanReference log) {
		BooleanReference ref = log.getBooleanReference();
		Set<Object> seen = new HashSet<>(Set.of(log));
		while (ref instanceof WithBooleanReference w && w.getBooleanReference() != null && seen.add(ref)) {
			ref = w.getBooleanReference();
		}
		return ref;
	}
}
