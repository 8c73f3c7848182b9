/*
 * Edits a text paint configuration with four controls in one row: a family combo, a size spinner,
 * a bold check box and a colour button. createComponent must run first, since it creates the
 * controls the two value methods use. getComponentValue builds a new font and configuration from
 * the controls, and setComponentValue spreads a configuration back over them.
 */
package Cvt.Option;

import Cvt.Res.ResCvt;

import Util.Graphics.TextPaintConfiguration;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A text paint configuration: font family, size, bold, colour.
 */
public class OptionItemTextPaintCfg extends OptionItem {

	private JComboBox<String> _family;
	private JSpinner _size;
	private JCheckBox _bold;
	private JButton _color;

	public OptionItemTextPaintCfg(String tab, int level, String labelKey, String section, String key) {
		super(tab, level, labelKey, section, key);
	}

	@Override
	protected JComponent createComponent() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		_family = new JComboBox<>(new String[] { Font.DIALOG, Font.SANS_SERIF, Font.SERIF, Font.MONOSPACED });
		// The size starts at 10 and steps by 1 between 4 and 72.
		_size = new JSpinner(new SpinnerNumberModel(10, 4, 72, 1));
		_bold = new JCheckBox(ResCvt.getString("OPTION_FONT_BOLD")); //$NON-NLS-1$
		// The button shows the chosen colour as its background, and that background is the colour
		// getComponentValue returns.
		_color = new JButton("    "); //$NON-NLS-1$
		_color.addActionListener(e -> {
			Color c = JColorChooser.showDialog(_color, getLabel(), _color.getBackground());
			// Cancelling the chooser returns null, which leaves the colour unchanged.
			if (c != null) _color.setBackground(c);
		});
		panel.add(_family);
		panel.add(_size);
		panel.add(_bold);
		panel.add(_color);
		return panel;
	}

	@Override
	public Object getComponentValue() {
		Font font = new Font((String) _family.getSelectedItem(), _bold.isSelected() ? Font.BOLD : Font.PLAIN, (Integer) _size.getValue());
		return new TextPaintConfiguration(font, _color.getBackground());
	}

	@Override
	public void setComponentValue(Object value) {
		TextPaintConfiguration cfg = (TextPaintConfiguration) value;
		_family.setSelectedItem(cfg.getFont().getFamily());
		_size.setValue(cfg.getFont().getSize());
		_bold.setSelected(cfg.getFont().isBold());
		_color.setBackground(cfg.getColor());
	}
}
