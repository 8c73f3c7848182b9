package Cvt;

import Cvt.Logging.GRIFMessagesBox;
import Cvt.Res.ResCvt;
import Cvt.ToolsMode.ToolsMode;

import Util.Appl.Application;
import Util.Exception.GrifException;
import Util.Logging.Loggeur;

import com.total.grif.messages.GRIFMessages;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * The application of a module: its main window, its open documents (the current one last
 * chosen), its external panes, language and tool mode.
 */
public abstract class Appl implements Application {

	private static Appl __appl;

	protected ApplFrame _frame;
	private final List<Document> _documents = new ArrayList<>();
	private Document _document;
	private final ToolsMode _currentMode = new ToolsMode(ToolsMode.MODE_CREATE);
	private final Map<String, ExternalPane> _externalPanes = new LinkedHashMap<>();
	private int _language = 0;
	private int _codeRefresh = 0;

	/**
	 * @return the running application, null when none is started
	 */
	public static Appl getAppl() {
		return __appl;
	}

	/**
	 * @return the module's id
	 */
	public abstract String getID();

	/**
	 * @return a new empty document of the module
	 */
	protected abstract Document createDocument();

	/**
	 * Prepares the application before its window is made.
	 */
	protected void initAppl() throws GrifException {
	}

	/**
	 * Called when the application ends.
	 */
	protected void onCloseAppl() {
	}

	/**
	 * Starts the application: its main window opens on a new document; without a display only the
	 * document is made.
	 */
	public void start() throws GrifException {
		__appl = this;
		initAppl();
		if (!GraphicsEnvironment.isHeadless()) {
			_frame = new ApplFrame(this);
		}
		newDocument();
		if (_frame != null) _frame.setVisible(true);
	}

	@Override
	public ApplFrame getFrame() {
		return _frame;
	}

	public ExternalPane getFrame(String key) {
		return getFrame(key, true);
	}

	/**
	 * @param create false to look the pane up only
	 * @return the external pane of that key, null when absent and not created
	 */
	public ExternalPane getFrame(String key, boolean create) {
		ExternalPane pane = _externalPanes.get(key);
		if (pane == null && create) {
			JComponent content = createPanelInfo(key);
			if (content == null) return null;
			String title = ResCvt.getString(key);
			JDialog dialog = new JDialog(_frame, title);
			dialog.setContentPane(content);
			pane = new ExternalPane(dialog, content, title);
			_externalPanes.put(key, pane);
		}
		return pane;
	}

	public Iterable<String> getKeysExternalPanel() {
		return _externalPanes.keySet();
	}

	/**
	 * @return the content of the external pane of that type, null when the module has none
	 */
	protected JComponent createPanelInfo(String type) {
		return null;
	}

	public Document getDocument() {
		return _document;
	}

	public List<Document> getDocuments() {
		return _documents;
	}

	public ToolsMode getCurrentMode() {
		return _currentMode;
	}

	public int getLanguage() {
		return _language;
	}

	/**
	 * @return a code that changes each time the user interface is rebuilt
	 */
	public int getCodeRefresh() {
		return _codeRefresh;
	}

	/**
	 * Shows the edit tab of the data of that type; the data tables give it a body.
	 */
	public void displayTabbedPanelEdit(int dataType) {
	}

	/**
	 * Updates the window to the current document and its state.
	 */
	public void refreshActions() {
		if (_frame != null) _frame.updateActions();
	}

	// ---------------------------------------------------------------
	// documents
	// ---------------------------------------------------------------

	private void addDocument(Document doc) {
		doc.setAppl(this);
		_documents.add(doc);
		_document = doc;
		doc.initDoc();
		refreshActions();
	}

	public Document newDocument() {
		Document doc = createDocument();
		addDocument(doc);
		return doc;
	}

	/**
	 * Opens a file in a new document; a file that can't be read, or that the licence forbids,
	 * is refused with a message.
	 *
	 * @return the document, null when refused
	 */
	public Document open(File file) {
		Document doc = createDocument();
		GRIFMessages msgs = new GRIFMessages();
		try {
			doc.open(file);
		} catch (IOException e) {
			Loggeur.log(Loggeur.WARNING, e);
			msgs.addError(ResCvt.msgFormat("ERR_OPEN_FILE_MF", file.getName(), e.getMessage())); //$NON-NLS-1$
			showMessages(msgs);
			return null;
		}
		if (doc.isOpeningForbidden(msgs)) {
			showMessages(msgs);
			return null;
		}
		addDocument(doc);
		return doc;
	}

	/**
	 * Saves the document to <code>file</code> unless the licence forbids it.
	 *
	 * @return true when saved
	 */
	public boolean save(Document doc, File file) {
		GRIFMessages msgs = new GRIFMessages();
		if (doc.isSavingForbidden(msgs)) {
			showMessages(msgs);
			return false;
		}
		try {
			doc.save(file);
		} catch (IOException e) {
			Loggeur.log(Loggeur.WARNING, e);
			msgs.addError(ResCvt.msgFormat("ERR_SAVE_FILE_MF", file.getName(), e.getMessage())); //$NON-NLS-1$
			showMessages(msgs);
			return false;
		} finally {
			refreshActions();
		}
		return true;
	}

	/**
	 * Closes the document; the last one closed is replaced by a new document.
	 */
	public void close(Document doc) {
		doc.trash();
		_documents.remove(doc);
		if (_documents.isEmpty()) {
			newDocument();
		} else {
			_document = _documents.get(_documents.size() - 1);
			refreshActions();
		}
	}

	/**
	 * Exits as if the user chose File &gt; Exit.
	 */
	public void selectedExit() {
		if (_frame != null && !_frame.confirmCloseAll()) return;
		onCloseAppl();
		_documents.forEach(Document::trash);
		if (_frame != null) _frame.dispose();
		System.exit(0);
	}

	public void showMessages(GRIFMessages msgs) {
		if (_frame != null) {
			GRIFMessagesBox.showMessages(_frame, msgs);
		} else {
			Loggeur.log(Loggeur.WARNING, msgs.getMessages());
		}
	}
}
