/*
 * Builds the main window of a module from the shared action map of the application: each action is
 * registered under a resource key, and the menus and tool bar then fetch it by that key. The
 * constructor registers the actions first, then builds the File, Edit, Page and Help menus, the
 * tool bar and the central split. It then inserts the optional Compute, Options, Tools and
 * Selection menus at indexes counted from the current menu count, so the order of these calls
 * fixes where each menu appears. updateActions is the single refresh point: every action run and
 * every menu opening calls it to re-enable actions, point the views at the current document and
 * set the title.
 */
package Cvt;

import Computation.Bank.BankTree;
import Computation.Bank.ResultBankDir;
import Computation.Batch.CmdManualBatchLaunch;
import Computation.ComputeManager;
import Computation.EngineManager;

import Cvt.Action.GrifAbstractAction;
import Cvt.Arbo.ArboPanel;
import Cvt.Att.Attribut;
import Cvt.Att.GRIFAttributes;
import Cvt.Att.GRIFAttributes.PredefinedAttr;
import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Cmd.CmdArrayFailable;
import Cvt.Cmd.CmdSaveModification;
import Cvt.Cmd.CmdUniqNameAndID;
import Cvt.Cmd.Command;
import Cvt.Graphic.GraphView;
import Cvt.Res.ResCvt;
import Cvt.Update.GRIFUpdateManager;
import Cvt.Util.Compare.CompareDocumentsPanel;
import Cvt.Util.Swing.JTabbedPanelEdits;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The main window: menu bar and tool bar made from the action map, and the named panels.
 */
public class ApplFrame extends JFrame {

	public static final String ACTION_NEW = "MENU_FILE_NEW"; //$NON-NLS-1$
	public static final String ACTION_OPEN = "MENU_FILE_OPEN"; //$NON-NLS-1$
	public static final String ACTION_SAVE = "MENU_FILE_SAVE"; //$NON-NLS-1$
	public static final String ACTION_SAVE_AS = "MENU_FILE_SAVE_AS"; //$NON-NLS-1$
	public static final String ACTION_CLOSE = "MENU_FILE_CLOSE"; //$NON-NLS-1$
	public static final String ACTION_EXIT = "MENU_FILE_EXIT"; //$NON-NLS-1$
	public static final String ACTION_UNDO = "MENU_EDIT_UNDO"; //$NON-NLS-1$
	public static final String ACTION_REDO = "MENU_EDIT_REDO"; //$NON-NLS-1$
	public static final String ACTION_CHECK_UPDATES = "MENU_HELP_CHECK_UPDATES"; //$NON-NLS-1$

	public static final String ACTION_PAGE_NEW = "MENU_TOOLS_PAGE_NEW"; //$NON-NLS-1$
	public static final String ACTION_PAGE_FIT = "MENU_PAGE_FIT"; //$NON-NLS-1$
	public static final String ACTION_PAGE_SIZE = "MENU_PAGE_SIZE"; //$NON-NLS-1$
	public static final String ACTION_PAGE_SCALE = "MENU_PAGE_SCALE"; //$NON-NLS-1$
	/**
	 * Enabled and disabled as one group in updateActions, and the Page menu is built from exactly
	 * this list.
	 */
	public static final String[] PAGE_ACTIONS = { ACTION_PAGE_NEW, ACTION_PAGE_FIT, ACTION_PAGE_SIZE, ACTION_PAGE_SCALE };

	/** name of the central panel */
	public static final String PANEL_MAIN = "main"; //$NON-NLS-1$
	/** name of the tree of pages */
	public static final String PANEL_GRAPH_TREE = "graphTree"; //$NON-NLS-1$
	/** name of the data area: the tables of the document's data types */
	public static final String PANEL_DATA = "data"; //$NON-NLS-1$
	/**
	 * Like the keys above, each key is also the resource key of the action's text, because
	 * addAction names the action with ResCvt.getString(key).
	 */
	public static final String ACTION_OPTIONS_DOC = "MENU_OPTIONS_DOC"; //$NON-NLS-1$
	public static final String ACTION_OPTIONS_APPL = "MENU_OPTIONS_APPL"; //$NON-NLS-1$
	public static final String ACTION_SAVE_MODIFICATION = "MENU_TOOLS_SAVE_MODIFICATION"; //$NON-NLS-1$
	public static final String ACTION_UNIQ_NAME_AND_ID = "MENU_TOOLS_UNIQ_NAME_AND_ID"; //$NON-NLS-1$
	public static final String ACTION_COMPARE_DOCS = "MENU_TOOLS_COMPARE_DOCS"; //$NON-NLS-1$
	public static final String ACTION_COMPUTE = "MENU_DATA_AND_COMPUTE_START"; //$NON-NLS-1$
	public static final String ACTION_CONFIG_AND_COMPUTE = "MENU_DATA_AND_COMPUTE_CONFIG_AND_START"; //$NON-NLS-1$
	public static final String ACTION_NEW_BATCH = "MENU_COMPUTE_NEW_BATCH"; //$NON-NLS-1$
	/** name of the result bank */
	public static final String PANEL_BANK = "bank"; //$NON-NLS-1$

	private final Appl _appl;
	private final ActionMap _actionMap;
	private final Map<String, JComponent> _panels = new HashMap<>();
	private final GraphView _graphView;
	private final ArboPanel _arboPanel = new ArboPanel();
	private final BankTree _bankTree;

	public ApplFrame(Appl appl) {
		_appl = appl;
		// The map is the application's own, so actions put here are the ones Appl visits and hands
		// out.
		_actionMap = appl.getActionMap();
		_graphView = appl.createView();
		// Closing is routed to selectedExit, which asks to save modified documents and may be
		// cancelled, so the frame must not close by itself.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				_appl.selectedExit();
			}
		});
		// Actions must be in the map before createMenu and the tool bar look them up by key.
		createActions();

		JMenuBar menuBar = new JMenuBar();
		menuBar.add(createMenu("MENU_FILE", ACTION_NEW, ACTION_OPEN, ACTION_SAVE, ACTION_SAVE_AS, ACTION_CLOSE, null, ACTION_EXIT)); //$NON-NLS-1$
		menuBar.add(createMenu("MENU_EDIT", ACTION_UNDO, ACTION_REDO)); //$NON-NLS-1$
		menuBar.add(createMenu("MENU_PAGE", PAGE_ACTIONS)); //$NON-NLS-1$
		menuBar.add(createMenu("MENU_HELP", ACTION_CHECK_UPDATES)); //$NON-NLS-1$
		setJMenuBar(menuBar);

		JToolBar toolBar = new JToolBar();
		for (String key : new String[] { ACTION_NEW, ACTION_OPEN, ACTION_SAVE, ACTION_UNDO, ACTION_REDO }) {
			toolBar.add(_actionMap.get(key));
		}
		if (appl.withDelayCombo()) toolBar.add(appl.createDelayCombo());
		getContentPane().add(toolBar, BorderLayout.NORTH);
		addPanel(PANEL_MAIN, new JPanel(new BorderLayout()));
		getContentPane().add(getPanel(PANEL_MAIN), BorderLayout.CENTER);
		addPanel(PANEL_GRAPH_TREE, _arboPanel);
		_bankTree = _appl.createBankTree();
		// Without a result bank, the left side of the split is only the pages tree. With one,
		// createBankPanel stacks the tree over the bank and also adds the Compute menu.
		getPanel(PANEL_MAIN).add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, _bankTree == null ? _arboPanel : createBankPanel(), _graphView), BorderLayout.CENTER);
		setSize(1024, 768);
		setLocationRelativeTo(null);
		// The menu insertions that follow use indexes relative to the current count. Without a
		// bank, the final bar reads File, Edit, Options, Page, Selection, Tools, Help; with a
		// bank, Compute sits between Page and Selection.
		addDataPanel();
		addOptionsMenu();
		addToolsMenu();
		addSelectionMenu();
	}

	/** The right-click menu of the selection, in the menu bar. */
	private void addSelectionMenu() {
		JMenu menu = createMenu("MENU_SELECTION"); //$NON-NLS-1$
		menu.addMenuListener(new MenuListener() {
			@Override
			public void menuSelected(MenuEvent e) {
				// The menu is emptied and refilled on each opening from the popup built for the
				// current selection. Adding a Swing component moves it out of the popup, since a
				// component has only one parent.
				menu.removeAll();
				Document doc = _appl.getDocument();
				for (Component c : doc.getContextualActionsManager().getPopup(doc.getGraphicManager().getSelection()).getComponents()) menu.add(c);
			}

			@Override
			public void menuDeselected(MenuEvent e) {
			}

			@Override
			public void menuCanceled(MenuEvent e) {
			}
		});
		// Inserted two places from the end, before Tools and Help, which must therefore already be
		// in the bar.
		getJMenuBar().add(menu, getJMenuBar().getMenuCount() - 2);
	}

	private void addDataPanel() {
		JTabbedPanelEdits data = new JTabbedPanelEdits(_appl);
		// Only the height of 220 matters here, since the south region of a BorderLayout stretches
		// to the window's width.
		data.setPreferredSize(new Dimension(0, 220));
		addPanel(PANEL_DATA, data);
		getContentPane().add(data, BorderLayout.SOUTH);
	}

	private void addOptionsMenu() {
		addAction(ACTION_OPTIONS_DOC, 0, _appl::selectedDocOptions);
		addAction(ACTION_OPTIONS_APPL, 0, _appl::selectedApplOptions);
		getJMenuBar().add(createMenu("MENU_OPTIONS", ACTION_OPTIONS_DOC, ACTION_OPTIONS_APPL), 2); //$NON-NLS-1$
	}

	/**
	 * The tools acting on the whole current document, and the comparison of two open documents.
	 */
	private void addToolsMenu() {
		addAction(ACTION_SAVE_MODIFICATION, 0, () -> runCommand(new CmdSaveModification(_appl.getDocument())));
		addAction(ACTION_UNIQ_NAME_AND_ID, 0, () -> runCommand(new CmdUniqNameAndID(_appl.getDocument(), true, true)));
		addAction(ACTION_COMPARE_DOCS, 0, () -> new DefaultBoxDialogEx(this, new CompareDocumentsPanel()).DoModal());
		JMenuBar bar = getJMenuBar();
		JMenu tools = createMenu("MENU_TOOLS", ACTION_SAVE_MODIFICATION, ACTION_UNIQ_NAME_AND_ID, null, ACTION_COMPARE_DOCS); //$NON-NLS-1$
		// The Tools items are save-modification (0), unique-names (1), separator (2) and compare
		// (3). Inserting at 2 puts the attributes sub-menu just before the separator.
		tools.insert(createPredefinedAttributesMenu(), 2);
		bar.add(tools, bar.getMenuCount() - 1);
	}

	/**
	 * The predefined attributes, each offered when it may be created in the current document.
	 */
	private JMenu createPredefinedAttributesMenu() {
		JMenu menu = new JMenu(ResCvt.getString("MENU_TOOLS_PREDEFINED_ATTRIBUTES")); //$NON-NLS-1$
		for (PredefinedAttr att : PredefinedAttr.values()) {
			// Items are added in enum order, and menuSelected relies on item i matching
			// PredefinedAttr.values()[i].
			JMenuItem item = menu.add(att.getDefine().getName());
			item.setToolTipText(att.getDefine().getDesc());
			item.addActionListener(e -> {
				GRIFAttributes.create(_appl.getDocument(), att);
				// Shows the attribute table after the creation, so the user sees the new
				// attribute.
				_appl.displayTabbedPanelEdit(Attribut.TYPE);
				updateActions();
			});
		}
		menu.addMenuListener(new MenuListener() {
			@Override
			public void menuSelected(MenuEvent e) {
				Document doc = _appl.getDocument();
				for (int i = 0; i < menu.getItemCount(); i++) {
					PredefinedAttr att = PredefinedAttr.values()[i];
					// An attribute is offered only when it may be used in the current document and
					// the user may create it there.
					menu.getItem(i).setEnabled(att.canBeUsedInDoc(doc) && att.canBeCreatedByUserInDoc(doc));
				}
			}

			@Override
			public void menuDeselected(MenuEvent e) {
			}

			@Override
			public void menuCanceled(MenuEvent e) {
			}
		});
		return menu;
	}

	/**
	 * The result bank under the pages tree, with its tool bar, and the Compute menu (computing the
	 * document into the default case of the bank).
	 */
	private JComponent createBankPanel() {
		// The bank must be initialised before its button actions are read.
		_bankTree.init();
		JToolBar bar = new JToolBar();
		for (GrifAbstractAction a : _bankTree.getActionsForButtons()) {
			// A null entry marks a separator. Buttons keep their text, unlike the default of
			// tool-bar buttons made from actions.
			if (a == null) bar.addSeparator();
			else bar.add(a).setHideActionText(false);
		}
		JPanel bank = new JPanel(new BorderLayout());
		bank.add(bar, BorderLayout.NORTH);
		bank.add(new JScrollPane(_bankTree), BorderLayout.CENTER);
		addPanel(PANEL_BANK, bank);
		// addAction adds the Ctrl modifier, so the shortcut is Ctrl+F9.
		addAction(ACTION_COMPUTE, KeyEvent.VK_F9, () -> runCommand(getEngine().getCmdCompute(_appl.getDocument(), null)));
		addAction(ACTION_CONFIG_AND_COMPUTE, 0, () -> {
			CmdArrayFailable cmds = new CmdArrayFailable(_appl.getDocument());
			// Both steps go into one command array, which runCommand records as a single undo
			// entry.
			cmds.add(getEngine().getModificationCommand(_appl.getDocument(), null), CmdArrayFailable.RollBackMode.RollBack_On_noEffect);
			cmds.add(getEngine().getCmdCompute(_appl.getDocument(), null), CmdArrayFailable.RollBackMode.RollBack_On_noEffect);
			runCommand(cmds);
		});
		addAction(ACTION_NEW_BATCH, 0, () -> runCommand(new CmdManualBatchLaunch(_appl.getDocument(), (ResultBankDir) null, true)));
		getJMenuBar().add(createMenu("MENU_COMPUTE", ACTION_COMPUTE, ACTION_CONFIG_AND_COMPUTE, null, ACTION_NEW_BATCH), getJMenuBar().getMenuCount() - 1); //$NON-NLS-1$
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, _arboPanel, bank);
		// A zero minimum size lets the split divider be dragged until the bank is hidden.
		bank.setMinimumSize(new Dimension());
		split.setPreferredSize(new Dimension(300, 0));
		return split;
	}

	private EngineManager getEngine() {
		// The engine is looked up on each call, from the default case of the current document's
		// bank, so it follows the document switches.
		return ComputeManager.getEngine(_appl.getDocument().getResultBank().getDefaultCaseAnalysis().getEngineID());
	}

	/** Runs a command of the user and records it for undo. */
	public static void runCommand(Command cmd) {
		// The command is done first and recorded on its own document, which need not be the
		// current one.
		cmd.firstdo();
		cmd.getDoc().addCommandUndo(cmd);
	}

	/**
	 * @return the size of the icons of menus and tool bars
	 */
	public static int getIconSize() {
		return 16;
	}

	public void addPanel(String name, JComponent panel) {
		_panels.put(name, panel);
	}

	/**
	 * @return the panel of that name, null when absent
	 */
	public Container getPanel(String name) {
		return _panels.get(name);
	}

	public GraphView getGraphView() {
		return _graphView;
	}

	public ActionMap getActionMap() {
		return _actionMap;
	}

	private void addAction(String key, int acceleratorKey, Runnable job) {
		// The text comes from the resource key. Every run is followed by updateActions, so enabled
		// states and the title reflect what the job changed.
		Action action = new AbstractAction(ResCvt.getString(key)) {
			@Override
			public void actionPerformed(ActionEvent e) {
				job.run();
				updateActions();
			}
		};
		// A key of 0 means no shortcut; otherwise the shortcut is Ctrl plus the key, e.g. VK_N
		// gives Ctrl+N.
		if (acceleratorKey != 0) action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(acceleratorKey, KeyEvent.CTRL_DOWN_MASK));
		_actionMap.put(key, action);
	}

	private void createActions() {
		addAction(ACTION_NEW, KeyEvent.VK_N, _appl::newDocument);
		addAction(ACTION_OPEN, KeyEvent.VK_O, this::selectedOpen);
		addAction(ACTION_SAVE, KeyEvent.VK_S, () -> selectedSave(_appl.getDocument(), false));
		addAction(ACTION_SAVE_AS, 0, () -> selectedSave(_appl.getDocument(), true));
		addAction(ACTION_CLOSE, KeyEvent.VK_W, () -> {
			// The document is closed only when the user did not cancel and any requested save
			// succeeded.
			if (confirmClose(_appl.getDocument())) _appl.close(_appl.getDocument());
		});
		addAction(ACTION_EXIT, KeyEvent.VK_Q, _appl::selectedExit);
		addAction(ACTION_UNDO, KeyEvent.VK_Z, () -> _appl.getDocument().undo());
		addAction(ACTION_REDO, KeyEvent.VK_Y, () -> _appl.getDocument().redo());
		addAction(ACTION_PAGE_NEW, 0, _graphView::pageNew);
		addAction(ACTION_PAGE_FIT, 0, _graphView::pageFit);
		addAction(ACTION_PAGE_SIZE, 0, _graphView::pageSize);
		addAction(ACTION_PAGE_SCALE, 0, _graphView::pageScale);
		addAction(ACTION_CHECK_UPDATES, 0, () -> GRIFUpdateManager.getInstance().askForUpdate(_appl));
	}

	private JMenu createMenu(String key, String... actions) {
		JMenu menu = new JMenu(ResCvt.getString(key));
		for (String action : actions) {
			if (action == null) menu.addSeparator();
			else menu.add(_actionMap.get(action));
		}
		menu.addMenuListener(new MenuListener() {
			@Override
			public void menuSelected(MenuEvent e) {
				// Each menu refreshes the enabled state of its actions just before it is shown.
				updateActions();
			}

			@Override
			public void menuDeselected(MenuEvent e) {
			}

			@Override
			public void menuCanceled(MenuEvent e) {
			}
		});
		return menu;
	}

	/**
	 * Enables the actions and titles the window after the current document.
	 */
	public void updateActions() {
		Document doc = _appl.getDocument();
		// The window is built before start makes the first document, so the first refreshes can
		// find none.
		if (doc == null) return;
		// the model is edited, and so undone, only in the "create" mode (not while simulating)
		boolean create = _appl.getCurrentMode().isCreateMode();
		// Undo and redo are offered only in create mode, and only when the document has a command
		// to undo or redo.
		_actionMap.get(ACTION_UNDO).setEnabled(create && doc.isCommandUndoPossible());
		_actionMap.get(ACTION_REDO).setEnabled(create && doc.isCommandRedoPossible());
		_actionMap.get(ACTION_SAVE).setEnabled(!doc.isReadOnly());
		for (String key : PAGE_ACTIONS) {
			_actionMap.get(key).setEnabled(!doc.isReadOnly());
		}
		_graphView.setDocument(doc);
		_arboPanel.setDocument(doc);
		// The root is replaced only when it is a different bank, so a refresh does not rebuild an
		// unchanged tree.
		if (_bankTree != null && _bankTree.getModel().getRoot() != doc.getResultBank()) _bankTree.getModel().setRoot(doc.getResultBank());
		// For example, a modified document shows as the module id, " - ", its file name and a
		// trailing " *".
		setTitle(_appl.getID() + " - " + doc.getFileName() + (doc.isModified() ? " *" : "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private JFileChooser createFileChooser(Document doc) {
		// The chooser starts in the folder of the document's file, or in the chooser's default
		// folder for a document never saved.
		JFileChooser chooser = new JFileChooser(doc.getFile() == null ? null : doc.getFile().getParentFile());
		chooser.setFileFilter(new FileNameExtensionFilter(doc.getBaseNameDoc() + " (*." + doc.getExtNameDoc() + ")", doc.getExtNameDoc())); //$NON-NLS-1$ //$NON-NLS-2$
		return chooser;
	}

	private void selectedOpen() {
		JFileChooser chooser = createFileChooser(_appl.getDocument());
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			_appl.open(chooser.getSelectedFile());
		}
	}

	/**
	 * @return true when the document was saved
	 */
	private boolean selectedSave(Document doc, boolean askFile) {
		File file = doc.getFile();
		if (askFile || file == null) {
			JFileChooser chooser = createFileChooser(doc);
			chooser.setSelectedFile(new File(doc.getFileName()));
			// A cancelled dialog saves nothing and reports false.
			if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return false;
			file = chooser.getSelectedFile();
			// A name with no dot gets the document extension, e.g. "model" becomes "model." plus
			// getExtNameDoc(); a name containing any dot is kept as typed.
			if (!file.getName().contains(".")) file = new File(file.getParentFile(), file.getName() + "." + doc.getExtNameDoc()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return _appl.save(doc, file);
	}

	/**
	 * Offers to save a modified document before it is closed.
	 *
	 * @return false when the user cancels
	 */
	public boolean confirmClose(Document doc) {
		if (!doc.isModified()) return true;
		int answer = JOptionPane.showConfirmDialog(this, ResCvt.msgFormat("DLG_SAVE_BEFORE_CLOSE_MF", doc.getFileName()), //$NON-NLS-1$
				ResCvt.getString(ACTION_CLOSE), JOptionPane.YES_NO_CANCEL_OPTION);
		// Yes returns the save result, so a failed or cancelled save refuses the close. No closes
		// without saving, and Cancel or dismissing the dialog refuses.
		if (answer == JOptionPane.YES_OPTION) return selectedSave(doc, false);
		return answer == JOptionPane.NO_OPTION;
	}

	/**
	 * @return false when the user cancels closing one of the documents
	 */
	public boolean confirmCloseAll() {
		for (Document doc : _appl.getDocuments()) {
			// Stops at the first refusal; documents asked before it may already have been saved.
			if (!confirmClose(doc)) return false;
		}
		return true;
	}
}
