package Computation.Case.Point;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** One value of a target (a transition, a variable...), with its name and ID. */
@Getter
@AllArgsConstructor
public class CAPointTargetVal {
	private final String targetName;
	private final long targetID;
	private final double value;
}
