/*
 * A farm network node whose data type is the constant TYPE.
 */
package Wind.Log;

/** An offshore substation. */
public class WLogOFSS extends WLogNode {

	public static final int TYPE = 615;

	@Override
	public int getDataType() {
		return TYPE;
	}
}
