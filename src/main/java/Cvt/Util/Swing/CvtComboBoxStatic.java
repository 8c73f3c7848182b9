package Cvt.Util.Swing;

import javax.swing.JComboBox;

/**
 * A combo box offering a fixed list: nothing can be typed in it.
 */
public class CvtComboBoxStatic extends JComboBox<Object> {

	public CvtComboBoxStatic() {
		setEditable(false);
	}
}
