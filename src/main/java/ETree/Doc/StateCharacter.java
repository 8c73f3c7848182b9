package ETree.Doc;

/**
 * The character of the state a sequence ends in.
 */
public enum StateCharacter {
	NONE
}
