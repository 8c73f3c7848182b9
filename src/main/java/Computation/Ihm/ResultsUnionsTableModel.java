/*
 * Table model that puts the points of several results one after another as rows, and the columns
 * of named delegates side by side. Row and column indices are global: getRow and delegate walk the
 * results or delegates in order, subtracting each size until the index falls inside one.
 * setResults clears both lists, then calls addDelegates, which subclasses override to register
 * their column groups through addDelegate. The LinkedHashMap keeps registration order, which is
 * the column order.
 */
package Computation.Ihm;

import Computation.Case.ICAResult;
import Computation.Case.Point.CAPoint;

import Cvt.Util.Swing.table.ModelTableDelegateInterface;

import Util.Bean.CvtPair;
import Util.Swing.Table.CvtAbstractTableModel;
import Util.Swing.Table.ModelTableDelegate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Table of the points of several results, a row per point; its column groups are the delegates
 * that {@link #addDelegates()} adds once the results are set.
 */
public class ResultsUnionsTableModel extends CvtAbstractTableModel {

	private final Map<String, ModelTableDelegate> _delegates = new LinkedHashMap<>();
	private final List<ICAResult<CAPoint>> _results = new ArrayList<>();

	/**
	 * The cast to CAPoint points is not checked here; a result holding another point type fails
	 * only where its points are used as CAPoint.
	 */
	@SuppressWarnings("unchecked")
	public void setResults(List<? extends ICAResult<?>> results) {
		_results.clear();
		results.forEach(r -> _results.add((ICAResult<CAPoint>) r));
		_delegates.clear();
		addDelegates();
		// The column set may have changed with the delegates, so the whole structure is announced
		// as changed.
		fireTableStructureChanged();
	}

	protected void addDelegates() {
	}

	/**
	 * Putting a name that is already registered replaces its delegate but keeps its original
	 * column position.
	 */
	public void addDelegate(String name, ModelTableDelegate delegate) {
		_delegates.put(name, delegate);
	}

	public ModelTableDelegateInterface getDelegate(String name) {
		return _delegates.get(name);
	}

	/**
	 * With delegates of 2 and 3 columns, the second starts at index 2; a delegate that is not
	 * registered gives -1.
	 */
	public int getDelegateStartingIdx(ModelTableDelegateInterface delegate) {
		int idx = 0;
		for (ModelTableDelegate d : _delegates.values()) {
			if (d == delegate) return idx;
			idx += d.getColumnCount();
		}
		return -1;
	}

	/** @return the result of the row and its point */
	public CvtPair<ICAResult<CAPoint>, CAPoint> getRow(int rowIndex) {
		// With results of 3 and 4 points, row 5 is past the first result, becomes 5 - 3 = 2, and
		// gives point 2 of the second result.
		for (ICAResult<CAPoint> r : _results) {
			if (rowIndex < r.size()) return new CvtPair<>(r, r.get(rowIndex));
			rowIndex -= r.size();
		}
		// A row past the total throws with the offset that remains after every subtraction, not
		// with the index first asked for.
		throw new IndexOutOfBoundsException(rowIndex);
	}

	/** @return the delegate of the column, the column then being its own */
	private ModelTableDelegate delegate(int[] column) {
		for (ModelTableDelegate d : _delegates.values()) {
			if (column[0] < d.getColumnCount()) return d;
			column[0] -= d.getColumnCount();
		}
		throw new IndexOutOfBoundsException(column[0]);
	}

	@Override
	public int getRowCount() {
		return _results.stream().mapToInt(ICAResult::size).sum();
	}

	@Override
	public int getColumnCount() {
		return _delegates.values().stream().mapToInt(ModelTableDelegate::getColumnCount).sum();
	}

	@Override
	public String getColumnName(int column) {
		int[] c = { column };
		return delegate(c).getColumnName(c[0]);
	}

	@Override
	public String getHeaderToolTip(int column) {
		int[] c = { column };
		return delegate(c).getHeaderToolTip(c[0]);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		int[] c = { column };
		return delegate(c).getColumnClass(c[0]);
	}

	@Override
	public Object getValueAt(int rowIndex, int column) {
		int[] c = { column };
		// The delegate receives the global row index unchanged, but the column index within its
		// own group.
		return delegate(c).getValueAt(rowIndex, c[0]);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Every cell is read-only.
		return false;
	}
}
