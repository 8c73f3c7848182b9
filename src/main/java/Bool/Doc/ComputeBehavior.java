package Bool.Doc;

/**
 * How the computations treat a node: by its law, or always failed, or never failed.
 */
public enum ComputeBehavior {
	NORMAL, TRUE, FALSE
}
