package Petri12.Doc;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import java.util.List;

/**
 * A profile table: "Args" holds its rows one after the other, "colcount" values a row: the time,
 * the values from that time, and with a loop the time the profile starts again from.
 */
public class QLogTabProfils extends Logical {

	public static final int TYPE = 107;

	public QLogTabProfils() {
	}

	public QLogTabProfils(ProfilsType type) {
		setProperty("Type", type); //$NON-NLS-1$
	}

	@Override
	public int getDataType() {
		return TYPE;
	}

	public List<FormatLogicals> getArgs() {
		List<FormatLogicals> args = getLstProperty("Args", FormatLogicals.class); //$NON-NLS-1$
		return args == null ? List.of() : args;
	}

	public int getArgsCount() {
		return getArgs().size();
	}

	public FormatLogicals getArg(int i) {
		return getArgs().get(i);
	}

	public boolean isTimeValueProfile() {
		return getProperty("Type") == ProfilsType.TIME_VALUE; //$NON-NLS-1$
	}

	public boolean isLoopProfile() {
		return getProperty("Type") == ProfilsType.TIME_VALUE_LOOP; //$NON-NLS-1$
	}

	/** @return the number of values a row (the time and the loop left out) */
	public int getVectorSize() {
		return (int) getLongProperty("colcount") - (isLoopProfile() ? 2 : 1); //$NON-NLS-1$
	}

	public boolean isMultipleDimension() {
		return getVectorSize() > 1;
	}
}
