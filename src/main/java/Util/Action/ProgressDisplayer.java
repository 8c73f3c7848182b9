package Util.Action;

/**
 * A progress display: a bar with its maximum, current value and indeterminate mode, and a text.
 */
public interface ProgressDisplayer {

	void setCurrentProgress(int progress);

	int getMaximumProgress();

	void setMaximumProgress(int max);

	void setIndeterminate(boolean indeterminate);

	void setDisplayString(String text);
}
