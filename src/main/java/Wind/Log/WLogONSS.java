package Wind.Log;

/** An onshore substation, linked to the grid. */
public class WLogONSS extends WLogNode {

	public static final int TYPE = 617;

	@Override
	public int getDataType() {
		return TYPE;
	}
}
