package Cvt.Util.Swing.table.filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.table.TableModel;

/**
 * The model columns a table shows; all at start.
 */
public class CvtJXTableColumnFilter {

	private final List<Integer> _selected;

	public CvtJXTableColumnFilter(TableModel model) {
		_selected = IntStream.range(0, model.getColumnCount()).boxed().collect(Collectors.toList());
	}

	/**
	 * @return the shown columns, a list that may be changed
	 */
	public Collection<Integer> getSelectedColumns() {
		return _selected;
	}

	public void setSelectedColums(Collection<Integer> columns) {
		List<Integer> copy = new ArrayList<>(columns);
		_selected.clear();
		_selected.addAll(copy);
	}
}
