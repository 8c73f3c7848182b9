package Tree.Doc;

/**
 * The kinds of fault-tree events: elementary, or not developed further.
 */
public enum EventType {
	ELEM, UNDEVELOPED
}
