package Bool.Doc;

import Cvt.Logical.Logical;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Predicate;

/**
 * A node of the boolean graph: an event, or a gate whose sons are in its property "Logicals".
 */
public interface DagVariable {

	String SONS = "Logicals";

	/** @return the logicals having this one among their sons that <code>filter</code> accepts */
	default Collection<Logical> getParents(Predicate<Logical> filter) {
		return ((Logical) this).getParentUsers(Logical.class, SONS).stream().filter(filter).toList();
	}

	/** @return the logicals below this one, each once */
	default Set<Logical> getDescendants() {
		Set<Logical> all = new LinkedHashSet<>();
		for (Set<Logical> next = Set.of((Logical) this); !next.isEmpty();) {
			Set<Logical> sons = new LinkedHashSet<>();
			next.forEach(log -> sons.addAll(log.getFLProperty(SONS) == null ? Set.of() : log.getFLProperty(SONS).getLogicals()));
			sons.removeAll(all);
			all.addAll(sons);
			next = sons;
		}
		return all;
	}
}
