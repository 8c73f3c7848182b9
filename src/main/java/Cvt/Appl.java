package Cvt;

import Computation.Bank.BankTree;

import Cvt.Action.ActionVisitor;
import Cvt.Action.VisitableActionMap;
import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdChgOptionDoc;
import Cvt.Graphic.GraphView;
import Cvt.Logging.GRIFMessagesBox;
import Cvt.Logical.LogTypeDefine;
import Cvt.Option.OptionItemCheckBool;
import Cvt.Option.OptionManager;
import Cvt.Option.OptionsDialogPanel;
import Cvt.Option.OptionsTools;
import Cvt.Res.ResCvt;
import Cvt.TableLog.PanelEditLog;
import Cvt.ToolsMode.ToolsMode;
import Cvt.Util.Swing.JTabbedPanelEdits;

import Util.Appl.Application;
import Util.Exception.GrifException;
import Util.Logging.Loggeur;

import com.total.grif.messages.GRIFMessages;

import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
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
	private ToolsMode _currentMode = new ToolsMode(ToolsMode.MODE_CREATE);
	private String[] _args = {};
	/** the actions of the main window */
	protected final VisitableActionMap _actionMap = new VisitableActionMap();
	/** disables the undo and redo actions the document can't do */
	protected final ActionVisitor _menuEnabler = (key, action) -> {
		if (key.equals(ApplFrame.ACTION_UNDO)) action.setEnabled(action.isEnabled() && getDocument().isCommandUndoPossible());
		if (key.equals(ApplFrame.ACTION_REDO)) action.setEnabled(action.isEnabled() && getDocument().isCommandRedoPossible());
	};
	private final Map<String, ExternalPane> _externalPanes = new LinkedHashMap<>();
	private int _language = 0;
	private int _codeRefresh = 0;
	/** the options of the application, with the items of the options dialogs */
	protected OptionManager _optionManager;
	/** the values of the application options */
	protected OptionsTools _optTools;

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
		createOptionsTools();
		loadApplOptions();
		createArgsReader(_args).read();
		initApplTheme();
		createComputeManager();
		verifyEngines();
		if (!GraphicsEnvironment.isHeadless()) {
			_frame = new ApplFrame(this);
			initFrame(_frame);
			addListeners(_frame, new ArrayList<>());
		}
		newDocument();
		if (_frame != null) _frame.setVisible(true);
	}

	/** Starts with the arguments of the command line that follow the module. */
	public void start(String[] args) throws GrifException {
		_args = args;
		start();
	}

	/** @return the reader of the arguments of the command line */
	protected ArgumentReader createArgsReader(String[] args) {
		return new ArgumentReader(this, args);
	}

	/** Hook through which a module sets its look (user interface defaults). */
	protected void initApplTheme() {
	}

	/** Hook through which a module prepares its computations (the compute manager is shared). */
	protected void createComputeManager() {
	}

	/** Hook through which a module checks its computation engines. */
	protected void verifyEngines() {
	}

	/** Hook through which a module listens to its main window; <code>hidenMenu</code> gets the menus to hide. */
	public void addListeners(ApplFrame frame, ArrayList<String> hidenMenu) {
	}

	/** @return the view of the current page, null without a window */
	public GraphView getView() {
		return _frame == null ? null : _frame.getGraphView();
	}

	/** @return the view of the pages of the main window */
	protected GraphView createView() {
		return new GraphView();
	}

	/** @return true to offer the computation delay (years) in the tool bar */
	protected boolean withDelayCombo() {
		return false;
	}

	protected String getDelayOptionKey() {
		return null;
	}

	protected String getDelayOptionID() {
		return null;
	}

	protected String getDelayUnitOptionID() {
		return null;
	}

	/** @return the value of the option of the computation times for a delay of <code>years</code> */
	protected String getDelayOptionValue(double years) {
		return null;
	}

	/** @return the combo of the computation delays, changing the document options */
	JComboBox<Integer> createDelayCombo() {
		JComboBox<Integer> combo = new JComboBox<>(new Integer[] { 1, 5, 10, 20, 30, 50 });
		combo.setToolTipText(ResCvt.getString("DLG_DELAY_YEARS")); //$NON-NLS-1$
		combo.setSelectedIndex(-1);
		combo.setMaximumSize(combo.getPreferredSize());
		combo.addActionListener(e -> {
			if (combo.getSelectedItem() == null) return;
			CmdArray cmds = new CmdArray(getDocument());
			cmds.add(new CmdChgOptionDoc(getDocument(), getDelayOptionKey(), getDelayOptionID(), getDelayOptionValue((Integer) combo.getSelectedItem())));
			cmds.add(new CmdChgOptionDoc(getDocument(), getDelayOptionKey(), getDelayUnitOptionID(), "y")); //$NON-NLS-1$
			cmds.firstdo();
			getDocument().addCommandUndo(cmds);
			refreshActions();
		});
		return combo;
	}

	/** @return the actions of the main window */
	public VisitableActionMap getActionMap() {
		return _actionMap;
	}

	/** Changes the tools mode (e.g. to "simul"). */
	public void setCurrentMode(ToolsMode mode) {
		_currentMode = mode;
		modeChanged();
	}

	/** Hook called when the tools mode changed. */
	protected void modeChanged() {
	}

	/** @return true when the language changed */
	public boolean setLanguage(int language, boolean refreshUI) {
		_language = language;
		if (refreshUI && _frame != null) javax.swing.SwingUtilities.updateComponentTreeUI(_frame);
		return true;
	}

	/**
	 * Hook through which a module adds its menus and panels to the main window.
	 */
	protected void initFrame(ApplFrame frame) {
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
			if (content.getClientProperty("Cvt.Frame.defSize") instanceof java.awt.Dimension size) dialog.setSize(size); //$NON-NLS-1$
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
		for (LogTypeDefine define : getDocument().getLogicalManager().getLogTypeDefines()) {
			if (define.getTableModel() != null && type.equals(define.getTypeNameKey())) {
				PanelEditLog panel = createPanelEditLog(define.getDataType());
				panel.init();
				return panel;
			}
		}
		return null;
	}

	/**
	 * @return the mini-map of that number (1 to 4), null when the module shows none
	 */
	public java.awt.Component getMinimap(int id) {
		return null;
	}

	public Document getDocument() {
		return _document;
	}

	public List<Document> getDocuments() {
		return _documents;
	}

	/**
	 * @return the dialog or window the user works in, the main window otherwise
	 */
	public Window getCurrentModal() {
		Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		return w != null ? w : _frame;
	}

	public Window getCurrentWindowFocusOwner() {
		return getCurrentModal();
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
	 * Updates the window to the current document and its state.
	 */
	public void refreshActions() {
		if (_frame != null) _frame.updateActions();
		refreshDataPanels();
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
		Document doc = createDocumentWithOptions();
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
		Document doc = createDocumentWithOptions();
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

	// ---------------------------------------------------------------
	// options
	// ---------------------------------------------------------------

	/**
	 * Registers the options of the application; modules add theirs after these.
	 */
	protected void createOptionsTools() {
		_optionManager = new OptionManager();
		_optTools = new OptionsTools(_optionManager.getDefaults());
		ApplOptionsCreator.createDigitsOptions(_optionManager);
		ApplOptionsCreator.createCompareOptions(_optionManager);
		_optionManager.addOption(new OptionItemCheckBool("OPTION_TAB_000_GENERAL", 0, "OPTION_DEBUG_MODE", "Options", "DebugMode"), false, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	public OptionManager getOptionManager() {
		return _optionManager;
	}

	/**
	 * @return the application options, kept for the user
	 */
	public OptionsTools getApplOptions() {
		return _optTools;
	}

	/**
	 * @return the file of the user's application options
	 */
	protected File getApplOptionsFile() {
		return new File(System.getProperty("user.home"), ".reliability-suite/" + getID() + ".options"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private void loadApplOptions() {
		File file = getApplOptionsFile();
		if (!file.isFile()) return;
		try {
			_optTools.load(file);
		} catch (IOException e) {
			Loggeur.log(Loggeur.WARNING, e);
		}
	}

	/**
	 * @return a new document whose options are the application's
	 */
	private Document createDocumentWithOptions() {
		Document doc = createDocument();
		if (_optionManager != null) _optionManager.initDocOptions(doc.getDocOptions(), _optTools);
		return doc;
	}

	/**
	 * Edits the options of the current document; the changes are one undoable command.
	 */
	public void selectedDocOptions() {
		Document doc = getDocument();
		OptionsDialogPanel panel = new OptionsDialogPanel(_optionManager, doc.getDocOptions(), true, "MENU_OPTIONS_DOC"); //$NON-NLS-1$
		if (!new DefaultBoxDialogEx(_frame, panel).DoModal() || panel.getChanges().isEmpty()) return;
		CmdArray cmds = new CmdArray(doc);
		panel.getChanges().forEach((item, value) -> cmds.add(new CmdChgOptionDoc(doc, item.getSection(), item.getKey(), value)));
		cmds.firstdo();
		doc.addCommandUndo(cmds);
	}

	/**
	 * Edits the application options (the document options of new documents among them), then
	 * saves them for the user.
	 */
	public void selectedApplOptions() {
		OptionsDialogPanel panel = new OptionsDialogPanel(_optionManager, _optTools, false, "MENU_OPTIONS_APPL"); //$NON-NLS-1$
		if (!new DefaultBoxDialogEx(_frame, panel).DoModal() || panel.getChanges().isEmpty()) return;
		panel.getChanges().forEach((item, value) -> _optTools.setProperty(item.getSection(), item.getKey(), value));
		saveApplOptions();
	}

	/**
	 * Saves the application options for the user.
	 */
	public void saveApplOptions() {
		try {
			_optTools.save(getApplOptionsFile());
		} catch (IOException e) {
			Loggeur.log(Loggeur.WARNING, e);
			GRIFMessages msgs = new GRIFMessages();
			msgs.addError(ResCvt.msgFormat("ERR_SAVE_FILE_MF", getApplOptionsFile().getName(), e.getMessage())); //$NON-NLS-1$
			showMessages(msgs);
		}
	}

	// ---------------------------------------------------------------
	// data area
	// ---------------------------------------------------------------

	/**
	 * @return the data area of the main window, null without a window
	 */
	public JTabbedPanelEdits getTabbedDataPanels() {
		return _frame == null ? null : (JTabbedPanelEdits) _frame.getPanel(ApplFrame.PANEL_DATA);
	}

	/**
	 * Shows the table of that data type in the data area.
	 */
	public void displayTabbedPanelEdit(int dataType) {
		JTabbedPanelEdits tabs = getTabbedDataPanels();
		if (tabs != null) tabs.display(dataType);
	}

	/**
	 * @return the table panel of that data type, not yet built
	 */
	public PanelEditLog createPanelEditLog(int dataType) {
		return new PanelEditLog(this, dataType);
	}

	/**
	 * @return the result bank of the main window, null when the module computes nothing
	 */
	public BankTree createBankTree() {
		return null;
	}

	/** @return the other tables of the data area by their title key, not yet built */
	public Map<String, PanelEditLog> createOtherDataPanels() {
		return Map.of();
	}

	/**
	 * Shows the document's state in the tables of the data area and of the external panes.
	 */
	private void refreshDataPanels() {
		JTabbedPanelEdits tabs = getTabbedDataPanels();
		if (tabs != null) tabs.updateActions();
		for (ExternalPane pane : _externalPanes.values()) {
			if (pane._content instanceof PanelEditLog) ((PanelEditLog) pane._content).doUpdateActions(false);
		}
	}
}
