package Cvt.Option;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The options of an application, in the tabs of the options dialogs. Each is an application
 * option; a document option is also set in each new document from the application's value,
 * and saved with it.
 */
public class OptionManager {

	private final List<OptionItem> _items = new ArrayList<>();
	private final Map<String, String> _tabDescriptions = new HashMap<>();
	private final OptionsTools _defaults = new OptionsTools();

	/**
	 * @param docOption true when the option belongs to the documents too
	 */
	public void addOption(OptionItem item, Object defaultValue, boolean docOption) {
		item.define(defaultValue, docOption);
		_items.add(item);
		_defaults.setProperty(item.getSection(), item.getKey(), defaultValue);
	}

	public void setTabDescription(String tabKey, String descriptionKey) {
		_tabDescriptions.put(tabKey, descriptionKey);
	}

	public String getTabDescription(String tabKey) {
		return _tabDescriptions.get(tabKey);
	}

	/**
	 * @param docOnly true for the document options only
	 */
	public List<OptionItem> getItems(boolean docOnly) {
		return _items.stream().filter(i -> !docOnly || i.isDocOption()).collect(Collectors.toList());
	}

	public OptionsTools getDefaults() {
		return _defaults;
	}

	/**
	 * Sets the document options from the application's values.
	 */
	public void initDocOptions(OptionsTools docOptions, OptionsTools applOptions) {
		docOptions.setParent(applOptions);
		for (OptionItem i : getItems(true)) {
			docOptions.setProperty(i.getSection(), i.getKey(), OptionsTools.copyValue(applOptions.getProperty(i.getSection(), i.getKey())));
		}
	}
}
