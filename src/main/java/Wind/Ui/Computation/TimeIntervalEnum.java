package Wind.Ui.Computation;

import Cvt.Res.ResCvt;

import java.time.LocalDate;

/**
 * The intervals the results over time are summed by; null stands for the whole period.
 */
public enum TimeIntervalEnum {
	PER_YEAR, PER_MONTH_PER_YEAR;

	/** @return the key of the interval holding the date: "2030", or "3/2030" (month/year) */
	public String getKey(LocalDate date) {
		return this == PER_YEAR ? String.valueOf(date.getYear()) : date.getMonthValue() + "/" + date.getYear(); //$NON-NLS-1$
	}

	@Override
	public String toString() {
		return ResCvt.getString("RESULT_" + name()); //$NON-NLS-1$
	}
}
