package Cvt.Logical;

/** The domain of the values of a variable of a model. */
public enum CvtDomain {
	FLOAT, BOOL
}
