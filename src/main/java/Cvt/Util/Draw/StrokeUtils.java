package Cvt.Util.Draw;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * Strokes shared by the drawings.
 */
public class StrokeUtils {

	/** dashes of 5 */
	public static final Stroke DASHED_5 = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 5f, 5f }, 0f);

	private StrokeUtils() {
	}
}
