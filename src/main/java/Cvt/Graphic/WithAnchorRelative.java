package Cvt.Graphic;

/**
 * A drawing placed relative to other drawings: it is left out of the envelope of its page.
 */
public interface WithAnchorRelative {

	boolean isAnchorRelative();
}
