package Bool.Doc;

import java.util.Collection;

/**
 * A logical that has failure modes.
 */
public interface WithFailureMode {

	/**
	 * @return the failure modes that are true ones
	 */
	Collection<?> getTrueFailureModes();
}
