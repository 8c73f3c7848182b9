/*
 * Reads a document file with SAX in two passes that share one Document and one reader state. The
 * create pass builds logicals, general info, modifications, options, images and pages, collecting
 * each element's text in a buffer and applying it at the end tag; a result bank, when present, may
 * claim any element first. At the end of the create pass the graphic manager links the drawings.
 * The connect pass ignores the elements and at its end turns lists of logicals read as names into
 * real logicals, so it must run after the create pass has added every logical.
 */
package Cvt.Import;

import Cvt.Document;
import Cvt.GeneralInfo;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Images.DocImage;
import Cvt.Images.DocImagesList;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogPropDefine;
import Cvt.Logical.LogPropParent;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.ModificationMadeByUser;
import Cvt.Option.OptionsTools;

import Util.Xml.XMLUtils;

import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a document file. The create pass makes the logicals and the general info; the connect
 * pass, made with the create handler, links what refers to other logicals.
 */
public class XMLDocumentHandler extends DefaultHandler {

	public static final String LOG_ELEMENT = "log"; //$NON-NLS-1$
	public static final String TYPE_ATTRIBUTE = "type"; //$NON-NLS-1$

	protected final Document _doc;
	protected final XMLHelperReader _helper;
	/** the create handler, null in the create pass */
	protected final XMLDocumentHandler _create;

	/**
	 * Cleared at each start tag and after each end tag, so an element holding other elements keeps
	 * only the text after its last child.
	 */
	private final StringBuilder _text = new StringBuilder();
	/**
	 * Name attribute of the last prop or image element, used when its end tag is met.
	 */
	private String _propName;
	private boolean _inGen;
	private boolean _inOptions;
	/**
	 * Non-null between the start and end tags of a logical; properties read then go to it first.
	 */
	private Logical _log;
	private ModificationMadeByUser _modif;

	/**
	 * Handler of the create pass.
	 */
	public XMLDocumentHandler(Document doc, XMLHelperReader helper) {
		_doc = doc;
		_helper = helper;
		_create = null;
	}

	/**
	 * Handler of the connect pass.
	 */
	public XMLDocumentHandler(XMLDocumentHandler create) {
		_doc = create._doc;
		_helper = create._helper;
		_create = create;
	}

	public XMLHelperReader getHelper() {
		return _helper;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// The connect pass reads no element content; it only acts in endDocument.
		if (_create != null) return;
		_text.setLength(0);
		// An element the result bank claims is not looked at here.
		if (_doc.getResultBank() != null && _doc.getResultBank().startXML(qName, attributes, _doc.getDocOptions())) return;
		switch (qName) {
		case GeneralInfo.ID_XML:
			_inGen = true;
			// Attributes are copied into a map of qualified name to value for readExternalXML.
			Map<String, String> attribMap = new HashMap<>();
			for (int i = 0; i < attributes.getLength(); i++) {
				attribMap.put(attributes.getQName(i), attributes.getValue(i));
			}
			_doc.getGenInfo().readExternalXML(attribMap, _helper);
			break;
		case ModificationMadeByUser.ID_XML:
			_modif = new ModificationMadeByUser();
			break;
		case OptionsTools.ID_XML:
			_inOptions = true;
			break;
		case LOG_ELEMENT:
			try {
				// A missing or non-numeric type raises NumberFormatException, wrapped as
				// SAXException like the reflection errors, so the parse stops.
				_log = _doc.getLogicalManager().createLogical(Integer.parseInt(attributes.getValue(TYPE_ATTRIBUTE)));
			} catch (ReflectiveOperationException | RuntimeException e) {
				throw new SAXException(e.toString(), e);
			}
			break;
		case XMLUtils.PROP_ELEMENT:
		case DocImagesList.ID_XML:
			// Both element kinds keep their name in the same attribute, used by endElement.
			_propName = attributes.getValue("name"); //$NON-NLS-1$
			break;
		case Page.ID_XML:
		case ToolGraph.ID_XML:
			try {
				_doc.getGraphicManager().startXML(qName, attributes);
			} catch (ReflectiveOperationException | RuntimeException e) {
				throw new SAXException(e.toString(), e);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void endDocument() throws SAXException {
		if (_create != null) {
			connectLogicals();
			return;
		}
		try {
			// Runs after all pages and drawings exist, which connectXML needs to resolve drawings
			// by their number in the file.
			_doc.getGraphicManager().connectXML();
		} catch (RuntimeException e) {
			throw new SAXException(e.toString(), e);
		}
	}

	/**
	 * Lists of logicals are read as names: each list whose names are all found gets its logicals;
	 * so do those of the rows of the list properties.
	 */
	private void connectLogicals() {
		DataManager mng = _doc.getLogicalManager();
		mng.stream(Logical.class).forEach(log -> {
			for (LogPropDefine prop : log.getLogTypeDefine().getProperties()) {
				if (prop.getType() == FormatLogicals.class) connect(mng, log, prop.getKey());
				else if (prop.getType() == List.class && log.getProperty(prop.getKey()) instanceof List<?> rows) rows.forEach(r -> {
					if (r instanceof LogPropParent row) row.getPropertiesKeys().forEach(key -> connect(mng, row, key));
				});
			}
		});
	}

	private static void connect(DataManager mng, LogPropParent log, String key) {
		// Skips anything that is not a FormatLogicals, a blank text, or a list already holding
		// logicals, so linked lists are left untouched.
		if (!(log.getProperty(key) instanceof FormatLogicals fl) || fl.getText().isBlank() || !fl.getLogicals().isEmpty()) return;
		// Names are split on comma and space, e.g. "A, B" gives A and B; a null result leaves the
		// property as read.
		FormatLogicals logs = mng.findAllByName(Stream.of(fl.getText().split(", "))); //$NON-NLS-1$
		if (logs != null) log.setProperty(key, logs);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		_text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (_create != null) return;
		String text = _text.toString();
		// The buffer is still cleared when the result bank takes the end tag, so the next element
		// starts empty.
		if (_doc.getResultBank() != null && _doc.getResultBank().endXML(qName, _propName, text)) {
			_text.setLength(0);
			return;
		}
		switch (qName) {
		case XMLUtils.PROP_ELEMENT:
			// A property goes to the open logical first, then a modification, then the options,
			// then the general info, where only its known keys are kept.
			if (_log != null) {
				LogPropDefine define = _log.getLogTypeDefine().getProperty(_propName);
				try {
					// A define's own text reader wins; otherwise DataManager.valueOf converts by
					// the property type, or with a null type when the logical's type does not
					// define that name.
					_log.setProperty(_propName, define != null && define.getFromText() != null ? define.getFromText().apply(text) : DataManager.valueOf(define == null ? null : define.getType(), text));
				} catch (RuntimeException e) {
					throw new SAXException(_propName + ": " + e, e); //$NON-NLS-1$
				}
			} else if (_modif != null) {
				_modif.readProperty(_propName, text);
			} else if (_inOptions) {
				_doc.getDocOptions().readProperty(_propName, text);
			} else if (_inGen && _doc.getGenInfo().getPropertiesKeys().contains(_propName)) {
				_doc.getGenInfo().setProperty(_propName, text);
			}
			break;
		case LOG_ELEMENT:
			_doc.getLogicalManager().addLogical(_log);
			_log = null;
			break;
		case ModificationMadeByUser.ID_XML:
			_doc.getGenInfo().getModifications().add(_modif);
			_modif = null;
			break;
		case DocImagesList.ID_XML:
			// Trimmed first, since the basic base 64 decoder rejects the whitespace that may
			// surround the content.
			_doc.getGenInfo().getImages().addImage(new DocImage(_propName, Base64.getDecoder().decode(text.trim())));
			break;
		case GeneralInfo.ID_XML:
			_inGen = false;
			break;
		case Page.ID_XML:
		case ToolGraph.ID_XML:
			_doc.getGraphicManager().endXML(qName);
			break;
		case OptionsTools.ID_XML:
			_inOptions = false;
			break;
		default:
			break;
		}
		// Cleared so the parent element does not take this child's text.
		_text.setLength(0);
	}
}
