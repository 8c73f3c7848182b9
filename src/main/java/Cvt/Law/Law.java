package Cvt.Law;

/**
 * A probability law, known by the id of its type. Written as its id.
 */
public class Law {

	private final int _id;

	public Law(int id) {
		_id = id;
	}

	public int getID() {
		return _id;
	}

	/**
	 * @return the law of the "Aralia" manager written as <code>text</code>
	 */
	public static Law valueOf(String text) {
		return LawManager.getManager("Aralia").createLaw(Integer.parseInt(text.trim())); //$NON-NLS-1$
	}

	@Override
	public String toString() {
		return Integer.toString(_id);
	}
}
