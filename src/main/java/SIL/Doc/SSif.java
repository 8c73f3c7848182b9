package SIL.Doc;

/**
 * A safety instrumented function, data type 501: its sons are its parts.
 */
public class SSif extends SLogWithSons {

	public static final int DATA_TYPE = 501;

	@Override
	public int getDataType() {
		return DATA_TYPE;
	}

	@Override
	public int[] getSonTypes() {
		return new int[] { SPart.DATA_TYPE };
	}
}
