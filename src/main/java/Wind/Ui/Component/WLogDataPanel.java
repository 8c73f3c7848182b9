/*
 * Keeps a list model of display names in step with _shown, the logicals of one data type, so a
 * selected row index picks the matching logical. Every add, remove or modify event rebuilds both
 * lists and revalidates the owner. The constructor does not register the panel as a listener.
 */
package Wind.Ui.Component;

import Cvt.Appl;
import Cvt.ApplFrame;
import Cvt.Document;
import Cvt.Logical.Event.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Logical.LogicalListener;
import Cvt.Res.ResCvt;

import Util.LanguageChangeListener;

import Wind.Cmd.CmdCreateLogForm;
import Wind.Ui.WFormDisplayer;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * The content of a card: the objects of one data type of the document, kept up to date. An
 * editable card adds an object (undoable) and, on a double click, opens the form of the object, or
 * the table of its type when it has no form.
 */
public class WLogDataPanel extends JPanel implements LogicalListener, LanguageChangeListener {

	private final WithExpandablePanel _owner;
	private final Document _doc;
	private final int _dataType;
	private final DefaultListModel<String> _logs = new DefaultListModel<>();
	/**
	 * Same order and size as _logs; replaced as a whole on each refresh so index lookups stay
	 * aligned.
	 */
	private List<Logical> _shown = List.of();
	private final JButton _add = new JButton();

	public WLogDataPanel(WithExpandablePanel owner, Document doc, int dataType, boolean editable) {
		super(new BorderLayout());
		_owner = owner;
		_doc = doc;
		_dataType = dataType;
		JList<String> list = new JList<>(_logs);
		list.setVisibleRowCount(-1);
		add(list, BorderLayout.CENTER);
		if (editable) {
			list.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					int row = list.getSelectedIndex();
					// Only a double click on a selected row acts: it opens the form of that
					// logical, or, when no form is shown and an application exists, the table
					// editor of the data type.
					if (e.getClickCount() == 2 && row >= 0 && !WFormDisplayer.getInstance().display(_shown.get(row)) && Appl.getAppl() != null) Appl.getAppl().displayTabbedPanelEdit(_dataType);
				}
			});
			_add.addActionListener(e -> addLogical());
			add(_add, BorderLayout.SOUTH);
		}
		// The owner must be non-null here, since refreshLogs revalidates it.
		refreshUI();
		refreshLogs();
	}

	private void addLogical() {
		// Does nothing when the document refuses editing from this panel.
		if (!_doc.isEditable(this)) return;
		try {
			// createLogical instantiates by reflection; its failure is rethrown unchecked as
			// IllegalStateException.
			ApplFrame.runCommand(new CmdCreateLogForm(_doc, _doc.getLogicalManager().createLogical(_dataType)));
			if (Appl.getAppl() != null) Appl.getAppl().refreshActions();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private void refreshLogs() {
		// Clears and refills rather than patching, so rows always follow the manager's stream
		// order.
		_logs.clear();
		_shown = _doc.getLogicalManager().stream(Logical.class, _dataType).toList();
		_shown.forEach(log -> _logs.addElement(log.getDisplayedName()));
		_owner.revalidate();
	}

	@Override
	public void added(LogEvent... events) {
		refreshLogs();
	}

	@Override
	public void removed(LogEvent... events) {
		refreshLogs();
	}

	@Override
	public void modified(LogEvent... events) {
		refreshLogs();
	}

	@Override
	public void refreshUI() {
		_add.setText(ResCvt.getString("WIND_CARD_ADD")); //$NON-NLS-1$
	}
}
