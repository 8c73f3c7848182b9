package com.total.grif.updater;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the updater (bundle com/total/grif/updater/ResUpdateApplyer).
 */
public class ResUpdateApplyer {

	private static final ResourceBundle __bundle = ResourceBundle.getBundle("com.total.grif.updater.ResUpdateApplyer"); //$NON-NLS-1$

	private ResUpdateApplyer() {
	}

	/**
	 * @return the text of the key, or the key itself when the bundle has no such text
	 */
	public static String getString(String key) {
		try {
			return __bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	public static String msgFormat(String key, Object[] args) {
		return MessageFormat.format(getString(key), args);
	}
}
