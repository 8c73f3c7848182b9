package Cvt.Option;

import Cvt.Res.ResCvt;

import Util.Exception.DialogException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;

/**
 * The list of the law ids allowed in a document, typed with commas between the ids; an empty
 * list allows every law.
 */
public class OptionItemLawList extends OptionItem {

	private final String _lawManagerID;

	public OptionItemLawList(String tab, int level, String labelKey, String section, String key, String lawManagerID) {
		super(tab, level, labelKey, section, key);
		_lawManagerID = lawManagerID;
	}

	public String getLawManagerID() {
		return _lawManagerID;
	}

	/**
	 * @return the law ids of the list, null when one is not a number
	 */
	public static List<Integer> parseLaws(StringListOption lst) {
		List<Integer> ids = new ArrayList<>();
		try {
			for (String s : lst.getList()) {
				if (!s.isBlank()) ids.add(Integer.valueOf(s.trim()));
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return ids;
	}

	@Override
	public Object getComponentValue() {
		String text = ((JTextField) _component).getText().trim();
		return new StringListOption(text.isEmpty() ? List.of() : Arrays.asList(text.split("\\s*,\\s*"))); //$NON-NLS-1$
	}

	@Override
	public void setComponentValue(Object value) {
		((JTextField) _component).setText(value == null ? "" : String.join(",", ((StringListOption) value).getList())); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public void verify() throws DialogException {
		if (parseLaws((StringListOption) getComponentValue()) == null) {
			throw new DialogException(ResCvt.msgFormat("OPTION_ERR_VALUE_MF", getLabel()), getPanel()); //$NON-NLS-1$
		}
	}
}
