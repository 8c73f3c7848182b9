/*
 * Table header that paints two rows. A column in a registered group shows its own label in the
 * lower half, under a shared group label in the upper half. A column in no group fills the full
 * height. The installed UI hands painting to paintHeader, which walks the columns left to right,
 * adding up x. The preferred height doubles once any group exists.
 */
package Util.Swing.Table.GroupableHeader;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A header of two rows: the label of a group of columns above the labels of its columns.
 */
public class GroupableTableHeader extends JTableHeader {

	private final List<ColumnGroup> _groups = new ArrayList<>();

	public GroupableTableHeader(TableColumnModel cm, JTable table) {
		super(cm);
		setTable(table);
		// A group's upper cell starts at the first member met and is as wide as all its members,
		// which assumes they stay next to each other, so column dragging is turned off.
		setReorderingAllowed(false);
	}

	@Override
	public void updateUI() {
		setUI(new BasicTableHeaderUI() {
			@Override
			public void paint(Graphics g, JComponent c) {
				paintHeader(g, rendererPane);
			}
		});
	}

	public void addColumnGroup(ColumnGroup group) {
		_groups.add(group);
	}

	private ColumnGroup getGroup(TableColumn column) {
		return _groups.stream().filter(g -> g._columns.contains(column)).findFirst().orElse(null);
	}

	private void paintHeader(Graphics g, CellRendererPane pane) {
		int half = getHeight() / 2, x = 0;
		Set<ColumnGroup> painted = new HashSet<>();
		for (int c = 0; c < columnModel.getColumnCount(); c++) {
			TableColumn column = columnModel.getColumn(c);
			ColumnGroup group = getGroup(column);
			int top = group == null ? 0 : half;
			paintCell(g, pane, column.getHeaderValue(), c, x, top, column.getWidth(), getHeight() - top);
			// The set lets each group paint its upper cell only once, at its first member; for
			// example, members 80 and 120 wide give one label 200 wide.
			if (group != null && painted.add(group)) paintCell(g, pane, group._text, c, x, 0, group._columns.stream().mapToInt(TableColumn::getWidth).sum(), half);
			x += column.getWidth();
		}
	}

	private void paintCell(Graphics g, CellRendererPane pane, Object value, int column, int x, int y, int w, int h) {
		Component comp = getDefaultRenderer().getTableCellRendererComponent(table, value, false, false, -1, column);
		pane.paintComponent(g, comp, this, x, y, w, h, true);
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		if (!_groups.isEmpty()) size.height *= 2;
		return size;
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		int c = columnAtPoint(e.getPoint());
		// columnAtPoint gives -1 outside every column; the group tooltip applies only above the
		// middle of the header.
		ColumnGroup group = c < 0 ? null : getGroup(columnModel.getColumn(c));
		return group != null && e.getY() < getHeight() / 2 ? group._toolTips : super.getToolTipText(e);
	}
}
