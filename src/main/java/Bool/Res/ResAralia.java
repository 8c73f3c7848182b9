/*
 * Looks up texts in a bundle loaded once, when the class is initialised.
 */
package Bool.Res;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the boolean-model modules (bundle Bool/Res/ResAralia).
 */
public class ResAralia {

	private static final ResourceBundle __bundle = ResourceBundle.getBundle("Bool.Res.ResAralia");

	private ResAralia() {
	}

	public static String getString(String key) {
		try {
			return __bundle.getString(key);
		} catch (MissingResourceException e) {
			// An unknown key comes back unchanged.
			return key;
		}
	}
}
