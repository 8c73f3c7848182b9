package Util.Appl.Option;

/**
 * A set of options, as option listeners see it.
 */
public interface OptionToolsInterface {

	Object getProperty(String group, String key);
}
