package Util;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Proposes names that are free: a name already used (or not correct) gets its trailing number
 * raised, or a number added, until it is free.
 */
public abstract class NameGenerator {

	private static final Pattern __NUMBERED = Pattern.compile("(.*?)(\\d+)"); //$NON-NLS-1$

	/**
	 * @return the object that already has this name, null when the name is free
	 */
	public abstract Object findByName(String name);

	public boolean isCorrect(String name) {
		return true;
	}

	/**
	 * @return <code>name</code> when it is free, otherwise a free name made from it ("Page-1" gives
	 *         "Page-2", "Top" gives "Top2")
	 */
	public String getNewName(String name) {
		if (isFree(name)) return name;
		Matcher m = __NUMBERED.matcher(name);
		String base = m.matches() ? m.group(1) : name;
		BigInteger i = m.matches() ? new BigInteger(m.group(2)).add(BigInteger.ONE) : BigInteger.TWO;
		while (!isFree(base + i)) {
			i = i.add(BigInteger.ONE);
		}
		return base + i;
	}

	private boolean isFree(String name) {
		return isCorrect(name) && findByName(name) == null;
	}
}
