package Util.Bean;

import java.awt.Color;

/**
 * Colour value of a logical's property.
 */
public class CvtColor extends Color {

	public CvtColor(Color c) {
		super(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha());
	}

	@Override
	public String toString() {
		return Integer.toString(getRGB());
	}
}
