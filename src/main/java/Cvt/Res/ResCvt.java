package Cvt.Res;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the application framework (bundle Cvt/Res/ResCvt).
 */
public class ResCvt {

	private static final ResourceBundle __bundle = ResourceBundle.getBundle("Cvt.Res.ResCvt"); //$NON-NLS-1$

	private ResCvt() {
	}

	/**
	 * @return the text of the key, or the key itself when the bundle has no such text
	 */
	public static String getString(String key) {
		try {
			return __bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	public static String msgFormat(String key, Object... args) {
		return MessageFormat.format(getString(key), args);
	}
}
