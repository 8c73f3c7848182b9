package Wind.Log;

/** A critical failure mode of the objects that list it. */
public class WLogFailureMode extends WLogMaintenanceItem {

	public static final int TYPE = 610;

	@Override
	public int getDataType() {
		return TYPE;
	}
}
