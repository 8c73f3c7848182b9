package Wind.Log;

import Util.Exception.GrifException;

/** An object of the farm with a nominal capacity, in MW. */
public interface WithCapacity {

	String PROP_CAPACITY = "capacity"; //$NON-NLS-1$

	double getNominalCapacity() throws GrifException;
}
