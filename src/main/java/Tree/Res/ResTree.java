package Tree.Res;

import Cvt.Res.ResCvt;

/**
 * Texts of the fault-tree module, in the bundle of the framework.
 */
public class ResTree {

	private ResTree() {
	}

	public static String getString(String key) {
		return ResCvt.getString(key);
	}
}
