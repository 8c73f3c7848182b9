package Bool.Computation;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Attributes of a result that can be selected by computation methods.
 * Each implementing enum lists one kind of attribute.
 */
public interface ComputationAttribute {

	/**
	 * Search order for valueOf: if two enums share an attribute string, the first class listed
	 * wins.
	 */
	List<Class<? extends ComputationAttribute>> ATTRIBUTES = List.of(ComputationTarget.class, ComputationTargetMagnitude.class);

	String getAttribute();

	/**
	 * Retrieves the appropriate ComputationAttribute for a given attribute.
	 *
	 * @param attribute the string representing the attribute
	 * @return the corresponding ComputationAttribute, or null if none matches
	 */
	static ComputationAttribute valueOf(String attribute) {
		// attribute must not be null. Constants whose getAttribute is null never match.
		for(Class<? extends ComputationAttribute> computationAttributeClass : ATTRIBUTES) {
			for(ComputationAttribute computationTarget: computationAttributeClass.getEnumConstants())
				if(attribute.equals(computationTarget.getAttribute()))
					return computationTarget;
		}
		return null;
	}

 	/**
 	 * LinkedHashSet keeps declaration order and drops duplicates. Null attributes are skipped.
 	 */
 	static Collection<String> getAttributes(Class<? extends ComputationAttribute> computationAttributeClass) {
	    Set<String> lst = new LinkedHashSet<>();
		for(ComputationAttribute computationTarget: computationAttributeClass.getEnumConstants())
			if(computationTarget.getAttribute() != null)
				lst.add(computationTarget.getAttribute());
        return lst;
    }

	/**
	 * Same rules, across all classes in ATTRIBUTES order.
	 */
	static Collection<String> getAttributes() {
		Set<String> lst = new LinkedHashSet<>();
		for(Class<? extends ComputationAttribute> computationAttributeClass : ATTRIBUTES) {
			for (ComputationAttribute computationTarget : computationAttributeClass.getEnumConstants())
				if (computationTarget.getAttribute() != null)
					lst.add(computationTarget.getAttribute());
		}
		return lst;
	}


}
