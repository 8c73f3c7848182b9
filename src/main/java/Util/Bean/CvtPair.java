package Util.Bean;

/**
 * Two values.
 */
public class CvtPair<E1, E2> {

	private final E1 _e1;
	private final E2 _e2;

	public CvtPair(E1 e1, E2 e2) {
		_e1 = e1;
		_e2 = e2;
	}

	public E1 getE1() {
		return _e1;
	}

	public E2 getE2() {
		return _e2;
	}
}
