package Wind.Log.Resource;

/** A number of spare parts of a type that a logical needs. */
public class WSpareRequirement extends WRequirement {

	public WSpareRequirement() {
		super("typespare", "quantityspare"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
