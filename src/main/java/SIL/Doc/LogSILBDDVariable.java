package SIL.Doc;

import Cvt.Logical.Logical;

import java.util.Set;

/**
 * An element of the SIL architecture: safety function, part, channel, group or component.
 */
public abstract class LogSILBDDVariable extends Logical {

	/** the stamp of the last walk that went through the element */
	private long _flag;

	/**
	 * @return the element whose sons hold this one, null when none
	 */
	public SLogWithSons getParent() {
		return getParentUsers(SLogWithSons.class, "sons").stream().map(SLogWithSons.class::cast).findFirst().orElse(null); //$NON-NLS-1$
	}

	/**
	 * Adds <code>start</code>, then the elements above it, to <code>out</code>; each once.
	 *
	 * @param flag the stamp of this walk (Util.UniqFlag)
	 */
	public static void getParentRec(Set<SLogWithSons> out, SLogWithSons start, long flag) {
		LogSILBDDVariable visited = start;
		if (visited._flag == flag) return;
		visited._flag = flag;
		out.add(start);
		for (Logical parent : start.getParentUsers(SLogWithSons.class, "sons")) { //$NON-NLS-1$
			getParentRec(out, (SLogWithSons) parent, flag);
		}
	}
}
