package Wind.Log;

/** A template of onshore substations. */
public class WLogONSSTemplate extends WLogTemplate {

	public static final int TYPE = 616;

	@Override
	public int getDataType() {
		return TYPE;
	}
}
