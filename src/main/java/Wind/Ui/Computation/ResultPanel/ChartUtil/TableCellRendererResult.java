package Wind.Ui.Computation.ResultPanel.ChartUtil;

import Util.DigitsFormater;

import java.awt.Component;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A cell of a result table: a number in the format of the document, as a percentage in the
 * columns listed; a text as it is.
 */
public class TableCellRendererResult extends DefaultTableCellRenderer {

	private final DigitsFormater _df;
	private final List<Integer> _percentColumns;

	public TableCellRendererResult(DigitsFormater df, List<Integer> percentColumns) {
		_df = df;
		_percentColumns = percentColumns;
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Object text = value;
		if (value instanceof Number n) text = _percentColumns.contains(table.convertColumnIndexToModel(column)) ? _df.getPercentDFPrecision().format(n.doubleValue()) + "%" : _df.format(n.doubleValue()); //$NON-NLS-1$
		return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
	}
}
