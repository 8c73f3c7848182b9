package Petri12;

/** A document whose model the Moca engine simulates: its data manager writes it for the engine. */
public interface MocaExportableDoc {

	/** @return what the computation works on when it is not the document itself, null otherwise */
	default Object getCacheCompute() {
		return null;
	}

	/** @return what the simulation works on when it is not the document itself, null otherwise */
	default Object getCacheSimul() {
		return null;
	}

	/** Forgets what was prepared for the computation from the model. */
	default void invalideComputeCache() {
	}

	/** @return true when the flows of the model are given by tables */
	default boolean isTabsFlow() {
		return true;
	}
}
