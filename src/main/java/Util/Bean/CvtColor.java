package Util.Bean;

import java.awt.Color;

/**
 * Colour value of a logical's property.
 */
public class CvtColor extends Color {

	/** The colours offered first by the colour editors. */
	public static final Color[] DEFAULT_TE_COLORS = { Color.BLACK, Color.DARK_GRAY, Color.GRAY, Color.WHITE, Color.RED, Color.ORANGE,
			Color.YELLOW, Color.GREEN, new Color(0, 128, 0), Color.CYAN, Color.BLUE, Color.MAGENTA, Color.PINK };

	public CvtColor(Color c) {
		super(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha());
	}

	@Override
	public String toString() {
		return Integer.toString(getRGB());
	}
}
