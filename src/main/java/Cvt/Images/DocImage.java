package Cvt.Images;

/**
 * One image attached to a document.
 */
public class DocImage {

	private final String _name;
	private final byte[] _data;

	public DocImage(String name, byte[] data) {
		_name = name;
		_data = data;
	}

	public String getName() {
		return _name;
	}

	public byte[] getData() {
		return _data;
	}
}
