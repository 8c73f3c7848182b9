package Wind.Log;

/** A template of offshore substations. */
public class WLogOFSSTemplate extends WLogTemplate {

	public static final int TYPE = 614;

	@Override
	public int getDataType() {
		return TYPE;
	}
}
