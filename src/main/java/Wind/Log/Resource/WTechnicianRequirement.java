package Wind.Log.Resource;

/** A number of technicians of a type that a logical needs. */
public class WTechnicianRequirement extends WRequirement {

	public WTechnicianRequirement() {
		super("typetechnician", "quantitytechnician"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
