package Cvt;

import Computation.Bank.ResultBank;

import Cvt.Action.ContextualActionsManager;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Mediator;
import Cvt.Graphic.Page;
import Cvt.Import.XMLDocumentHandler;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogPropDefine;
import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.Logical;
import Cvt.Option.OptionsTools;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.IO.DocumentWriter;

import Sentinel.CvtHasp;

import Util.IO.IndentWriter;
import Util.Xml.XMLUtils;

import com.total.grif.messages.GRIFMessages;

import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One model file: its logical manager, general info, undo stack, file and state, and its XML
 * format.
 */
public abstract class Document {

	/** Version of the file format this program writes. */
	public static final int DTD_VERSION = 12;
	/** Encoding of the files. */
	public static final Charset XML_CHARSET = Charset.forName("ISO-8859-15"); //$NON-NLS-1$
	/** Largest number of logicals a document may hold without a licence. */
	public static final int DEMO_SIZE_LIMIT = 25;
	/** Size of new pages. */
	public static final Dimension STANDARD_SIZE_PAGE = new Dimension(800, 600);

	protected DataManager _logicalManager;
	protected GraphManager _graphicManager;
	protected ResultBank _resultBank;
	/** the array receiving the commands done, instead of the undo stack, when not null */
	private CmdArray _shortCircuit;
	private ContextualActionsManager _contextualActionsManager;
	private Appl _appl;
	private boolean _managersDefined;
	private GeneralInfo _genInfo = new GeneralInfo();
	private File _file;
	/** the file the document was read from, null when it was never read */
	private File _readFile;
	private boolean _modified;
	private boolean _readOnly;
	private String _docMode = Cvt.ToolsMode.ToolsMode.MODE_CREATE;
	private final List<Command> _commands = new ArrayList<>();
	private final OptionsTools _docOptions = new OptionsTools();
	/** number of commands of the stack that are done: the next undo is the one before it */
	private int _cmdIndex;

	public Document() {
		_logicalManager = createLogicalManager(this);
		_graphicManager = new GraphManager(this);
		createResultBank();
	}

	/**
	 * Hook making the bank of the computation results; none by default.
	 */
	protected void createResultBank() {
	}

	/**
	 * @return the document-level actions of this kind of document
	 */
	protected DocumentAction createDocAction() {
		return new DocumentAction(this);
	}

	/**
	 * @return the bank of the computation results, null when the document has none
	 */
	public ResultBank getResultBank() {
		return _resultBank;
	}

	/**
	 * The commands done until {@link #stopCmdShortCircuit()} go to <code>cmds</code>, not to the
	 * undo stack.
	 */
	public void beginCmdShortCircuit(CmdArray cmds) {
		_shortCircuit = cmds;
	}

	public void stopCmdShortCircuit() {
		_shortCircuit = null;
	}

	/**
	 * Called when the options of the document are changed as a whole: the drawing is shown again.
	 */
	public void doAfterOptionChanged(OptionsTools oldOpts, OptionsTools newOpts) {
		if (_appl != null && _appl.getFrame() != null) _appl.getFrame().repaint();
	}

	/**
	 * @return the type of the logical manager of this kind of document
	 */
	protected abstract int getDefaultMngType();

	protected abstract DataManager createLogicalManager(Document doc);

	/**
	 * Registers what listens to the logical manager.
	 */
	protected void defineLogicalManager(Document doc, DataManager mng) {
	}

	/**
	 * Registers what listens to the graphic manager.
	 */
	protected void defineGraphManager(Document doc) {
	}

	/**
	 * Called once the document is made, read and attached to the application: the listeners of its
	 * managers are registered, and a document without page gets one.
	 */
	public void initDoc() {
		if (!_managersDefined) {
			_managersDefined = true;
			defineLogicalManager(this, _logicalManager);
			defineGraphManager(this);
		}
		if (_graphicManager.getPages().isEmpty()) {
			Page page = new Page(this);
			page.setMngType(_logicalManager.getType());
			page.setName(getNewPageName(page.getMngType()));
			_graphicManager.addPage(page);
		}
	}

	/**
	 * Called when the document is closed.
	 */
	public void trash() {
	}

	public Appl getAppl() {
		return _appl;
	}

	public void setAppl(Appl appl) {
		_appl = appl;
	}

	public DataManager getLogicalManager() {
		return _logicalManager;
	}

	public GraphManager getGraphicManager() {
		return _graphicManager;
	}

	public Mediator getMediator() {
		return _graphicManager.getMediator();
	}

	public Page getCurrentPage() {
		return _graphicManager.getCurrentPage();
	}

	public void setCurrentPage(Page page) {
		_graphicManager.setCurrentPage(page);
	}

	public Dimension getStandardSizePage() {
		return STANDARD_SIZE_PAGE;
	}

	/**
	 * @return the name proposed for a new page of that manager type
	 */
	public String getNewPageName(int mngType) {
		return ResCvt.getString("DLG_PAGE_DEFAULT_NAME") + (_graphicManager.getPages().size() + 1); //$NON-NLS-1$
	}

	/**
	 * @return the icon of a data type, <code>variant</code> 0 being the plain one
	 */
	public Icon getIcon(int type, int variant) {
		return ResIcon.getIcon("type" + type + (variant == 0 ? "" : "_" + variant) + ".gif"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/**
	 * @return the manager of the right-click menus of the drawings
	 */
	public ContextualActionsManager getContextualActionsManager() {
		if (_contextualActionsManager == null) _contextualActionsManager = createContextualActionsManager();
		return _contextualActionsManager;
	}

	/**
	 * Hook through which a module gives its own right-click menus.
	 */
	protected ContextualActionsManager createContextualActionsManager() {
		return new ContextualActionsManager(getAppl());
	}

	/**
	 * @return the options of the document, saved with it
	 */
	public OptionsTools getDocOptions() {
		return _docOptions;
	}

	public GeneralInfo getGenInfo() {
		return _genInfo;
	}

	public File getFile() {
		return _file;
	}

	public void setFile(File file) {
		_file = file;
	}

	/**
	 * @return the name of the file, or the base name of new documents
	 */
	public String getFileName() {
		return _file == null ? getBaseNameDoc() + "." + getExtNameDoc() : _file.getName(); //$NON-NLS-1$
	}

	public boolean isModified() {
		return _modified;
	}

	public void setModified(boolean modified) {
		_modified = modified;
		if (_appl != null) _appl.refreshActions();
	}

	public boolean isReadOnly() {
		return _readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		_readOnly = readOnly;
	}

	/**
	 * @param src source of the edit
	 * @return true when the model may be edited
	 */
	public boolean isEditable(java.awt.Component src) {
		return !isReadOnly();
	}

	// ---------------------------------------------------------------
	// undo / redo
	// ---------------------------------------------------------------

	/**
	 * Pushes an executed command on the undo stack; the commands undone before are dropped.
	 */
	public void addCommandUndo(Command cmd) {
		if (cmd.noEffect()) return;
		if (_shortCircuit != null) {
			_shortCircuit.add(cmd);
			return;
		}
		if (!cmd.isUndoable()) {
			_commands.clear();
			_cmdIndex = 0;
		} else {
			_commands.subList(_cmdIndex, _commands.size()).clear();
			_commands.add(cmd);
			_cmdIndex = _commands.size();
		}
		// marked last, so that the window refreshed by it sees the command on the stack
		setModified(true);
	}

	public boolean isCommandUndoPossible() {
		return !isReadOnly() && _cmdIndex > 0;
	}

	public boolean isCommandRedoPossible() {
		return !isReadOnly() && _cmdIndex < _commands.size();
	}

	public void undo() {
		if (!isCommandUndoPossible()) return;
		_commands.get(--_cmdIndex).undo();
		setModified(true);
	}

	public void redo() {
		if (!isCommandRedoPossible()) return;
		_commands.get(_cmdIndex++).redo();
		setModified(true);
	}

	/** @return the tools mode the document was last edited in */
	public String getDocMode() {
		return _docMode;
	}

	public void setDocMode(String mode) {
		_docMode = mode;
	}

	// ---------------------------------------------------------------
	// licence rules
	// ---------------------------------------------------------------

	/**
	 * Without a licence a document larger than the demo limit can't be saved.
	 *
	 * @param msgs receives the reason of a refusal
	 * @return true when saving is refused
	 */
	public boolean isSavingForbidden(GRIFMessages msgs) {
		return isForbiddenByLicence(msgs, "DEMO_SAVE_FORBIDDEN_MF"); //$NON-NLS-1$
	}

	/**
	 * Without a licence a document larger than the demo limit can't be opened.
	 */
	public boolean isOpeningForbidden(GRIFMessages msgs) {
		return isForbiddenByLicence(msgs, "DEMO_OPEN_FORBIDDEN_MF"); //$NON-NLS-1$
	}

	private boolean isForbiddenByLicence(GRIFMessages msgs, String msgKey) {
		CvtHasp.GRIFVersion version = CvtHasp.getVersion();
		if (!version.isDemo() || isSizeUnderDemoLimit(msgs, version, false)) return false;
		msgs.addError(ResCvt.msgFormat(msgKey, DEMO_SIZE_LIMIT));
		return true;
	}

	/**
	 * @param strictlyUnder if true, a size exactly at the limit is refused
	 * @return true when the document is small enough for the demo version
	 */
	protected boolean isSizeUnderDemoLimit(GRIFMessages msgs, CvtHasp.GRIFVersion version, boolean strictlyUnder) {
		int size = _logicalManager.size();
		return strictlyUnder ? size < DEMO_SIZE_LIMIT : size <= DEMO_SIZE_LIMIT;
	}

	// ---------------------------------------------------------------
	// file format
	// ---------------------------------------------------------------

	/**
	 * @return prefix of the names of new documents
	 */
	public abstract String getBaseNameDoc();

	/**
	 * @return extension of the files
	 */
	public abstract String getExtNameDoc();

	/**
	 * @return path of the DTD of the files, as a resource
	 */
	public abstract String getDtdLocation();

	/**
	 * @return the root element of the files
	 */
	protected String getXMLHeaderName() {
		return "Grif-" + getBaseNameDoc(); //$NON-NLS-1$
	}

	/**
	 * Writes the document to <code>file</code>, which becomes its file.
	 */
	public void save(File file) throws IOException {
		_file = file;
		try (DocumentWriter out = new DocumentWriter(this, new OutputStreamWriter(new FileOutputStream(file), XML_CHARSET))) {
			writeHeaderXML(out);
			_genInfo.writeExternalXML(out);
			_docOptions.writeXML(out);
			writeLogicalsXML(out);
			_graphicManager.writeXML(out);
			if (_resultBank != null) _resultBank.writeExternalXML(out, false);
			writeFooterXML(out);
		}
		setModified(false);
	}

	protected void writeHeaderXML(IndentWriter xmlIndent) throws IOException {
		xmlIndent.write("<?xml version=\"1.0\" encoding=\"" + XML_CHARSET.name().toLowerCase() + "\"?>\n"); //$NON-NLS-1$ //$NON-NLS-2$
		xmlIndent.write("<!DOCTYPE " + getXMLHeaderName() + " SYSTEM \"file:" + getDtdLocation() + "\">\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		xmlIndent.write("<" + getXMLHeaderName() + ">\n"); //$NON-NLS-1$ //$NON-NLS-2$
		xmlIndent.addIndent(1);
		writeDtdVersion(xmlIndent);
	}

	protected void writeDtdVersion(IndentWriter xmlIndent) throws IOException {
		xmlIndent.write("<version dtd=\"" + DTD_VERSION + "\" grif=\"" + GRIFVersions.DEFAULT_VERSION + "\"/>\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Writes every logical, type after type, with the properties its type defines.
	 */
	protected void writeLogicalsXML(IndentWriter out) throws IOException {
		for (LogTypeDefine define : _logicalManager.getLogTypeDefines()) {
			for (Logical log : (Iterable<Logical>) () -> _logicalManager.stream(Logical.class, define.getDataType()).iterator()) {
				out.write("\n<" + XMLDocumentHandler.LOG_ELEMENT + " " + XMLDocumentHandler.TYPE_ATTRIBUTE + "=\"" + define.getDataType() + "\">\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				out.addIndent(1);
				for (LogPropDefine prop : define.getProperties()) {
					Object value = log.getProperty(prop.getKey());
					if (value != null) XMLUtils.writeLogPropertyXML(out, prop.getKey(), value.toString());
				}
				out.addIndent(-1);
				out.write("</" + XMLDocumentHandler.LOG_ELEMENT + ">"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	protected void writeFooterXML(IndentWriter xmlIndent) throws IOException {
		xmlIndent.addIndent(-1);
		xmlIndent.write("\n</" + getXMLHeaderName() + ">\n"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public XMLDocumentHandler createXMLDocCreateHandler(String version, String baseVersion, String doctype, int flag) throws SAXException {
		XMLHelperReader helper = new XMLHelperReader();
		helper.setDoctype(doctype);
		helper.setBaseDtdVersion(Integer.parseInt(version));
		helper.setVersion(baseVersion);
		return new XMLDocumentHandler(this, helper);
	}

	public XMLDocumentHandler createXMLDocConnectHandler(XMLDocumentHandler create, String version, String baseVersion, String doctype, int flag) throws SAXException {
		return new XMLDocumentHandler(create);
	}

	/**
	 * Reads <code>file</code> into this new document: a first look at its header, then the create
	 * and connect passes.
	 *
	 * @throws IOException when the file can't be read or is not a document of this kind
	 */
	public void open(File file) throws IOException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			XMLHelperReader header = new XMLHelperReader();
			parse(factory, file, new DefaultHandler() {
				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
					if (header.getDoctype() == null) {
						header.setDoctype(qName);
					} else if ("version".equals(qName)) { //$NON-NLS-1$
						header.setBaseDtdVersion(Integer.parseInt(attributes.getValue("dtd"))); //$NON-NLS-1$
						header.setVersion(attributes.getValue("grif")); //$NON-NLS-1$
						throw new StopParsingException();
					}
				}
			});
			if (header.getBaseDtdVersion() == 0) {
				throw new SAXException(ResCvt.msgFormat("ERR_NOT_A_DOCUMENT_MF", file.getName())); //$NON-NLS-1$
			}
			String version = Integer.toString(header.getBaseDtdVersion());
			XMLDocumentHandler create = createXMLDocCreateHandler(version, header.getVersion(), header.getDoctype(), 0);
			parse(factory, file, create);
			parse(factory, file, createXMLDocConnectHandler(create, version, header.getVersion(), header.getDoctype(), 0));
		} catch (SAXException | ParserConfigurationException e) {
			throw new IOException(e.getMessage(), e);
		}
		_file = file;
		_readFile = file;
		setModified(false);
	}

	/**
	 * @return what the document was read from (its file), null when it was never read
	 */
	public File getDocumentProvider() {
		return _readFile;
	}

	/** Ends the look at a header. */
	private static class StopParsingException extends SAXException {
	}

	/**
	 * The DTD the files name is read from the resources; a file that names none of this kind of
	 * document is refused.
	 */
	private void parse(SAXParserFactory factory, File file, DefaultHandler handler) throws SAXException, ParserConfigurationException, IOException {
		XMLReader reader = factory.newSAXParser().getXMLReader();
		boolean[] dtdRead = { false };
		reader.setEntityResolver((publicId, systemId) -> {
			InputStream dtd = systemId.endsWith(getDtdLocation()) ? Document.class.getResourceAsStream(getDtdLocation()) : null;
			if (dtd == null) throw new SAXException(ResCvt.msgFormat("ERR_NOT_A_DOCUMENT_MF", file.getName())); //$NON-NLS-1$
			dtdRead[0] = true;
			return new InputSource(dtd);
		});
		reader.setContentHandler(handler);
		reader.setErrorHandler(handler);
		try {
			reader.parse(new InputSource(file.toURI().toString()));
		} catch (StopParsingException e) {
			// the header is read
		}
		if (!dtdRead[0]) throw new SAXException(ResCvt.msgFormat("ERR_NOT_A_DOCUMENT_MF", file.getName())); //$NON-NLS-1$
	}
}
