package Cvt.Box;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Res.ResCvt;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * The list of the documents open in the application, one of which may be chosen.
 */
@SuppressWarnings("serial")
public class CurrentDocsPanel extends JPanel {

	private final List<Document> _docs;
	private final JTable _table;
	private final List<TableModelListener> _listeners = new ArrayList<>();

	public CurrentDocsPanel(Appl appl) {
		super(new BorderLayout());
		_docs = new ArrayList<>(appl.getDocuments());
		DefaultTableModel model = new DefaultTableModel(new Object[] { ResCvt.getString("DLG_DOCUMENT"), ResCvt.getString("DLG_FOLDER") }, 0) { //$NON-NLS-1$ //$NON-NLS-2$
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		for (Document doc : _docs) {
			model.addRow(new Object[] { doc.getFileName(), doc.getFile() == null ? "" : doc.getFile().getParent() }); //$NON-NLS-1$
		}
		_table = new JTable(model);
		_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_table.getSelectionModel().addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting()) _listeners.forEach(l -> l.tableChanged(new TableModelEvent(model)));
		});
		add(new JScrollPane(_table), BorderLayout.CENTER);
	}

	/**
	 * @param listener told each time the list or the chosen document changes
	 */
	public void addTableChangedListener(TableModelListener listener) {
		_listeners.add(listener);
	}

	/**
	 * @return the chosen document, null when none is
	 */
	public Document getSelection() {
		int row = _table.getSelectedRow();
		return row < 0 ? null : _docs.get(row);
	}
}
