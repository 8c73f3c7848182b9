/*
 * Checks that ComputationAttribute.valueOf maps a name to its magnitude or target constant and
 * gives null for an unknown one, and that getAttributes lists one class's names in order and eight
 * names overall.
 */
package Bool.Computation;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Result attributes found by name and listed. */
class ComputationAttributeTest {

	@Test
	void attributesAreFoundByNameAndListedInOrderWithoutTheNullOnes() {
		assertEquals(ComputationTargetMagnitude.UFI, ComputationAttribute.valueOf("UFI_GRIF"));
		assertEquals(ComputationTarget.TOP, ComputationAttribute.valueOf("TOP_GRIF"));
		assertNull(ComputationAttribute.valueOf("UFI"));
		assertEquals(List.of("TOP_GRIF", "GATES_GRIF", "EVENTS_GRIF"), List.copyOf(ComputationAttribute.getAttributes(ComputationTarget.class)));
		assertEquals(8, ComputationAttribute.getAttributes().size());
	}
}
