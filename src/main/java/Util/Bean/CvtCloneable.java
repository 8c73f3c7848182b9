package Util.Bean;

/**
 * Marks objects that can be cloned without a checked exception.
 */
public interface CvtCloneable extends Cloneable {
	Object clone();
}
