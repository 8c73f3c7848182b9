/*
 * Table cell editor offering a combo of preset colors plus a trailing null entry for "no color",
 * drawn as swatches, with one extra action that opens a modal color chooser. The chooser dialog is
 * held in a static field, so all instances share it, and it is rebuilt when the application's
 * refresh code changes. The dialog's OK listener sets a static flag that the action reads once the
 * dialog closes. The chooser is found again through the dialog's center layout slot.
 */
package Util.Swing.Table.Editor;

import Cvt.Appl;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.CvtComboBoxStatic;
import Cvt.Util.Swing.table.editor.ComboBoxModelWithActions;
import Cvt.Util.Swing.table.editor.CvtComboAction;
import Cvt.Util.Swing.table.editor.CvtComboBoxEditorWithActions;

import Util.Bean.CvtColor;
import Util.Swing.CvtColorChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;

public class ColorComboTableCellEditor extends CvtComboBoxEditorWithActions {
	
	
	public ColorComboTableCellEditor() {
		super(new CvtComboBoxStatic());
		
		JComboBox combo = (JComboBox) getComponent();
		combo.setRenderer(new DefaultListCellRenderer(){
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				// The label is reused for every item, so each branch sets text and both colors;
				// otherwise a swatch color would carry into the next item drawn.
				JLabel lbl = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value == null) {
					lbl.setText("\u2205");
					lbl.setForeground(Color.BLACK);
					lbl.setBackground(Color.WHITE);
				} else if (value instanceof Color) {
					lbl.setText("");
					lbl.setForeground((Color) value);
					lbl.setBackground((Color) value);
				} else {
					lbl.setText(String.valueOf(value));
					lbl.setForeground(Color.BLACK);
					lbl.setBackground(Color.WHITE);
				}
				// A fixed 60x20 size gives a swatch, whose text is empty, a visible area.
				this.setPreferredSize(new Dimension(60, 20));
				return lbl;
			}
		});

		Color[] cols = createDefaultColors();
		// one more (null) entry for "no color"
		Color[] colorsAndEmpty = Arrays.copyOf(cols, cols.length+1);
		DefaultComboBoxModel<Color> colorModel = new DefaultComboBoxModel<>(colorsAndEmpty);
		
		ComboBoxModelWithActions actionModel = new ComboBoxModelWithActions(colorModel);
		
		actionModel.addAction("colorPicker", new CvtComboAction("GLOBAL_DOTS") {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The chooser opens on the cell's current color.
				getColorChooser().setColor((Color) getCellEditorValue());
				Window parent = Appl.getAppl().getCurrentModal();
				getDlg().setLocationRelativeTo(parent);
				// The dialog is modal, so this blocks until it closes. The chosen color is read
				// only afterwards, and only after OK: Cancel keeps the cell's value.
				__ok = false;
				getDlg().setVisible(true);
				if (__ok) setCellEditorValue(new CvtColor(getColorChooser().getColor()));
			}
		});
		setModel(actionModel);
	}
	
	/**
	 * Get the default colors.
	 * 
	 * @return Array of colors.
	 */
	private Color[] createDefaultColors() {
		return CvtColor.DEFAULT_TE_COLORS;
	}

	// ------------------- Utils methods
	private static JDialog __dlg = null;
	/**
	 * Only the dialog's OK listener sets this to true; the action clears it before each showing.
	 */
	private static boolean __ok;
	/**
	 * Holds -1 until the dialog is built, and also when it was built without an application.
	 */
	protected static int __codeRefresh = -1;
	protected static JDialog getDlg() {
		Appl appl = Appl.getAppl();
		// With no application, the first dialog is kept for good; otherwise a changed refresh code
		// triggers a rebuild.
		if(__dlg == null || (appl!=null&&appl.getCodeRefresh()!=__codeRefresh)){
			JColorChooser colorChooser = new JColorChooser();  
			__dlg = CvtColorChooser.createDialog(null, ResCvt.getString("DLG_COLOR_CHOOSER_TITLE"), true, //modal
					colorChooser, e -> __ok = true, null);
			// getColorChooser depends on the chooser sitting in the CENTER slot of a BorderLayout
			// content pane; this checks it when assertions are on.
			assert ((BorderLayout)__dlg.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER)==colorChooser;	
			__codeRefresh = appl==null? -1 :appl.getCodeRefresh();
		}
		return __dlg;
	} 
	private static JColorChooser getColorChooser(){
		// Goes through getDlg, so this may build or rebuild the dialog first and return the new
		// chooser.
		return (JColorChooser) ((BorderLayout)getDlg().getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
	}

}
