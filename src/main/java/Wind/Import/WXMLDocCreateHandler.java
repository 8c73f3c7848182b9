/*
 * Starts the create pass of reading a Wind project file: the base handler gets the document and a
 * reader helper set to the Wind doctype and to the two version strings.
 */
package Wind.Import;

import Cvt.Import.XMLDocumentHandler;
import Cvt.Import.XMLHelperReader;

import Wind.Doc.WDoc;

/** The create pass of the reading of a Wind project file. */
public class WXMLDocCreateHandler extends XMLDocumentHandler {

	public WXMLDocCreateHandler(WDoc doc, String version, String baseVersion) {
		super(doc, helper(version, baseVersion));
	}

	private static XMLHelperReader helper(String version, String baseVersion) {
		XMLHelperReader helper = new XMLHelperReader();
		helper.setDoctype(WDoc.XML_HEADER_NAME);
		// A version that is not a decimal integer makes parseInt throw NumberFormatException
		// before any helper exists.
		helper.setBaseDtdVersion(Integer.parseInt(version));
		helper.setVersion(baseVersion);
		return helper;
	}
}
