package Util.Appl.Option;

import Util.DigitsFormaterProvider;

/**
 * Options stored by group and key; {@link #get()} gives the number formatter they define.
 */
public interface OptionsToolsInterface extends OptionToolsInterface, DigitsFormaterProvider {

	/**
	 * @return true when the option is a true boolean
	 */
	boolean isProperty(String group, String key);

	long getLongProperty(String group, String key);

	/**
	 * Stores a value the user does not edit in the options dialogs (a state of the windows).
	 */
	void defineProperty(String group, String key, Object value);

	/**
	 * @return new options holding the values of these "group/key" names
	 */
	OptionsToolsInterface cloneKey(String[] keys);

	/**
	 * Takes the values of <code>src</code>; with <code>all</code>, becomes a copy of it.
	 */
	void copy(OptionsToolsInterface src, boolean all);

	default float getFloatProperty(String group, String key) {
		Object value = getProperty(group, key);
		return value instanceof Number ? ((Number) value).floatValue() : 0;
	}
}
