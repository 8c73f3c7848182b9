package Wind.Log;

/** A preventive maintenance of the objects that list it. */
public class WLogPreventiveMaintenance extends WLogMaintenanceItem {

	public static final int TYPE = 611;

	@Override
	public int getDataType() {
		return TYPE;
	}
}
