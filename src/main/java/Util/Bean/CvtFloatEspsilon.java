package Util.Bean;

/**
 * A float value shown with a suffix telling its precision.
 */
public class CvtFloatEspsilon extends CvtFloat {

	private final String _suffix;

	public CvtFloatEspsilon(double value, String suffix) {
		super(value);
		_suffix = suffix;
	}

	/**
	 * @return the text written after the value
	 */
	public String getFullSuffix() {
		return _suffix == null ? "" : _suffix; //$NON-NLS-1$
	}
}
