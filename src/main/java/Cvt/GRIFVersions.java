package Cvt;

import Util.Collection.Comparator.AlphaNumComparator;
import Util.Logging.Loggeur;

import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class GRIFVersions {

	public final static String DEFAULT_VERSION_COM="2026.9";
	
	public final static int MAINTENANCE_YEAR = 2026;
	/**
	 * valeur par défaut pour une nouvelle version des fichiers xml grif.
	 */
	public final static String DEFAULT_VERSION = "18.9.0.0";

	public final static String GRIF_2018_BETA12 = "10.0.1.12";

	public final static String GRIF_2019_9 = "11.9.0.0";

	public final static String GRIF_2021_ALPHA1 = "13.0.0.1";

	public final static String GRIF_2024_ALPHA4 = "16.0.0.4";

	public final static String GRIF_2025_ALPHA1 = "17.0.0.1";

	public final static String GRIF_2025_ALPHA5 = "17.0.0.5";

	public final static String GRIF_2026_ALPHA5 = "18.0.0.5";

	public final static String GRIF_2026_BETA6 = "18.0.1.6";

	public final static String GRIF_2026_3 = "18.3.0.0";


	/**
	 * @param descendant_version
	 *            la version à tester
	 * @param testMinorOrSubMinor
	 *            je veux tester les sous versions
	 * @return true si <code>descendant_version</code> est antérieure ou égale à la
	 *         version par défaut
	 */
	public static boolean isDescendantVersion(String descendant_version, boolean testMinorOrSubMinor) {
		return isDescendantVersion(descendant_version, DEFAULT_VERSION, testMinorOrSubMinor);
	}

	/**
	 * @param testedVesion  la version à tester
	 * @param refVersion    la version de référence
	 * @param testMinorOrSubMinor je veux tester les sous versions ou version mineures
	 * 
	 * @return true si <code>testedVesion</code> est antérieure ou égale à <code>refVersion</code>
	 */
	public static boolean isDescendantVersion(String testedVesion, String refVersion, boolean testMinorOrSubMinor) {
		// A null or empty version counts as older than or equal to the reference.
		if (testedVesion == null || testedVesion.isEmpty()) { return true; }

		try {
			StringTokenizer st = new StringTokenizer(getMainVersion(testedVesion), "."); //$NON-NLS-1$
			StringTokenizer current = new StringTokenizer(getMainVersion(refVersion), "."); //$NON-NLS-1$

			String majeur = st.nextToken();
			String majeurCurrent = current.nextToken();
			if (Integer.parseInt(majeur) > Integer.parseInt(majeurCurrent)) { return false; }
			if (Integer.parseInt(majeur) < Integer.parseInt(majeurCurrent)) { return true; }

			String mineur = st.nextToken();
			String mineurCurrent = current.nextToken();
			if (Integer.parseInt(mineurCurrent) != 0) { // si on a un numéro de version mineure
				if (testMinorOrSubMinor) {
					if (Integer.parseInt(mineur) > Integer.parseInt(mineurCurrent)) {
						return false;
					} else if (Integer.parseInt(mineur) < Integer.parseInt(mineurCurrent)) { return true; }
				}
				return true;
			}
			// With a zero reference minor and no sub-version test, an equal major is enough.
			if (!testMinorOrSubMinor) { return true; }
			if (Integer.parseInt(mineur) > Integer.parseInt(mineurCurrent)) { return false; }
			String sousmineur = st.nextToken();
			String sousmineurCurrent = current.nextToken();
			if (Integer.parseInt(sousmineur) > Integer.parseInt(sousmineurCurrent)) { return false; }
		} catch (Exception e) {
			Loggeur.log(Loggeur.SEVERE, e);
			return false;
		}
		return true;
	}

	/**
	 * @param test à comparer
	 * @param ref à comparer
	 * @return négatif si <code>test</code> est plus ancien que <code>ref</code>, 0 si égales, positif sinon
	 */
	public static int compareTo(String test, String ref) {
		// A null test is older even when ref is also null.
		if (test == null) {
			return -1;
		} else if (ref == null) {
			return 1;
		}
		if (test.equals(ref)) return 0;

		StringTokenizer st1 = new StringTokenizer(test, "."); //$NON-NLS-1$
		StringTokenizer st2 = new StringTokenizer(ref, "."); //$NON-NLS-1$

		while (st1.hasMoreTokens() && st2.hasMoreTokens()) {
			String idx1 = st1.nextToken();
			String idx2 = st2.nextToken();
			int c = 0;
			try {
				// The comparison is numeric, so "18.10" sorts after "18.9".
				c = Integer.compare(Integer.parseInt(idx1), Integer.parseInt(idx2));
			} catch (NumberFormatException nfe)
			{
				// pb. Il se peut que l'un des tokens contienne un string (alpha)
				// cas 18.0.0.5 vs 18.0.1.off ou cas 18.0.1.2 vs 18.0.1.rc
				try {
					Integer.parseInt(idx1);
					// idx1 est numérique, alors que idx2 ne l'est pas, donc idx1 vient après
					return 1;
				} catch (NumberFormatException nfe0) {
					try {
						Integer.parseInt(idx2);
						// idx2 est numérique, alors que idx1 ne l'est pas, donc idx1 vient avant
						return -1;
					} catch (NumberFormatException nfe1) {
					}
				}
				// Both tokens are non-numeric here.
				c = AlphaNumComparator.getInstance(true).compare(idx1, idx2);
			}
			if (c != 0) return c;
		}
		// a ce stade, un des deux champs n'a pas de "tokens" restants
		// mais c'est possible que l'un des deux string soit un sous ensemble de l'autre
		// par exemple si "18.0.1" et "18.0.1.4"
		// dans ce cas, on considère que le plus long est plus ancien
		if (st1.hasMoreTokens())
			return -1;
		else return 1;
	}

	private static String getMainVersion(String fullVersion) {
		StringTokenizer st = new StringTokenizer(fullVersion, "."); //$NON-NLS-1$

		StringBuilder main = new StringBuilder();
		main.append(st.nextToken()).append(".");//$NON-NLS-1$
		main.append(st.nextToken()).append(".");//$NON-NLS-1$
		main.append(getVersionWithOutLetter(st.nextToken()));
		return main.toString();
	}

	/**
	 * Fewer than two fields throws NoSuchElementException, which isSameMajor does not catch.
	 */
	private static String getMajorVersion(String fullVersion) {
		StringTokenizer st = new StringTokenizer(fullVersion, "."); //$NON-NLS-1$

		StringBuilder main = new StringBuilder();
		main.append(st.nextToken()).append(".");//$NON-NLS-1$
		main.append(st.nextToken());
		return main.toString();
	}

	private static String getVersionWithOutLetter(String version) {
		if (version == null || version.isEmpty()) { return ""; } //$NON-NLS-1$
		String lastChar = version.substring(version.length() - 1);
		// Only a single trailing lowercase letter is removed. For example, "5b" becomes "5".
		if (Pattern.compile("[a-z]").matcher(lastChar).matches()) {//$NON-NLS-1$
			return version.substring(0, version.length() - 1);
		} else { return version; }
	}

	/**
	 * @param v1 une version
	 * @param v2 une version
	 * @return true si et seulement si les deux versions ont mêmes deux premiers numéros
	 */
	public static boolean isSameMajor(String v1, String v2) {
		return getMajorVersion(v1).equals(getMajorVersion(v2));
	}

}
