/*
 * Edits a ViewOrToolTipOption with two check boxes side by side, one for the view and one for the
 * tooltip. createComponent makes both boxes, and it must run before the value methods read or set
 * them.
 */
package Cvt.Option;

import Cvt.Res.ResCvt;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * An option telling whether an information is shown in the view and in the tooltip.
 */
public class OptionItemViewOrToolTip extends OptionItem {

	private JCheckBox _inView;
	private JCheckBox _inToolTip;

	public OptionItemViewOrToolTip(String tab, int level, String labelKey, String section, String key) {
		super(tab, level, labelKey, section, key);
	}

	@Override
	protected JComponent createComponent() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		_inView = new JCheckBox(ResCvt.getString("OPTION_IN_VIEW")); //$NON-NLS-1$
		_inToolTip = new JCheckBox(ResCvt.getString("OPTION_IN_TOOLTIP")); //$NON-NLS-1$
		panel.add(_inView);
		panel.add(_inToolTip);
		return panel;
	}

	@Override
	public Object getComponentValue() {
		// Each call builds a new option from the current state of the two boxes.
		return new ViewOrToolTipOption(_inView.isSelected(), _inToolTip.isSelected());
	}

	@Override
	public void setComponentValue(Object value) {
		ViewOrToolTipOption opt = (ViewOrToolTipOption) value;
		// A null value clears both boxes instead of failing.
		_inView.setSelected(opt != null && opt.isInView());
		_inToolTip.setSelected(opt != null && opt.isInToolTip());
	}
}
