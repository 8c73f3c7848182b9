package Util.Swing;

/**
 * A value that gives its own tooltip.
 */
public interface WithToolTip {

	String getToolTip();
}
