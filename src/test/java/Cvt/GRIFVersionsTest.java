/*
 * Pins the version comparisons. compareTo orders dotted versions part by part as numbers, puts
 * letter parts before numbers, and handles nulls and missing parts in fixed ways.
 * isDescendantVersion checks a version against a reference, with a flag that changes which parts
 * count. isSameMajor compares the first two numbers and throws when one is missing.
 */
package Cvt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class GRIFVersionsTest {

	@Test
	void compareToOrdersVersionsNumericallyAndLettersFirst() {
		// Parts compare as numbers, so 10 ranks above 9 even though "18.10" sorts below "18.9" as
		// text.
		assertTrue(GRIFVersions.compareTo("18.10", "18.9") > 0);
		assertEquals(0, GRIFVersions.compareTo("18.9.0.0", "18.9.0.0"));
		// Two nulls give -1 rather than 0, while a version against null gives 1.
		assertEquals(-1, GRIFVersions.compareTo(null, null));
		assertEquals(1, GRIFVersions.compareTo("1", null));
		assertEquals(-1, GRIFVersions.compareTo("18.0.1.rc", "18.0.1.2"));
		assertEquals(1, GRIFVersions.compareTo("18.0.1.2", "18.0.1.rc"));
		assertTrue(GRIFVersions.compareTo("18.0.1.alpha", "18.0.1.beta") < 0);
		// A shorter version ranks above a longer one that shares its prefix, so 18.0.1 beats
		// 18.0.1.4.
		assertEquals(1, GRIFVersions.compareTo("18.0.1", "18.0.1.4"));
		assertEquals(-1, GRIFVersions.compareTo("18.0.1.4", "18.0.1"));
	}

	@Test
	void isDescendantVersionComparesMajorThenMinor() {
		// No version, or an older one, counts as a descendant; 19 does not.
		assertTrue(GRIFVersions.isDescendantVersion(null, true));
		assertTrue(GRIFVersions.isDescendantVersion("17.9.9.9", true));
		assertFalse(GRIFVersions.isDescendantVersion("19.0.0.0", false));
		// 18.10 fails when the flag is true but passes when it is false, so the flag changes which
		// parts are compared.
		assertFalse(GRIFVersions.isDescendantVersion("18.10.0.0", true));
		assertTrue(GRIFVersions.isDescendantVersion("18.10.0.0", false));
		assertTrue(GRIFVersions.isDescendantVersion("18.3.5b.0", "18.3.0.0", false));
		assertFalse(GRIFVersions.isDescendantVersion("18.0.6", "18.0.5", true));
		assertTrue(GRIFVersions.isDescendantVersion("18.0.5b", "18.0.5", true));
		assertFalse(GRIFVersions.isDescendantVersion("18.3.0.0", "18.0.1.6", true));
		// Text with no numbers is not a descendant.
		assertFalse(GRIFVersions.isDescendantVersion("abc", true));
	}

	@Test
	void isSameMajorComparesTheFirstTwoNumbers() {
		assertTrue(GRIFVersions.isSameMajor("18.9.1.0", "18.9.0.0"));
		assertFalse(GRIFVersions.isSameMajor("18.9", "18.10"));
		// A version with a single part throws NoSuchElementException instead of returning false.
		assertThrows(NoSuchElementException.class, () -> GRIFVersions.isSameMajor("18", "18.9"));
	}
}
