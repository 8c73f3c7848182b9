/*
 * Replaces the base text field with a check box, so the value of the option is read and set as a
 * Boolean.
 */
package Cvt.Option;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * A boolean option edited with a check box.
 */
public class OptionItemCheckBool extends OptionItem {

	public OptionItemCheckBool(String tab, int level, String labelKey, String section, String key) {
		super(tab, level, labelKey, section, key);
	}

	@Override
	protected JComponent createComponent() {
		return new JCheckBox();
	}

	@Override
	public Object getComponentValue() {
		return ((JCheckBox) _component).isSelected();
	}

	/**
	 * Null or any value other than Boolean.TRUE clears the box.
	 */
	@Override
	public void setComponentValue(Object value) {
		((JCheckBox) _component).setSelected(Boolean.TRUE.equals(value));
	}
}
