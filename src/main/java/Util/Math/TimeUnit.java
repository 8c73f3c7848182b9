package Util.Math;

/** The time units of a model. */
public enum TimeUnit {
	HOUR, DAY, YEAR
}
