package Petro.Doc;

/** A component of a flow model: each flow it gives out has an effective and an expected part. */
public interface OComponentWithFlow {

	/** The parts of an output flow: K the effective flow, Dr the expected one. */
	enum OutputFlow {
		K, Dr
	}
}
