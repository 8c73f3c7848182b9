package Wind.Log;

/** A wind turbine, with its mobilisation start date in days from the epoch. */
public class WLogWTG extends WLogNode {

	public static final int TYPE = 604;

	/** @return the start of the mobilisation, in days from the epoch, 0 when unset */
	public long getMobilisationStartDate() {
		return getLongProperty("MobilisationStartDate"); //$NON-NLS-1$
	}

	@Override
	public int getDataType() {
		return TYPE;
	}
}
