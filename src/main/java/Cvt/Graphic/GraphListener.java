package Cvt.Graphic;

/**
 * Listens to the drawings of a document.
 */
public interface GraphListener {

	default void addGraph(GraphEvent evt) {
	}

	default void removeGraph(GraphEvent evt) {
	}

	/**
	 * A page was added, removed, resized or made current.
	 */
	default void pageChange(GraphEvent evt) {
	}

	default void selectionChange(GraphEvent evt) {
	}
}
