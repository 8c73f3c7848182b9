/*
 * Looks up texts in a bundle loaded once with the class; a key the bundle lacks is returned as is,
 * so screens show the key.
 */
package Moca.Res;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** The texts of the simulation modules. */
public class ResMoca {

	private static final ResourceBundle __bundle = ResourceBundle.getBundle("Moca.Res.ResMoca"); //$NON-NLS-1$

	private ResMoca() {
	}

	public static String getString(String key) {
		try {
			return __bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
