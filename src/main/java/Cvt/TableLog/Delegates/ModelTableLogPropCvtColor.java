/*
 * Shows a colour property as a column whose cells take the colour as background and its hex code
 * as text, edited with a colour combo; an edited Color is wrapped in a CvtColor before the parent
 * builds the property change command.
 */
package Cvt.TableLog.Delegates;

import Cvt.Cmd.CmdLogModifier;
import Cvt.Logical.Logical;
import Cvt.TableLog.ModelTableLogAbstract;

import Util.Bean.CvtColor;
import Util.Swing.Table.Editor.ColorComboTableCellEditor;
import Util.Swing.Table.Renderer.CvtTableCellRendererDisableable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A colour column: cells painted in their colour ("∅" for none), edited with the colour combo.
 */
public class ModelTableLogPropCvtColor extends ModelTableLogProp {

	public ModelTableLogPropCvtColor(ModelTableLogAbstract baseTableModel, String titleKey, String propKey) {
		super(baseTableModel, titleKey, propKey);
	}

	@Override
	public Class getColumnClass(int column) {
		return Color.class;
	}

	@Override
	public TableCellEditor getColumnCellEditor(int column) {
		// A new editor is made on each call.
		return new ColorComboTableCellEditor();
	}

	@Override
	public TableCellRenderer getColumnCellRenderer(int column) {
		return new CvtTableCellRendererDisableable() {
			@Override
			protected void setPersonalisedComponent(JTable table, Component comp, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
				super.setPersonalisedComponent(table, comp, value, isSelected, hasFocus, row, col);
				// Only a Color value sets the background, and this runs after the super call, so
				// it is the last setting made.
				if (value instanceof Color) comp.setBackground((Color) value);
			}

			@Override
			protected String getText(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
				// Alpha is masked off: a Color of red 255, green 128, blue 0 gives getRGB
				// 0xFFFF8000, masked 0xFF8000, shown "#FF8000"; any value that is not a Color,
				// null included, shows the empty-set sign.
				return value instanceof Color ? String.format("#%06X", ((Color) value).getRGB() & 0xFFFFFF) : "\u2205"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		};
	}

	@Override
	public CmdLogModifier getModificationCommand(Object item, Logical log, int column) {
		// Null and a CvtColor pass unchanged; any other item is cast to Color, so a value of
		// another class throws ClassCastException.
		return super.getModificationCommand(item == null || item instanceof CvtColor ? item : new CvtColor((Color) item), log, column);
	}
}
