package Cvt.Option;

import Cvt.Box.BoxDialogEXPanel;
import Cvt.Res.ResCvt;

import Util.Exception.DialogException;
import Util.Swing.GBC;

import java.awt.GridBagLayout;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Content of the options dialogs: a tab per option tab, a row per option. On OK every option
 * is checked, then the changed values are kept in {@link #getChanges()}.
 */
public class OptionsDialogPanel extends BoxDialogEXPanel {

	private final OptionManager _mng;
	private final List<OptionItem> _items;
	private final OptionsTools _options;
	private final String _titleKey;
	private final Map<OptionItem, Object> _changes = new LinkedHashMap<>();

	/**
	 * @param docOnly true for the document options only
	 */
	public OptionsDialogPanel(OptionManager mng, OptionsTools options, boolean docOnly, String titleKey) {
		_mng = mng;
		_items = mng.getItems(docOnly);
		_options = options;
		_titleKey = titleKey;
	}

	@Override
	public String getTitle() {
		return ResCvt.getString(_titleKey);
	}

	@Override
	public void doCreate() {
		JTabbedPane tabs = new JTabbedPane();
		Map<String, JPanel> panels = new LinkedHashMap<>();
		for (OptionItem item : _items) {
			JPanel tab = panels.computeIfAbsent(item.getTab(), t -> {
				JPanel p = new JPanel(new GridBagLayout());
				String desc = _mng.getTabDescription(t);
				tabs.addTab(ResCvt.getString(t), null, new JScrollPane(p), desc == null ? null : ResCvt.getString(desc));
				return p;
			});
			tab.add(item.createPanel(), new GBC(0, tab.getComponentCount()).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(1, 0));
		}
		panels.values().forEach(p -> p.add(new JPanel(), new GBC(0, p.getComponentCount()).setWeight(1, 1)));
		add(tabs, new GBC(0, 0).setFill(GBC.BOTH).setWeight(1, 1));
	}

	@Override
	public void copyToCtrl() {
		_items.forEach(i -> i.setComponentValue(_options.getProperty(i.getSection(), i.getKey())));
	}

	@Override
	public void copyFromCtrl() throws DialogException {
		for (OptionItem item : _items) {
			item.verify();
		}
		_changes.clear();
		for (OptionItem i : _items) {
			Object value = i.getComponentValue();
			if (!OptionsTools.same(value, _options.getProperty(i.getSection(), i.getKey()))) _changes.put(i, value);
		}
	}

	/**
	 * @return the options changed on OK, with their new values
	 */
	public Map<OptionItem, Object> getChanges() {
		return _changes;
	}
}
