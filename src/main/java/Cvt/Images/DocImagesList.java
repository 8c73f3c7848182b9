package Cvt.Images;

import Util.IO.IndentWriter;
import Util.Xml.XMLUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The document's list of images, with change listeners.
 */
public class DocImagesList {

	public static final String ID_XML = "image"; //$NON-NLS-1$

	private final List<DocImage> _images = new ArrayList<>();
	private final List<ChangeListener> _listeners = new ArrayList<>();

	public List<DocImage> getImages() {
		return _images;
	}

	public void addImage(DocImage image) {
		_images.add(image);
		ChangeEvent evt = new ChangeEvent(this);
		_listeners.forEach(l -> l.stateChanged(evt));
	}

	public void addChangeListener(ChangeListener l) {
		_listeners.add(l);
	}

	public void copyListeners(DocImagesList from) {
		_listeners.addAll(from._listeners);
	}

	/**
	 * @return a copy holding the same images, without the listeners
	 */
	@Override
	public DocImagesList clone() {
		DocImagesList list = new DocImagesList();
		list._images.addAll(_images);
		return list;
	}

	/**
	 * Writes one element per image, its content in base 64.
	 */
	public void writeXML(IndentWriter out) throws IOException {
		for (DocImage image : _images) {
			out.write("<" + ID_XML + " name=\"" + XMLUtils.escape(image.getName()) + "\">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			out.write(Base64.getEncoder().encodeToString(image.getData()));
			out.write("</" + ID_XML + ">\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
