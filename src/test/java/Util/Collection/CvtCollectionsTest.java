/*
 * Checks static helpers of CvtCollections: joins that keep the left side's duplicates, null-aware
 * containment, array concatenation, adding missing items to an array, moving a key of an ordered
 * map to an index, and shallow cloning and copying of maps.
 */
package Util.Collection;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class CvtCollectionsTest {

	@Test
	void joins() {
		// leftJoin keeps each left element that is absent from the right, duplicates included: [1,
		// 1, 2] without [2] leaves [1, 1].
		assertEquals(List.of(1, 1), new ArrayList<>(CvtCollections.leftJoin(List.of(1, 1, 2), List.of(2))));
		// fullOuterJoin keeps the elements found on only one side, here 1 and 3; the result is
		// compared as a set, so its order does not matter.
		assertEquals(Set.of(1, 3), Set.copyOf(CvtCollections.fullOuterJoin(List.of(1, 2), List.of(2, 3))));
		// A null present in both arrays counts as a shared element.
		assertTrue(CvtCollections.containsAny(new Object[] { null }, new Object[] { "a", null }));
		// An empty second collection never shares anything.
		assertFalse(CvtCollections.containsAny(List.of(1), List.of()));
	}

	@Test
	void arraysAndOrder() {
		Object[] original = { "a" };
		// With no extra items, concat hands back the same array instance.
		assertSame(original, CvtCollections.concat(original));
		assertArrayEquals(new Object[] { "a", "b" }, CvtCollections.concat(original, "b"));
		// "b" is already present, so only "c" is appended and the existing order is kept.
		assertArrayEquals(new String[] { "a", "b", "c" }, CvtCollections.addIfNotExist(new String[] { "a", "b" }, List.of("b", "c")));
		LinkedHashMap<String, Integer> map = new LinkedHashMap<>(Map.of("a", 1));
		map.put("b", 2);
		map.put("c", 3);
		// Removing and putting "a" again leaves the insertion order b, c, a.
		map.remove("a");
		map.put("a", 1);
		// An index past the end puts the key last; index 0 puts it first; an absent key returns
		// the same map.
		assertEquals(List.of("b", "c", "a"), List.copyOf(CvtCollections.moveKeyToIndex(map, "a", 5).keySet()));
		assertEquals(List.of("a", "b", "c"), List.copyOf(CvtCollections.moveKeyToIndex(map, "a", 0).keySet()));
		assertSame(map, CvtCollections.moveKeyToIndex(map, "z", 0));
	}

	@Test
	void shallowCloneRebuildsMapsAndListsOnly() {
		List<Object> inner = new ArrayList<>(List.of("x"));
		Map<String, Object> src = new HashMap<>(Map.of("k", inner));
		Map<String, Object> clone = CvtCollections.shallowClone(src);
		assertEquals(src, clone);
		// The nested list is rebuilt: it is equal to the source list but is not the same instance.
		assertNotSame(inner, clone.get("k"));
		Map<String, Object> dest = new HashMap<>(Map.of("old", 1));
		CvtCollections.shallowCopy(src, dest);
		// dest started with "old" and ends equal to src, so entries missing from the source do not
		// survive the copy.
		assertEquals(src, dest);
	}
}
