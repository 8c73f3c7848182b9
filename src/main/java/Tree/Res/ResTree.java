package Tree.Res;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the fault-tree module (bundle Tree/Res/ResTree).
 */
public class ResTree {

	private static final ResourceBundle __bundle = ResourceBundle.getBundle("Tree.Res.ResTree");

	private ResTree() {
	}

	public static String getString(String key) {
		try {
			return __bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
