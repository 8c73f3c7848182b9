package Moca.Util;

import Cvt.Appl;

/** The language of the application, passed on to the Moca engine (option "Language" of its input). */
public class MocaLanguageUtils {

	private static int __language;

	private MocaLanguageUtils() {
	}

	public static void updateLanguageFromAppl(Appl appl) {
		__language = appl.getLanguage();
	}

	public static int getLanguage() {
		return __language;
	}
}
