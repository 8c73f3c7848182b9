package Wind.Log;

/** A template of wind turbines. */
public class WLogWTGTemplate extends WLogTemplate {

	public static final int TYPE = 605;

	@Override
	public int getDataType() {
		return TYPE;
	}
}
