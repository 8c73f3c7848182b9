/*
 * Shows a list of result scripts as lines in a text area and stores them joined by tabs;
 * createComponent must run before the values are read or set.
 */
package Bool;

import Cvt.Option.OptionItem;
import Cvt.Script.ScriptItemResultList;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The result scripts shown beside the nodes, one a line.
 */
public class OptionItemResultDisplayForNodes extends OptionItem {

	private JTextArea _text;

	public OptionItemResultDisplayForNodes(String tabName, String labelKey, String optionSection, String optionKey) {
		super(tabName, 2, labelKey, optionSection, optionKey);
	}

	@Override
	protected JComponent createComponent() {
		_text = new JTextArea(3, 40);
		return new JScrollPane(_text);
	}

	@Override
	public Object getComponentValue() {
		// Blank lines and spaces around each line collapse, e.g. " a \n\n b " gives "a\tb".
		return new ScriptItemResultList(String.join("\t", _text.getText().strip().split("\\s*\n\\s*"))); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public void setComponentValue(Object value) {
		// A null value clears the area.
		_text.setText(value == null ? "" : String.join("\n", ((ScriptItemResultList) value).getScripts())); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
