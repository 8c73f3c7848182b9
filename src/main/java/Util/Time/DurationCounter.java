package Util.Time;

import java.util.HashMap;
import java.util.Map;

/** Chronometer of the named steps of a computation, in milliseconds. */
public class DurationCounter {

	private final Map<String, Long> _starts = new HashMap<>();
	private final Map<String, Long> _durations = new HashMap<>();

	public void start(String step) {
		_starts.put(step, System.currentTimeMillis());
	}

	public void stop(String step) {
		Long start = _starts.remove(step);
		if (start != null) _durations.put(step, System.currentTimeMillis() - start);
	}

	/** @return the duration of the step, -1 when it was not timed */
	public long getStepDuration(String step) {
		return _durations.getOrDefault(step, -1L);
	}
}
