/*
 * Holds the text, optional tooltip and member columns of one header group; GroupableTableHeader
 * reads these package fields to paint the group's upper cell and give its tooltip.
 */
package Util.Swing.Table.GroupableHeader;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumn;

/**
 * A label of a table header spanning several columns.
 */
public class ColumnGroup {

	final String _text;
	String _toolTips;
	final List<TableColumn> _columns = new ArrayList<>();

	public ColumnGroup(GroupableTableHeader header, String text) {
		_text = text;
	}

	public void setToolTips(String html) {
		_toolTips = html;
	}

	public void add(TableColumn column) {
		_columns.add(column);
	}
}
