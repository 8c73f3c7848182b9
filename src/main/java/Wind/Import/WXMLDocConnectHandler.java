package Wind.Import;

import Cvt.Import.XMLDocumentHandler;

/** The connect pass of the reading of a Wind project file, made with its create pass. */
public class WXMLDocConnectHandler extends XMLDocumentHandler {

	public WXMLDocConnectHandler(XMLDocumentHandler create, String version, String baseVersion) {
		super(create);
	}
}
