package Util.Appl.Option;

/**
 * Told when a value of a set of options changes.
 */
public interface OptionsToolsListener {

	/**
	 * @param oldOpt the options before the change
	 * @param newOpt the options after it
	 */
	void optionChanged(OptionToolsInterface oldOpt, OptionToolsInterface newOpt);
}
