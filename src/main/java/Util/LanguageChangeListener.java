package Util;

/**
 * A component that reads its texts again when the language or the look changes.
 */
public interface LanguageChangeListener {

	void refreshUI();
}
