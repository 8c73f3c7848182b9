package Cvt.TableLog;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.LogicalListener;

import Util.Swing.Table.CvtAbstractTableModel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A table with one row per logical of some data types of the current document, told of the
 * changes of its logical manager.
 */
public abstract class ModelTableLog extends CvtAbstractTableModel implements TableModelWithDataManager, LogicalListener {

	protected final Appl _appl;
	protected DataManager _dataManager;
	private final int[] _dataTypes;
	private List<Logical> _rows = new ArrayList<>();

	public ModelTableLog(Appl mother, int... dataTypes) {
		_appl = mother;
		_dataTypes = dataTypes;
		follow(mother == null ? null : mother.getDocument());
	}

	public int[] getDataTypes() {
		return _dataTypes;
	}

	/**
	 * Shows the logicals of another document.
	 */
	public void changeDoc(Document doc) {
		follow(doc);
	}

	private void follow(Document doc) {
		if (_dataManager != null) _dataManager.removeLogicalListener(this);
		_dataManager = doc == null ? null : doc.getLogicalManager();
		if (_dataManager != null) _dataManager.addLogicalListener(this);
		refresh();
	}

	/**
	 * Reads the rows again from the logical manager.
	 */
	public void refresh() {
		List<Logical> rows = _dataManager == null ? new ArrayList<>() : _dataManager.stream(Logical.class, _dataTypes).collect(Collectors.toList());
		if (rows.equals(_rows)) {
			if (!rows.isEmpty()) fireTableRowsUpdated(0, rows.size() - 1);
			return;
		}
		_rows = rows;
		fireTableDataChanged();
	}

	public Appl getAppl() {
		return _appl;
	}

	@Override
	public DataManager getDataManager() {
		return _dataManager;
	}

	public Document getDoc() {
		return _dataManager == null ? null : _dataManager.getDoc();
	}

	@Override
	public int getRowCount() {
		return _rows.size();
	}

	/**
	 * @param row a row of the model
	 * @return its logical, null when out of range
	 */
	public Logical getLogical(int row) {
		return row >= 0 && row < _rows.size() ? _rows.get(row) : null;
	}

	/**
	 * @return the model row of the logical, -1 when absent
	 */
	public int getRow(Logical log) {
		return _rows.indexOf(log);
	}
}
