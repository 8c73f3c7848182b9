package Cvt.Law;

import java.util.Map;

/**
 * Makes the laws of one family of calculations; the managers are found by id.
 */
public class LawManager {

	private static final Map<String, LawManager> __managers = Map.of("Aralia", new LawManager("Aralia")); //$NON-NLS-1$ //$NON-NLS-2$

	private final String _id;

	public LawManager(String id) {
		_id = id;
	}

	/**
	 * @return the manager of that id, null when none
	 */
	public static LawManager getManager(String id) {
		return __managers.get(id);
	}

	public String getID() {
		return _id;
	}

	public Law createLaw(int id) {
		return new Law(id);
	}
}
