package Bool.Doc;

import Cvt.Logical.Logical;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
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
		List<Logical> todo = new ArrayList<>(List.of((Logical) this));
		while (!todo.isEmpty()) {
			Logical log = todo.remove(0);
			if (log.getFLProperty(SONS) != null) log.getFLProperty(SONS).getLogicals().stream().filter(all::add).forEach(todo::add);
		}
		return all;
	}
}
