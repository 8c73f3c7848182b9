package Cvt.TableLog;

import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.CmdGraphRemove;
import Cvt.Cmd.CmdLogDataDel;
import Cvt.Cmd.CmdLogModifierFormatLogical;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.table.CvtJXTable;
import Cvt.Util.Swing.table.filter.CvtJXTableColumnFilter;

import Util.Bean.CvtLong;
import Util.Logging.Loggeur;

import com.total.grif.messages.GRIFMessages;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The table of the logicals of one data type of the current document, with a tool bar (add,
 * delete, edit, the undo/redo history, the columns shown, a row filter) and a popup menu (add,
 * delete, edit, copy, Excel export). {@link #init()} builds it once the switches are set.
 */
public class PanelEditLog extends JPanel {

	protected final Appl m_appl;
	protected ModelTableLog m_modelLog;
	private final int _dataType;
	private CvtJXTable _table;
	private boolean _activateHistory = true;
	private boolean _displayEditButton = true;
	private boolean _withPopup = true;
	private boolean _editable = true;
	private final List<Action> _editActions = new ArrayList<>();
	private Action _undo;
	private Action _redo;

	public PanelEditLog(Appl appl, int dataType) {
		super(new BorderLayout());
		m_appl = appl;
		_dataType = dataType;
	}

	public int getDataType() {
		return _dataType;
	}

	/**
	 * @param activate true to show the undo and redo buttons
	 */
	public void setActivateHistory(boolean activate) {
		_activateHistory = activate;
	}

	public void setDisplayEditButton(boolean display) {
		_displayEditButton = display;
	}

	public void setWithPopup(boolean withPopup) {
		_withPopup = withPopup;
	}

	/**
	 * @param editable false to show the logicals only
	 */
	public void setEditable(boolean editable) {
		_editable = editable;
	}

	public CvtJXTable getTable() {
		return _table;
	}

	/**
	 * Builds the panel.
	 */
	public void init() {
		createModelLog();
		createCtrlLog();
		doUpdateActions(false);
	}

	/**
	 * Makes the table model the definition of the data type names.
	 */
	protected void createModelLog() {
		try {
			m_modelLog = ModelTableLogUtils.createTableModel(m_appl, m_appl.getDocument().getLogicalManager().getLogTypeDefine(_dataType));
		} catch (ReflectiveOperationException e) {
			Loggeur.log(e);
		}
		if (m_modelLog == null) m_modelLog = new ModelTableLogWithDelegates(m_appl, _dataType);
	}

	protected void createCtrlLog() {
		_table = new CvtJXTable(m_modelLog);
		if (m_modelLog instanceof ModelTableLogAbstract model) {
			model.setEditable(_editable);
			CvtJXTableColumnFilter filter = new CvtJXTableColumnFilter(model);
			filter.getSelectedColumns().removeIf(c -> !model.isDefault(c));
			_table.setColumnFilter(filter);
		}
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		JPopupMenu popup = _withPopup ? new JPopupMenu() : null;
		if (_editable) {
			_editActions.add(action("DLG_ADD", this::selectedAdd, bar, popup)); //$NON-NLS-1$
			_editActions.add(action("DLG_DELETE", this::selectedDelete, bar, popup)); //$NON-NLS-1$
			if (_displayEditButton) _editActions.add(action("DLG_EDIT", this::selectedEdit, bar, popup)); //$NON-NLS-1$
		}
		if (_activateHistory) {
			_undo = action("MENU_EDIT_UNDO", () -> m_appl.getDocument().undo(), bar, null); //$NON-NLS-1$
			_redo = action("MENU_EDIT_REDO", () -> m_appl.getDocument().redo(), bar, null); //$NON-NLS-1$
		}
		JButton columns = new JButton(ResCvt.getString("DLG_COLUMNS")); //$NON-NLS-1$
		columns.addActionListener(e -> createColumnsMenu().show(columns, 0, columns.getHeight()));
		bar.add(columns);
		bar.add(new JLabel(" " + ResCvt.getString("DLG_FILTER"))); //$NON-NLS-1$ //$NON-NLS-2$
		JTextField filter = new JTextField(12);
		filter.setMaximumSize(filter.getPreferredSize());
		filter.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				_table.setUserRowFilter(filter.getText());
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				insertUpdate(e);
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				insertUpdate(e);
			}
		});
		bar.add(filter);
		if (popup != null) {
			action("DLG_COPY", () -> Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(_table.getExportText()), null), null, popup); //$NON-NLS-1$
			action("DLG_EXPORT_XLSX", this::selectedExport, null, popup); //$NON-NLS-1$
			_table.setComponentPopupMenu(popup);
		}
		add(bar, BorderLayout.NORTH);
		add(new JScrollPane(_table), BorderLayout.CENTER);
	}

	private Action action(String key, Runnable job, JToolBar bar, JPopupMenu popup) {
		Action action = new AbstractAction(ResCvt.getString(key)) {
			@Override
			public void actionPerformed(ActionEvent e) {
				job.run();
				m_appl.refreshActions();
				doUpdateActions(false);
			}
		};
		if (bar != null) bar.add(action);
		if (popup != null) popup.add(action);
		return action;
	}

	private JPopupMenu createColumnsMenu() {
		JPopupMenu menu = new JPopupMenu();
		CvtJXTableColumnFilter filter = _table.getColumnFilter() == null ? new CvtJXTableColumnFilter(m_modelLog) : _table.getColumnFilter();
		for (int c = 0; c < m_modelLog.getColumnCount(); c++) {
			Integer col = c;
			JCheckBoxMenuItem item = new JCheckBoxMenuItem(m_modelLog.getColumnName(c), filter.getSelectedColumns().contains(col));
			item.addActionListener(e -> {
				if (item.isSelected()) filter.getSelectedColumns().add(col);
				else filter.getSelectedColumns().remove(col);
				_table.setColumnFilter(filter);
			});
			menu.add(item);
		}
		return menu;
	}

	/**
	 * Adds a logical of the data type, with the next ID and a free name, and selects it.
	 */
	protected void selectedAdd() {
		Document doc = m_appl.getDocument();
		DataManager mng = doc.getLogicalManager();
		Logical log;
		try {
			log = mng.createLogical(_dataType);
		} catch (ReflectiveOperationException e) {
			Loggeur.log(e);
			return;
		}
		long id = mng.getLastID(_dataType) + 1;
		LogTypeDefine define = mng.getLogTypeDefine(_dataType);
		if (define.getProperty(Logical.PROP_ID) != null) log.setProperty(Logical.PROP_ID, new CvtLong(id));
		while (mng.findByName(_dataType, define.getShortName() + id) != null) id++;
		log.setProperty(Logical.PROP_NAME, define.getShortName() + id);
		Command cmd = createLog(doc, log, true);
		if (cmd == null) return;
		doc.addCommandUndo(cmd);
		m_modelLog.refresh();
		int row = _table.convertRowIndexToView(m_modelLog.getRow(log));
		if (row >= 0) _table.setRowSelectionInterval(row, row);
	}

	/**
	 * Adds the new logical <code>log</code> to the document.
	 *
	 * @param editLog true when the user edits it next
	 * @return the command done, for the undo stack; null when nothing was done
	 */
	public Command createLog(Document doc, Logical log, boolean editLog) {
		Command cmd = new CmdLogDataAdd(doc, doc.getLogicalManager(), log);
		cmd.firstdo();
		return cmd;
	}

	protected void selectedDelete() {
		Document doc = m_appl.getDocument();
		CmdArray cmds = new CmdArray(doc);
		List<Logical> logs = new ArrayList<>();
		for (int row : _table.getSelectedRows()) {
			logs.add(m_modelLog.getLogical(_table.convertRowIndexToModel(row)));
		}
		// their drawings and the lists that name them go with them, so that the document stays whole
		List<ToolGraph> graphs = new ArrayList<>();
		logs.forEach(log -> graphs.addAll(doc.getMediator().getGraphs(log)));
		if (!graphs.isEmpty()) cmds.add(new CmdGraphRemove(doc, graphs));
		doc.getLogicalManager().stream(Logical.class).forEach(user -> user.getPropertiesKeys().forEach(key -> {
			if (user.getProperty(key) instanceof FormatLogicals fl && fl.getLogicals().stream().anyMatch(logs::contains)) {
				List<Logical> kept = new ArrayList<>(fl.getLogicals());
				kept.removeAll(logs);
				cmds.add(new CmdLogModifierFormatLogical(doc, user, key, kept));
			}
		}));
		logs.forEach(log -> cmds.add(new CmdLogDataDel(doc, doc.getLogicalManager(), log)));
		cmds.firstdo();
		doc.addCommandUndo(cmds);
	}

	/**
	 * Edits the first editable cell of the selected row.
	 */
	protected void selectedEdit() {
		int row = _table.getSelectedRow();
		for (int col = 0; row >= 0 && col < _table.getColumnCount(); col++) {
			if (_table.editCellAt(row, col)) {
				_table.getEditorComponent().requestFocusInWindow();
				return;
			}
		}
	}

	private void selectedExport() {
		JFileChooser chooser = new JFileChooser();
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return;
		File file = chooser.getSelectedFile();
		if (!file.getName().endsWith(".xlsx")) file = new File(file.getParentFile(), file.getName() + ".xlsx"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			_table.exportXlsx(file);
		} catch (IOException e) {
			GRIFMessages msgs = new GRIFMessages();
			msgs.addError(ResCvt.msgFormat("ERR_SAVE_FILE_MF", file.getName(), e.getMessage())); //$NON-NLS-1$
			m_appl.showMessages(msgs);
		}
	}

	/**
	 * @return true when Add follows the editable state of the table, false when always enabled
	 */
	protected boolean withAddActionDependancy() {
		return true;
	}

	/**
	 * Shows the current document and its state.
	 *
	 * @param structure true when the columns may have changed
	 */
	public void doUpdateActions(boolean structure) {
		Document doc = m_appl.getDocument();
		if (m_modelLog.getDoc() != doc) m_modelLog.changeDoc(doc);
		else if (structure) m_modelLog.fireTableStructureChanged();
		else m_modelLog.refresh();
		// the names of the columns follow the options (units of the law parameters)
		Collections.list(getTable().getColumnModel().getColumns()).stream().filter(c -> c.getModelIndex() < m_modelLog.getColumnCount()).forEach(c -> c.setHeaderValue(m_modelLog.getColumnName(c.getModelIndex())));
		getTable().getTableHeader().repaint();
		boolean editable = !(m_modelLog instanceof ModelTableLogAbstract m) || m.isEditable();
		_editActions.forEach(a -> a.setEnabled(editable));
		if (!_editActions.isEmpty() && !withAddActionDependancy()) _editActions.get(0).setEnabled(true);
		if (_undo != null) _undo.setEnabled(doc.isCommandUndoPossible());
		if (_redo != null) _redo.setEnabled(doc.isCommandRedoPossible());
	}
}
