package Wind.GPS;

import Cvt.Graphic.GraphListener;

import Wind.Doc.WDoc;

import java.awt.event.ComponentAdapter;

/**
 * The GPS computer of a Wind project: told of the changes of its drawings and of the main window.
 */
public class GPSComputer extends ComponentAdapter implements GraphListener {

	private final WDoc _doc;

	public GPSComputer(WDoc doc) {
		_doc = doc;
	}

	public WDoc getDoc() {
		return _doc;
	}
}
