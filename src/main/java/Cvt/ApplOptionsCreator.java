package Cvt;

import Cvt.Logical.Logical;
import Cvt.Option.OptionItem;
import Cvt.Option.OptionItemCheckBool;
import Cvt.Option.OptionItemViewOrToolTip;
import Cvt.Option.OptionManager;
import Cvt.Option.StringListOption;
import Cvt.Option.ViewOrToolTipOption;

/**
 * Registers the options shared by the modules.
 */
public class ApplOptionsCreator {

	private ApplOptionsCreator() {
	}

	/**
	 * Where the ID, the name and the description of the logicals are shown.
	 *
	 * @param withID true to offer the ID
	 * @param displayID true to show the ID in the view by default
	 */
	public static void createBasicLogOptions(OptionManager mng, String optionKey, String tabName, boolean withID, boolean displayID) {
		if (withID) addViewOrToolTip(mng, tabName, "OPTION_DISPLAY_ID", optionKey, Logical.PROP_ID, displayID); //$NON-NLS-1$
		addViewOrToolTip(mng, tabName, "OPTION_DISPLAY_NAME", optionKey, Logical.PROP_NAME, true); //$NON-NLS-1$
		addViewOrToolTip(mng, tabName, "OPTION_DISPLAY_DESC", optionKey, Logical.PROP_DESC, false); //$NON-NLS-1$
	}

	/**
	 * Where the attribute values of the logicals are shown, and whether they colour them.
	 */
	public static void createAttributesOptions(OptionManager mng, String optionKey, String tabName) {
		addViewOrToolTip(mng, tabName, "OPTION_DISPLAY_ATTRIBUTES", optionKey, "Attributs", false); //$NON-NLS-1$ //$NON-NLS-2$
		OptionItem color = new OptionItemCheckBool(tabName, 2, "OPTION_ATTRIBUTES_COLOR", optionKey, "Attributs.Color"); //$NON-NLS-1$ //$NON-NLS-2$
		color.setDocDescriptionKey("OPTION_DESC_ATTRIBUTES_COLOR"); //$NON-NLS-1$
		mng.addOption(color, false, true);
	}

	/**
	 * The number of significant digits of the values shown, and the scientific notation.
	 */
	public static void createDigitsOptions(OptionManager mng) {
		OptionItem nb = new OptionItem("OPTION_TAB_000_GENERAL", 0, "OPTION_NB_DIGITS", "Digits", "NbDigits"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		nb.setDocDescriptionKey("OPTION_DESC_NB_DIGITS"); //$NON-NLS-1$
		mng.addOption(nb, 4L, true);
		mng.addOption(new OptionItemCheckBool("OPTION_TAB_000_GENERAL", 0, "OPTION_SCIENTIFIC", "Digits", "Scientific"), false, true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/**
	 * The choices of the comparison of documents, set in its filter box: hide the identical
	 * objects, compare the texts without their end blanks, and the properties left out.
	 */
	public static void createCompareOptions(OptionManager mng) {
		mng.getDefaults().setProperty("Options", "CompareHideSame", false); //$NON-NLS-1$ //$NON-NLS-2$
		mng.getDefaults().setProperty("Options", "CompareTrim", false); //$NON-NLS-1$ //$NON-NLS-2$
		mng.getDefaults().setProperty("Options", "CompareDefaultIgnoredProps", new StringListOption()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static void addViewOrToolTip(OptionManager mng, String tabName, String labelKey, String optionKey, String key, boolean inView) {
		mng.addOption(new OptionItemViewOrToolTip(tabName, 2, labelKey, optionKey, key), new ViewOrToolTipOption(inView, true), true);
	}
}
