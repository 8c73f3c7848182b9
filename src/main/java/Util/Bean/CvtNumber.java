package Util.Bean;

/**
 * Recognises numeric values (JDK numbers and the Cvt number beans) and converts them.
 */
public class CvtNumber {

	private CvtNumber() {
	}

	public static boolean isNumberClass(Class<?> cls) {
		return Number.class.isAssignableFrom(cls);
	}

	public static double getDoubleValue(Object value) {
		return ((Number) value).doubleValue();
	}
}
