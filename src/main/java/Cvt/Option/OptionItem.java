package Cvt.Option;

import Cvt.Res.ResCvt;

import Util.Exception.DialogException;
import Util.Swing.GBC;

import java.awt.Component;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * One option of the options dialogs: tab, label, group and key, default value and editor. This
 * base edits the value as text, read back with the class of the default value.
 */
public class OptionItem {

	private final String _tab;
	private final int _level;
	private final String _labelKey;
	private final String _section;
	private final String _key;
	private String _docDescriptionKey;
	private Object _defaultValue;
	private boolean _docOption;
	private JPanel _panel;
	protected JComponent _component;

	/**
	 * @param level indentation of the option in its tab
	 */
	public OptionItem(String tab, int level, String labelKey, String section, String key) {
		_tab = tab;
		_level = level;
		_labelKey = labelKey;
		_section = section;
		_key = key;
	}

	public String getTab() {
		return _tab;
	}

	public String getSection() {
		return _section;
	}

	public String getKey() {
		return _key;
	}

	public String getLabel() {
		return ResCvt.getString(_labelKey);
	}

	public void setDocDescriptionKey(String key) {
		_docDescriptionKey = key;
	}

	void define(Object defaultValue, boolean docOption) {
		_defaultValue = defaultValue;
		_docOption = docOption;
	}

	/**
	 * @return true when the option belongs to the documents too
	 */
	public boolean isDocOption() {
		return _docOption;
	}

	/**
	 * @return a new panel with the label and the editor, for one dialog
	 */
	public JPanel createPanel() {
		_panel = new JPanel(new GridBagLayout());
		_component = createComponent();
		JLabel label = new JLabel(getLabel());
		if (_docDescriptionKey != null) label.setToolTipText(ResCvt.getString(_docDescriptionKey));
		_panel.add(label, new GBC(0, 0).setInsets(2, 12 * _level, 2, 6));
		_panel.add(_component, new GBC(1, 0).setAnchor(GBC.WEST).setWeight(1, 0));
		return _panel;
	}

	public Component getPanel() {
		return _panel;
	}

	protected JComponent createComponent() {
		return new JTextField(12);
	}

	/**
	 * @return the value of the editor, null when it can't be read
	 */
	public Object getComponentValue() {
		try {
			return OptionsTools.fromText(_defaultValue == null ? null : _defaultValue.getClass(), ((JTextField) _component).getText());
		} catch (ReflectiveOperationException | RuntimeException e) {
			return null;
		}
	}

	public void setComponentValue(Object value) {
		((JTextField) _component).setText(value == null ? "" : OptionsTools.toText(value)); //$NON-NLS-1$
	}

	/**
	 * @throws DialogException when the value of the editor is refused
	 */
	public void verify() throws DialogException {
		if (_component instanceof JTextField && _defaultValue != null && getComponentValue() == null) {
			throw new DialogException(ResCvt.msgFormat("OPTION_ERR_VALUE_MF", getLabel()), getPanel()); //$NON-NLS-1$
		}
	}
}
